/*
 * Wraps an actor, either an Image built from a texture region or one passed in, with a press
 * effect. Touching with the first pointer scales it up by 1.1; dragging off restores the scale and
 * dragging back enlarges it again. Releasing inside calls touchOver, which plays a click sound.
 * The scale saved at touch down is the one restored, and the origin is centred so scaling grows
 * from the middle.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AndroidGame;

public class ZButton {
	private Actor actor;
	private float preScaleX,preScaleY;
	
	public Actor getActor()
	{
		return actor;
	}
	
	public ZButton(TextureRegion tr)
	{
		this(tr,0,0);
	}
	
	public ZButton(TextureRegion tr, float px, float py)
	{
		actor = new Image(tr);
		addTouchEventListener();
		actor.setPosition(px, py);
		actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f);
	}
	
	public ZButton(Actor actor, float px, float py)
	{
		this.actor = actor;
		addTouchEventListener();
		actor.setPosition(px, py);
		actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f);
	}
	
	public ZButton(Actor actor)
	{
		this.actor = actor;
		addTouchEventListener();
		actor.setOrigin(actor.getWidth() * 0.5f, actor.getHeight() * 0.5f);
	}
	
	private void addTouchEventListener()
	{
		actor.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only pointer 0 is taken; returning true makes scene2d route that pointer's drag
				// and up events to this listener.
				if (pointer != 0)
					return false;
				
				preScaleX = actor.getScaleX();
				preScaleY = actor.getScaleY();
				
				actor.setScale(1.1f * preScaleX, 1.1f * preScaleY);
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// x and y are local, so the bounds test uses the unscaled width and height.
				if (x < 0 || x > actor.getWidth()
						|| y < 0 || y > actor.getHeight())
				{
					actor.setScale(preScaleX, preScaleY);
				}
				else
				{
					actor.setScale(1.1f * preScaleX, 1.1f * preScaleY);
				}
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				if (!(x < 0 || x > actor.getWidth()
						|| y < 0 || y > actor.getHeight()))
				{
					touchOver();
				}
				actor.setScale(preScaleX, preScaleY);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}
	
	/**
	 * Subclasses can override this to act on a click; this version only plays the sound.
	 */
	public void touchOver()
	{	
		AndroidGame.playSound("sound/anjian.ogg");
	}

}
