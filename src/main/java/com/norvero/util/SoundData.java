package com.norvero.util;

import com.badlogic.gdx.audio.Sound;

/**
 * A sound waiting in AndroidGame's queue, with the volume given to Sound.play.
 */
public class SoundData {
	public Sound sound;
	public float lenth;

	public SoundData(Sound sound, float volume) {
		this.sound = sound;
		this.lenth = volume;
	}
}
