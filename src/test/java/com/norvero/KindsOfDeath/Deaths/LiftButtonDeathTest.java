/*
 * Plays kind 17 twice in one game, reading the role's fields by reflection. Once isGameStart is
 * true, the first round taps the buttons in the order held in buttonList. It expects rightButton
 * to rise by one with each tap, isDeadOrSurvive to read 2 at once, then a score and 3 lives.
 * nextRound waits for a fresh, unprepared GameScreen round. The second round taps the first button
 * and then the third, and expects isDeadOrSurvive 1 right away, a lost life and a score of 0.
 */
package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 17: tap the lift's buttons 1 to 6 in order before the time is up. */
@RunWith(RobolectricTestRunner.class)
public class LiftButtonDeathTest {

	@Test
	public void tappingOneToSixInOrderWinsAndAWrongButtonLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = device.enterRound(0, 17);
		assertSame(Resource.PlayAssets[17], Resource.getTextureAsset());
		// Taps are made only after isGameStart turns true.
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(role, "isGameStart"), 3));
		assertNotNull(device.image("circle2"));
		for (int order = 0; order < 6; order++) {
			device.tap(button(role, order));
			// After the tap with order 0, rightButton must read 1; after the sixth tap it reads 6.
			assertEquals(order + 1, (int) ReflectionHelpers.<Integer>getField(role, "rightButton"));
		}
		// Checked with no wait, so the sixth correct tap must itself give the win.
		assertEquals(2, role.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		nextRound(device);
		CommonRole again = device.enterRound(0, 17);
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(again, "isGameStart"), 3));
		// Tapping order 0 and then order 2 skips the second button, and the round must be lost on
		// that tap.
		device.tap(button(again, 0));
		device.tap(button(again, 2));
		assertEquals(1, again.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
	}

	/** The button that is to be pressed as the order-th (its label shows order + 1). */
	private static Group button(CommonRole role, int order) {
		Group[] buttons = ReflectionHelpers.getField(role, "buttons");
		int[] buttonList = ReflectionHelpers.getField(role, "buttonList");
		// buttonList maps press order to an index into buttons; if buttonList starts {3, 0}, the
		// first press is buttons[3] and the second is buttons[0].
		return buttons[buttonList[order]];
	}

	/** Lets the result panel hand on to the next round, as it does after every result. */
	private static void nextRound(Device device) {
		// All three must hold before entering again, so the new round does not start while the
		// game is still preparing or while the old role is cleared.
		assertTrue(device.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(device.game, "isGamePreparing")
				&& device.game.getScreen() instanceof GameScreen && !device.role().getIsGameClear(), 15));
	}
}
