package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.WCDoor;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 3: toilet doors, DoorNumber of them (2 at level 0), each hung at random to open to the
 * left or, mirrored, to the right; swiping each aside in time survives.
 */
@RunWith(RobolectricTestRunner.class)
public class WCDeathTest {

	@Test
	public void swipingEachDoorItsWaySurvivesTheWrongWayDies() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = enter(device);
		assertEquals(2, (int) field(role, "DoorCnt"));
		for (int opened = 1; opened <= 2; opened++) {
			WCDoor door = topDoor(device, role);
			swipe(device, door.getDirection() == 1);
			assertEquals(opened, (int) field(role, "DoorNum"));
			assertTrue(device.waitUntil(door::getIsMoved, 1));
			device.frame();
		}
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(2, (int) field(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);

		// Swiping the top door against its hinge leaves it shut until the time is up.
		assertTrue(device.waitUntil(() -> !(boolean) field(device.role(), "isGameOver"), 10));
		role = enter(device);
		swipe(device, topDoor(device, role).getDirection() != 1);
		assertEquals(0, (int) field(role, "DoorNum"));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) field(role, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	/** The door the player's finger meets in the middle of the screen. */
	private static WCDoor topDoor(Device device, CommonRole role) {
		WCDoor door1 = field(role, "Door1");
		for (Actor a = device.game.stage.hit(240, 400, true); a != null; a = a.getParent()) {
			if (a == door1.getGroup()) {
				return door1;
			}
		}
		return field(role, "Door2");
	}

	private static void swipe(Device device, boolean toTheRight) {
		if (toTheRight) {
			device.drag(100, 400, 400, 400, 6);
		} else {
			device.drag(400, 400, 100, 400, 6);
		}
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 3);
		// The player sees the round before touching it: one frame draws it.
		device.frame();
		return role;
	}

	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}
