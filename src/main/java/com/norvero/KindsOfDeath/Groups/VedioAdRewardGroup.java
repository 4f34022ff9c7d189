/*
 * Popup that gives a reward after a video ad: a back image with an OK button over a dark layer at
 * 70% opacity. PageIn enters its screen kind, adds the dark layer and then the panel so the panel
 * draws on top, and plays a pop-in scale; pressing OK adds one coin through ShopGroup and closes
 * the popup.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.MyGame;

public class VedioAdRewardGroup extends Group
{
	private ZStage stage;
	private Image ok, dark;
	
	public VedioAdRewardGroup()
	{
		createUi();
	}
	
	private void createUi()
	{
		Image back = MyGame.getCommonImage("videoReward", 0, 0);
		ok = MyGame.getCommonImage("ok", 139, 22);
		dark = MyGame.getCommonImage("dark", 0, 0);
		dark.setSize(480, 800);
		dark.getColor().a = 0.7f;
		
		this.setPosition(34, 270);
		this.setSize(back.getWidth(), back.getHeight());
		
		new ZButton(ok){
			@Override
			public void touchOver() {
				ShopGroup.getInstance().addCoin(1);
				PageOut();
				// The base touchOver runs only after the coin is added and the popup is closed.
				super.touchOver();
			}	
		};
		
		this.addActor(back);
		this.addActor(ok);
	}
	
	public void PageIn(ZStage stage)
	{
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.VEDIOADREWARD);
		stage.addActor(dark);
		stage.addActor(this);
		this.setScale(0.8f);
		clearActions();
		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.05f, Interpolation.pow2In)));
	}
	
	public void PageOut()
	{
		if(this.stage != null)
		{
			this.stage.PageOut();
		}
		// The dark layer is detached even when no stage was recorded.
		dark.remove();
		this.remove();
	}
}
