/*
 * Shows an achievement banner over a 480x800 dark backdrop at 0.7 alpha. The banner is a sub-group
 * holding a background, two alternative header images and two labels. Callers set the name and the
 * hidden flag, then call addShowAction. That action unfolds the banner vertically, holds it, folds
 * it shut and then detaches the whole group, backdrop included, from its parent.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;

public class AchieveShowGroup extends Group {
	
	private Group labelGroup;
	private ZLabel achieveNameLabel;
	private Image achieveShowHead1,achieveShowHead2;
	
	public AchieveShowGroup() {
		createUi();
	}
	
	public void setAchieveName(String name ,boolean isHiddenAchieve) {
		achieveNameLabel.setText(name);
		setIsHidenAchieve(isHiddenAchieve);
	}
	
	/**
	 * Here time is the whole on-screen span, including the 0.2s unfold and the 0.2s fold, so the
	 * hold is time-0.4; for example, time 2 holds for 1.6s. Clearing actions first lets a repeated
	 * call restart the animation rather than queue a second removal.
	 */
	public void addShowAction(float time) {
		labelGroup.clearActions();
		// A y scale of 0 hides the banner before it grows, and the centre origin from createUi
		// makes it open from its middle.
		labelGroup.setScale(1,0);
		labelGroup.addAction(Actions.sequence(Actions.scaleTo(1,1,0.2f,Interpolation.pow2Out),
				Actions.delay(time-0.2f-0.2f),
				Actions.scaleTo(1,0,0.2f,Interpolation.pow2In),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						removeGroup();
					}
				})
				));
	}
	
	private void removeGroup() {
		remove();
	}

	/**
	 * Exactly one header is visible at a time, and the second image marks hidden achievements.
	 */
	private void setIsHidenAchieve(boolean isHiddenAchieve) {
		if (isHiddenAchieve) {
			achieveShowHead1.setVisible(false);
			achieveShowHead2.setVisible(true);
		}
		else {
			achieveShowHead1.setVisible(true);
			achieveShowHead2.setVisible(false);
		}
	}

	private void createUi() {
		// The outer group is never scaled, so it skips its transform; labelGroup keeps the default
		// transform, which its scale animation needs.
		setTransform(false);
		
		Image dark= MyGame.getCommonImage("dark", 0, 0);
		dark.getColor().a=0.7f;
		dark.setSize(480, 800);
		
		labelGroup=new Group();
		
		
		Image achieveShowBg = MyGame.getCommonImage("achieveShowBg", 22, 0);
		
		achieveShowHead1 = MyGame.getCommonImage("achieveShowHead1", 22, 4);
		achieveShowHead2 = MyGame.getCommonImage("achieveShowHead2", 22, 4);
			
		ZLabel achieveTitleLabel=new ZLabel("Achievement Earned", 292, 84, Resource.font1.getFont(),
				new Color(78/255f,85/255f,88/255f,1f), 1, true);
		achieveNameLabel=new ZLabel("The First", 290, 29, Resource.font1.getFont(), Color.WHITE, 1, true);
		
		labelGroup.setSize(achieveShowBg.getWidth(),achieveShowBg.getHeight());
		labelGroup.setPosition(0, 70);
		labelGroup.addActor(achieveShowBg);
		labelGroup.addActor(achieveShowHead1);
		labelGroup.addActor(achieveShowHead2);
		labelGroup.addActor(achieveTitleLabel);
		labelGroup.addActor(achieveNameLabel);
		
		// This must follow setSize, or the origin would be computed from a zero size.
		labelGroup.setOrigin(labelGroup.getWidth()/2, labelGroup.getHeight()/2);
		
		addActor(dark);
		addActor(labelGroup);
	}

}
