/*
 * Plays kind 8 twice, reading the role's fields by reflection. First it kicks as many times as
 * TotleTouchCnt (12), all at one point, and expects the bar's y scale to reach 0, a score and 3
 * lives. After the next round has begun, it kicks once too few and expects a lost life, a touchCnt
 * of 11 and a score of 0.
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

/** Kind 8: kicking the fish as many times as DoorNumber empties its bar; kicking too few lets it bite. */
@RunWith(RobolectricTestRunner.class)
public class HitFishDeathTest {

	@Test
	public void enoughKicksWinAndTooFewLose() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		HitFishDeath role = (HitFishDeath) device.enterRound(0, 8);
		assertNotNull(device.image("board"));
		// DeathData 8: DoorNumber 12 kicks.
		assertEquals(12, (int) getField(role, "TotleTouchCnt"));
		Image bar = getField(role, "bar");
		// The 12 matches TotleTouchCnt checked above, and every tap lands on the same point (200,
		// 350).
		for (int i = 0; i < 12; i++) {
			device.tap(200, 350);
		}
		// Delta 0 requires the twelfth kick to leave the bar at exactly 0.
		assertEquals(0f, bar.getScaleY(), 0);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		assertTrue(device.waitUntil(() -> !(boolean) getField(device.role(), "isGameOver"), 10));
		role = (HitFishDeath) device.enterRound(0, 8);
		// This is one kick short of TotleTouchCnt.
		for (int i = 0; i < 11; i++) {
			device.tap(200, 350);
		}
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		// touchCnt is still 11 after the loss, so each tap counted once and nothing was added
		// later.
		assertEquals(11, (int) getField(role, "touchCnt"));
		assertEquals(0, device.game.curScore);
	}
}
