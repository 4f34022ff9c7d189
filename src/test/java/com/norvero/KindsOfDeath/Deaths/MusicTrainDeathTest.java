package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 0: a train comes; turning the voice slider below 0.2 before it passes survives. */
@RunWith(RobolectricTestRunner.class)
public class MusicTrainDeathTest {

	@Test
	public void slidingTheVoiceDownSurvivesLeavingItUpDies() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = enter(device);
		// The knob (soundBar, on the slider at x 412..468) stands at 0.9 of the 415 px track:
		// 300 px down leaves 0.18.
		device.drag(440, 560, 440, 260, 10);
		assertEquals(0.9f - 300f / 415, (float) field(role, "voiceDB"), 0.01f);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 20));
		assertEquals(2, (int) field(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);

		// Once the next round is on, enter kind 0 again and leave the voice up until the train.
		assertTrue(device.waitUntil(() -> !(boolean) field(device.role(), "isGameOver"), 10));
		role = enter(device);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 20));
		assertEquals(1, (int) field(role, "GameOverKind"));
		assertEquals(0.9f, (float) field(role, "voiceDB"), 1e-6);
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 0);
		// The player sees the round before touching it: one frame draws it.
		device.frame();
		return role;
	}

	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}
