package uistore.fieldsystem.bouningen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import jp.co.fieldsystem.livewallpaper_lib.MyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Bouningen.SHARED_PREFS_NAME, 0);
	}

	/** Settings as after the first run, with the given action sets and the dog action off. */
	static void settings(boolean action1, boolean action2) {
		prefs().edit().putBoolean("reset", true).putBoolean("pack_dog", true).putInt("BouColor", 0xff333333)
				.putBoolean("check_bouaction1", action1).putBoolean("check_bouaction2", action2).commit();
	}

	/** The name of the first child layer, a1..e19 or s1..s19, whose animation is playing. */
	static String playing(MyContent layer) {
		for (String prefix : new String[] { "a", "b", "c", "d", "e", "s" })
			for (int i = 1; i < 20; i++) {
				MyContent child = layer.get(prefix + i);
				if (child != null && child.imageStartFlag) return prefix + i;
			}
		return null;
	}

	/** Runs frames until the figure warps in somewhere, at most 5 s. */
	static void untilWarpIn(Host host) {
		for (int i = 0; i < 50 && !String.valueOf(playing(host.engine.myBou)).startsWith("e"); i++) host.run(100);
	}

	@Test
	public void firstRunSetsDefaultsThenDrawsTheFigureWarpingInAtTheCentre() {
		Host host = new Host(false, 480, 800, true);
		SharedPreferences p = prefs();
		assertTrue(p.getBoolean("reset", false) && p.getBoolean("check_bouaction1", false) && p.getBoolean("check_bouaction2", false)
				&& p.getBoolean("check_dogaction", false) && p.getBoolean("pack_dog", false));
		assertEquals(0xff333333, p.getInt("BouColor", 0));
		host.run(100);
		assertEquals(0xffcfe8ff, host.holder.bitmap.getPixel(5, 5));
		assertEquals(0xff333333, host.holder.bitmap.getPixel(240, 400));
		assertEquals("e3", playing(host.engine.myBou));
		p.edit().putBoolean("check_bouaction2", false).commit();
		new Host(false, 480, 800, false);
		assertFalse(p.getBoolean("check_bouaction2", true));
	}

	@Test
	public void keepsDrawingRandomActions() {
		settings(true, true);
		Host host = new Host(false, 480, 800, true);
		Set<String> seen = played(host, 60000);
		seen.remove("e3");
		seen.remove(null);
		assertTrue(seen.toString(), seen.size() >= 3);
	}

	/** Touches (or, with launcher, taps) the middle of a layer's w x h box on a 480 x 800 surface. */
	static void touch(Host host, MyContent layer, int w, int h, boolean launcher) {
		float x = (layer.nowX + w / 2 * layer.nowScaleX) * 0.78125f, y = (layer.nowY + h / 2) * 0.78125f;
		if (launcher) host.tap((int) x, (int) y); else host.touchDown(x, y);
	}

	@Test
	public void inPreviewATouchDownOnTheFigureStartsAStep() {
		settings(true, true);
		Host host = new Host(true, 480, 800, false);
		host.run(2000);
		touch(host, host.engine.myBou, 100, 140, false);
		host.frame();
		assertTrue(playing(host.engine.myBou).startsWith("c"));
	}

	@Test
	public void onTheHomeScreenOnlyTheLaunchersTapWarpsTheFigureToTheTappedSpotInsideTheScreen() {
		settings(true, true);
		Host host = new Host(false, 480, 800, false);
		host.run(2000);
		touch(host, host.engine.myBou, 100, 140, false);
		host.touchDown(10, 10);
		host.frame();
		assertFalse(playing(host.engine.myBou).matches("[cd].*"));
		host.tap(479, 799);
		host.frame();
		assertTrue(playing(host.engine.myBou).startsWith("d"));
		untilWarpIn(host);
		// Clamped to x <= right - 100 and y <= bottom - 150, then centred on the 100 x 140 figure.
		assertEquals(614.4f - 100 - 50, host.engine.myBou.nowX, 0.01f);
		assertEquals(1024 - 150 - 70, host.engine.myBou.nowY, 0.01f);

		host.resize(800, 480, false);
		host.run(2000);
		host.tap(0, 0);
		host.frame();
		untilWarpIn(host);
		// Landscape: top = 204.8, and the target is clamped to x >= 100 and y >= top + 150.
		assertEquals(100 - 50, host.engine.myBou.nowX, 0.01f);
		assertEquals(204.8f + 150 - 70, host.engine.myBou.nowY, 0.01f);
	}

	@Test
	public void aTapOnTheFigureNearAWallTurnsItAwayFromTheWall() {
		settings(true, true);
		Host host = new Host(true, 1080, 1920, false);
		host.run(2000);
		MyContent bou = host.engine.myBou;
		// 1080 x 1920 gives right = 576: past 466 the figure faces left, below 110 right.
		for (int i = 0; i < 20; i++) {
			bou.nowX = 470; bou.nowScaleX = 1;
			host.touchDown(520 * 1.875f, (bou.nowY + 70) * 1.875f);
			assertEquals(-1, bou.nowScaleX, 0);
			bou.nowX = 100; bou.nowScaleX = -1;
			host.touchDown(50 * 1.875f, (bou.nowY + 70) * 1.875f);
			assertEquals(1, bou.nowScaleX, 0);
		}
	}

	@Test
	public void theHitBoxIsHalfOpen() {
		Bouningen.ActionEngine engine = new Host(false, 480, 800, false).engine;
		assertTrue(engine.hitTest(10, 20, 180, 140, 10, 20) && engine.hitTest(10, 20, 180, 140, 189, 159));
		assertFalse(engine.hitTest(10, 20, 180, 140, 190, 20) || engine.hitTest(10, 20, 180, 140, 10, 160)
				|| engine.hitTest(10, 20, 180, 140, 9, 20) || engine.hitTest(10, 20, 180, 140, 10, 19));
	}

	@Test
	public void theBackgroundEasesTowardThePageAndJumpsOnATurn() {
		Host host = new Host(false, 480, 800, false);
		host.run(100);
		MyContent bg = host.engine.myBg;
		assertEquals(0, bg.nowX, 0);
		// The last page: the target is -(1024 - 614.4); each frame moves a tenth of the gap.
		host.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		host.frame();
		assertEquals(-40.96f, bg.nowX, 0.01f);
		host.frame();
		assertEquals(-40.96f - 36.864f, bg.nowX, 0.01f);
		host.run(5000);
		assertEquals(-409.6f, bg.nowX, 0.01f);
		// Under a gap of 10 it still moves 1 a frame, and stops at the target.
		host.engine.onOffsetsChanged(0.99f, 0, 0.25f, 0, 0, 0);
		host.frame();
		assertEquals(-408.6f, bg.nowX, 0.01f);
		host.run(1000);
		assertEquals(-405.504f, bg.nowX, 0.01f);
		// Landscape shows the whole width: one frame jumps to 0.
		host.resize(800, 480, false);
		host.frame();
		assertEquals(0, bg.nowX, 0);

		Host preview = new Host(true, 480, 800, false);
		preview.engine.onOffsetsChanged(1, 0, 0.25f, 0, 0, 0);
		preview.run(1000);
		assertEquals(0, preview.engine.myBg.nowX, 0);
	}

	/** The layers played over ms of frames, sampled every 100 ms. */
	static Set<String> played(Host host, int ms) {
		Set<String> seen = new HashSet<String>();
		for (int t = 0; t < ms; t += 100) {
			host.run(100);
			seen.add(playing(host.engine.myBou));
		}
		return seen;
	}

	@Test
	public void sleepsOnlyWhenDrowsyAfter30SecondsWithActionSet1() {
		settings(true, true);
		Host host = new Host(false, 480, 800, false);
		assertFalse(played(host, 29500).toString().contains("b"));
		assertTrue(played(host, 30000).toString().contains("b"));
	}

	@Test
	public void withBothActionSetsOffOnlyTheFallbackActionsPlay() {
		settings(false, false);
		Host host = new Host(false, 480, 800, false);
		for (String name : played(host, 60000))
			assertTrue(name, name == null || name.matches("a5|a11|d.|e."));
	}

	@Test
	public void inLandscapeJumpsWarpBackBeforeTheFigureLeavesTheTop() {
		settings(true, true);
		Host host = new Host(false, 800, 480, false);
		// Every action is the jump (pattern 9), which rises 76 a time.
		host.engine.Rand = new Random() {
			public int nextInt(int n) { return n == 17 ? 8 : super.nextInt(n); }
		};
		// Warps land at y >= top + 150 - 70 and a jump rises at most 84 on the way, so the figure
		// stays within 4 of top = 204.8.
		for (int t = 0; t < 20000; t += 33) {
			host.frame();
			assertTrue(String.valueOf(host.engine.myBou.nowY), host.engine.myBou.nowY >= 200.79f);
		}
	}
}
