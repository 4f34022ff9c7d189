/*
 * Draws a non-negative integer from the digit regions n0 to n9 and can animate it counting up to
 * preNum plus scrollLeath. setNumber stores the base, init(true) picks the starting value and
 * restarts the clock, act accumulates time, and draw turns that time into increments. The count
 * therefore only advances while the actor is drawn.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Resource.Resource;

public class ScrollNumActor extends Actor {
	// 分数滚动
	private int curNum;
	private int scrollLeath = 100;
	private boolean isScroll;

	private int preNum;
	private float passTime;
	private float scrollTime;
	private float scrollDeltaTime;

	private float mDistance;
	private float mWidth;
	private float distance;

	private TextureRegion[] regions = new TextureRegion[10];
	private int[] numArray;

	private int numLenth;
	private float headX;

	public ScrollNumActor() {
		for (int i = 0; i < 10; i++) {
			regions[i] = Resource.CommenAsset.findRegion("n" + i);
		}
		mWidth = regions[0].getRegionWidth();
		// Digit spacing is one glyph width plus a seventh of it.
		mDistance = mWidth / 7;
		distance = mWidth + mDistance;
		scrollTime = 1;
		scrollDeltaTime = 60.0f / 3600.0f;
		scrollLeath = 100;
		preNum = 0;
		numArray = new int[10];
		init(false);
		// Set after init, so the first value drawn before any later init is zero rather than the
		// computed start.
		curNum = 0;
	}

	public void init(boolean isScroll) {
		// The start sits scrollTime/scrollDeltaTime steps below the end, so the climb lasts
		// scrollTime seconds. With the defaults, 100 - 1/(1/60) gives 40 above preNum, and 60
		// steps of 1/60 s then reach preNum + 100.
		curNum = (int) (scrollLeath - scrollTime / scrollDeltaTime + preNum);
		passTime = 0;
		numLenth = 0;
		this.isScroll = isScroll;
	}

	public void setIsScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	public void setScrollTime(float scrollTime) {
		this.scrollTime = scrollTime;
	}

	public float getScorllTime() {
		return scrollTime;
	}

	public void setScrollLeath(int scrollLeath) {
		this.scrollLeath = scrollLeath;
	}

	public void setScrollDeataTime(float scrollDeltaTime) {
		this.scrollDeltaTime = scrollDeltaTime;
	}

	private void numInit(int number) {
		if (number == 0) {
			numLenth = 1;
			numArray[0] = 0;
		} else {
			numLenth = 0;
			while (number > 0) {
				numArray[numLenth++] = number % 10;
				number /= 10;
			}
		}
		// Digits are stored least significant first, and headX is the centre of the rightmost
		// digit, which centres the whole number on getX(). For three digits it sits one spacing
		// right. A negative number leaves numLenth at zero and draws nothing.
		headX = getX() + (numLenth - 1) / 2.0f * distance;
	}

	public void setNumber(int preNum) {
		this.preNum = preNum;
	}

	private void drawNum(SpriteBatch batch, TextureRegion region, float x,
			float y) {
		// Each glyph is centred on (x, y) rather than anchored at its corner.
		batch.draw(region, x - region.getRegionWidth() / 2, y
				- region.getRegionHeight() / 2);
	}

	private void DrawNumber(SpriteBatch batch, int number) {
		numInit(number);
		for (int i = 0; i < numLenth; i++) {
			drawNum(batch, regions[numArray[i]], headX - distance * i, getY());
		}
	}

	public boolean isFinishedScroll() {
		return curNum >= preNum + scrollLeath;
	}

	public int getCurNum() {
		return curNum;
	}

	public void act(float delta) {
		passTime += delta;
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		if (isScroll) {
			if (!isFinishedScroll()) {
				while (passTime >= scrollDeltaTime) {
					passTime -= scrollDeltaTime;
					curNum++;
				}
				// Several steps can fall due in one frame, so this cap keeps the shown value from
				// passing the end.
				curNum = Math.min(curNum, preNum + scrollLeath);
				DrawNumber(batch, curNum);
			} else {
				DrawNumber(batch, curNum);
			}
		} else {
			DrawNumber(batch, preNum);
		}
	}

}
