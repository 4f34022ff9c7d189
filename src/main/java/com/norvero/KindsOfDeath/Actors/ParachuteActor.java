/*
 * Swings a single image by rotating this group back and forth; the owner must call update each
 * frame, because act is not overridden. Every waitTime seconds the step aSpeed flips sign and is
 * added to speed. With ac at zero, speed therefore alternates between zero and plus or minus
 * aSpeed. Rotation is clamped to plus or minus maxRotation, and hitting the clamp resets speed.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.util.SingleRandom;

public class ParachuteActor extends Group {
	// 降落伞类
	private float speed;
	private float ac;
	private float passTime;
	private float waitTime;
	private float aSpeed;
	private boolean isLeftRoted;

	private float maxRotation = 180;

	public ParachuteActor(TextureRegion region) {
		init();
		Image image = new Image(region);
		addActor(image);

		setSize(image.getWidth(), image.getHeight());
	}

	public void init() {
		speed = 0;
		ac = 0;
		passTime = 0;
		waitTime = 2;
		aSpeed = 30;
		isLeftRoted = SingleRandom.getInstance().getRandom().nextBoolean();
	}

	public void setAc(float ac) {
		this.ac = ac;
	}

	public void setAspeed(float aSpeed) {
		// The random side picked in init sets the sign. With isLeftRoted false, setAspeed(30)
		// stores -30, so the first flip in addMoveSpeed gives +30 and the swing starts positive.
		if (!isLeftRoted)
			this.aSpeed = -aSpeed;
		else
			this.aSpeed = aSpeed;
	}

	public void setWaitTime(float waitTime) {
		this.waitTime = waitTime;
	}

	public void setMaxRotation(float maxRotation) {
		this.maxRotation = maxRotation;
	}

	private void addMoveSpeed() {
		aSpeed = -1 * aSpeed;
		speed = speed + aSpeed;
	}

	public void update(float delta) {
		passTime += delta;
		if (passTime >= waitTime) {
			// Subtracting rather than zeroing keeps the overshoot, so flips stay on a steady
			// waitTime period.
			passTime -= waitTime;
			addMoveSpeed();
		}
		speed += ac * delta;
		float rotation = getRotation() + speed * delta;

		if (rotation < -maxRotation) {
			rotation = -maxRotation;
			speed = 0;
		} else if (rotation > maxRotation) {
			rotation = maxRotation;
			speed = 0;
		}
		setRotation(rotation);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
