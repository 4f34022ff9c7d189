package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.fd.kingsky.frame.flash.FlashPlayer;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 1: the treadmill pulls the runner back; each tap speeds him up. Kept within 100 px of the
 * start until the time is up he survives; tapped too fast he falls forward, too slow back.
 */
@RunWith(RobolectricTestRunner.class)
public class RunningMachineDeathTest {

	@Test
	public void tappingAtTheRightSpeedSurvivesTooFastOrTooSlowFalls() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		// Tap whenever he has slid 20 px back and is still sliding back.
		CommonRole role = enter(device);
		FlashPlayer run = field(role, "run");
		long end = System.nanoTime() + 15000000000L;
		while (!(boolean) field(role, "isGameOver") && System.nanoTime() < end) {
			if (run.getSumMovingX() < -20 && (float) field(role, "V") < 0) {
				device.tap(240, 400);
			} else {
				device.frame();
			}
		}
		assertEquals(2, (int) field(role, "GameOverKind"));
		assertTrue(Math.abs(run.getSumMovingX()) <= 100);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		// Tapping as fast as one can: past 100 px ahead he falls off the front.
		nextRound(device);
		CommonRole fast = enter(device);
		end = System.nanoTime() + 10000000000L;
		while (!(boolean) field(fast, "isActed") && System.nanoTime() < end) {
			device.tap(240, 400);
		}
		assertEquals(100, ((FlashPlayer) field(fast, "run")).getSumMovingX(), 30);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) field(fast, "GameOverKind"));

		// Not tapping at all: the belt carries him 100 px back and off.
		nextRound(device);
		CommonRole slow = enter(device);
		assertTrue(device.waitUntil(() -> (boolean) field(slow, "isActed"), 10));
		assertEquals(-100, ((FlashPlayer) field(slow, "run")).getSumMovingX(), 5);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) field(slow, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 1);
		// The player sees the round before touching it: one frame draws it.
		device.frame();
		return role;
	}

	/** Waits until the round after the result has begun, so that entering anew starts clean. */
	private static void nextRound(Device device) {
		assertTrue(device.waitUntil(() -> !(boolean) field(device.role(), "isGameOver"), 10));
	}

	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}
