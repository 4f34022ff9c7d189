/*
 * Actor whose hit test uses its own touch rectangle instead of its size. TouchX and TouchY hold
 * the lower-left corner, and touchWidth and touchHeight hold the exclusive right and top edges, in
 * local coordinates.
 */
package com.norvero.Commen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ZActor extends Actor {

	private float TouchX, TouchY, touchWidth, touchHeight;
	
	/**
	 * Adds the stored corner, so set the position first: corner (10,20) with size 30x40 stores
	 * edges 40 and 60.
	 */
	public void setTouchSize(float Width, float Height)
	{
		setTouchWidth(TouchX + Width);
		setTouchHeight(TouchY + Height);
	}
	public void setTouchPosition(float x, float y)
	{
		TouchX = x;
		TouchY = y;
	}
	public void setTouchRegion(float x, float y, float Width, float Height)
	{
		TouchX = x;
		TouchY = y;
		touchWidth = x +Width;
		touchHeight = y + Height;
	}
	public void setTouchWidth(float Width)
	{
		touchWidth = Width;
	}
	public void setTouchHeight(float Height)
	{
		touchHeight = Height;
	}
	
    public Actor hit (float x, float y, boolean touchable) {
            if (touchable && this.getTouchable() != Touchable.enabled) return null;

    		if (x >= TouchX && x < touchWidth && y >= TouchY && y < touchHeight)
            {
            	return this;
            }
            return null;
    }
}
