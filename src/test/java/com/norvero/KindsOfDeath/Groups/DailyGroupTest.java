package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.SettingData;
import com.norvero.util.Settings;

/**
 * The daily reward. The server-time stand-in's answer makes the game online; a game last
 * played yesterday (saved before the start) extends the login streak, opens the daily panel and
 * credits the day's gift on a tap, once; a missed day breaks the streak; offline, the daily button
 * shows the offline hint.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyGroupTest {

	@Test
	public void loginNextDayExtendsTheStreakAndGivesTheDaysGift() {
		saveGame(yesterdayNoon(), 2, 2);
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		device.frame();
		assertTrue(Settings.online);
		MainMenuScreen menu = device.game.getMainMenuScreen();
		DailyGroup daily = ReflectionHelpers.getField(menu, "dailyGroup");
		assertEquals(ZStage.KindOfScreen.DAILY, menu.getStage().PageSee());
		assertEquals(menu.getStage().getRoot(), daily.getParent());
		assertEquals(3, Settings.data.endlessLoginDays);
		assertEquals(3, Settings.data.achieveState[24]); // "Three days" ready to claim
		assertEquals(Settings.lastLoginTime, Settings.data.lastLoginTime);
		assertFalse(Settings.data.isGotDalyGiftTime);

		// Day 3's gift (slot 2): 50 coins.
		device.tap(240, 500);
		assertEquals(50, Settings.data.coinCount);
		assertEquals(3, Settings.data.continueLoginDays);
		assertTrue(Settings.data.isGotDalyGiftTime);
		device.tap(240, 500); // the gift's overlay closes the panel
		assertNull(daily.getParent());

		// The daily button opens the panel again, but today's gift is given once.
		assertTrue(device.waitUntil(() -> device.image("daily").getX() == 14, 10));
		device.tap(device.image("daily"));
		assertEquals(menu.getStage().getRoot(), daily.getParent());
		device.tap(240, 500);
		assertEquals(50, Settings.data.coinCount);
		assertEquals(3, Settings.data.continueLoginDays);
		device.back();
		assertNull(daily.getParent());

		// Offline: the daily button only shows the hint.
		Settings.online = false;
		device.tap(device.image("daily"));
		assertNotNull(device.image("outLineSign"));
		assertNull(daily.getParent());
	}

	@Test
	public void aMissedDayBreaksTheStreakButNotTheGiftCycle() {
		saveGame(yesterdayNoon() - 2 * 24 * 3600 * 1000L, 5, 6);
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		device.frame();
		assertEquals(ZStage.KindOfScreen.DAILY, device.game.getMainMenuScreen().getStage().PageSee());
		assertEquals(0, Settings.data.endlessLoginDays);
		device.tap(240, 500); // day 6's gift: unlimited lives for 30 minutes
		assertEquals(1, Settings.data.toolitemCnt[1]);
		assertEquals(6, Settings.data.continueLoginDays);
	}

	/** A saved game from an earlier start, which the game loads at its start. */
	private static void saveGame(long lastLoginTime, int continueLoginDays, int endlessLoginDays) {
		MyGame.preference = new AndroidPreferences(RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.norvero.Die_in_100_Ways", Context.MODE_PRIVATE));
		Settings.data = new SettingData();
		Settings.data.lastLoginTime = lastLoginTime;
		Settings.data.continueLoginDays = continueLoginDays;
		Settings.data.endlessLoginDays = endlessLoginDays;
		Settings.data.isGotDalyGiftTime = true;
		Settings.saveData();
		Settings.data = null;
		MyGame.preference = null;
	}

	/** Yesterday at noon, on the clock the game keeps login times on (server time plus the zone's offset). */
	private static long yesterdayNoon() {
		long now = System.currentTimeMillis();
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(now + TimeZone.getDefault().getOffset(now));
		day.add(Calendar.DAY_OF_MONTH, -1);
		day.set(Calendar.HOUR_OF_DAY, 12);
		return day.getTimeInMillis();
	}
}
