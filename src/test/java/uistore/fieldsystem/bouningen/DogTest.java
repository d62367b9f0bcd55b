package uistore.fieldsystem.bouningen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static uistore.fieldsystem.bouningen.WallpaperTest.playing;
import static uistore.fieldsystem.bouningen.WallpaperTest.touch;

import jp.co.fieldsystem.livewallpaper_lib.MyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DogTest {

	/** The set action shown on the second figure, s1..s4, or null. */
	static String set(MyContent bou2) {
		for (int i = 1; i <= 4; i++)
			if (bou2.get("s" + i).visible && bou2.get("s" + i).getWidth() > 0) return "s" + i;
		return null;
	}

	/** Runs frames until the dog has come, walked up to the second figure and played their set. */
	static Host dogReady() {
		Host host = new Host(false, 480, 800, false);
		host.run(2000);
		assertEquals("a2", playing(host.engine.myBou2));
		assertEquals("a1", playing(host.engine.myDog));
		for (int i = 0; i < 600 && !"s1".equals(playing(host.engine.myBou2)); i++) host.frame();
		for (int i = 0; i < 600 && "s1".equals(playing(host.engine.myBou2)); i++) host.frame();
		return host;
	}

	@Test
	public void theDogComesWithTheSecondFigureOnTheFirstRunAndLeavesAfterItsActions() {
		Host host = dogReady();
		assertNotNull(playing(host.engine.myDog));
		int seconds = 0;
		while (playing(host.engine.myBou) == null && seconds++ < 300) host.run(1000);
		assertNotNull("the figure carries on", playing(host.engine.myBou));
		assertEquals(0, host.engine.myDog.get("a10").getWidth());
	}

	@Test
	public void tapsSendTheDogToTheSpotStartASetOnTheFigureAndChangeTheDogsAction() {
		Host host = dogReady();
		MyContent dog = host.engine.myDog, bou2 = host.engine.myBou2;
		// (100, 700) is content (128, 896); the dog aims 46 left and 28 up, kept above bottom - 200.
		host.tap(100, 700);
		boolean arrived = false;
		for (int i = 0; i < 600 && !arrived; i++) {
			host.frame();
			arrived = Math.abs(dog.nowX - 82) <= 1 && Math.abs(dog.nowY - 824) <= 1;
		}
		assertTrue(dog.nowX + ", " + dog.nowY, arrived);

		// Away from the second figure, whose box a tap hits first, the dog changes its action when tapped.
		String touched = "a6|a7|a8|a9|a11|a16|a17";
		for (int i = 0; i < 3000 && String.valueOf(playing(dog)).matches(touched + "|a10|null"); i++) host.frame();
		touch(host, dog, 100, 60, true);
		host.frame();
		assertTrue(playing(dog), playing(dog).matches(touched));

		touch(host, bou2, 100, 140, true);
		for (int i = 0; i < 600 && set(bou2) == null; i++) host.frame();
		assertNotNull(set(bou2));
	}

	@Test
	public void withTheDogActionOffTheDogNeverComes() {
		WallpaperTest.settings(true, true);
		Host host = new Host(false, 480, 800, false);
		for (int t = 0; t < 60000; t += 500) {
			host.run(500);
			assertFalse(playing(host.engine.myBou) == null && playing(host.engine.myDog) != null);
		}
		assertEquals(0, host.engine.myDog.get("a1").getWidth());
	}
}
