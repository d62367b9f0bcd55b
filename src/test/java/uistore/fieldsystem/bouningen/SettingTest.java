/*
 * Drives the Setting activity as a user would, usually while a Host runs the wallpaper, and checks
 * both the saved preference and the next frame the wallpaper shows. Helpers open the screen, click
 * list rows by their Preference, find rows by layout or title, and find views by text. The tests
 * cover the action checkboxes, the theme buttons, the colour buttons, a photo picked through the
 * media store, and the dog pack bought through Billing. BillingService's paid flag is static, so
 * it is reset after each test.
 */
package uistore.fieldsystem.bouningen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static uistore.fieldsystem.bouningen.WallpaperTest.playing;
import static uistore.fieldsystem.bouningen.WallpaperTest.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.provider.MediaStore;
import android.widget.Button;
import android.view.View;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import billing.BillingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {

	/**
	 * Without this reset, a paid answer set in one test would carry into the next test run in the
	 * same process.
	 */
	@After
	public void unpaid() { BillingService.setPaidForTest(false); }

	/**
	 * setup runs create, start and resume, and window focus is given as a device would. Idling the
	 * main looper then runs any work posted while opening, so callers see a settled screen.
	 */
	static ActivityController<Setting> open() {
		ActivityController<Setting> c = Robolectric.buildActivity(Setting.class).setup().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	/** Clicks the settings list's row of p, as the user does. */
	static void click(Setting s, Preference p) {
		// Rows are matched by identity. When p is not in the list nothing is clicked, and the
		// method only idles.
		ListAdapter rows = s.getListView().getAdapter();
		// performItemClick with a null view and the row's position goes through the list's click
		// handling, which is how a preference row reacts to a tap.
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItem(i) == p) s.getListView().performItemClick(null, i, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The row whose layout or title is given. */
	static Preference row(Setting s, int layout, int title) {
		// The first row wins. Passing title 0 matches by layout only, and null means no row
		// matched.
		ListAdapter rows = s.getListView().getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			Preference p = (Preference) rows.getItem(i);
			if (p.getLayoutResource() == layout || title != 0 && s.getString(title).equals(String.valueOf(p.getTitle()))) return p;
		}
		return null;
	}

	static View button(Setting s, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// The text match ignores case. found.get(0) throws IndexOutOfBoundsException when no view
		// shows the text.
		s.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/**
	 * The resource id the button's background was inflated from, which tells which drawable a
	 * theme button carries.
	 */
	static int createdFrom(Button b) { return shadowOf(b.getBackground()).getCreatedFromResId(); }

	@Test
	public void actionCheckboxesAreStoredInTheWallpapersFileAndRestartTheRunningWallpaper() {
		// Constructing the Host makes the first run write the defaults, including pack_dog, before
		// Setting reads them.
		Host host = new Host(false, 480, 800, false);
		host.run(3000);
		Setting s = open().get();
		CheckBoxPreference a1 = (CheckBoxPreference) s.findPreference("check_bouaction1");
		assertTrue(a1.isChecked());
		click(s, a1);
		assertFalse(prefs().getBoolean("check_bouaction1", true));
		// The change restarts the figure, so the very next frame already plays the warp-in e3.
		host.frame();
		assertEquals("e3", playing(host.engine.myBou));
		// Because the first run stored pack_dog, the dog checkbox shows and the pack purchase row
		// is left out.
		assertNotNull(s.findPreference("check_dogaction"));
		assertNull(row(s, R.layout.pack, R.string.packDog_title));
	}

	@Test
	public void aThemeButtonIsSavedHighlightedAndShownByTheWallpaper() {
		Host host = new Host(false, 480, 800, true);
		host.run(1000);
		Setting s = open().get();
		s.findViewById(R.id.bg3).performClick();
		// Buttons map to zero-based indices, so bg3 is stored as 2.
		assertEquals(2, prefs().getInt("BgTheme", -1));
		host.frame();
		assertEquals(0xfffff1c2, host.holder.bitmap.getPixel(5, 5));
		// Reopening makes the highlight come from the saved value rather than from the click.
		s = open().get();
		int[] ids = { R.id.bg1, R.id.bg2, R.id.bg3, R.id.bg4, R.id.bg5 };
		// For example, i = 2 expects set_bg3_on and every other i expects set_bg plus i + 1, such
		// as set_bg1.
		for (int i = 0; i < 5; i++)
			assertEquals(s.getResources().getIdentifier("set_bg" + (i + 1) + (i == 2 ? "_on" : ""), "drawable", s.getPackageName()),
					createdFrom((Button) s.findViewById(ids[i])));
	}

	@Test
	public void aColourButtonTintsTheFiguresAndItsAlphaFadesThem() {
		Host host = new Host(false, 480, 800, true);
		host.run(3000);
		Setting s = open().get();
		button(s, "Red").performClick();
		// The colour is saved with full alpha, and the figure at the screen centre takes it
		// exactly.
		assertEquals(0xffcc2222, prefs().getInt("BouColor", 0));
		host.frame();
		assertEquals(0xffcc2222, host.holder.bitmap.getPixel(240, 400));
		// Faint lowers the figure's alpha, so the centre pixel becomes a blend of the colour with
		// the background and its red falls strictly between 0x50 and 0xb0.
		button(s, "Faint").performClick();
		host.frame();
		int faded = host.holder.bitmap.getPixel(240, 400);
		assertTrue(Integer.toHexString(faded), Color.red(faded) > 0x50 && Color.red(faded) < 0xb0);
	}

	/** The media store's answer to a picked photo's uri: its file path. */
	public static class Photos extends ContentProvider {
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The cursor has the caller's columns but only one value per row. addRow throws
			// IllegalArgumentException unless exactly one column is asked for.
			MatrixCursor c = new MatrixCursor(columns);
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void aPickedPhotoCoversTheWallpapersSquare() throws Exception {
		// 200 x 100, red on the left half and blue on the right: scaled by 10.24 and centred, the
		// square shows x 50 to 150, so the 480-pixel-wide screen (x 0 to 614.4) turns blue at 400.
		Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		Canvas right = new Canvas(photo);
		right.clipRect(100, 0, 200, 100);
		right.drawColor(Color.BLUE);
		// The cache dir is inside the app's own storage, so the wallpaper can decode the file by
		// path.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		try (OutputStream out = new FileOutputStream(file)) { photo.compress(Bitmap.CompressFormat.PNG, 100, out); }
		Photos.path = file.getPath();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

		Host host = new Host(false, 480, 800, true);
		host.run(1000);
		// A file that is there but is no image leaves the theme background, and the wallpaper runs on.
		File text = new File(file.getParent(), "notes.txt");
		try (OutputStream out = new FileOutputStream(text)) { out.write("no image".getBytes()); }
		// The theme pixel is taken before the pick settings change, so the comparison below needs
		// no known colour.
		int theme = host.holder.bitmap.getPixel(300, 5);
		prefs().edit().putBoolean("check_pick", true).putString("PickGallery", text.getPath()).commit();
		host.run(100);
		assertEquals(theme, host.holder.bitmap.getPixel(300, 5));
		// Turned off again, so the click below on check_pick switches it back on through Setting.
		prefs().edit().putBoolean("check_pick", false).commit();
		Setting s = open().get();
		click(s, s.findPreference("check_pick"));
		click(s, s.findPreference("PickGallery"));
		Intent pick = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The media uri stands for the user's choice. Setting resolves it through Photos and
		// stores the file path returned.
		shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertEquals(file.getPath(), prefs().getString("PickGallery", null));
		host.frame();
		// The alpha bits are forced on so only the colour is compared. Screen x 300 is content x
		// 384, below 400, so red. Screen x 470 is 601.6, past 400, so blue.
		assertEquals(Color.RED, host.holder.bitmap.getPixel(300, 5) | 0xff000000);
		assertEquals(Color.BLUE, host.holder.bitmap.getPixel(470, 795) | 0xff000000);
	}

	@Test
	public void theDogPackIsBoughtOnlyWhenPaid() {
		// Starting an activity that is not declared in the manifest now fails, so the click only
		// gets through if Billing is declared.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ActivityController<Setting> c = open();
		Setting s = c.get();
		// No Host has run, so pack_dog was never set and the dog checkbox is absent.
		assertNull(s.findPreference("check_dogaction"));
		click(s, row(s, 0, R.string.packDog_title));
		// Billing is built from the very intent Setting started, so its creation runs the
		// purchase.
		Billing billing = Robolectric.buildActivity(Billing.class, shadowOf(s).getNextStartedActivity()).setup().get();
		AlertDialog told = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(s.getString(R.string.billing_unpaid), shadowOf(told).getMessage().toString());
		told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(billing.isFinishing());
		assertFalse(prefs().getBoolean("pack_dog", false));
		// Pausing and resuming copies a return from Billing; with the purchase unpaid, the
		// checkbox must still be absent.
		c.pause().resume();
		assertNull(s.findPreference("check_dogaction"));

		BillingService.setPaidForTest(true);
		// This time the row is found by its pack layout rather than its title, so both lookups of
		// the same row are exercised.
		click(s, row(s, R.layout.pack, 0));
		billing = Robolectric.buildActivity(Billing.class, shadowOf(s).getNextStartedActivity()).setup().get();
		// Paid, Billing finishes during creation with pack_dog already stored, and no dialog is
		// shown.
		assertTrue(billing.isFinishing() && prefs().getBoolean("pack_dog", false));
		c.pause().resume();
		assertNotNull(s.findPreference("check_dogaction"));
	}
}
