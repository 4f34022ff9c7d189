package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlarmManager;
import android.content.Context;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.AudioProcess;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The settings page on the level map. Sound off pauses all music and plays no sounds, on
 * resumes the music; notifications off cancels the scheduled ones (closeNoti), on only sets the
 * flag.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingGroupTest {

	@Test
	public void soundAndNotificationSwitches() {
		Device device = ShopGroupTest.toLevelMap();
		Music title = ReflectionHelpers.getField(AudioProcess.getMusicStr("music/title.ogg"), "music");
		assertTrue(title.isPlaying());
		device.tap(device.image("settingButton"));
		ZStage stage = device.game.getLevelSelectScreen().getStage();
		assertEquals(ZStage.KindOfScreen.SETTING, stage.PageSee());
		SettingGroup settings = ReflectionHelpers.getField(device.game.getLevelSelectScreen(), "settingGroup");
		settingScrollPanel sound = ReflectionHelpers.getField(settings, "soundScroll");
		settingScrollPanel notifications = ReflectionHelpers.getField(settings, "notiScroll");

		// Sound off: the music pauses and the switch's click is not played; on: both come back.
		device.waitSeconds(0.3f); // the sound thread plays the button's click
		int played = soundsPlayed();
		device.tap(sound);
		device.waitSeconds(0.3f);
		assertFalse(Settings.data.isVoiceOn);
		assertFalse(title.isPlaying());
		assertEquals(played, soundsPlayed());
		device.tap(sound);
		device.waitSeconds(0.3f);
		assertTrue(Settings.data.isVoiceOn);
		assertTrue(title.isPlaying());
		assertEquals(played + 1, soundsPlayed());

		// The reminders set when the game was last left (as onDestroy sets them).
		Settings.data.egCur = 3;
		device.game.setNotificationGameOff();
		assertEquals(List.of(0, 1, 2), alarmIds());
		device.tap(notifications);
		assertFalse(Settings.data.isNotiOn);
		assertEquals(List.of(2), alarmIds());
		device.tap(notifications);
		assertTrue(Settings.data.isNotiOn);
		assertEquals(List.of(2), alarmIds());
	}

	private static int soundsPlayed() {
		SoundPool pool = ReflectionHelpers.getField(Gdx.audio, "soundPool");
		return ReflectionHelpers.<List<?>>getField(shadowOf(pool), "playedSounds").size();
	}

	/** The ids of the game's scheduled notification alarms, in order. */
	static List<Integer> alarmIds() {
		AlarmManager alarms = (AlarmManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE);
		return shadowOf(alarms).getScheduledAlarms().stream()
				.map(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("id", -1))
				.sorted().collect(Collectors.toList());
	}
}
