// The start: runs the app as Android would, with Host playing the device's part. It opens Start as
// the launcher icon does on a device without the live-wallpaper picker, then runs the wallpaper on
// the home screen for 15 seconds with one tap, and saves the last screen to target/screen.png.
// Run it with: mvn -q test -Dtest=Launch
package uistore.fieldsystem.bouningen;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Start start = Robolectric.buildActivity(Start.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		System.out.println("Start showed: \"" + shadowOf(dialog).getTitle() + "\": " + shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("OK tapped; Start finishing: " + start.isFinishing());

		Host host = new Host(false, 480, 800, true);
		host.run(7000);
		System.out.println("Wallpaper on the home screen, after 7 s: " + where(host.engine));
		System.out.println("Launcher's tap at screen (360, 600), content (460.8, 768)");
		host.tap(360, 600);
		host.run(8000);
		System.out.println("After 8 s more: " + where(host.engine));
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			host.holder.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Last screen saved to target/screen.png");
		host.stop();
	}

	private static String where(Bouningen.ActionEngine e) {
		return "figure (not drawn while the dog visits) at (" + e.myBou.nowX + ", " + e.myBou.nowY + "), second figure at (" + e.myBou2.nowX + ", "
				+ e.myBou2.nowY + "), dog at (" + e.myDog.nowX + ", " + e.myDog.nowY + ") in content units";
	}
}
