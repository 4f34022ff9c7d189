package com.norvero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.device.Device;

/**
 * A run from the pre-level popup costs one energy; energy comes back one unit per
 * resumeOnceTime of play, and for the time the game was away (kept from onPause to onResume),
 * never above the maximum; while the unlimited tool or the 30 minutes run, a run costs nothing.
 * The clocks are the game's own fields, moved on instead of waited for.
 */
@RunWith(RobolectricTestRunner.class)
public class EnergyTest {

	@Test
	public void runsCostEnergyThatComesBackOverTime() {
		Device device = Device.start();
		device.openLevelSelect();
		assertEquals(5, Settings.data.egCur);

		playAndQuit(device);
		assertEquals(4, Settings.data.egCur);

		// Playing on: a unit comes back after resumeOnceTime, and none above the maximum.
		Settings.data.egCurTakeTime = Settings.resumeOnceTime - 0.5f;
		assertTrue(device.waitUntil(() -> Settings.data.egCur == 5, 2));
		assertEquals(0, Settings.data.egCurTakeTime, 0);
		Settings.data.egCurTakeTime = Settings.resumeOnceTime - 0.5f;
		device.waitSeconds(1);
		assertEquals(5, Settings.data.egCur);

		// Away for 25 minutes with 2 units left: 2 come back and 5 minutes count to the next.
		Settings.data.egCur = 2;
		Settings.data.egCurTakeTime = 0;
		device.pause();
		long away = 25 * 60 * 1000;
		Settings.data.egLastResumeTime -= away;
		Settings.data.egLastResumeTime_dataTime -= away;
		device.controller.resume();
		assertTrue(device.waitForScreen(LevelSelectScreen.class, 30));
		assertEquals(4, Settings.data.egCur);
		assertEquals(5 * 60, Settings.data.egCurTakeTime, 3);

		// The unlimited tool: runs cost nothing.
		Settings.data.isUsedTool[1] = true;
		playAndQuit(device);
		assertEquals(4, Settings.data.egCur);
		Settings.data.isUsedTool[1] = false;

		// The 30 minutes run down while playing; when they are over, runs cost again.
		Settings.data.egMinTakeTime = 1.5f;
		playAndQuit(device);
		assertEquals(4, Settings.data.egCur);
		assertTrue(device.waitUntil(() -> Settings.data.egMinTakeTime <= 0, 3));
		playAndQuit(device);
		assertEquals(3, Settings.data.egCur);

		// Energy bought above the maximum (the shop's +5) stays over a pause and resume.
		Energy.getInstance().addMore(5);
		device.pause();
		device.controller.resume();
		assertTrue(device.waitForScreen(LevelSelectScreen.class, 30));
		assertEquals(8, Settings.data.egCur);
	}

	/** The pre-level popup's Play, then quit from the round's pause panel back to the map. */
	private static void playAndQuit(Device device) {
		device.tap(device.image("normalLevel"));
		device.waitSeconds(0.3f);
		device.tap(device.image("play2"));
		assertTrue(device.waitForScreen(GameScreen.class, 30));
		device.back();
		device.waitSeconds(0.6f);
		device.tap(device.image("quit"));
		assertTrue(device.game.getScreen() instanceof LevelSelectScreen);
	}
}
