package com.norvero.KindsOfDeath.Deaths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.Resource;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;

/** Kind 18: the code shown is typed on the keypad; the right code survives, a wrong one dies. */
@RunWith(RobolectricTestRunner.class)
public class CodedLockDeathTest {

	@Test
	public void theCodeShownWinsAWrongCodeLoses() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));

		final CommonRole role = enter(device);
		String code = shownCode(role);
		assertEquals(3, code.length()); // DeathData 18, level 0: DoorNumber 3
		for (char digit : code.toCharArray()) {
			device.tap(key(device, digit));
		}
		assertTrue(device.waitUntil(() -> over(role), 1));
		assertTrue(device.waitUntil(() -> device.game.curScore > 0, 10));
		assertEquals(2, (int) ReflectionHelpers.<Integer>getField(role, "GameOverKind"));
		assertEquals(3, device.game.curLife);
		// the game goes on to its next round on its own
		assertTrue(device.waitUntil(() -> !over(device.role()), 10));

		final CommonRole second = enter(device);
		code = shownCode(second);
		device.tap(key(device, (char) ('0' + (code.charAt(0) - '0' + 1) % 10)));
		device.tap(key(device, code.charAt(1)));
		device.tap(key(device, code.charAt(2)));
		assertTrue(device.waitUntil(() -> over(second), 1));
		assertTrue(device.waitUntil(() -> device.game.curLife == 2, 10));
		assertEquals(1, (int) ReflectionHelpers.<Integer>getField(second, "GameOverKind"));
		assertEquals(0, device.game.curScore);
	}

	private static CommonRole enter(Device device) {
		CommonRole role = device.enterRound(0, 18);
		device.frame(); // the player touches the round once it is drawn
		assertTrue(role instanceof CodedLockDeath);
		assertSame(Resource.PlayAssets[18], Resource.getTextureAsset());
		assertNotNull(device.image("board"));
		assertEquals(5, ReflectionHelpers.<Float>getField(role, "gameTime"), 0); // DeathData 18, level 0
		return role;
	}

	private static boolean over(CommonRole role) {
		return ReflectionHelpers.<Boolean>getField(role, "isGameOver");
	}

	/** The digits displayed above the keypad, left to right. */
	private static String shownCode(CommonRole role) {
		Group shown = ReflectionHelpers.getField(role, "rightNumGroup");
		StringBuilder code = new StringBuilder();
		for (Actor digit : shown.getChildren()) {
			code.append(Device.regionName(digit));
		}
		return code.toString();
	}

	/** The keypad's key of that digit (the keypad is drawn before the code). */
	private static Actor key(Device device, char digit) {
		return device.image(String.valueOf(digit));
	}
}
