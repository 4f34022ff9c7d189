/*
 * Holds a Group, which callers fetch with getGroup, showing a cup with a pill that falls into it,
 * a splash and an optional pulsing highlight behind. The constructor runs init, so the pill starts
 * transparent at (27,400). addDropPillAction plays the drop once, and init must run again before
 * another drop to restore positions, alpha and visibility.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class CupGroup {
	private Group group;
	public Image pill;
	private Image splash;
	/**
	 * This is the fall distance, taking the pill from y=400 down to y=134.
	 */
	private float pillLenth=266;
	private Image cupBg=new Image(Resource.getTextureAsset().findRegion("cupBg"));
	
	public CupGroup() {
		Image cup=new Image(Resource.getTextureAsset().findRegion("cup"));
		pill=new Image(Resource.getTextureAsset().findRegion("pill"));
		pill.setVisible(false);
		Image cupTop=new Image(Resource.getTextureAsset().findRegion("cupTop"));
		cupTop.setPosition(12, 151);
		splash=new Image(Resource.getTextureAsset().findRegion("splash"));
		splash.setPosition(12, 128);
		splash.setVisible(false);
		group=new Group();
		group.setSize(cup.getWidth(),cup.getHeight());
		
		// The highlight sits 4px below and left of the cup, which stays at the group's origin.
		cupBg.setPosition(cup.getX() - 4, cup.getY() - 4);
		cupBg.setVisible(false);
		group.addActor(cupBg);
		group.addActor(cup);
		group.addActor(pill);
		group.addActor(cupTop);
		group.addActor(splash);
		
		group.setOrigin(group.getWidth()/2,group.getHeight()/2);
		
		init();
	}
	/**
	 * This pulses endlessly, 0.5s per cycle, until init clears it.
	 */
	public void addCupBgAction() {
		cupBg.setVisible(true);
		cupBg.getColor().a = 0;
		cupBg.addAction(Actions.forever(Actions.sequence(
				Actions.fadeIn(0.25f),
				Actions.fadeOut(0.25f)
		)));
	}
	/**
	 * Without this reset a second drop's moveBy would start from the already lowered position, and
	 * the splash would stay at alpha 0 from the previous fade.
	 */
	public void init() {
		pill.getColor().a=0;
		pill.setPosition(27, 400);
		pill.clearActions();
		splash.clearActions();
		splash.setVisible(false);
		splash.getColor().a=1;
		
		
		cupBg.setVisible(false);
		cupBg.clearActions();
	}
	/**
	 * The pill fades in over 0.1s and falls over time seconds. The splash then appears, and 0.1s
	 * later the pill hides while the splash fades out over 0.2s.
	 */
	public void addDropPillAction(float time) {
		pill.setVisible(true);
		pill.addAction(Actions.sequence(
				Actions.fadeIn(0.1f),
				Actions.moveBy(0, -pillLenth, time, Interpolation.pow2In),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						splash.setVisible(true);
					}
				}),
				Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
					pill.setVisible(false);
					splash.addAction(Actions.alpha(0, 0.2f));
					}
				})
		));
		
	}
	
	public Group getGroup() {
		return group;
	}

}
