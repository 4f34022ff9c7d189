package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.helper.DoodleAds;
import com.norvero.Commen.ZStage;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * At 0 lives the result panel offers exit and, for 3 seconds, a retry for 30 coins (without
 * them the shop opens and the countdown waits); then the video continue, which gives one life
 * once a video is ready, and the run goes on; exit leaves for the level map.
 */
@RunWith(RobolectricTestRunner.class)
public class GameOverTest {

	@Test
	public void zeroLivesOfferRetryVideoContinueAndExit() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		CommonRole first = device.enterRound(0, 4);
		device.waitSeconds(0.3f);
		device.tap(240, 400); // ScareDeath is lost by touching
		assertEquals(1, first.isDeadOrSurvive());
		// The next two kinds are lost by doing nothing.
		assertTrue(device.waitUntil(() -> device.game.curLife == 0, 60));
		device.tapImage("rateExitButton"); // the rate request comes first at game over
		// A best score set in this run, as a win sets it, shows in orange once the countdown ends.
		Settings.data.topHighScore = 120;

		ZStage upStage = device.game.upStage;
		Group retry = ReflectionHelpers.getField(device.game, "jumpRetry");
		device.tapImage("jumpRetry");
		assertEquals("no coins: the shop opens", ZStage.KindOfScreen.SHOP, upStage.PageSee());
		assertEquals(0, Settings.data.coinCount);
		float left = ReflectionHelpers.getField(device.game, "leftTime");
		device.waitSeconds(1);
		assertEquals("the countdown waits for the shop", left,
				ReflectionHelpers.<Float>getField(device.game, "leftTime"), 0);
		device.back();
		assertNotEquals(ZStage.KindOfScreen.SHOP, upStage.PageSee());

		assertTrue("countdown over: the video continue",
				device.waitUntil(() -> device.image("adContinue") != null, 4));
		assertEquals(Touchable.disabled, retry.getTouchable());
		Label best = ReflectionHelpers.getField(device.game, "topScoreLabel");
		assertTrue(device.waitUntil(() -> "120".contentEquals(best.getText()), 1));
		// drawn as Label.draw does: the actor's colour times the style's
		assertEquals("f36e3dff", new Color(best.getColor()).mul(best.getStyle().fontColor).toString());
		device.tapImage("adContinue");
		device.waitSeconds(1);
		assertEquals("no video ready", 0, device.game.curLife);
		DoodleAds.readyVideoForTest();
		device.tapImage("adContinue");
		assertTrue(device.waitUntil(() -> device.game.curLife == 1, 2));
		assertTrue("the run goes on", device.waitUntil(() -> !device.role().getIsGameClear(), 10));
		assertEquals(1, device.game.curLife);

		// Lost again: 0 lives, and exit goes back to the map.
		assertTrue(device.waitUntil(() -> device.game.curLife == 0, 30));
		if (device.waitUntil(() -> device.image("rateExitButton") != null, 1)) {
			device.tapImage("rateExitButton");
		}
		device.tapImage("jumpExit");
		assertTrue(device.game.getScreen() instanceof LevelSelectScreen);
	}

}
