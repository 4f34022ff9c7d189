/*
 * A variant of the scene2d animation wrapper whose playback time can be steered from outside. It
 * overrides updateRunTime so that time advances only while state is 0. At the scaled end time the
 * clip either stops or loops back to a settable start time, and each update passes the time to
 * lisenterResponeTimeEvent. Its actor draws with drawFlashByTime. The setters take times in
 * unscaled units and multiply them by ActionScale before storing them in runTime.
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

public class ActorInFlash_timeChagable extends FlashPlayer
{

	public ActorInFlash_timeChagable(FlashElements flashElement, TextureAtlas atlas, final Vector2 origin)
	{
		this(flashElement, atlas, origin, false);
	}

	public ActorInFlash_timeChagable(FlashElements flashElement, TextureAtlas atlas, final Vector2 origin, boolean isLooping)
	{
		this(flashElement, atlas, origin, isLooping, false);
	}

	public ActorInFlash_timeChagable(FlashElements flashElement, TextureAtlas atlas, final Vector2 position, boolean isLooping, boolean is2)
	{
		super(flashElement, atlas, position, isLooping, is2);

		actor = new Actor()
		{

			@Override
			public void act(float delta)
			{
				updateRunTime(Gdx.graphics.getDeltaTime());
				super.act(delta);
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha)
			{
				Color color = getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
				drawFlashByTime(batch, this.getX() + position.x, this.getY() + position.y);
			}
		};
	}

	public ActorInFlash_timeChagable(Fanimation flashElement, TextureAtlas atlas, final Vector2 origin)
	{
		this(flashElement, atlas, origin, false);
	}

	public ActorInFlash_timeChagable(Fanimation flashElement, TextureAtlas atlas, final Vector2 origin, boolean isLooping)
	{
		this(flashElement, atlas, origin, isLooping, false);
	}

	public ActorInFlash_timeChagable(Fanimation flashElement, TextureAtlas atlas, final Vector2 origins, boolean isLooping, boolean is2)
	{
		this(flashElement.flashElement, atlas, origins, isLooping, is2);
	}

	public ActorInFlash_timeChagable(String key, TextureAtlas atlas, final Vector2 origin)
	{
		this(Fanimation2.getFanimation(key), atlas, origin, false);
	}

	public ActorInFlash_timeChagable(String key, TextureAtlas atlas, final Vector2 origin, boolean isLooping)
	{
		this(Fanimation2.getFanimation(key), atlas, origin, isLooping, false);
	}

	public ActorInFlash_timeChagable(String key, TextureAtlas atlas, final Vector2 origins, boolean isLooping, boolean is2)
	{
		this(Fanimation2.getFanimation(key), atlas, origins, isLooping, is2);
	}

	public ActorInFlash_timeChagable(String key, TextureAtlas atlas, final Vector2 origin, float scaleX, float scaleY)
	{
		this(key, atlas, origin, false, false, scaleX, scaleY);
	}

	public ActorInFlash_timeChagable(String key, TextureAtlas atlas, final Vector2 origin, boolean isLooping, float scaleX, float scaleY)
	{
		this(key, atlas, origin, isLooping, false, scaleX, scaleY);
	}

	public ActorInFlash_timeChagable(String key, TextureAtlas atlas, final Vector2 origins, boolean isLooping, boolean is2, float scaleX, float scaleY)
	{
		this(Fanimation2.getFanimation(key, scaleX, scaleY), atlas, origins, isLooping, is2);
	}

	@Override
	public void updateRunTime(float delta)
	{
		// only advance while playing
		if (state != 0)
			return;

		// The end point is endTime times ActionScale. For example, endTime 2 with ActionScale 1.5
		// ends the clip once runTime reaches 3.
		if (runTime >= flashElement.endTime * ActionScale)
		{
			if (!isLooping)
			{
				// isEnd stops a non-looping clip from firing playerEnd again while it sits at its
				// end.
				if (!isEnd)
					listener.playerEnd();
				isEnd = true;
			}
			else
			{
				// Looping rewinds to the scaled start time instead of zero, resets every layer
				// player and fires playerEnd on each lap. That frame's delta is not added.
				runTime = flashStartTime * ActionScale;
				reset();
				listener.playerEnd();
			}
		}
		else
		{
			runTime += delta;
		}
		// Reached on every playing update, including updates at or past the end.
		this.lisenterResponeTimeEvent(runTime);
	}

	public com.badlogic.gdx.scenes.scene2d.Actor getActor()
	{
		return this.actor;
	}

	/**
	 * Left at 0, a looping clip restarts from its beginning.
	 */
	private float flashStartTime = 0.0f;

	public void setFlashStartTime(float _flashStartTime)
	{
		flashStartTime = _flashStartTime;
	}

	public void setFlashEnded()
	{
		// Puts runTime one unit past the scaled end, so the next playing update takes the end
		// branch.
		runTime = flashElement.endTime * ActionScale + 1;
	}

	public void setRunTime(float startTime)
	{
		runTime = startTime * ActionScale;
	}

	public void setTimeState(int _state)
	{
		// Only stored for callers to read back; it starts at -1.
		timeState = _state;
	}

	public int getTimeState()
	{
		return timeState;
	}

	public void reset()
	{
		// Every layerPlayer slot must be non-null here.
		for (int i = layerPlayer.length - 1; i >= 0; i--)
		{
			layerPlayer[i].reset();
		}
	}

	private Actor actor;
	private int timeState = -1;

}
