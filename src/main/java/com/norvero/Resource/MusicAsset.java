package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;

/**
 * One looping track. Every call is safe before the track is loaded: it then does nothing, except
 * that the volume is kept and given to the track when it plays.
 */
public class MusicAsset extends Asset {
	Music music;
	private float volume = 1f;

	public MusicAsset(String path) {
		name = path;
	}

	public void playMusicLoop() {
		if (music != null) {
			music.setLooping(true);
			music.setVolume(volume);
			music.play();
		}
	}

	public void pauseMusic() {
		if (music != null) {
			music.pause();
		}
	}

	public void stopMusic() {
		if (music != null) {
			music.stop();
		}
	}

	public void setVolume(float volume) {
		this.volume = volume;
		if (music != null) {
			music.setVolume(volume);
		}
	}

	@Override
	public void load() {
		music = Gdx.audio.newMusic(Gdx.files.internal(name));
	}

	@Override
	public void loading(AssetManager asset) {
		asset.load(name, Music.class);
	}

	@Override
	public void finished(AssetManager asset) {
		if (asset.isLoaded(name)) {
			music = asset.get(name, Music.class);
		}
	}

	@Override
	public void dispose() {
		if (music != null) {
			music.dispose();
			music = null;
		}
	}
}
