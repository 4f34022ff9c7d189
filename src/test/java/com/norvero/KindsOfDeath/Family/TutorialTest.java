package com.norvero.KindsOfDeath.Family;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * After two failures of one kind in a row (counted from level 0) its next round shows the
 * tutorial (CommonRole.setGameIndex): HitFishDeath (kind 8), lost by not kicking, then points at
 * the fish.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void tutorialShowsAfterTwoFailuresOfAKind() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		Actor pointer = Tutorial.getInstance().getPointAt(0);
		// One failure saved from before; the second comes now.
		Settings.data.continueFailedTimes[8] = 1;
		CommonRole first = device.enterRound(0, 8);
		device.waitSeconds(0.5f);
		assertFalse(first.getIsShowTutorial());
		assertFalse(device.visibleActors().contains(pointer));
		assertTrue(device.waitUntil(first::getIsGameClear, 15));
		assertEquals(2, Settings.data.continueFailedTimes[8]);
		// The run goes on to the next kind before HitFish is entered again.
		assertTrue(device.waitUntil(() -> !device.role().getIsGameClear(), 10));

		CommonRole role = device.enterRound(0, 8);
		assertTrue(role.getIsShowTutorial());
		assertTrue(device.waitUntil(() -> device.visibleActors().contains(pointer), 2));
		assertSame(device.game.upStage, pointer.getStage());
	}
}
