package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

/**
 * The level map's two pages side by side: scroll x 0 is the left page, getMaxX() the right one.
 * When a drag or fling ends, it scrolls on to the nearer page.
 */
public class MyScrollPane extends ScrollPane {
	private boolean wasMoving;

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		boolean moving = isPanning() || isFlinging();
		if (wasMoving && !moving)
			setScrollX(getScrollKind() == 1 ? 0 : getMaxX());
		wasMoving = moving;
	}

	/** 1 when the left page is nearer, 2 for the right page. */
	public int getScrollKind() {
		return getScrollX() <= getMaxX() / 2 ? 1 : 2;
	}
}
