package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * Leaving the game (what MyActivity.onDestroy calls: setNotificationGameOff) sets the alarms
 * 0 (full lives), 1 (daily, 08:00 local) and 2 (away three days, 12:00 UTC); an alarm's broadcast
 * makes MyReceiver post its notification; coming back (setNotificationGameIn) cancels them.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

	private static final long HOUR = 3600 * 1000L, DAY = 24 * HOUR;
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void leavingSetsTheRemindersWhichPostNotificationsAndComingBackCancelsThem() {
		// The phone's clock (android.text.format.Time reads it) is this machine's, as the game's is.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Device device = Device.start();
		Settings.data.egCur = 3; // two lives spent: full in 600 + 600 s
		Settings.data.egCurTakeTime = 0;
		// A zone where it is 08:xx now: the daily reminder is tomorrow's 08:00, not today's.
		TimeZone.setDefault(zoneWhereItIsEightNow());
		long before = System.currentTimeMillis();
		device.game.setNotificationGameOff();
		long after = System.currentTimeMillis();

		List<ScheduledAlarm> alarms = alarms();
		assertEquals(3, alarms.size());
		ScheduledAlarm full = alarm(alarms, 0), daily = alarm(alarms, 1), away = alarm(alarms, 2);
		assertTrue(full.triggerAtTime >= before + 1200 * 1000 && full.triggerAtTime <= after + 1200 * 1000);
		assertEquals(0, full.interval);
		Calendar eight = Calendar.getInstance();
		eight.setTimeInMillis(before);
		eight.add(Calendar.DAY_OF_MONTH, 1);
		eight.set(Calendar.HOUR_OF_DAY, 8);
		eight.set(Calendar.MINUTE, 0);
		eight.set(Calendar.SECOND, 0);
		eight.set(Calendar.MILLISECOND, 0);
		assertEquals(eight.getTimeInMillis(), daily.triggerAtTime, 1000);
		assertEquals(DAY, daily.interval);
		assertEquals((before + 3 * DAY) / DAY * DAY + 12 * HOUR, away.triggerAtTime);
		assertEquals(DAY, away.interval);

		// The away alarm goes off: MyReceiver posts its notification.
		shadowOf(alarmManager()).fireAlarm(away);
		device.frame();
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("Die in 100 Ways", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("You have gone away for a long time, the god of death is happy now!",
				posted.get(0).extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Notification.DEFAULT_SOUND, posted.get(0).defaults & Notification.DEFAULT_SOUND);

		alarm(alarms(), 0);
		alarm(alarms(), 1);
		// Back in the game: all cancelled. With notifications off, leaving sets only the away one.
		device.game.setNotificationGameIn();
		assertEquals(0, alarms().size());
		Settings.data.isNotiOn = false;
		device.game.setNotificationGameOff();
		assertEquals(1, alarms().size());
		alarm(alarms(), 2);
	}

	private static TimeZone zoneWhereItIsEightNow() {
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		int offset = ((8 - utc.get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
		if (offset > 12) {
			offset -= 24;
		}
		// Etc/GMT-n is n hours ahead of UTC.
		return TimeZone.getTimeZone(offset == 0 ? "Etc/GMT" : "Etc/GMT" + (offset > 0 ? "-" : "+") + Math.abs(offset));
	}

	private static AlarmManager alarmManager() {
		return (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
	}

	private static List<ScheduledAlarm> alarms() {
		return shadowOf(alarmManager()).getScheduledAlarms();
	}

	private static ScheduledAlarm alarm(List<ScheduledAlarm> alarms, int id) {
		for (ScheduledAlarm alarm : alarms) {
			if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1) == id) {
				return alarm;
			}
		}
		throw new AssertionError("no alarm " + id);
	}
}
