package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.helper.DoodleAds;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The level map's ad coin. With a rewarded video ready, it plays the video, whose close shows
 * the reward panel; its OK gives one coin. Without a video the coin is greyed and does nothing.
 * (The video's other reward, a life after game over, is the round's game-over job.)
 */
@RunWith(RobolectricTestRunner.class)
public class VedioAdRewardGroupTest {

	@Test
	public void adCoinWithAReadyVideoGivesOneCoin() {
		Device device = ShopGroupTest.toLevelMap();
		ZStage stage = device.game.getLevelSelectScreen().getStage();
		Actor adCoin = ReflectionHelpers.getField(device.game.getLevelSelectScreen(), "adCoin");

		DoodleAds.readyVideoForTest();
		assertTrue(device.waitUntil(() -> MyGame.isShowUnityAds, 1));
		device.tap(adCoin);
		device.frame();
		assertEquals(ZStage.KindOfScreen.VEDIOADREWARD, stage.PageSee());
		int coins = Settings.data.coinCount;
		device.tap(device.image("ok"));
		assertEquals(coins + 1, Settings.data.coinCount);
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());

		// The video is used up: the coin greys and a tap shows nothing.
		assertTrue(device.waitUntil(() -> !MyGame.isShowUnityAds, 1));
		device.tap(adCoin);
		device.frame();
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());
		assertEquals(coins + 1, Settings.data.coinCount);
	}
}
