/*
 * Plays kind 19 twice in one game, reading the role's private fields by reflection. In the first
 * round each piranha in badFishPanel is tapped once it is in sight, and the test expects it to
 * hide, GameOverKind 2, a score and 3 lives. After the game moves on by itself, a second round
 * taps the player's own fish and expects GameOverKind 1, a lost life and a score of 0. Before each
 * round is played, enter checks the role class, the texture asset, the sea image and a gameTime of
 * 6. tapWhenInSight is polled through waitUntil: it returns false until the fish can be hit at its
 * middle, and it taps only on the call that returns true.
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

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 19: tapping every piranha survives; tapping your own fish dies. */
@RunWith(RobolectricTestRunner.class)
public class FishingDeathTest {

	@Test
	public void tappingThePiranhasWinsTappingYourFishLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		final CommonRole role = enter(device);
		Group[] piranhas = ReflectionHelpers.getField(role, "badFishPanel");
		assertEquals(2, piranhas.length); // DeathData 19, level 0: DoorNumber 2
		for (Group piranha : piranhas) {
			// Each fish gets its own limit of 5 to swim into view.
			assertTrue(device.waitUntil(() -> tapWhenInSight(device, piranha), 5));
			// A fish that has been tapped is hidden.
			assertFalse(piranha.isVisible());
		}
		// The round must end within a limit of 1 after the last piranha is hidden.
		assertTrue(device.waitUntil(() -> over(role), 1));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		// In this file GameOverKind 2 marks the win and 1 the death.
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);
		// the game goes on to its next round on its own
		assertTrue(device.waitUntil(() -> !over(device.role()), 10));

		final CommonRole second = enter(device);
		Group ownFish = ReflectionHelpers.getField(second, "fishPanel");
		assertTrue(device.waitUntil(() -> tapWhenInSight(device, ownFish), 5));
		assertFalse(ownFish.isVisible());
		assertTrue(device.waitUntil(() -> over(second), 1));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 19);
		// The frame runs before the round is touched.
		device.frame(); // the player touches the round once it is drawn
		assertTrue(role instanceof FishingDeath);
		// assertSame checks that the loaded texture asset is the very object held in
		// PlayAssets[19].
		assertSame(Resource.PlayAssets[19], Resource.getTextureAsset());
		assertNotNull(device.image("sea"));
		assertEquals(6, ReflectionHelpers.<Float>getField(role, "gameTime"), 0); // DeathData 19, level 0
		return role;
	}

	private static boolean over(CommonRole role) {
		return ReflectionHelpers.<Boolean>getField(role, "isGameOver");
	}

	/** Taps the fish's middle once it swims on screen with nothing drawn over it there. */
	private static boolean tapWhenInSight(Device device, Group fish) {
		// The middle is taken in the group's own coordinates and mapped to the stage, so it
		// follows the fish as it moves; an unrotated, unscaled 100x60 fish at stage (200, 300)
		// gives (250, 330).
		Vector2 middle = fish.localToStageCoordinates(new Vector2(fish.getWidth() / 2, fish.getHeight() / 2));
		// With touchable true, hit returns the topmost touchable actor at that point, or null.
		Actor top = device.game.stage.hit(middle.x, middle.y, true);
		// An x outside 40..440 counts as off screen. The hit actor must be the fish itself or one
		// of its children, so a fish covered by another actor is not tapped yet.
		if (middle.x < 40 || middle.x > 440 || top == null || !top.isDescendantOf(fish)) {
			return false;
		}
		device.tap(middle.x, middle.y);
		return true;
	}
}
