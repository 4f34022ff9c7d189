package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A region drawn cut to a fraction of its width, from the left: 0.25 shows its left quarter.
 * Sized to the region and full until setPrecent.
 */
public class ProcessBar extends Actor {
	private final TextureRegion region;
	private final TextureRegion cut;
	protected float precent = 1;

	public ProcessBar(TextureRegion region) {
		this.region = region;
		cut = new TextureRegion(region);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	/** Clamped to 0..1. */
	public void setPrecent(float precent) {
		this.precent = MathUtils.clamp(precent, 0, 1);
		cut.setU2(region.getU() + (region.getU2() - region.getU()) * this.precent);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(cut, getX(), getY(), getWidth() * precent, getHeight());
	}
}
