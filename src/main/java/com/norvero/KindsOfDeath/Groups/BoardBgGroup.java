/*
 * Assembles a 464x600 board backdrop from menu-atlas regions: a fill stretched to 464x540 at y=33,
 * a 10-pixel edge strip on each side, and top and bottom caps. setShowSize scales the whole board
 * to a requested size.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class BoardBgGroup extends Group {
	
	private Image boardDown,boardUp;
	
	public BoardBgGroup() {
		createUi();
	}
	
	/**
	 * The scale is relative to the fixed 464x600; for example, w=232 and h=300 give a scale of 0.5
	 * on both axes.
	 */
	public void setShowSize(float w,float h) {
		setScale(w/getWidth(), h/getHeight() );
	}
	private void createUi() {
		setSize(464, 600);
		
		boardUp=getImage("boardUp", 0, 600-28);
		boardDown=getImage("boardDown", 0, 0);
		
		Image boardColor=getImage("boardColor", 0, 33,464,540);
		Image boardEdge=getImage("boardEdge", 0, 33,10,540);
		Image boardEdge2=getImage("boardEdge",  464-10, 33,10,540);
		
		
		addActor(boardColor);
		addActor(boardEdge);
		addActor(boardEdge2);
		// The caps are added after the fill and edges so they draw over them.
		addActor(boardUp);
		addActor(boardDown);
	}
	private Image getImage(String key,float x,float y){
		Image i=new Image(Resource.MenuAsset.findRegion(key));
		i.setPosition(x, y);
		return i;
	}
	private Image getImage(String key,float x,float y,float width,float height){
		Image i=new Image(Resource.MenuAsset.findRegion(key));
		i.setPosition(x, y);
		i.setSize(width, height);
		return i;
	}

}
