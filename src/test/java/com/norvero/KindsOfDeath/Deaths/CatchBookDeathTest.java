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

import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 21: holding starts the aiming circle (point.xml); releasing on its frames 8-10, the red
 * book, survives; a release elsewhere misses and the time runs out.
 */
@RunWith(RobolectricTestRunner.class)
public class CatchBookDeathTest {

	@Test
	public void releasingOnTheRedBookWinsAMissLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		final CommonRole role = enter(device);
		ActorInFlash circle = ReflectionHelpers.getField(role, "circleFlash");
		device.touchDown(240, 400);
		assertTrue(device.waitUntil(() -> circle.getIndex() == 9, 2));
		device.touchUp(240, 400);
		assertTrue(device.waitUntil(() -> over(role), 1));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);
		// the game goes on to its next round on its own
		assertTrue(device.waitUntil(() -> !over(device.role()), 10));

		final CommonRole second = enter(device);
		ActorInFlash secondCircle = ReflectionHelpers.getField(second, "circleFlash");
		device.touchDown(240, 400);
		assertTrue(device.waitUntil(() -> secondCircle.getIndex() == 4, 2));
		device.touchUp(240, 400);
		assertFalse(secondCircle.getActor().isVisible());
		assertFalse(over(second));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	/** Enters the round and waits for its opening (the player's sway) to hand over the play. */
	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 21);
		assertTrue(role instanceof CatchBookDeath);
		assertSame(Resource.PlayAssets[21], Resource.getTextureAsset());
		assertNotNull(device.image("book3"));
		assertEquals(5, ReflectionHelpers.<Float>getField(role, "gameTime"), 0); // DeathData 21, level 0
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(role, "isGameStart"), 3));
		return role;
	}

	private static boolean over(CommonRole role) {
		return ReflectionHelpers.<Boolean>getField(role, "isGameOver");
	}
}
