// The host's part, played here because no device runs this app: what the home screen (or the
// wallpaper picker's preview) does with a wallpaper engine: it creates the engine, gives it a
// surface that draws into a bitmap, shows it, runs the main looper, and passes on touches and the
// launcher's taps. Used by the start (Launch) and by the tests; never by the app.
package uistore.fieldsystem.bouningen;

import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

public class Host {

	/** Answers isPreview() as the host that attached the engine would. */
	@Implements(WallpaperService.Engine.class)
	public static class ShadowEngine {
		static boolean preview;

		@Implementation
		protected boolean isPreview() { return preview; }
	}

	/** The wallpaper's surface: draws into a bitmap, or gives no canvas when there is none. */
	public static class BitmapHolder implements SurfaceHolder {
		public Bitmap bitmap;

		public Canvas lockCanvas() { return bitmap == null ? null : new Canvas(bitmap); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) {}
		public Rect getSurfaceFrame() {
			return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		public Surface getSurface() { return null; }
		public void addCallback(Callback callback) {}
		public void removeCallback(Callback callback) {}
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int width, int height) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean screenOn) {}
	}

	public final Bouningen service;
	public final Bouningen.ActionEngine engine;
	public final BitmapHolder holder = new BitmapHolder();

	/**
	 * Starts the wallpaper on a w x h surface, with external storage mounted. With draw false the
	 * surface gives no canvas, so frames run without drawing.
	 */
	public Host(boolean preview, int w, int h, boolean draw) {
		ShadowEngine.preview = preview;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		service = Robolectric.setupService(Bouningen.class);
		engine = (Bouningen.ActionEngine) service.onCreateEngine();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		resize(w, h, draw);
		engine.onVisibilityChanged(true);
	}

	public void resize(int w, int h, boolean draw) {
		holder.bitmap = draw ? Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888) : null;
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
	}

	/** Lets ms of frames run. */
	public void run(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

	/** Runs the next frame. */
	public void frame() { shadowOf(Looper.getMainLooper()).runToNextTask(); }

	/** The launcher's tap at screen pixel (x, y). */
	public void tap(int x, int y) { engine.onCommand(WallpaperManager.COMMAND_TAP, x, y, 0, null, false); }

	/** A touch-down at screen pixel (x, y), as the preview passes it on. */
	public void touchDown(float x, float y) {
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	public void stop() {
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
