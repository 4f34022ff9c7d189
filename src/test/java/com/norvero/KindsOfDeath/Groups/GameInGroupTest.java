package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertArrayEquals;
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
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.LoadingScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The pre-level popup. With no energy Play spends a full-energy tool, or without one sends the
 * player to the shop; the full-energy, 30-minute and double-score tools apply and count down; Play
 * spends one energy (none while the 30 minutes run) and loads the round of the popup's kind.
 */
@RunWith(RobolectricTestRunner.class)
public class GameInGroupTest {

	@Test
	public void playSpendsEnergyAndToolsApply() {
		Device device = Device.start();
		LevelSelectScreen map = device.openLevelSelect();
		ZStage stage = map.getStage();

		Settings.data.egCur = 0;
		GameInGroup popup = openPopup(device, map);
		device.tap(device.image("play2"));
		assertEquals(ZStage.KindOfScreen.SHOP, stage.PageSee());
		assertSame(stage, ShopGroup.getInstance().getStage());
		device.waitSeconds(1);
		assertSame(map, device.game.getScreen());
		assertEquals(0, Settings.data.egCur);
		device.back();
		assertEquals(ZStage.KindOfScreen.LEVELHINT, stage.PageSee());

		// One of each tool; each counts down when applied.
		Settings.data.toolitemCnt[0] = Settings.data.toolitemCnt[1] = Settings.data.toolitemCnt[2] = 1;
		device.tap(device.image("EnergyFullTool"));
		assertTrue(device.waitUntil(() -> Settings.data.toolitemCnt[0] == 0, 2));
		assertEquals(5, Settings.data.egCur);
		device.tap(device.image("scoreTool"));
		assertArrayEquals(new int[] {0, 1, 0}, Arrays.copyOf(Settings.data.toolitemCnt, 3));
		assertTrue(device.game.getIsDoubleScore());
		assertTrue(ReflectionHelpers.<Image>getField(popup, "doubleScore").isVisible());

		int kind = ReflectionHelpers.getField(popup, "level");
		device.tap(device.image("play2"));
		assertTrue(device.game.getScreen() instanceof LoadingScreen);
		assertRound(device, kind);
		assertEquals(4, Settings.data.egCur);
		assertTrue(device.game.getIsDoubleScore());

		// No energy, but a full-energy tool: Play spends the tool and then loads the round.
		quitRound(device, map);
		Settings.data.egCur = 0;
		Settings.data.toolitemCnt[0] = 1;
		popup = openPopup(device, map);
		kind = ReflectionHelpers.getField(popup, "level");
		device.tap(device.image("play2"));
		assertRound(device, kind);
		assertEquals(0, Settings.data.toolitemCnt[0]);
		assertEquals(5, Settings.data.egCur);

		// The 30-minute tool makes the next Play free.
		quitRound(device, map);
		popup = openPopup(device, map);
		device.tap(device.image("energyTool"));
		assertTrue(device.waitUntil(() -> Settings.data.toolitemCnt[1] == 0, 2));
		assertTrue(Settings.data.egMinTakeTime > Settings.minOnceTime - 5);
		assertFalse(device.game.getIsDoubleScore());
		kind = ReflectionHelpers.getField(popup, "level");
		device.tap(device.image("play2"));
		assertRound(device, kind);
		assertEquals(5, Settings.data.egCur);
	}

	/** The round's pause panel (BACK), and its quit back to the map. */
	private static void quitRound(Device device, LevelSelectScreen map) {
		device.back();
		device.waitSeconds(0.6f);
		device.tap(device.image("quit"));
		assertSame(map, device.game.getScreen());
	}

	private static GameInGroup openPopup(Device device, LevelSelectScreen map) {
		device.tap(device.image("normalLevel"));
		assertEquals(ZStage.KindOfScreen.LEVELHINT, map.getStage().PageSee());
		device.waitSeconds(0.3f);
		return map.getGameInPanel();
	}

	private static void assertRound(Device device, int kind) {
		assertTrue(device.waitForScreen(GameScreen.class, 30));
		assertEquals(kind, device.game.getCurrentPlayKind());
		assertEquals(kind, ReflectionHelpers.<Integer>getField(device.role(), "gameIndex").intValue());
	}
}
