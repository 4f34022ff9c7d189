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

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.KindsOfDeath.Actors.ActorInFlash_timeChagable;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 20: a tap while the sign crosses the pink zone turns the skater and earns a star; three
 * stars survive, a tap outside the zone dies.
 */
@RunWith(RobolectricTestRunner.class)
public class IceSkatingDeathTest {

	@Test
	public void threeTimelyTapsWinATapOutsideTheZoneLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		final CommonRole role = enter(device);
		ActorInFlash_timeChagable skater = ReflectionHelpers.getField(role, "iceskating");
		Image zone = ReflectionHelpers.getField(role, "yellowColor");
		assertEquals(90, zone.getWidth(), 0); // DeathData 20, level 0: MoveBackSpeed 90
		for (int star = 1; star <= 3; star++) {
			// the skater turns only from one of its two skating poses (time states 1 and 2)
			assertTrue(device.waitUntil(() -> zone.isVisible()
					&& (skater.getTimeState() == 1 || skater.getTimeState() == 2), 3));
			device.tap(240, 400);
			assertEquals(star, (int) ReflectionHelpers.<Integer>getField(role, "gotStarNum"));
		}
		assertTrue(device.waitUntil(() -> over(role), 1));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);
		// the game goes on to its next round on its own
		assertTrue(device.waitUntil(() -> !over(device.role()), 10));

		final CommonRole second = enter(device);
		Image secondZone = ReflectionHelpers.getField(second, "yellowColor");
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(second, "isGameStart"), 3));
		assertFalse(secondZone.isVisible());
		device.tap(240, 400);
		assertTrue(device.waitUntil(() -> over(second), 1));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 20);
		device.frame(); // the player touches the round once it is drawn
		assertTrue(role instanceof IceSkatingDeath);
		assertSame(Resource.PlayAssets[20], Resource.getTextureAsset());
		assertNotNull(device.image("processColor"));
		assertEquals(6, ReflectionHelpers.<Float>getField(role, "gameTime"), 0); // DeathData 20, level 0
		return role;
	}

	private static boolean over(CommonRole role) {
		return ReflectionHelpers.<Boolean>getField(role, "isGameOver");
	}
}
