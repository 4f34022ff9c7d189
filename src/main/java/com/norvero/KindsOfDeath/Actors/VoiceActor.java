/*
 * Draws a level meter as a gray bar with a green bar over it. Both stretch with the actor's
 * scaleY. The green bar is also multiplied by the tScale the caller passes to update. Every 0.1 s
 * update starts a 0.1 s scaleY tween to a new random level. The owner must call update, since act
 * only forwards to the base class.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class VoiceActor extends Actor {
	// 小喇叭声效
	private TextureRegion grayRegion;
	private TextureRegion greenRegion;

	private float minHeight = 15;
	private float Lenth = 360;
	private float passTime;
	private float tScale;
	private float aScale;
	private float preScale;

	private Random random = SingleRandom.getInstance().getRandom();

	public VoiceActor() {
		this(Resource.getTextureAsset().findRegion("voiceGray"),
				Resource.getTextureAsset().findRegion("voiceGreen"));
	}

	public VoiceActor(TextureRegion grayRegion, TextureRegion greenRegion) {
		this.grayRegion = grayRegion;
		this.greenRegion = greenRegion;
		tScale = 1;
		preScale = 1;
		passTime = 0;
	}

	public void setMinHeight(float minHeight) {
		this.minHeight = minHeight;
	}

	public void setLenth(float Lenth) {
		this.Lenth = Lenth;
	}

	private void getTScale() {
		// temp is 0 to 119; the third of values divisible by 3 give full scale 1. The rest give
		// 0.5 + temp/480, between about 0.502 and 0.748, for example 0.708 at temp 100.
		int temp = random.nextInt(120);
		if (temp % 3 == 0)
			aScale = 1;
		else
			aScale = 0.5f + temp / 480.0f;
	}

	public void update(float delta, float scale) {
		tScale = scale;
		passTime += delta;
		if (passTime > 0.1f) {
			passTime -= 0.1f;
			getTScale();
			// Falling levels ease out and rising ones ease in.
			if (preScale > aScale)
				addAction(Actions.scaleTo(1, aScale, 0.1f,
						Interpolation.pow2Out));
			else
				addAction(Actions.scaleTo(1, aScale, 0.1f, Interpolation.pow2In));
			preScale = aScale;

		}
	}

	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Height is minHeight plus Lenth times scaleY. At scaleY 0.5 the gray bar is 15 + 180 =
		// 195, and a tScale of 0.5 makes the green bar 105.
		batch.draw(grayRegion, getX(), getY(), getWidth(), minHeight + Lenth
				* getScaleY());
		batch.draw(greenRegion, getX(), getY(), getWidth(), minHeight + Lenth
				* tScale * getScaleY());
	}

}
