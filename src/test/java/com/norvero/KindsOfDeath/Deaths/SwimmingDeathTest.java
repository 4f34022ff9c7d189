package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 23: tilting the phone steers the diver; reaching the oxygen bottle survives, tilting away
 * from it until the time is up dies.
 */
@RunWith(RobolectricTestRunner.class)
public class SwimmingDeathTest {

	private static final float G = 9.8f;

	@Test
	public void tiltingToTheBottleWinsTiltingAwayLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		final CommonRole role = enter(device);
		Actor diver = ReflectionHelpers.getField(role, "person");
		Actor bottle = ReflectionHelpers.getField(role, "bottle");
		Vector2 before = middle(diver);
		long end = System.nanoTime() + 6000000000L;
		while (!over(role) && System.nanoTime() < end) {
			// lean the phone towards the bottle, less as the diver closes in fast
			Vector2 now = middle(diver);
			Vector2 speed = now.cpy().sub(before).scl(1 / Gdx.graphics.getDeltaTime());
			before = now;
			Vector2 lean = middle(bottle).sub(now).scl(0.1f).sub(speed.scl(0.05f)).limit(G);
			// the phone's x grows as its left edge goes down, its y as its top edge comes up
			device.tilt(-lean.x, -lean.y, (float) Math.sqrt(G * G - lean.len2()), 0);
		}
		assertTrue(over(role));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);
		// the game goes on to its next round on its own
		assertTrue(device.waitUntil(() -> !over(device.role()), 10));

		final CommonRole second = enter(device);
		Actor secondDiver = ReflectionHelpers.getField(second, "person");
		end = System.nanoTime() + 7000000000L;
		while (!over(second) && System.nanoTime() < end) {
			device.tilt(0, G, 0, 0);
		}
		assertEquals(0, secondDiver.getY(), 0);
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 23);
		assertTrue(role instanceof SwimmingDeath);
		assertSame(Resource.PlayAssets[23], Resource.getTextureAsset());
		assertNotNull(device.image("yangqiping"));
		assertEquals(6, ReflectionHelpers.<Float>getField(role, "gameTime"), 0); // DeathData 23, level 0
		return role;
	}

	private static Vector2 middle(Actor actor) {
		return new Vector2(actor.getX() + actor.getWidth() / 2, actor.getY() + actor.getHeight() / 2);
	}

	private static boolean over(CommonRole role) {
		return ReflectionHelpers.<Boolean>getField(role, "isGameOver");
	}
}
