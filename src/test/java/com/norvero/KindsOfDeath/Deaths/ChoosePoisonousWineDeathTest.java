/*
 * Plays kind 14 twice. The first round reads the index of the pill-free cup, checks that its pill
 * is hidden and taps it after the shuffle. It must then reach game-over kind 2 with the score up
 * and three lives kept. After `nextRound`, the second round taps a cup holding a pill, which must
 * give kind 1, cost a life and reset the score.
 */
package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.CupGroup;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 14: after the shuffle, tap the cup with no pill in it. */
@RunWith(RobolectricTestRunner.class)
public class ChoosePoisonousWineDeathTest {

	@Test
	public void theCupWithoutAPillWinsAndAPoisonedCupLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = device.enterRound(0, 14);
		assertSame(Resource.PlayAssets[14], Resource.getTextureAsset());
		CupGroup[] cups = ReflectionHelpers.getField(role, "cup");
		// `rightCup` is the index, in the cup array, of the one safe cup.
		int safe = ReflectionHelpers.getField(role, "rightCup");
		assertFalse(cups[safe].pill.isVisible());
		// Taps are sent only after the start flag is set, once the opening shuffle is over.
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(role, "isGameStart"), 5));
		device.tap(cups[safe].getGroup());
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Integer>getField(role, "gameOverKind") == 2, 3));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		nextRound(device);
		CommonRole again = device.enterRound(0, 14);
		CupGroup[] cupsAgain = ReflectionHelpers.getField(again, "cup");
		// The cup after the safe one, wrapping at three: safe 2 gives poisoned 0. The visible-pill
		// check on it confirms the choice.
		int poisoned = (ReflectionHelpers.<Integer>getField(again, "rightCup") + 1) % 3;
		assertTrue(cupsAgain[poisoned].pill.isVisible());
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Boolean>getField(again, "isGameStart"), 5));
		device.tap(cupsAgain[poisoned].getGroup());
		assertTrue(device.waitUntil(() -> ReflectionHelpers.<Integer>getField(again, "gameOverKind") == 1, 3));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(0, device.game.curScore);
	}

	/** Lets the result panel hand on to the next round, as it does after every result. */
	private static void nextRound(Device device) {
		// A new round is ready once preparation is done, a `GameScreen` is showing and its role is
		// not still marked cleared.
		assertTrue(device.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(device.game, "isGamePreparing")
				&& device.game.getScreen() instanceof GameScreen && !device.role().getIsGameClear(), 15));
	}
}
