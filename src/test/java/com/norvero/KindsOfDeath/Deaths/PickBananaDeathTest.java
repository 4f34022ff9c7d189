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
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 15: drag every banana peel onto the bin's cover before the time is up. */
@RunWith(RobolectricTestRunner.class)
public class PickBananaDeathTest {

	@Test
	public void everyPeelInTheBinWinsAndOneLeftLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		CommonRole role = device.enterRound(0, 15);
		device.frame(); // the round's first drawing sets the stage's camera, which touches go through
		assertSame(Resource.PlayAssets[15], Resource.getTextureAsset());
		assertNotNull(device.image("garbageCanCover"));
		DeathData data = ReflectionHelpers.getField(device.game, "death_data");
		FlashActor[] peels = ReflectionHelpers.getField(role, "banana");
		assertEquals(data.DoorNumber, peels.length);
		for (int i = 0; i < peels.length; i++) {
			dragToBin(device, peels[i]);
			assertEquals(i + 1, binned(role));
		}
		assertEquals(2, role.isDeadOrSurvive());
		Group bin = ReflectionHelpers.getField(role, "CanInGroup");
		assertTrue(device.waitUntil(() -> bin.getChildren().size == peels.length, 2));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(3, device.game.curLife);

		nextRound(device);
		CommonRole again = device.enterRound(0, 15);
		FlashActor[] peelsAgain = ReflectionHelpers.getField(again, "banana");
		for (int i = 1; i < peelsAgain.length; i++) {
			dragToBin(device, peelsAgain[i]);
		}
		assertEquals(peelsAgain.length - 1, binned(again));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 15));
		assertEquals(1, again.isDeadOrSurvive());
		assertEquals(0, device.game.curScore);
	}

	/** Picks the peel up by its middle and drags it over the bin's cover (x 9..309, y 68 up). */
	private static void dragToBin(Device device, FlashActor peel) {
		float x = peel.getX() + peel.getWidth() / 2;
		float y = peel.getY() + peel.getHeight() / 2;
		device.drag(x, y, 60 + peel.getWidth() / 2, 40 + peel.getHeight() / 2, 8);
	}

	private static int binned(CommonRole role) {
		return ReflectionHelpers.<Integer>getField(role, "gotBananaCnt");
	}

	/** Lets the result panel hand on to the next round, as it does after every result. */
	private static void nextRound(Device device) {
		assertTrue(device.waitUntil(() -> !ReflectionHelpers.<Boolean>getField(device.game, "isGamePreparing")
				&& device.game.getScreen() instanceof GameScreen && !device.role().getIsGameClear(), 15));
	}
}
