/*
 * Offers a rate prompt with an exit button and a rate button. PageIn marks Settings.data.isRate as
 * soon as the prompt is shown, switches the stage to its rate screen and pops the panel in. The
 * rate button calls game.context.onRate and closes the prompt only when that returns true.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class RateGroup extends Group{
	private ZStage stage;
	private MyGame game;
	
	public RateGroup(MyGame game){
		this.game = game;
		createUi();
		// Hidden until PageIn, which makes it visible again.
		setVisible(false);
	}
	
	private void createUi(){
		setPosition(7, 250);
		setSize(464, 349);
		setOrigin(getWidth()/2, getHeight()/2);
		
		Image background = getImage("rateBg", 0, 0);
		Image exitButton = getImage("rateExitButton", 51, 35);
		Image rateButton = getImage("rateInButton", 273, 35);
		
		addActor(background);
		addActor(exitButton);
		addActor(rateButton);
		
		new ZButton(exitButton){
			public void touchOver() {				
				
				PageOut();
				super.touchOver();
			}
		};
		
		new ZButton(rateButton){
			public void touchOver() {				
			
				// When onRate returns false the prompt stays open.
				if(game.context.onRate())
					PageOut();
				
				super.touchOver();
			}
		};
	}
	

	
	public void PageIn(ZStage stage){
		
		// Set on showing, before either button is pressed, so a dismissed prompt counts the same
		// as a rated one.
		Settings.data.isRate = true;
		setVisible(true);
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.RATE);
		stage.addActor(this);

		setScale(0.8f);
		clearActions();
		
		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f, Interpolation.pow2Out), Actions
				.scaleTo(1.0f, 1.0f, 0.05f, Interpolation.pow2In)));
	}
	
	public void PageOut(){
		setVisible(false);
		// Requires a prior PageIn, since it uses the stage stored there.
		stage.PageOut();
		remove();
	}
	
	
	
	private Image getImage(String s ,float x, float y){
		Image image = new Image(Resource.MenuAsset.findRegion(s));
		image.setPosition(x, y);
		return image;
	}

}
