/*
 * Holds one shared set of tutorial hint actors and places them on a stage on request: an animated
 * up-down shake, a flipping left-right shake, a right-shake image, a sliding finger and four
 * tapping fingers. All actors are built once in the private constructor and then reused; the add
 * methods attach and position them, and the remove methods detach them. init restores the starting
 * state for a new run. Finger hints are offset so the fingertip lands on the given x and y.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.Resource.Resource;

public class Tutorial
{
	private static Tutorial instance;
	
	private FlashActor shakeUpDown;
	private Image shakeLeftRight, shakeRight, slide;
	private FlashActor[] pointAt;
	/**
	 * Counts the tap hints that have been placed; taken modulo 4 to pick a slot, and lowered by
	 * removePointAt.
	 */
	private int pointAtIndex = 0;
	
	public static Tutorial getInstance()
	{
		if(instance == null)
			instance = new Tutorial();
		return instance;
	}
	
	private Tutorial()
	{
		createUi();
		init();
	}
	
	public void init()
	{
		pointAtIndex = 0;
		// Restarts the first tap finger's animation, shows the left-right shake and stops any
		// slide movement.
		pointAt[0].setIsActing(true);
		shakeLeftRight.setVisible(true);
		slide.clearActions();
	}
	
	/**
	 * build the tutorial hint actors
	 */
	private void createUi()
	{
		shakeUpDown = new FlashActor(true);
		shakeUpDown.addRegion(Resource.MenuAsset.findRegion("courseShake1"));
		shakeUpDown.addRegion(Resource.MenuAsset.findRegion("courseShake2"));
		shakeUpDown.addState(0, 0, 0.25f);
		shakeUpDown.addState(-37, 0, 1.8f);
		
		shakeLeftRight = getImage("courseShake", 0, 0);
		shakeLeftRight.setOrigin(shakeLeftRight.getWidth() * 0.5f, shakeLeftRight.getHeight() * 0.5f);
		
		slide = getImage("courseTouchDown", 0, 0);
		
		shakeRight = getImage("courseShake0", 0, 0);
		shakeRight.setOrigin(shakeRight.getWidth() / 2, shakeRight.getHeight() / 2);
		
		pointAtIndex = 0;
		// Four tap-hint slots, so up to four fingers can show at once.
		pointAt = new FlashActor[4];
		for(int i = 0; i < pointAt.length; i++)
		{
			pointAt[i] = new FlashActor(false);
			pointAt[i].addRegion(Resource.MenuAsset.findRegion("courseTouchUp"));
			pointAt[i].addRegion(Resource.MenuAsset.findRegion("courseTouchDown"));
			pointAt[i].addState(0, 0);
			pointAt[i].addState(-9, 0);
			pointAt[i].setTouchable(Touchable.disabled);
		}
		
		shakeUpDown.setTouchable(Touchable.disabled);
		shakeLeftRight.setTouchable(Touchable.disabled);
		slide.setTouchable(Touchable.disabled);
	}
	
	public void addShakeUpDown(Stage stage, float x, float y, float delta)
	{
		stage.addActor(shakeUpDown);
		shakeUpDown.setPosition(x - shakeUpDown.getWidth() / 2, y - shakeUpDown.getHeight() / 2);
	}
	
	public void addShakeLeftRight(Stage stage, float x, float y)
	{
		stage.addActor(shakeLeftRight);
		shakeLeftRight.setPosition(x - shakeLeftRight.getWidth() / 2, y - shakeLeftRight.getHeight() / 2);
	}
	
	public void addShakeRight(Stage stage, float x, float y)
	{
		stage.addActor(shakeRight);
		shakeRight.setPosition(x - shakeRight.getWidth() / 2, y - shakeRight.getHeight() / 2);
	}
	
	public Image getShakeRightImage()
	{
		return shakeRight;
	}
	
	public void addLeftRightShakeAction(float delay)
	{
		shakeLeftRight.clearActions();
		// Mirrors the image about its centred origin after every delay; for example, a delay of
		// 0.5 flips it every half second, forever, until actions are cleared.
		shakeLeftRight.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 1), Actions.delay(delay), Actions.scaleTo(-1, 1), Actions.delay(delay))));
	}
	
	public void addPointAt(Stage stage, float x, float y, float delta1, float delta2, boolean isLooping)
	{
		// The counter wraps, so a fifth placement with no removals reuses slot 0.
		int id = pointAtIndex % pointAt.length;
		
		stage.addActor(pointAt[id]);
		// The -7 and -95 offsets put the fingertip of the hint image on x and y.
		pointAt[id].setPosition(x - 7, y - 95);
		pointAt[id].clearDelta();
		pointAt[id].addDelta(delta1);
		pointAt[id].addDelta(delta2);
		pointAt[id].setIsLooping(isLooping);
		pointAt[id].setVisible(true);
		pointAtIndex++;
	}
	
	/**
	 * This overload fills a chosen slot but still raises the counter, which shifts the slot the
	 * automatic overload picks next.
	 */
	public void addPointAt(Stage stage, int id, float x, float y, float delta1, float delta2, boolean isLooping)
	{
		stage.addActor(pointAt[id]);
		pointAt[id].setPosition(x - 7, y - 95);
		pointAt[id].clearDelta();
		pointAt[id].addDelta(delta1);
		pointAt[id].addDelta(delta2);
		pointAt[id].setIsLooping(isLooping);
		pointAt[id].setVisible(true);

		pointAtIndex++;
	}
	
	public FlashActor getPointAt(int id)
	{
		return pointAt[id];
	}
	
	public void addSlide(Stage stage, float x1, float y1, float x2, float y2, float duration)
	{
		stage.addActor(slide);
		slide.clearActions();
		// Loops forever: jump to the start point, then glide to the end point over the duration.
		slide.addAction(Actions.forever(Actions.sequence(Actions.moveTo(x1 - 16, y1 - 95), Actions.moveTo(x2 - 16, y2 - 95, duration))));
	}
	
	public void addSlide(Stage stage, float x1, float y1, float x2, float y2)
	{
		// The duration is 0.004 s per pixel of the longer axis; for (100,200) to (300,250) that is
		// max(200, 50) x 0.004 = 0.8 s.
		addSlide(stage, x1, y1, x2, y2, Math.max(Math.abs(x1 - x2), Math.abs(y1 - y2)) * 0.004f);
	}
	
	public Image getSlide()
	{
		return slide;
	}
	
	public void removeSlide()
	{
		slide.remove();
	}
	
	public void removePointAt(int id)
	{
		pointAt[id].setVisible(false);
		pointAt[id].remove();
		// Clamped at 0, so removing more hints than were placed never makes the counter negative.
		pointAtIndex = Math.max(0, pointAtIndex - 1);
	}
	
	public boolean isPointAtVisible(int id)
	{
		return pointAt[id].isVisible();
	}
	
	public void removeShakeUpDown()
	{
		shakeUpDown.remove();
	}
	
	public void removeShakeRight()
	{
		shakeRight.remove();
	}
	
	public void removeShakeLeftRight()
	{
		shakeLeftRight.remove();
	}

	private Image getImage(String name, float x, float y)
	{
		Image i = new Image(Resource.MenuAsset.findRegion(name));
		i.setPosition(x, y);
		return i;
	}
}
