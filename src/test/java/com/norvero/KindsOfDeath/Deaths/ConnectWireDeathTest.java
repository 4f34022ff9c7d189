/*
 * Plays kind 7 twice in one game on a simulated device, reading the role's private fields by
 * reflection. In the first round it follows the role's own trace route with one continuous touch
 * and expects more than 95% coverage, a score and all 3 lives. It then waits for the next round,
 * enters kind 7 again without touching, and expects a life to be lost, zero coverage and a score
 * of 0.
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
import com.norvero.Shader.DrawStatistic;
import com.norvero.device.Device;

/** Kind 7: tracing the broken wire along the hinted route connects it; leaving it lets time run out. */
@RunWith(RobolectricTestRunner.class)
public class ConnectWireDeathTest {

	@Test
	public void tracingTheWireConnectsItAndLeavingItElectrocutes() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		// The cast fails at once if round kind 7 builds some other role.
		ConnectWireDeath role = (ConnectWireDeath) device.enterRound(0, 7);
		assertNotNull(device.image("backGround"));
		// Drawing counts only once the wire shows, 1.2 s in.
		assertTrue(device.waitUntil(() -> getField(role, "isStartPlay"), 3));
		assertNotNull(device.image("1up"));
		DrawStatistic covered = getField(role, "drawAreaCounter");
		// The route the tutorial's hand traces, in stage coordinates.
		int[] route = getField(role, "trace");
		device.touchDown(route[0], route[1]);
		// With a 6-int route this makes one touchDown at (route[0], route[1]), moves to the pairs
		// at 2 and 4, then a touchUp at the pair at 4, so the finger lifts where it last moved.
		for (int i = 2; i < route.length; i += 2) {
			device.touchMove(route[i], route[i + 1]);
		}
		device.touchUp(route[route.length - 2], route[route.length - 1]);
		// The coverage is a fraction of 1.
		assertTrue(covered.getPointsCoveredPrecent() > 0.95f);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		// This polls device.role() rather than role, so kind 7 is entered again only once a fresh
		// round has begun.
		assertTrue(device.waitUntil(() -> !(boolean) getField(device.role(), "isGameOver"), 10));
		ConnectWireDeath second = (ConnectWireDeath) device.enterRound(0, 7);
		// With no touch at all, the round runs out and the lives drop from 3 to 2.
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 15));
		DrawStatistic untouched = getField(second, "drawAreaCounter");
		// Delta 0 demands exactly no coverage.
		assertEquals(0f, untouched.getPointsCoveredPrecent(), 0);
		assertEquals(0, device.game.curScore);
	}
}
