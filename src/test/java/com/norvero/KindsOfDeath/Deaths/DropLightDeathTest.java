package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.physics.box2d.Body;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 5: a chandelier hangs over him; tilting the phone swings it, and once it swings past
 * surviveAngle (60 degrees at level 0) it breaks off early and he survives. Still at the end of
 * the time, it falls on him.
 */
@RunWith(RobolectricTestRunner.class)
public class DropLightDeathTest {

	@Test
	public void tiltingTheLampOffSurvivesHoldingStillDies() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		// The phone tipped to its side: the accelerometer's x reads gravity.
		CommonRole role = enter(device);
		Body lamp = field(role, "LightBody");
		holdUntilOver(device, role, 9.8f, 0);
		assertEquals(2, (int) field(role, "GameOverKind"));
		assertTrue(Math.abs(Math.toDegrees(lamp.getAngle())) >= 60);
		assertTrue((float) field(role, "passTime") < 5);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		// The phone held upright and still: the lamp only sways until the time is up.
		assertTrue(device.waitUntil(() -> !(boolean) field(device.role(), "isGameOver"), 10));
		role = enter(device);
		Body still = field(role, "LightBody");
		float[] widest = { 0 };
		holdUntilOver(device, role, 0, 9.8f, () -> widest[0] = Math.max(widest[0], Math.abs(still.getAngle())));
		assertEquals(1, (int) field(role, "GameOverKind"));
		assertTrue(Math.toDegrees(widest[0]) < 60);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 15));
		assertEquals(0, device.game.curScore);
	}

	private static void holdUntilOver(Device device, CommonRole role, float x, float y, Runnable eachFrame) {
		long end = System.nanoTime() + 10000000000L;
		while (!(boolean) field(role, "isGameOver") && System.nanoTime() < end) {
			device.tilt(x, y, 0, 0);
			eachFrame.run();
		}
	}

	private static void holdUntilOver(Device device, CommonRole role, float x, float y) {
		holdUntilOver(device, role, x, y, () -> { });
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 5);
		device.frame();
		return role;
	}

	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}
