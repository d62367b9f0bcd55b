// Stand-in for the live-wallpaper library's layer, which can't be had: a small working replacement
// written from its callers in this app. A layer holds timed frames and child layers, and draws them
// mirrored, tinted and faded as its fields say.
package jp.co.fieldsystem.livewallpaper_lib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyContent {
	public float nowX, nowY, nowScaleX = 1;
	public int nowAlpha = 255, nowImage;
	public boolean visible = true, imageStartFlag;

	private final Resources res;
	private final Map<String, MyContent> children = new LinkedHashMap<String, MyContent>();
	private final List<Bitmap> images = new ArrayList<Bitmap>();
	private final List<Integer> times = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private ColorFilter colorFilter;
	private float moveTypeX;
	private int width, height;
	private boolean loop;
	private long startTime;

	MyContent(Resources res) { this.res = res; }

	public void set(String name) { children.put(name, new MyContent(res)); }
	public MyContent get(String name) { return children.get(name); }

	public void addImage(int resId) { addImage(resId, 0); }
	public void addImage(int resId, int ms) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		addImage(BitmapFactory.decodeResource(res, resId, opts), ms);
	}
	public void addImage(Bitmap image, int ms) { images.add(image); times.add(ms); }
	public void removeAllImage() { images.clear(); times.clear(); nowImage = 0; imageStartFlag = false; }

	public void startImage(boolean loop) { startImage(loop, SystemClock.uptimeMillis()); }
	public void startImage(boolean loop, long start) {
		this.loop = loop; startTime = start; nowImage = 0; imageStartFlag = true;
	}
	public void stopImage() { imageStartFlag = false; }

	public void setMoveTypeX(float type) { moveTypeX = type; }
	public void setWidth(int w) { width = w; }
	public void setHeight(int h) { height = h; }
	public int getWidth() { return width > 0 ? width : shown() == null ? 0 : shown().getWidth(); }
	public int getHeight() { return height > 0 ? height : shown() == null ? 0 : shown().getHeight(); }

	/** Shape kept, colour replaced; the colour's alpha is left to nowAlpha. */
	public void setColorFilter(int argb) {
		colorFilter = new PorterDuffColorFilter(argb | 0xff000000, PorterDuff.Mode.SRC_IN);
	}

	/** The x shift of this layer when the home screen is panned by pan units. */
	float drift(float pan) { return pan * moveTypeX; }

	private Bitmap shown() {
		return images.isEmpty() ? null : images.get(Math.min(Math.max(nowImage, 0), images.size() - 1));
	}

	/** Moves the frame shown to the one that the time now falls in. */
	void advance(long now) {
		if (imageStartFlag) {
			long total = 0, t = now - startTime;
			for (int ms : times) { total += ms; }
			if (total == 0 || (t >= total && !loop)) {
				imageStartFlag = false;
				nowImage = Math.max(images.size() - 1, 0);
			} else {
				t = t % total;
				int i = 0;
				while (t >= times.get(i)) { t -= times.get(i); i++; }
				nowImage = i;
			}
		}
		for (MyContent child : children.values()) { child.advance(now); }
	}

	void draw(Canvas canvas, float pan, int alpha, ColorFilter filter) {
		if (!visible) { return; }
		int a = alpha * nowAlpha / 255;
		ColorFilter f = colorFilter != null ? colorFilter : filter;
		canvas.save();
		canvas.translate(nowX + drift(pan), nowY);
		canvas.scale(nowScaleX, 1);
		Bitmap image = shown();
		if (image != null) {
			paint.setAlpha(a);
			paint.setColorFilter(f);
			canvas.drawBitmap(image, 0, 0, paint);
		}
		for (MyContent child : children.values()) { child.draw(canvas, pan, a, f); }
		canvas.restore();
	}
}
