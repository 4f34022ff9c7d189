package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.norvero.Resource.DeathData;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * A run from the level map, every round lost by doing nothing. The third loss ends the
 * lives; a retry for 30 coins refills them and the run goes on; after the fourth game the level
 * rises and FasterGroup shows before the fifth.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpTest {

	@Test
	public void retryForCoinsAndEveryFourthGameRaisesTheLevel() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		device.tapImage("gamePlay");
		assertTrue(device.waitForScreen(LevelSelectScreen.class, 10));
		device.tap(device.image("normalLevel"));
		device.waitSeconds(0.3f);
		device.tap(device.image("play2"));
		assertTrue(device.waitForScreen(GameScreen.class, 30));

		assertTrue(device.waitUntil(() -> device.game.curLife == 0, 60));
		assertEquals(0, device.game.getLevel());
		device.tapImage("rateExitButton");
		Settings.data.coinCount = 30;
		device.tapImage("jumpRetry");
		assertEquals(0, Settings.data.coinCount);
		assertTrue(device.waitUntil(() -> device.game.curLife == 3, 2));
		assertTrue(device.waitUntil(() -> device.image("jumpDead") == null, 1));

		// The fourth game is lost: the level rises and FasterGroup shows while lives remain.
		assertTrue(device.waitUntil(() -> !device.role().getIsGameClear(), 10));
		assertEquals(0, device.game.getLevel());
		assertNull(device.game.getFaster().getStage());
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 30));
		assertTrue(device.waitUntil(() -> device.game.getFaster().getStage() != null, 6));
		assertSame(device.game.upStage, device.game.getFaster().getStage());
		assertEquals(1, device.game.getLevel());
		assertEquals(1, ReflectionHelpers.<Integer>getField(device.game.getFaster(), "state").intValue());

		// The fifth game starts at level 1, with that level's time.
		assertTrue(device.waitUntil(() -> !device.role().getIsGameClear(), 10));
		assertNull(device.game.getFaster().getStage());
		int kind = device.game.getCurrentPlayKind();
		DeathData data = ReflectionHelpers.getField(device.game, "death_data");
		assertEquals(100 + kind, data.id);
		assertEquals(data.time, device.role().gameTime, 0);
		assertEquals(2, device.game.curLife);
	}

}
