/*
 * Buys the dog pack through BillingService as soon as the activity is created. A paid answer
 * stores the pack flag and closes the activity at once. Otherwise it stays open under an unpaid
 * notice, and that notice's OK button closes it.
 */
package uistore.fieldsystem.bouningen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import billing.BillingService;

//----------------------------------------------------------
// 犬パック購入
//----------------------------------------------------------
public class Billing extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Only a paid purchase sets "pack_dog"; Setting shows the dog action when the user comes back.
		if (BillingService.purchase("pack_dog")) {
			// commit writes synchronously, so the flag is on disk before finish returns control to
			// the caller.
			getSharedPreferences(Bouningen.SHARED_PREFS_NAME, MODE_PRIVATE).edit()
					.putBoolean("pack_dog", true).commit();
			finish();
		} else {
	        // Built on this activity, so the dialog shows over it until OK is tapped.
	        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
	        alertDialogBuilder.setTitle(R.string.app_name);
	        alertDialogBuilder.setMessage(R.string.billing_unpaid);
	        // OK button
	        alertDialogBuilder.setPositiveButton("OK",
	                new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog,int which) {
	                    	finish();
	                     }
	                 });
	        alertDialogBuilder.create().show();
		}
	}
}
