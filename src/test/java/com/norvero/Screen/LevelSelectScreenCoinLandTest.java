package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The coin land with tool 3: a tap on the locked land spends the tool and opens the land,
 * which from then on plays its coin levels.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectScreenCoinLandTest {

	@Test
	public void toolThreeOpensTheCoinLandWhichPlaysCoinLevels() {
		Device device = Device.start();
		LevelSelectScreen map = device.openLevelSelect();
		ZStage stage = map.getStage();

		Settings.data.toolitemCnt[3] = 1;
		openCoinLand(device);
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());
		assertEquals(0, Settings.data.toolitemCnt[3]);
		assertTrue(Settings.data.isUsedTool[0]);
		assertFalse(ReflectionHelpers.<Image>getField(map, "coinLevelLock").isVisible());

		// Once the unlock animation has brought the map back to the left page.
		device.waitSeconds(1.2f);
		openCoinLand(device);
		assertEquals(ZStage.KindOfScreen.LEVELHINT, stage.PageSee());
		int kind = ReflectionHelpers.getField(map.getGameInPanel(), "level");
		int[] coinLevels = Arrays.copyOfRange(LevelRandomManagement.getInstance().LevelArray, 18, 24);
		assertTrue(Arrays.stream(coinLevels).anyMatch(k -> k == kind));
	}

	/** To the map's right page, and a tap on the coin land. */
	private static void openCoinLand(Device device) {
		device.tap(device.image("nextScreenButton"));
		device.waitSeconds(0.8f);
		device.tap(device.image("coinLevel"));
		device.waitSeconds(0.3f);
	}
}
