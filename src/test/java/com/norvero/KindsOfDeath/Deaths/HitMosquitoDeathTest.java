/*
 * Plays kind 12 twice in one game, reading the role's fields by reflection. The first round taps
 * mosquitos one at a time until getMosquitoNum equals their count, and expects isDeadOrSurvive 2,
 * a score and 3 lives. nextRound then waits for the game to stop preparing, show GameScreen and
 * hold an uncleared role. A second round taps only one mosquito and lets the time run out,
 * expecting isDeadOrSurvive 1, a lost life, one kill and a score of 0.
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

import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 12: tap every mosquito before the time is up. */
@RunWith(RobolectricTestRunner.class)
public class HitMosquitoDeathTest {

	@Test
	public void killingEveryMosquitoWinsAndLeavingOneAliveLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = device.enterRound(0, 12);
		// This frame must run before any tap.
		device.frame(); // the round's first drawing sets the stage's camera, which touches go through
		assertSame(Resource.PlayAssets[12], Resource.getTextureAsset());
		assertNotNull(device.image("bg"));
		// The mosquito count comes from the game's death_data, and its DoorNumber must equal the
		// length of the role's array.
		DeathData data = ReflectionHelpers.getField(device.game, "death_data");
		FlashActor[] mosquitos = ReflectionHelpers.getField(role, "mosquitos");
		assertEquals(data.DoorNumber, mosquitos.length);
		// Each pass taps just one mosquito, the first whose parent is not null, and then breaks.
		// The loop stops as soon as the kill count matches, and after at most 10 passes, so a
		// DoorNumber above 10 could not all be tapped here.
		for (int i = 0; i < 10 && killed(role) < mosquitos.length; i++) {
			for (FlashActor mosquito : mosquitos) {
				if (mosquito.getParent() != null) {
					device.tap(mosquito);
					break;
				}
			}
		}
		// This is checked without waiting, so the last tap itself must settle the win.
		assertEquals(2, role.isDeadOrSurvive());
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		nextRound(device);
		role = device.enterRound(0, 12);
		mosquitos = ReflectionHelpers.getField(role, "mosquitos");
		device.tap(mosquitos[0]);
		assertEquals(1, killed(role));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 15));
		assertEquals(1, role.isDeadOrSurvive());
		// The count is still 1 after the round ends: no other mosquito was counted.
		assertEquals(1, killed(role));
		assertEquals(0, device.game.curScore);
	}

	private static int killed(CommonRole role) {
		return ReflectionHelpers.<Integer>getField(role, "getMosquitoNum");
	}

	/** Lets the result panel hand on to the next round, as it does after every result. */
	private static void nextRound(Device device) {
		// All three conditions must hold together before the next enterRound, or the new round
		// could meet a game still preparing or a role left cleared.
		assertTrue(device.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(device.game, "isGamePreparing")
				&& device.game.getScreen() instanceof GameScreen && !device.role().getIsGameClear(), 15));
	}
}
