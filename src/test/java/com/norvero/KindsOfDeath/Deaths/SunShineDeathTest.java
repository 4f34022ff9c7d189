package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.Shader.ErazeRender;
import com.norvero.device.Device;

/** Kind 2: rubbing sunscreen over more than 85 % of the girl's back before the time is up survives. */
@RunWith(RobolectricTestRunner.class)
public class SunShineDeathTest {

	@Test
	public void rubbingTheWholeBackSurvivesHalfOfItBurns() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		// The back lies in the lower 570 px of the screen: rub it row by row.
		CommonRole role = enter(device);
		rub(device, 570);
		ErazeRender eraze = field(role, "eraze");
		assertTrue(eraze.getPointsCoveredPrecent() > 0.85f);
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 15));
		assertEquals(2, (int) field(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);

		// Only the lower half of the back: not enough when the time is up.
		assertTrue(device.waitUntil(() -> !(boolean) field(device.role(), "isGameOver"), 10));
		role = enter(device);
		rub(device, 290);
		float covered = ((ErazeRender) field(role, "eraze")).getPointsCoveredPrecent();
		assertTrue(covered > 0.2f && covered < 0.85f);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 15));
		assertEquals(1, (int) field(role, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	/** One stroke back and forth across the screen, rows 40 px apart from top down to the bottom. */
	private static void rub(Device device, float top) {
		device.touchDown(0, top);
		boolean right = true;
		for (float y = top; y >= 0; y -= 40) {
			for (float x = 60; x <= 480; x += 60) {
				device.touchMove(right ? x : 480 - x, y);
			}
			device.touchMove(right ? 480 : 0, y - 40);
			right = !right;
		}
		device.touchUp(right ? 0 : 480, 0);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 2);
		// The player sees the round before touching it: one frame draws it.
		device.frame();
		return role;
	}

	private static <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}
}
