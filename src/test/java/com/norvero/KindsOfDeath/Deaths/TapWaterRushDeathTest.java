/*
 * Plays kind 10 twice through the device harness: first with two clockwise circles around the
 * tap's switch, which must empty the water, score and keep three lives, then with one circle,
 * which leaves the water about half scaled and costs a life without score.
 */
package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 10: dragging DoorNumber circles clockwise around the tap's switch shuts the water off; one circle is not enough. */
@RunWith(RobolectricTestRunner.class)
public class TapWaterRushDeathTest {

	@Test
	public void circlingTheSwitchShutsTheTapAndTooFewTurnsDrown() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		TapWaterRushDeath role = (TapWaterRushDeath) device.enterRound(0, 10);
		Image tapSwitch = device.image("switch");
		assertNotNull(tapSwitch);
		// DeathData 10: DoorNumber 2 turns.
		assertEquals(2, (int) getField(role, "winCircleCnt"));
		circle(device, tapSwitch, 2);
		assertEquals(0f, ((Image) getField(role, "water")).getScaleX(), 0);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		// Waits for the round that follows to be running before entering kind 10 again.
		assertTrue(device.waitUntil(() -> !(boolean) getField(device.role(), "isGameOver"), 10));
		role = (TapWaterRushDeath) device.enterRound(0, 10);
		circle(device, device.image("switch"), 1);
		// One of the two turns leaves the water at half its width, within 0.05.
		assertEquals(0.5f, ((Image) getField(role, "water")).getScaleX(), 0.05f);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
	}

	/** Drags the given number of clockwise circles around the switch's pivot, in steps of 20 degrees. */
	private static void circle(Device device, Image tapSwitch, int turns) {
		float x = tapSwitch.getX() + tapSwitch.getOriginX(), y = tapSwitch.getY() + tapSwitch.getOriginY();
		double a = Math.toRadians(10);
		device.touchDown(x + 100 * (float) Math.cos(a), y + 100 * (float) Math.sin(a));
		// Each step takes 20 degrees off the angle, clockwise with y up, so 18 steps make one
		// turn; two turns give 36 moves, ending at -710 degrees, the starting point.
		for (int i = 1; i <= turns * 18; i++) {
			a = Math.toRadians(10 - 20 * i);
			device.touchMove(x + 100 * (float) Math.cos(a), y + 100 * (float) Math.sin(a));
		}
		// Lifts where the last move ended; with zero turns that is the starting point.
		device.touchUp(x + 100 * (float) Math.cos(a), y + 100 * (float) Math.sin(a));
	}
}
