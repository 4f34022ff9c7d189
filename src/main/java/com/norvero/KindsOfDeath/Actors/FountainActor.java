package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.util.SingleRandom;

/**
 * A pooled water drop. It leaves (x, y) upward at speed s, drifting sideways by up to a * s, falls
 * under gravity and ends (alive false, removed from its group) once it falls below y = lenth.
 */
public class FountainActor extends Image {
	private static final float GRAVITY = 800;
	public boolean alive;
	private float vx, vy;
	private float lenth;

	/** A drop made after the round's atlas was released finds no region and draws nothing. */
	public FountainActor(TextureRegion region) {
		super(region == null ? null : new TextureRegionDrawable(region));
	}

	public void init(float a, float s, float x, float y) {
		alive = true;
		setPosition(x - getWidth() / 2, y - getHeight() / 2);
		vx = (SingleRandom.getInstance().getRandom().nextFloat() * 2 - 1) * a * s;
		vy = s;
	}

	/** The height at which the drop ends, such as the water surface. */
	public void setLenth(float lenth) {
		this.lenth = lenth;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (!alive)
			return;
		vy -= GRAVITY * delta;
		setPosition(getX() + vx * delta, getY() + vy * delta);
		if (vy < 0 && getY() + getHeight() / 2 < lenth) {
			alive = false;
			remove();
		}
	}
}
