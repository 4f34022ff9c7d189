/*
 * An abstract scene2d Group base that can be created with a position and size, with transform
 * turned off. Subclasses supply initUIs and initStates, and hide stops the group's actions and
 * makes it invisible.
 */
package com.norvero.Commen;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class CGroup extends Group {
	
	public Group useObject;
	
	public CGroup(){}
	
	public CGroup(float acX, float acY, float w, float h) {
		setX(acX);
		setY(acY);
		setWidth(w);
		setHeight(h);
		// With transform off, the group's own scale and rotation are not applied to its children,
		// so they are drawn only at its offset.
		this.setTransform(false);
	}
	
	public String getResourcePath(String resCatalog, String resName){
		return resCatalog + resName;
	}
	
	public abstract void initUIs();

	public abstract void initStates();

	public void hide(boolean immediately) {
		// The immediately flag is not read here; the group is hidden at once either way, after its
		// queued actions are dropped.
		clearActions();
		setVisible(false);
	}
}
