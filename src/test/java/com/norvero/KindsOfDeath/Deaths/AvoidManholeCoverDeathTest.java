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
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 9: swiping up or down out of the lane of each coming manhole reaches the bus; swiping into it falls in. */
@RunWith(RobolectricTestRunner.class)
public class AvoidManholeCoverDeathTest {

	@Test
	public void swipingAwayFromTheManholesReachesTheBusAndSwipingIntoThemFallsIn() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		AvoidManholeCoverDeath role = (AvoidManholeCoverDeath) device.enterRound(0, 9);
		assertNotNull(device.image("roadSign"));
		// DeathData 9: DoorNumber 3 manholes.
		assertEquals(3, (int) getField(role, "manholeCnt"));
		assertEquals("manHole", Device.regionName(((Image[]) getField(role, "hole"))[0]));
		run(device, role, false);
		assertEquals(2, role.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 15));
		assertEquals(3, device.game.curLife);

		assertTrue(device.waitUntil(() -> !(boolean) getField(device.role(), "isGameOver"), 10));
		role = (AvoidManholeCoverDeath) device.enterRound(0, 9);
		run(device, role, true);
		assertEquals(1, role.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
	}

	/** Each frame, swipes into the lane of the next manhole ahead of the runner's feet, or out of it. */
	private static void run(Device device, AvoidManholeCoverDeath role, boolean into) {
		Actor runner = ((ActorInFlash) getField(role, "runFlash")).getActor();
		Actor road = getField(role, "movingGroup");
		float[] laneY = getField(role, "holeY");
		while (!(boolean) getField(role, "isGameOver")) {
			Image next = null;
			for (Image hole : (Image[]) getField(role, "hole")) {
				float right = road.getX() + hole.getX() + hole.getWidth();
				if (right >= runner.getX() + 80 && (next == null || hole.getX() < next.getX())) {
					next = hole;
				}
			}
			int lane = (int) getField(role, "preState");
			if (next != null && (next.getY() == laneY[lane]) != into) {
				float y = lane == 0 ? 300 : 400;
				// Up the screen to lane 1, down to lane 0.
				device.drag(240, y, 240, lane == 0 ? y + 60 : y - 60, 2);
			} else {
				device.frame();
			}
		}
	}
}
