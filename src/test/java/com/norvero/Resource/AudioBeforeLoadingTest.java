package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.norvero.util.Settings;

/**
 * Sound and music calls can come before the assets are loaded (AllVoicePause, a screen's music):
 * they do nothing then, and the music wanted is remembered. A queued sound plays at the volume
 * given with it.
 */
public class AudioBeforeLoadingTest {

	@Test
	public void musicCallsBeforeLoadingAreSafeAndRemembered() {
		Settings.createSettingData();
		Settings.data.isVoiceOn = true;
		AudioProcess.MusicState = 0;
		AudioProcess.perpare();
		AudioProcess.pauseAllMusic();
		AudioProcess.playMusicLoop(AudioProcess.MusicName.game);
		AudioProcess.setMusicVolume(AudioProcess.MusicName.game, 0.5f);
		AudioProcess.stopMusic(AudioProcess.MusicName.game);
		AudioProcess.playAllMusic();
		assertEquals(1, AudioProcess.MusicState); // title.ogg is track 0
		assertNull(AudioProcess.getMusicStr(AudioProcess.MusicName.game).music);
	}

	@Test
	public void aQueuedSoundPlaysAtItsVolume() {
		AudioProcess.perpare();
		SoundAsset win = AudioProcess.getSoundAsset(AudioProcess.SoundName.win);
		final float[] played = { -1 };
		win.sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] { Sound.class },
				(proxy, method, args) -> {
					if (method.getName().equals("play")) {
						played[0] = (Float) args[0];
					}
					return 0L;
				});
		AudioProcess.playSound(AudioProcess.SoundName.win, 0.3f);
		win.play(); // as ActivityHandler does for a playSound message
		assertEquals(0.3f, played[0], 0);
	}
}
