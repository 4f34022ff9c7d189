/*
 * Plays kind 6 twice. Shaking for half a second must shrink the flame scale to at most 0.05, raise
 * the score and keep three lives. The second round gets no input, so within 15 s it must cost a
 * life, reset the score and set the boom flag.
 */
package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 6: shaking the phone puts the flame out; leaving it burning lets the fuse burn down and blow. */
@RunWith(RobolectricTestRunner.class)
public class BlowWireDeathTest {

	@Test
	public void shakingPutsTheFlameOutAndWaitingBlowsUp() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		BlowWireDeath role = (BlowWireDeath) device.enterRound(0, 6);
		assertNotNull(device.image("wireBurned"));
		// DeathData 6: DoorNumber 8 shakes within TouchRunSpeed 1 s.
		assertEquals(8, (int) getField(role, "shakeTime"));
		// Half a second of shaking falls inside the one-second window given by the round's data.
		device.shake(0.5f);
		assertTrue((float) getField(role, "fireScale") <= 0.05f);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		// The old round must leave its game-over state before the next one is entered.
		assertTrue(device.waitUntil(() -> !(boolean) getField(device.role(), "isGameOver"), 10));
		role = (BlowWireDeath) device.enterRound(0, 6);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 15));
		assertTrue((boolean) getField(role, "isBoom"));
		assertEquals(0, device.game.curScore);
	}
}
