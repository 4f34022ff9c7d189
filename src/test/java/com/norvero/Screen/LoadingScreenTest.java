package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZStage;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.device.Device;

/**
 * Past the first start: the loading screen comes back between screens and when the activity
 * resumes after a pause (MyGame.onResume), fills its bar while its animation plays, and ends in
 * the screen it was loading for.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScreenTest {

	@Test
	public void showsBetweenScreensAndOnResume() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		Screen menu = device.game.getScreen();

		pauseAndResume(device);
		assertSame(menu, loadsInto(device));

		Image play = device.image("gamePlay");
		assertTrue(device.waitUntil(() -> play.getX() == 123, 10));
		device.tap(play);
		assertTrue(device.game.getScreen() instanceof LevelSelectScreen);
		Screen map = device.game.getScreen();
		pauseAndResume(device);
		assertSame(map, loadsInto(device));

		// Between screens: the pre-level popup's Play loads the round through the loading screen.
		device.game.gotoLoadingGameScreen(0, 4);
		assertTrue(loadsInto(device) instanceof GameScreen);
		assertFalse(device.role().getIsPause());

		// Resumed in a round: the round comes back with its pause panel up.
		pauseAndResume(device);
		assertTrue(loadsInto(device) instanceof GameScreen);
		assertTrue(device.role().getIsPause());
		assertEquals(ZStage.KindOfScreen.EXIT, device.game.upStage.PageSee());
	}

	/** The activity goes to the background and comes back, as MyActivity's onPause and onResume run. */
	private static void pauseAndResume(Device device) {
		device.pause();
		device.controller.resume();
	}

	/**
	 * The loading screen shows, its bar starts over and only grows to full while the animation
	 * plays; then the next screen shows, which is returned.
	 */
	private static Screen loadsInto(Device device) {
		assertTrue(device.game.getScreen() instanceof LoadingScreen);
		LoadingScreen loading = (LoadingScreen) device.game.getScreen();
		ProcessBar bar = ReflectionHelpers.getField(loading, "processBar");
		ActorInFlash title = loadingAnimation(loading);
		Set<Float> clock = new HashSet<Float>();
		device.frame();
		float last = ReflectionHelpers.<Float>getField(bar, "precent");
		assertTrue("bar starts over: " + last, last < 0.2f);
		long end = System.nanoTime() + 30000000000L;
		while (device.game.getScreen() == loading && System.nanoTime() < end) {
			clock.add(ReflectionHelpers.<Float>getField(title, "runTime"));
			device.frame();
			float precent = ReflectionHelpers.<Float>getField(bar, "precent");
			assertTrue(precent >= last);
			last = precent;
		}
		assertEquals(1f, last, 0);
		assertTrue("the animation's clock stood still", clock.size() > 1);
		assertTrue(device.game.getScreen() != loading);
		return device.game.getScreen();
	}

	/** The player of Flash/loading.xml, whose actor stands on the loading screen's stage. */
	private static ActorInFlash loadingAnimation(LoadingScreen loading) {
		Stage stage = ReflectionHelpers.getField(loading, "stage");
		for (Actor actor : stage.getActors()) {
			if (actor.getClass().getEnclosingClass() == ActorInFlash.class) {
				return ReflectionHelpers.getField(actor, "this$0");
			}
		}
		throw new AssertionError("no loading animation");
	}
}
