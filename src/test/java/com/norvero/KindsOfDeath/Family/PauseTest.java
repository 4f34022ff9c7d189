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

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZStage;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * J15: BACK or the result panel's pause button opens the pause panel; the round's clock and the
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

		tapImage(device, "voinceOn");
		assertFalse(Settings.data.isVoiceOn);
		assertNotNull(device.image("voiceOff"));
		tapImage(device, "voiceOff");
		assertTrue(Settings.data.isVoiceOn);

		tapImage(device, "exitContinue");
		assertFalse(role.getIsPause());
		assertNull(device.game.getExitGroup().getStage());
		assertTrue("the clock runs again", device.waitUntil(() -> role.passTime > clock, 2));
		device.back();
		device.back();
		assertFalse("BACK closes it again", role.getIsPause());

		// On the result panel: its pause button, and the next round waits until the panel closes.
		assertTrue(device.waitUntil(role::getIsGameClear, 10));
		tapImage(device, "jumpPause");
		assertTrue(role.getIsPause());
		device.waitSeconds(3);
		assertSame(role, device.role());
		assertTrue(role.getIsGameClear());
		tapImage(device, "quit");
		assertTrue(device.game.getScreen() instanceof LevelSelectScreen);
		assertFalse(role.getIsPause());
		assertEquals(ZStage.KindOfScreen.NONE, upStage.PageSee());
	}

	/** Taps the image drawing that region once it stands still on the screen, uncovered. */
	private static void tapImage(Device device, String region) {
		Vector2 last = new Vector2(-1, -1);
		assertTrue(region, device.waitUntil(() -> {
			Image image = device.image(region);
			Vector2 c = image == null ? new Vector2(-1, -1)
					: image.localToStageCoordinates(new Vector2(image.getWidth() / 2, image.getHeight() / 2));
			boolean still = image != null && c.equals(last) && image.getActions().size == 0;
			last.set(c);
			return still && c.x > 0 && c.x < Device.WIDTH && c.y > 0 && c.y < Device.HEIGHT
					&& image.getStage().hit(c.x, c.y, true) == image;
		}, 10));
		device.tap(device.image(region));
	}
}
