package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A region stretched from one point to another. The width is the line's thickness (set it before
 * updatePosition); the region's height runs along the line.
 */
public class LineActor extends Actor {
	private final TextureRegion region;

	public LineActor(TextureRegion region) {
		this.region = region;
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void updatePosition(float x1, float y1, float x2, float y2) {
		setPosition(x1 - getWidth() / 2, y1);
		setOrigin(getWidth() / 2, 0);
		setHeight((float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1)));
		// The region's up direction is turned onto the line from (x1, y1) to (x2, y2).
		setRotation(MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees - 90);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(),
				getScaleY(), getRotation());
	}
}
