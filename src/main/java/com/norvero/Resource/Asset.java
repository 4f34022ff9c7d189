/*
 * Base for game resources identified by a path string, with two load routes: load() loads
 * directly, while loading() queues the asset on a libGDX AssetManager and finished() collects it
 * once the manager is done. The static register methods only construct the matching subclass.
 */
package com.norvero.Resource;

import com.badlogic.gdx.assets.AssetManager;

public abstract class Asset {

	String name;

	public String getName() {
		return name;
	}

	public abstract void load();

	public abstract void loading(AssetManager asset);

	public abstract void finished(AssetManager asset);

	public abstract void dispose();

	public static TextureAtlasAsset registerTextureAtlasAsset(String name) {
		return new TextureAtlasAsset(name);
	}

	public static BitmapFontAsset registerBitmapFontAsset(String name) {
		return new BitmapFontAsset(name);
	}

	public static SoundAsset registerSoundAsset(String name) {
		return new SoundAsset(name);
	}

	public static MusicAsset registerMusicAsset(String name) {
		return new MusicAsset(name);
	}

	public static TextureAsset registerTextureAsset(String name,
			boolean useMipMap) {
		return new TextureAsset(name, useMipMap);
	}

}
