// Stand-in for the live-wallpaper library's service and engine, which can't be had: a small working
// replacement written from its callers in this app. The engine runs a frame loop on the main
// looper, maps the app's content space (setViewSize) onto the surface, turns touches and the
// launcher's taps into content units, and keeps the app's preference file.
package jp.co.fieldsystem.livewallpaper_lib;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MyWallpaperService extends WallpaperService {

	public class MyEngine extends Engine {
		private static final int FRAME_MS = 33;

		public final MyCommon myCommon = new MyCommon();
		private final Context context;
		private final SharedPreferences pref;
		// Kept here: the preference file holds its listeners only weakly.
		private final SharedPreferences.OnSharedPreferenceChangeListener prefListener =
				new SharedPreferences.OnSharedPreferenceChangeListener() {
					public void onSharedPreferenceChanged(SharedPreferences p, String key) { prefChangeAction(key); }
				};
		private final Handler handler = new Handler(Looper.getMainLooper());
		private final Runnable frame = new Runnable() { public void run() { drawFrame(); } };
		private final Map<String, MyContent> layers = new LinkedHashMap<String, MyContent>();
		private SurfaceHolder holder;
		private int viewW = 1, viewH = 1, surfaceW, surfaceH, bgColor, orientation;
		private float anchor, uiPer = 1, previewX, xOffset, yOffset;
		private boolean visible;
		private long lastTime;

		public MyEngine(Context context) {
			this.context = context;
			pref = context.getSharedPreferences(prefName(), Context.MODE_PRIVATE);
			pref.registerOnSharedPreferenceChangeListener(prefListener);
		}

		// Hooks for the app
		public void startAction() {}
		public void reStartAction(int w, int h) {}
		public void roopAction(long nowTime, long oneTime, float xOffset, float yOffset) {}
		public void touchAction(int action, int x, int y) {}
		public String prefName() { return context.getPackageName(); }
		public void prefChangeAction(String key) {}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			startAction();
		}

		@Override
		public void onDestroy() {
			visible = false;
			handler.removeCallbacks(frame);
			pref.unregisterOnSharedPreferenceChangeListener(prefListener);
			super.onDestroy();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			holder = surfaceHolder;
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			holder = surfaceHolder;
			surfaceW = width; surfaceH = height;
			uiPer = Math.max(width, height) / (float) viewW;
			orientation = width > height ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
			reStartAction(width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
			visible = false;
			handler.removeCallbacks(frame);
			super.onSurfaceDestroyed(surfaceHolder);
		}

		@Override
		public void onVisibilityChanged(boolean isVisible) {
			visible = isVisible;
			handler.removeCallbacks(frame);
			if (isVisible) {
				lastTime = SystemClock.uptimeMillis();
				handler.post(frame);
			}
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep, int xPixels, int yPixels) {
			this.xOffset = xOffset; this.yOffset = yOffset;
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			touchAction(event.getAction(), toContentX(event.getX()), toContentY(event.getY()));
		}

		@Override
		public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {
			if (WallpaperManager.COMMAND_TAP.equals(action)) { touchAction(3, toContentX(x), toContentY(y)); }
			return super.onCommand(action, x, y, z, extras, resultRequested);
		}

		private int toContentX(float x) { return (int) (x / uiPer); }
		private int toContentY(float y) { return (int) (y / uiPer + hiddenTop()); }
		/** The content y at the screen's top edge. */
		private float hiddenTop() { return viewH * anchor - surfaceH * 0.5f / uiPer; }
		/** How far a layer of move type 1 is shifted at the current offset. */
		private float pan() {
			return -(isPreview() ? previewX : xOffset) * (viewW - surfaceW / uiPer);
		}

		private void drawFrame() {
			if (!visible) { return; }
			long now = SystemClock.uptimeMillis();
			roopAction(now, now - lastTime, isPreview() ? previewX : xOffset, yOffset);
			lastTime = now;
			for (MyContent layer : layers.values()) { layer.advance(now); }
			Canvas canvas = holder == null ? null : holder.lockCanvas();
			if (canvas != null) {
				try {
					canvas.drawColor(bgColor);
					canvas.translate(0, -hiddenTop() * uiPer);
					canvas.scale(uiPer, uiPer);
					float pan = pan();
					for (MyContent layer : layers.values()) { layer.draw(canvas, pan, 255, null); }
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			if (visible) { handler.postDelayed(frame, FRAME_MS); }
		}

		// Geometry and layers
		public void setViewSize(int w, int h, float anchor) { viewW = w; viewH = h; this.anchor = anchor; }
		public float getUiPer() { return uiPer; }
		public void setPreviewX(float x) { previewX = x; }
		public void setBgColor(int color) { bgColor = color; }
		public int getOrientation() { return orientation; }
		public int getMoveTypeX(int x, float type) { return (int) (x - pan() * type); }
		/** A touch point for a layer of the default move type, 0. */
		public int getMoveTypeX(int x) { return getMoveTypeX(x, 0); }
		public int getMoveTypeY(int y) { return y; }
		public void set(String name) { layers.put(name, new MyContent(context.getResources())); }
		public MyContent get(String name) { return layers.get(name); }
		public void unsetAll() { layers.clear(); }

		/** Whether the point lies in the layer's setWidth x setHeight box as it is drawn. */
		public boolean isTouch(String name, int x, int y) {
			MyContent c = get(name);
			float left = c.nowX + c.drift(pan()) - (c.nowScaleX < 0 ? c.getWidth() : 0);
			return left <= x && x < left + c.getWidth() && c.nowY <= y && y < c.nowY + c.getHeight();
		}

		// The preference file
		public boolean readBooleanData(String key) { return pref.getBoolean(key, false); }
		public int readIntData(String key) { return pref.getInt(key, 0); }
		public String readStringData(String key) { return pref.getString(key, null); }
		public void saveBooleanData(String key, boolean value) { pref.edit().putBoolean(key, value).commit(); }
		public void saveIntData(String key, int value) { pref.edit().putInt(key, value).commit(); }
		public void allDeletePrefData() { pref.edit().clear().commit(); }
	}
}
