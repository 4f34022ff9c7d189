package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norvero.Commen.ZStage;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The main menu's hot sale. The day's bundle costs 150 coins (too few coins: the coin shop
 * opens); when its 24-hour countdown runs out, the sale moves on to the next bundle.
 */
@RunWith(RobolectricTestRunner.class)
public class HotSailGroupTest {

	@Test
	public void daysBundleIsSoldForItsPriceAndTheCountdownMovesToTheNext() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		MainMenuScreen menu = device.game.getMainMenuScreen();
		ZStage stage = menu.getStage();
		SailButtonGroup sail = ReflectionHelpers.getField(menu, "sail");
		HotSailGroup hotSail = ReflectionHelpers.getField(menu, "hotSailGroup");
		assertTrue(device.waitUntil(() -> sail.getX() == 8, 10));
		assertTrue(text(sail, 1).startsWith("23:59:"));

		// Day 0: two 30-minute unlimited-lives tools for 150; with no coins the coin shop opens.
		device.tap(sail);
		assertEquals(ZStage.KindOfScreen.SALE, stage.PageSee());
		assertNotNull(device.image("hotSailMinEg"));
		Actor buy = ReflectionHelpers.getField(hotSail, "SailButton");
		device.tap(buy);
		assertEquals(ZStage.KindOfScreen.SHOP, stage.PageSee());
		assertEquals(0, Settings.data.toolitemCnt[1]);
		device.back();
		assertEquals(ZStage.KindOfScreen.SALE, stage.PageSee());
		Settings.data.coinCount = 310;
		device.tap(buy);
		assertEquals(160, Settings.data.coinCount);
		assertEquals(2, Settings.data.toolitemCnt[1]);
		assertEquals(-1, Settings.getHotSailKind());
		assertNull(sail.getParent()); // bought: the button goes
		assertEquals(ZStage.KindOfScreen.GIFTSHINING, stage.PageSee());
		device.tap(240, 400); // the gift show closes on a touch
		assertTrue(device.waitUntil(() -> stage.PageSee() == ZStage.KindOfScreen.NONE, 2));

		// The countdown runs out: the next day's bundle (300 coins for 150) and a new 24 hours.
		Settings.data.hotSaleLastTime = 0.2f;
		device.waitSeconds(0.5f);
		assertEquals(1, Settings.getHotSailKind());
		assertTrue(Settings.data.hotSaleLastTime > Settings.MaxHotSaleTime - 1);
		assertNotNull(sail.getParent());
		assertTrue(text(sail, 1).startsWith("23:59:"));
		device.tap(sail);
		assertNotNull(device.image("dailyGift7"));
		device.tap(buy);
		assertEquals(160 - 150 + 300, Settings.data.coinCount);
	}

	private static String text(com.badlogic.gdx.scenes.scene2d.Group group, int child) {
		return ((Label) group.getChildren().get(child)).getText().toString();
	}
}
