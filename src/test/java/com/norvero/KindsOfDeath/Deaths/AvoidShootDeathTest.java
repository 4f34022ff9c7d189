/*
 * Plays kind 13 twice through a driven device: once steering the target onto each dart's shadow,
 * once steering it away. The winning round must leave the die flag false, report result 2, keep
 * three lives, raise the score and leave every shadow parented to the target group. `nextRound`
 * waits for the result panel to give way, and the losing round must set the die flag, report 1,
 * cost a life and reset the score to 0. `play` holds one finger down for the whole round and moves
 * it by the target's offset from its aim point each frame.
 */
package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 13: drag the target under the shadow of each dart before it lands. */
@RunWith(RobolectricTestRunner.class)
public class AvoidShootDeathTest {

	@Test
	public void catchingEveryDartWinsAndAMissLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = device.enterRound(0, 13);
		assertSame(Resource.PlayAssets[13], Resource.getTextureAsset());
		assertNotNull(device.image("target"));
		// The shadows are read before play so that afterwards each one can be checked as a child
		// of the target group.
		Image[] shadows = ReflectionHelpers.getField(role, "darkCircle");
		play(device, role, true);
		assertFalse(ReflectionHelpers.<Boolean>getField(role, "isDie"));
		assertEquals(2, role.isDeadOrSurvive());
		Group target = ReflectionHelpers.getField(role, "target");
		for (Image shadow : shadows) {
			assertSame(target, shadow.getParent());
		}
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		nextRound(device);
		CommonRole again = device.enterRound(0, 13);
		play(device, again, false);
		assertTrue(ReflectionHelpers.<Boolean>getField(again, "isDie"));
		assertEquals(1, again.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
	}

	/**
	 * Holds a finger down and drags the target, frame by frame, onto the shadow of the dart in
	 * flight (or to the far corner from it), until the round is over.
	 */
	private static void play(Device device, CommonRole role, boolean catching) {
		Group target = ReflectionHelpers.getField(role, "target");
		Image[] shadows = ReflectionHelpers.getField(role, "darkCircle");
		float fx = 240, fy = 100;
		device.touchDown(fx, fy);
		// The 1000-frame cap ends a round that never finishes, leaving the asserts after `play` to
		// fail instead of the test hanging.
		for (int frame = 0; role.isDeadOrSurvive() == 0 && frame < 1000; frame++) {
			int fired = ReflectionHelpers.<Integer>getField(role, "curDart");
			float cx = target.getX() + target.getOriginX(), cy = target.getY() + target.getOriginY();
			float tx = cx, ty = cy;
			// `curDart` counts darts fired, so the latest shadow is at `fired - 1`; once a shadow
			// has been moved under the target it counts as caught and the aim stays on the
			// target's own centre.
			if (fired > 0 && shadows[fired - 1].getParent() != target) {
				Image shadow = shadows[fired - 1];
				tx = shadow.getX() + shadow.getOriginX();
				ty = shadow.getY() + shadow.getOriginY();
				if (!catching) {
					// The far corner is chosen per axis: a shadow at (100, 500) sends the target
					// to (400, 100).
					tx = tx < 240 ? 400 : 80;
					ty = ty < 400 ? 700 : 100;
				}
			}
			// The finger moves by the gap between the target's centre and the aim: centre (240,
			// 150) and aim (300, 200) move it by (+60, +50), so a target that follows the drag
			// lands on the aim.
			fx += tx - cx;
			fy += ty - cy;
			device.touchMove(fx, fy);
		}
		device.touchUp(fx, fy);
	}

	/** Lets the result panel hand on to the next round, as it does after every result. */
	private static void nextRound(Device device) {
		// A new round is ready once preparation is done, a `GameScreen` is showing and its role is
		// not still marked cleared.
		assertTrue(device.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(device.game, "isGamePreparing")
				&& device.game.getScreen() instanceof GameScreen && !device.role().getIsGameClear(), 15));
	}
}
