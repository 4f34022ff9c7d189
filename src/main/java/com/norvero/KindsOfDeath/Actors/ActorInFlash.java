/*
 * Exposes a FlashPlayer animation as a scene2d Actor, returned by getActor, which is what a stage
 * holds. Every constructor ends in one of two super calls: one takes FlashElements and one takes a
 * key plus an int. Fanimation overloads pass on its flashElement, and key overloads look the
 * animation up through Fanimation2.getFanimation, optionally with scale. The inner actor advances
 * the player on each act and draws it at the actor's position offset by the vector given at
 * construction.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.fd.kingsky.frame.flash.Fanimation;
import com.fd.kingsky.frame.flash.Fanimation2;
import com.fd.kingsky.frame.flash.FlashElements;
import com.fd.kingsky.frame.flash.FlashPlayer;

public class ActorInFlash extends FlashPlayer {

	private Actor actor;

	public ActorInFlash(FlashElements flashElement, TextureAtlas atlas,
			final Vector2 origin) {
		this(flashElement, atlas, origin, false);
	}

	public ActorInFlash(FlashElements flashElement, TextureAtlas atlas,
			final Vector2 origin, boolean isLooping) {
		this(flashElement, atlas, origin, isLooping, false);
	}

	public ActorInFlash(FlashElements flashElement, TextureAtlas atlas,
			final Vector2 position, boolean isLooping, boolean is2) {
		super(flashElement, atlas, position, isLooping, is2);

		actor = new Actor() {

			@Override
			public void act(float delta) {
				// Uses the frame delta from Gdx.graphics instead of the delta passed in, so
				// stage-level time scaling does not change the animation speed.
				updateRunTime(Gdx.graphics.getDeltaTime());
				super.act(delta);
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				Color color = getColor();
				// Tints the batch with the actor's colour, with alpha multiplied by the parent's,
				// so fading the actor or its group fades the animation.
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				// The position vector is captured by reference, so changing it later moves the
				// drawing.
				drawFlash(batch, this.getX() + position.x, this.getY()
						+ position.y);
			}
		};
	}

	// fanimation
	public ActorInFlash(Fanimation flashElement, TextureAtlas atlas,
			final Vector2 origin) {
		this(flashElement, atlas, origin, false);
	}

	public ActorInFlash(Fanimation flashElement, TextureAtlas atlas,
			final Vector2 origin, boolean isLooping) {
		this(flashElement, atlas, origin, isLooping, false);
	}

	public ActorInFlash(Fanimation flashElement, TextureAtlas atlas,
			final Vector2 origins, boolean isLooping, boolean is2) {
		this(flashElement.flashElement, atlas, origins, isLooping, is2);
	}

	// by animation key
	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 origin) {
		this(Fanimation2.getFanimation(key), atlas, origin, false);
	}

	/**
	 * Works like the FlashElements body, except that it looks the key up itself and passes
	 * drawFlash a newly allocated Vector2 on every draw.
	 */
	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 position,
			boolean isLooping, int i) {

		super(Fanimation2.getFanimation(key), atlas, position, isLooping, false);

		actor = new Actor() {

			@Override
			public void act(float delta) {
				updateRunTime(Gdx.graphics.getDeltaTime());
				super.act(delta);
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				Color color = getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				drawFlash(batch, new Vector2(this.getX() + position.x, this.getY()
						+ position.y));
			}
		};
	}

	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 origin,
			boolean isLooping) {
		this(Fanimation2.getFanimation(key), atlas, origin, isLooping, false);
	}

	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 origins,
			boolean isLooping, boolean is2) {
		this(Fanimation2.getFanimation(key), atlas, origins, isLooping, is2);
	}

	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 origin,
			float scaleX, float scaleY) {
		this(key, atlas, origin, false, scaleX, scaleY);
	}

	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 origin,
			boolean isLooping, float scaleX, float scaleY) {
		this(key, atlas, origin, isLooping, false, scaleX, scaleY);
	}

	public ActorInFlash(String key, TextureAtlas atlas, final Vector2 origins,
			boolean isLooping, boolean is2, float scaleX, float scaleY) {
		this(Fanimation2.getFanimation(key, scaleX, scaleY), atlas, origins,
				isLooping, is2);

	}

	public com.badlogic.gdx.scenes.scene2d.Actor getActor() {
		return this.actor;
	}

	/**
	 * Reports the current frame of the first layer player, or 0 when that slot is empty.
	 */
	public int getIndex() {
		if (layerPlayer[0] == null)
			return 0;
		return layerPlayer[0].getFrameIndex();
	}

}
