package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 4: eyes in the dark; keeping hands off until the time is up survives, any touch scares him to death. */
@RunWith(RobolectricTestRunner.class)
public class ScareDeathTest {

	@Test
	public void keepingStillSurvivesATouchDies() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = enter(device);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 15));
		assertFalse((boolean) field(role, "isTouched"));
		assertEquals(2, (int) field(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);

		// A tap away from the eyes, at the bottom of the dark screen, is enough.
		assertTrue(device.waitUntil(() -> !(boolean) field(device.role(), "isGameOver"), 10));
		role = enter(device);
		device.tap(400, 100);
		assertTrue((boolean) field(role, "isTouched"));
		assertTrue(device.image("mouse") != null);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) field(role, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 4);
		// The player sees the round before touching it: one frame draws it.
		device.frame();
		return role;
	}

	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}
