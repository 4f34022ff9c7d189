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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/**
 * Kind 22: tilting against the parachute's swing keeps it under the scare angle until the time is
 * up and survives; holding the phone tilted to one side tips it over and dies.
 */
@RunWith(RobolectricTestRunner.class)
public class ParachuteDeathTest {

	private static final float G = 9.8f;

	@Test
	public void tiltingAgainstTheSwingWinsTiltingOneWayLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		final CommonRole role = enter(device);
		Actor parachute = ReflectionHelpers.getField(role, "parachute");
		float before = parachute.getRotation();
		long end = System.nanoTime() + 8000000000L;
		while (!over(role) && System.nanoTime() < end) {
			// lean the phone against the swing: the further and the faster, the more
			float now = parachute.getRotation();
			float rate = (now - before) / Gdx.graphics.getDeltaTime();
			float x = Math.max(-G, Math.min(G, -(2 * now + 0.5f * rate)));
			before = now;
			device.tilt(x, 0, (float) Math.sqrt(G * G - x * x), 0);
		}
		assertTrue(over(role));
		assertFalse(ReflectionHelpers.<Boolean>getField(role, "isdanger"));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);
		// the game goes on to its next round on its own
		assertTrue(device.waitUntil(() -> !over(device.role()), 10));

		final CommonRole second = enter(device);
		end = System.nanoTime() + 3500000000L;
		while (!over(second) && System.nanoTime() < end) {
			device.tilt(G, 0, 0, 0);
		}
		assertTrue(over(second));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 22);
		assertTrue(role instanceof ParachuteDeath);
		assertSame(Resource.PlayAssets[22], Resource.getTextureAsset());
		assertNotNull(device.image("parachute"));
		assertEquals(6, ReflectionHelpers.<Float>getField(role, "gameTime"), 0); // DeathData 22, level 0
		return role;
	}

	private static boolean over(CommonRole role) {
		return ReflectionHelpers.<Boolean>getField(role, "isGameOver");
	}
}
