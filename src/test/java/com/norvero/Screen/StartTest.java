package com.norvero.Screen;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvero.device.Device;

/** MyActivity starts the game on the loading screen, which loads everything and ends in the main menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void loadingScreenEndsInTheMainMenu() {
		Device device = Device.start();
		assertTrue(device.game.getScreen() instanceof LoadingScreen);
		assertNotNull(device.image("processBarBack"));
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		assertNotNull(device.image("gamePlay"));
	}
}
