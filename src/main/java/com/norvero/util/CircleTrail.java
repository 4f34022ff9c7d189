/*
 * Moves a point around a circle over time. The caller sets the origin and a start position, and
 * calcLenth turns them into a start angle and a radius. setTotleTime sets how long one lap takes.
 * Each upDate call advances the elapsed time and turns it into a swept angle. getRotation and the
 * position getters add that angle to the start angle. Angles are kept in degrees.
 */
package com.norvero.util;

public class CircleTrail
{
	private float initRotation;		//初始角度
	private float moveRotation;		//运动的角度
	private float totleTime = 0;	//总时间
	private float cirTime = 0;		//已走的时间
	private float originX = 0;		//圆心
	private float originY = 0;
	private float Lenth = 0;		//半径长度
	private float scaleX = 1;
	private float scaleY = 1;
	private float x = 0;
	private float y = 0;
	private boolean isLooping;
	private boolean direction = true;	//方向
	private boolean isEnd;

	public void setdirection(boolean direction)
	{
		this.direction = direction;
	}

	/**
	 * 是否是循环圆圈圈
	 */
	public CircleTrail(boolean isLooping)
	{
		this.isLooping = isLooping;
		init();
	}

	public CircleTrail()
	{
		this(false);
	}

	public void addRotation(float r)
	{
		this.initRotation += r;
	}

	/**
	 * 设置初始角度
	 */
	public void setInitRotation(float initRotation)
	{
		this.initRotation = initRotation;
	}

	public void setPosition(float x, float y)
	{
		this.x = x;
		this.y = y;
	}

	public void calcLenth()
	{
		// atan2 gives radians in (-π, π], which are converted to degrees. For example, origin
		// (0,0) and position (0,5) give 90 degrees and a radius of 5.
		setInitRotation((float) (Math.atan2(y - originY, x - originX) / Math.PI * 180));
		Lenth = (float) Math.sqrt((x - originX) * (x - originX) + (y - originY) * (y - originY));

	}

	public void setOrigin(float originX, float originY)
	{
		this.originX = originX;
		this.originY = originY;
	}

	/**
	 * 设置走的总时间
	 */
	public void setTotleTime(float totleTime)
	{
		this.totleTime = totleTime;
	}

	public void setIsLooPing(boolean isLooping)
	{
		this.isLooping = isLooping;
	}

	/**
	 * Once isEnd is set this returns at once. isEnd is only cleared by init, which runs only in
	 * the constructor, so a finished non-looping trail stays finished.
	 */
	public void upDate(float delta)
	{
		if (isEnd)
			return;
		if (direction)
		{
			cirTime += delta;
			// When looping, one lap is subtracted so the overshoot carries over. With totleTime 2
			// and cirTime 2.5 it becomes 0.5, which gives a moveRotation of 90.
			if (cirTime >= totleTime)
			{
				if (isLooping)
					cirTime -= totleTime;
				else
				{
					cirTime = totleTime;
					isEnd = true;
				}
			}
		}
		else
		{
			cirTime = cirTime -= delta;
			// In this direction time counts down into negative values, and the lap limit is
			// -totleTime.
			if (cirTime <= -totleTime)
			{
				if (isLooping)
					cirTime += totleTime;
				else
				{
					cirTime = -totleTime;
					isEnd = true;
				}
			}
		}

		// Needs a nonzero totleTime set before upDate runs. With totleTime 4 and cirTime 1 the
		// result is 90 degrees.
		moveRotation = Math.abs(cirTime / totleTime * 360);

	}

	/**
	 * The sum is not wrapped to 0..360, so it can exceed 360 or be negative.
	 */
	public float getRotation()
	{
		return moveRotation + initRotation;
	}

	public float getInitRotation()
	{
		return initRotation;
	}

	public float getMovingRotation()
	{
		return moveRotation;
	}

	public float getPositionX()
	{
		// The scale is applied to the offset before the origin is added, so unequal scaleX and
		// scaleY trace an ellipse around the origin.
		return (float) ((Lenth * Math.cos((moveRotation + initRotation) / 180 * Math.PI)) * scaleX + originX);
	}

	public float getPositionY()
	{
		return (float) ((Lenth * Math.sin((moveRotation + initRotation) / 180 * Math.PI)) * scaleY + originY);
	}

	public void setScale(float scale)
	{
		this.setScaleX(scale);
		this.setScaleY(scale);
	}

	public void setScaleX(float scaleX)
	{
		this.scaleX = scaleX;
	}

	//这个 scaleX y p的用法是，在初始化后设置不再变动的。
	//所以乘法运算没关系
	public void setScaleY(float scaleY)
	{
		this.scaleY = scaleY;
	}

	private void init()
	{
		cirTime = 0;
		isEnd = false;
	}
}
