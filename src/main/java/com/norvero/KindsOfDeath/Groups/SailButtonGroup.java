/*
 * Shows a sale button with a wiggle animation and a countdown label underneath. The constructor
 * builds the background, label and animated icon, and callers update the countdown through
 * updateTime as hh:mm:ss.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class SailButtonGroup extends Group {
	
	private ZLabel timeLabel;
	
	private int leftTime = -1;
	
	public SailButtonGroup()
	{
		
		setSize(107, 120);
		Image bg = new Image(Resource.MenuAsset.findRegion("hotSailButtonBg"));
		
		Image button = new Image(Resource.MenuAsset.findRegion("hotSailButton"));
		// Centred origin so the scaling and rotation below happen around the icon's middle.
		button.setOrigin(button.getWidth()/2, button.getHeight()/2);
		
		// After 0.25s, loops forever: wait 1s, grow to 1.16, grow to 1.20 while turning +20°, turn
		// -40°, turn +20° back to level, shrink to 1.0, wait 4s; each cycle takes 5.7s and ends
		// with no net rotation.
		button.addAction(Actions.sequence(Actions.delay(0.25f),Actions.forever(Actions.repeat(2, Actions.sequence(Actions.delay(1.0f),Actions.scaleTo(1.16f, 1.16f, 0.2f),
				Actions.parallel(Actions.scaleTo(1.20f, 1.20f, 0.1f), Actions.rotateBy(20, 0.1f)), Actions.rotateBy(-40, 0.2f),
				Actions.rotateBy(20, 0.1f),Actions.scaleTo(1.0f, 1.0f, 0.1f),Actions.delay(4f)
			)))));

		button.setPosition(15, 34);
		
		timeLabel = new ZLabel("00:00", 55, 13,
				Resource.font1.getFont(), 
				new Color(78f/255f, 85f/255f, 88f/255f,255f/255f), 1.0f, true);
		
		addActor(bg);
		// Label is added before the icon so the icon draws on top where they overlap.
		addActor(timeLabel);
		addActor(button);
		
	}
	
	public void updateTime(float time)
	{
		// Whole seconds only; leftTime starts at -1, so the first call always writes the label.
		int leftSecond = (int)time;
		if(leftTime == leftSecond)
			return;
		
		if(leftTime == leftSecond)
			return;
		
		leftTime = leftSecond;
		// Example: 59.9 becomes 59, giving h=0, m=0, s=59 and "00:00:59".
		int h = leftSecond/3600;
		int m = (leftSecond%(60 * 60))/60;
		int s = leftSecond%60;
		
		String timeString = "";
		if(h < 10)
			timeString += "0"+h;
		else
			timeString += h + "";
		
		if(m < 10)
			timeString += ":0"+m;
		else
			timeString += ":"+m;
		
		if(s < 10)
			timeString += ":0"+s;
		else
			timeString += ":"+s;
		
		timeLabel.setText(timeString);
	}

}
