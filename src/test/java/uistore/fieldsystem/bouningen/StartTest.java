/*
 * Tests Start, the launcher icon's activity. When the live-wallpaper picker can be started, Start
 * opens it and finishes at once. When starting undeclared activities fails, it shows an
 * explanation in the default locale instead and stays open until OK is tapped.
 */
package uistore.fieldsystem.bouningen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Saved here and restored after each test so the Japanese default set below does not leak into
	 * later tests.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() { Locale.setDefault(locale); }

	@Test
	public void opensThePickerAndCloses() {
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		Intent picker = shadowOf(start).getNextStartedActivity();
		assertEquals("com.android.wallpaper.livepicker.LiveWallpaperListActivity", picker.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}

	@Test
	public void withoutThePickerExplainsInTheDevicesLanguageAndClosesOnOk() {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Undeclared activities now fail to start, so Start falls back to its message, which is
		// English under the default locale here.
		assertTrue(message(Robolectric.buildActivity(Start.class).setup().get()).startsWith("This application is livewallpaper."));
		Locale.setDefault(Locale.JAPAN);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		assertTrue(message(start).startsWith("このアプリケーションはライブ壁紙です。"));
		assertTrue(!start.isFinishing());
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}

	/**
	 * This reads the dialog shown last, so it must run right after the Start whose message is
	 * wanted has been built.
	 */
	private static String message(Start start) {
		return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
	}
}
