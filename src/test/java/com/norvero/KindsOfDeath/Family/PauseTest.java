package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvero.Commen.ZStage;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * BACK or the result panel's pause button opens the pause panel; the round's clock and the
 * way on to the next round stop while it is open; its music button turns the sound off and on,
 * continue (or BACK again) goes on, quit leaves for the level map.
 */
@RunWith(RobolectricTestRunner.class)
public class PauseTest {

	@Test
	public void pausePanelStopsTheRound() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		CommonRole role = device.enterRound(0, 4);
		ZStage upStage = device.game.upStage;

		device.back();
		assertTrue(role.getIsPause());
		assertEquals(ZStage.KindOfScreen.EXIT, upStage.PageSee());
		assertSame(upStage, device.game.getExitGroup().getStage());
		float clock = role.passTime;
		device.waitSeconds(1);
		assertEquals("the clock stops", clock, role.passTime, 0);

		device.tapImage("voinceOn");
		assertFalse(Settings.data.isVoiceOn);
		assertNotNull(device.image("voiceOff"));
		device.tapImage("voiceOff");
		assertTrue(Settings.data.isVoiceOn);

		device.tapImage("exitContinue");
		assertFalse(role.getIsPause());
		assertNull(device.game.getExitGroup().getStage());
		assertTrue("the clock runs again", device.waitUntil(() -> role.passTime > clock, 2));
		device.back();
		device.back();
		assertFalse("BACK closes it again", role.getIsPause());

		// On the result panel: its pause button, and the next round waits until the panel closes.
		assertTrue(device.waitUntil(role::getIsGameClear, 10));
		device.tapImage("jumpPause");
		assertTrue(role.getIsPause());
		device.waitSeconds(3);
		assertSame(role, device.role());
		assertTrue(role.getIsGameClear());
		device.tapImage("quit");
		assertTrue(device.game.getScreen() instanceof LevelSelectScreen);
		assertFalse(role.getIsPause());
		assertEquals(ZStage.KindOfScreen.NONE, upStage.PageSee());
	}

}
