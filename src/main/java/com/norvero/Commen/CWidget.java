package com.norvero.Commen;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Base of the project's own widgets, as CGroup is for groups.
 */
public abstract class CWidget extends Actor {

	public CWidget(float acX, float acY, float w, float h) {
		setX(acX);
		setY(acY);
		setWidth(w);
		setHeight(h);
	}

	public abstract void initUIs();

	public abstract void initStates();
}
