// Stand-in for the app store's in-app billing service, which can't be had here. It charges nothing
// and answers unpaid; only a test's own call to setPaidForTest may make it answer paid.
package billing;

public final class BillingService {
	private static boolean paid;

	private BillingService() {}

	/** For tests only. */
	public static void setPaidForTest(boolean value) { paid = value; }

	/** Asks the store to buy the product; true only when the purchase is paid. */
	public static boolean purchase(String productId) { return paid; }
}
