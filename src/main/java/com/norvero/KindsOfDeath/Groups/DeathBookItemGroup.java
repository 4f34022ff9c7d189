/*
 * Shows a 160 by 200 book tile for one level on the level select screen, with a page picture and a
 * half-transparent cover that is visible while the tile is locked. Tapping an unlocked tile starts
 * that level. Tapping a locked one opens the shop at the tool offer, unless tool 2 is already
 * marked used.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class DeathBookItemGroup extends Group {
	private MyGame game;
	private int level;
	private boolean isLocked;
	private Image dark;
	
	public DeathBookItemGroup(MyGame game,int level){
		this.game = game;
		setSize(160,200);
		
		this.level = level;
		Image book = getImage("bookBack", 0, 0);
		
		// Level 0 loads the page picture named "1", level 1 loads "2", and so on.
		Image page = getImage((this.level+1)+"", 7, 6);
		
		dark = getImage("dark", page.getX(), page.getY());
		dark.setSize(page.getWidth(), page.getHeight());
		dark.getColor().a = 0.5f;
		
		addActor(book);
		addActor(page);
		addActor(dark);
		
		// Tiles start unlocked, and callers lock them through setIsLock.
		setIsLock(false);
		
		new ZButton(this){
			@Override
			public void touchOver() {
				if(!isLocked) DeathBookItemGroup.this.game.getLevelSelectScreen().gotoGameIn(DeathBookItemGroup.this.level,true);
				else{
					// If tool 2 is already marked used, tapping a locked tile does nothing.
					if(!Settings.data.isUsedTool[2]){
						ShopGroup.getInstance().addToolShowAction(5);
						ShopGroup.getInstance().setIsCoinScreen(false);
						ShopGroup.getInstance().addShopAction(DeathBookItemGroup.this.game.getLevelSelectScreen().getStage());
					}
				}
				super.touchOver();
			}
		};
	}

	public void setIsLock(boolean isLocked){
		this.isLocked = isLocked;
		dark.setVisible(isLocked);
	}
	
	private Image getImage(String imageName,float x,float y){
		Image img  = new Image(Resource.MenuAsset.findRegion(imageName));
		img.setPosition(x, y);
		return img;
	}
}
