package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The coin land sells its levels one by one for 30, 50, 70, 90, 120 and 180 coins (too few
 * coins: the shop); a bought level shows on the normal land and plays; the sixth unlocks the whole
 * land (as tool 3 does, see LevelSelectScreenCoinLandTest).
 */
@RunWith(RobolectricTestRunner.class)
public class BuyExtendLandGroupTest {

	private static final int[] PRICES = {30, 50, 70, 90, 120, 180};

	@Test
	public void coinLevelsBoughtOneByOneUntilTheLandIsOpen() {
		Device device = Device.start();
		LevelSelectScreen map = device.openLevelSelect();
		ZStage stage = map.getStage();
		BuyExtendLandGroup sale = ReflectionHelpers.getField(map, "bugExtendLandGroup");
		LevelRandomManagement levels = LevelRandomManagement.getInstance();

		Settings.data.coinCount = 29;
		openCoinLand(device);
		assertEquals(ZStage.KindOfScreen.BUGEXTENDLANDGROUP, stage.PageSee());
		assertSame(stage, sale.getStage());
		device.tap(device.image("buy_yellow"));
		assertEquals(ZStage.KindOfScreen.SHOP, stage.PageSee());
		assertEquals(29, Settings.data.coinCount);
		assertEquals(0, Settings.data.unlockCoinLevelNum);
		device.back();

		Settings.data.coinCount = 29 + Arrays.stream(PRICES).sum();
		for (int i = 0; i < PRICES.length; i++) {
			if (i > 0) {
				openCoinLand(device);
			}
			int coins = Settings.data.coinCount;
			device.tap(device.image("buy_yellow"));
			assertEquals(coins - PRICES[i], Settings.data.coinCount);
			assertEquals(i + 1, Settings.data.unlockCoinLevelNum);
			assertEquals(ZStage.KindOfScreen.GIFTSHINING, stage.PageSee());
			device.back();
			assertTrue(device.waitUntil(() -> stage.PageSee() == ZStage.KindOfScreen.NONE, 2));
			device.waitSeconds(0.3f);
			if (i == 0) {
				// The level bought shows on the normal land, which plays it next.
				device.tap(device.image("normalLevel"));
				assertEquals(ZStage.KindOfScreen.LEVELHINT, stage.PageSee());
				assertEquals(levels.getCoinLockLevel(0), (int) ReflectionHelpers.getField(map.getGameInPanel(), "level"));
				device.back();
			}
		}
		assertEquals(29, Settings.data.coinCount);
		assertTrue(Settings.data.isUsedTool[0]);
		assertFalse(ReflectionHelpers.<Image>getField(map, "coinLevelLock").isVisible());
	}

	/** To the map's right page, and a tap on the coin land. */
	private static void openCoinLand(Device device) {
		device.tap(device.image("nextScreenButton"));
		device.waitSeconds(0.8f);
		device.tap(device.image("coinLevel"));
		device.waitSeconds(0.3f);
	}
}
