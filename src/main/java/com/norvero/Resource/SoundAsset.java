package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;

/**
 * One sound file. play() uses the volume last given to setVolume (1 at first); nothing plays
 * before the sound is loaded.
 */
public class SoundAsset extends Asset {
	Sound sound;
	private float volume = 1f;

	public SoundAsset(String path) {
		name = path;
	}

	public Sound getSound() {
		return sound;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public void play() {
		play(volume);
	}

	public void play(float volume) {
		if (sound != null) {
			sound.play(volume);
		}
	}

	@Override
	public void load() {
		sound = Gdx.audio.newSound(Gdx.files.internal(name));
	}

	@Override
	public void loading(AssetManager asset) {
		asset.load(name, Sound.class);
	}

	@Override
	public void finished(AssetManager asset) {
		if (asset.isLoaded(name)) {
			sound = asset.get(name, Sound.class);
		}
	}

	@Override
	public void dispose() {
		if (sound != null) {
			sound.dispose();
			sound = null;
		}
	}
}
