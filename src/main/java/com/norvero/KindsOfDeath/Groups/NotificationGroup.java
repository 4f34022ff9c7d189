/*
 * Displays a single shared two-line message popup with an accept button and an exit button over a
 * dimmed screen. PageIn fills both lines, switches the stage to its notification screen and adds
 * the dimming image beneath the panel. Accepting sets Settings.data.isNotiOn and logs the event
 * before closing; both buttons close through PageOut.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class NotificationGroup extends Group{
	
	private static NotificationGroup instance;
	
	private ZStage stage;
	
	private Image dark;
	
	private ZLabel labelCotent;
	private ZLabel labelCotentDown;
	
	/**
	 * Lazily creates the one panel, so its labels and dimming image are reused on every call.
	 */
	public static NotificationGroup getInstance(){
		if(instance == null)
			instance = new NotificationGroup();
		return instance;
	}
	
	private NotificationGroup(){
		createUi();
	}
	
	public void PageIn(ZStage stage,String c,String d){
		
		labelCotent.setText(c);
		labelCotentDown.setText(d);
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.NOTIFICATION);
		// Dimming image is added before the panel so it draws underneath it.
		stage.addActor(dark);
		stage.addActor(this);

		setScale(0.8f);
		clearActions();
		
		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f, Interpolation.pow2Out), Actions
				.scaleTo(1.0f, 1.0f, 0.05f, Interpolation.pow2In)));
	}
	
	public void PageOut(){
		// Tolerates PageOut before any PageIn, when no stage has been stored yet.
		if(stage != null)
			stage.PageOut();
		dark.remove();
		remove();
	}
	
	private void createUi(){
		setSize(464, 282);
		setPosition(5, 307);
		setOrigin(getWidth()/2, getHeight()/2);
		
		dark = getImage("dark", 0, 0);
		// Covers the full 480×800 screen at 70% opacity behind the panel.
		dark.setSize(480, 800);
		dark.getColor().a = 0.7f;
		
		Image background = getImage("notifacationBg", 0, 0);
		Image notifyButton = getImage("notifacationButton", 170, 29);
		Image exitButton = getImage("failExit", 416, 247);
		// Both labels are centred horizontally in the 464-wide panel, one above the other.
		labelCotent = new ZLabel("", getWidth()/2, 188, 
				Resource.font1.getFont(), new Color(78f/255f, 85f/255f, 88f/255f,255f/255f), 1.0f, true);
		labelCotentDown = new ZLabel("", getWidth()/2, 142, 
				Resource.font1.getFont(), new Color(78f/255f, 85f/255f, 88f/255f,255f/255f), 1.0f, true);
		
		new ZButton(notifyButton){
			public void touchOver() {				
				Settings.data.isNotiOn = true;
				FlurryCounter.flurryLog_Notification();
				
				PageOut();
				super.touchOver();
			}
		};
		
		new ZButton(exitButton){
			public void touchOver() {	
				
				PageOut();
				super.touchOver();
			}
		};
		
		addActor(background);
		addActor(notifyButton);
		addActor(exitButton);
		addActor(labelCotent);
		addActor(labelCotentDown);
		
	}
	
	private Image getImage(String s ,float x, float y){
		Image image = new Image(Resource.MenuAsset.findRegion(s));
		image.setPosition(x, y);
		return image;
	}
}
