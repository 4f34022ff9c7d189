package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * The burning fuse: a ProcessBar named by its width. The fuse shortens from its right end.
 */
public class LoadingActor extends ProcessBar {

	public LoadingActor(TextureRegion region) {
		super(region);
	}

	/** The width drawn at scale 1, the region's own width until set. */
	public void setTrueRegionWidth(float width) {
		setWidth(width);
	}

	public void setRegionWidthScale(float scale) {
		setPrecent(scale);
	}

	/** The width drawn now. */
	public float getRegionWidth() {
		return getWidth() * precent;
	}
}
