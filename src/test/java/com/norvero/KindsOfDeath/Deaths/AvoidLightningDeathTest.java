package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 11: swiping to the other side of each coming strike outlasts the storm; swiping under it is struck. */
@RunWith(RobolectricTestRunner.class)
public class AvoidLightningDeathTest {

	@Test
	public void swipingAwayFromTheStrikeSurvivesAndSwipingUnderItIsStruck() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		AvoidLightningDeath role = (AvoidLightningDeath) device.enterRound(0, 11);
		assertNotNull(device.image("cloud"));
		// DeathData 11: DoorNumber 2 strikes.
		assertEquals(2, ((float[]) getField(role, "lightningTimes")).length);
		play(device, role, false);
		assertEquals(2, role.isDeadOrSurvive());
		assertEquals(2, (int) getField(role, "lightningIndex"));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		assertTrue(device.waitUntil(() -> !(boolean) getField(device.role(), "isGameOver"), 10));
		role = (AvoidLightningDeath) device.enterRound(0, 11);
		// each cloud has one drift loop, however often its round is reset
		assertEquals(1, ((Image[]) getField(role, "clouds"))[0].getActions().size);
		// The figure stands on the left; during the intro it runs right and back.
		assertEquals(317, swipe(device, role, true).getX(), 0);
		assertEquals(27, swipe(device, role, false).getX(), 0);
		play(device, role, true);
		assertEquals(1, role.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
	}

	/** At each strike, as its cloud darkens, swipes to the side it will hit, or to the other side. */
	private static void play(Device device, AvoidLightningDeath role, boolean under) {
		Actor bolt = getField(role, "lightning");
		int strikes = 0;
		while (!(boolean) getField(role, "isGameOver")) {
			int started = getField(role, "lightningIndex");
			if (started > strikes) {
				strikes = started;
				boolean left = bolt.getX() < 240;
				Actor person = swipe(device, role, left != under);
				assertEquals(under, Math.abs(person.getX() - bolt.getX()) < 40);
			} else {
				device.frame();
			}
		}
	}

	/** Swipes right or left and waits for the figure to stop running. */
	private static Actor swipe(Device device, AvoidLightningDeath role, boolean right) {
		device.drag(240, 400, right ? 340 : 140, 400, 2);
		device.waitUntil(() -> !(boolean) getField(role, "isMoving"), 1);
		return getField(role, "wallkingPerson");
	}
}
