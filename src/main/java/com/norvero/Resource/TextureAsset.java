/*
 * Wraps one libGDX Texture read from an internal path, with linear filtering. It can be loaded
 * directly, or queued on an AssetManager and then taken from it once loading is done. The format
 * and load parameters come from CGame, and dispose releases the texture and clears the reference.
 */
package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.norvero.Commen.CGame;

public class TextureAsset extends Asset {
	Texture tex;
	boolean useMipMap = false;

	public TextureAsset(String path,boolean isMipMap) {
		name = path;
		useMipMap=isMipMap;
	}

	public Texture getTexture() {
		return tex;
	}

	@Override
	public void load() {
		// Loads without the AssetManager, so this texture is not tracked by it.
		tex = new Texture(Gdx.files.internal(name), CGame.getTextureFormat(name, null),
				false);
		tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

	}

	@Override
	public void loading(AssetManager asset) {
		// An already loaded texture is unloaded first, so that the new load applies the current
		// parameters.
		if (asset.isLoaded(name, Texture.class)) {
			asset.unload(name);
			asset.load(name, Texture.class,CGame.getTextureParameter(name));
		} else
			asset.load(name, Texture.class,CGame.getTextureParameter(name));
	}

	@Override
	public void finished(AssetManager asset) {
		// Does nothing if the manager has not finished this path, which leaves tex as it was.
		if (asset.isLoaded(name)) {
			tex = asset.get(name, Texture.class);
			tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		}
	}

	@Override
	public void dispose() {
		if (tex != null) {
			tex.dispose();
			tex = null;
		}
	}
}
