package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.gamecenter.Platform;
import com.norvero.Commen.ZStage;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The intro plays and the buttons slide in; Daily and Hot sale open their panels, More games
 * asks the ads platform, BACK opens the exit panel, whose No closes it and Yes ends the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuScreenTest {

	@Test
	public void buttonsOpenTheirPanelsAndBackLeadsToTheExitPanel() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		MainMenuScreen menu = (MainMenuScreen) device.game.getScreen();
		ZStage stage = menu.getStage();

		// The buttons wait off screen until the intro (beginning.xml) has played.
		Image play = device.image("gamePlay");
		assertEquals(-240, play.getX(), 0);
		assertTrue(device.waitUntil(() -> play.getX() == 123, 10));
		assertTrue(ReflectionHelpers.<Boolean>getField(menu, "isShowFlash"));

		device.tap(device.image("daily"));
		assertEquals(ZStage.KindOfScreen.DAILY, stage.PageSee());
		assertOnStage(stage, ReflectionHelpers.getField(menu, "dailyGroup"));
		device.back();
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());

		device.tap(device.image("hotSailButton"));
		assertEquals(ZStage.KindOfScreen.SALE, stage.PageSee());
		assertOnStage(stage, ReflectionHelpers.getField(menu, "hotSailGroup"));
		device.back();
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());

		// More games is the ads platform's message 2.
		List<Integer> adMessages = recordAdMessages();
		device.tap(device.image("moregames"));
		assertTrue(adMessages.contains(2));
		assertTrue(Settings.data.isTouchedMoreGame);

		Group exitPanel = ReflectionHelpers.getField(menu, "exitPanel");
		device.back();
		assertEquals(ZStage.KindOfScreen.EXIT, stage.PageSee());
		assertOnStage(stage, exitPanel);
		device.tap(device.image("exitNo"));
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());
		assertNull(exitPanel.getStage());
		assertFalse(device.activity.isFinishing());

		device.back();
		device.tap(device.image("exitYes"));
		assertTrue(device.activity.isFinishing());
		assertSame(menu, device.game.getScreen());
	}

	private static void assertOnStage(ZStage stage, Group group) {
		assertSame(stage, group.getStage());
	}

	/** Puts a handler that notes what it is sent in place of the ads platform's own. */
	private static List<Integer> recordAdMessages() {
		final List<Integer> messages = new ArrayList<Integer>();
		ReflectionHelpers.setStaticField(Platform.class, "handler", new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				messages.add(msg.what);
			}
		});
		return messages;
	}
}
