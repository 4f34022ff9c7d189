package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * One .fnt font with its page image beside it; getFont() is null until it is loaded.
 */
public class BitmapFontAsset extends Asset {
	BitmapFont font;

	public BitmapFontAsset(String path) {
		name = path;
	}

	public BitmapFont getFont() {
		return font;
	}

	@Override
	public void load() {
		font = new BitmapFont(Gdx.files.internal(name), false);
	}

	@Override
	public void loading(AssetManager asset) {
		asset.load(name, BitmapFont.class);
	}

	@Override
	public void finished(AssetManager asset) {
		if (asset.isLoaded(name)) {
			font = asset.get(name, BitmapFont.class);
		}
	}

	@Override
	public void dispose() {
		if (font != null) {
			font.dispose();
			font = null;
		}
	}
}
