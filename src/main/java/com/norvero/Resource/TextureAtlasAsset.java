package com.norvero.Resource;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Wraps one atlas file. It is loaded either directly through load() or queued on an AssetManager
 * and taken with finished().
 */
public class TextureAtlasAsset extends Asset
{
	TextureAtlas tAtlas;
	/** The chapter released for the next round; freed once another atlas is queued. */
	private static TextureAtlasAsset released;
	
	public TextureAtlasAsset(String name) 
	{
		this.name = name;
	}
	
	public TextureAtlas getTextureAtlas()
	{
		return tAtlas;
	}
	
	public TextureRegion findRegion(String str)
	{
		// Returns null until an atlas is held, so callers must handle a missing region.
		if(tAtlas!=null)
		{
			return tAtlas.findRegion(str);
		}
		return null;
	}
	
	public TextureRegion findRegion(com.badlogic.gdx.utils.StringBuilder str)
	{
		if(tAtlas!=null)
		{
			return tAtlas.findRegion(str.toString());
		}
		return null;
	}
	
	@Override
	public void load() 
	{
		// Builds the atlas only once. Calling it again while an atlas is held does nothing.
		if(tAtlas == null)
		{
			tAtlas = new TextureAtlas(Gdx.files.internal(name));
		}
	}

	@Override
	public void loading(AssetManager assetManager) 
	{
		// A chapter that follows itself keeps its atlas, and the regions its reused role holds.
		if(released != null && released != this)
		{
			released.unload(assetManager);
			released.tAtlas = null;
		}
		released = null;
		if(!assetManager.isLoaded(name, TextureAtlas.class))
		{
			assetManager.load(name, TextureAtlas.class);
		}
		else
		{
			// The manager reports the atlas as loaded but this asset holds none yet, so it is
			// queued again to get an instance finished() can take.
			if(tAtlas == null)
			{
				assetManager.load(name, TextureAtlas.class);
			}
		}
	}

	@Override
	public void finished(AssetManager assetManager) 
	{
		// Takes the atlas only once the manager has it. Calling this earlier leaves tAtlas
		// unchanged.
		if(assetManager.isLoaded(name))
		{
			tAtlas = assetManager.get(name, TextureAtlas.class);
		}
	}

	@Override
	public void dispose() 
	{
		if(tAtlas != null)
		{
			tAtlas.dispose();
			// Cleared so a later load() builds a fresh atlas.
			tAtlas = null;
		}
	}
	
	public void unload(AssetManager assetManager)
	{
		// Queued more than once, the atlas holds as many references; all go, so it is disposed.
		while(assetManager.isLoaded(name, TextureAtlas.class))
		{
			assetManager.unload(name);
		}
	}

	public void release() 
	{
		if(tAtlas != null)
		{
			released = this;
		}
	}
}
