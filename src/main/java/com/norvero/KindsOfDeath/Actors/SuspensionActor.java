/*
 * Wraps a plain scene2d Group holding an icon and its matching "Back" glow, which starts
 * invisible. addUpAction fades the glow in and grows the group to 1.1. addDownAction fades the
 * glow out while shrinking the group to 0.5 and moving it. setORPosition jumps straight to that
 * end state.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class SuspensionActor {
	// 悬停图标
	public SuspensionActor(String name, float x, float y) {
		image = new Image(Resource.MenuAsset.findRegion(name));
		back = new Image(Resource.MenuAsset.findRegion(name + "Back"));
		group.setSize(back.getWidth(), back.getHeight());
		group.setOrigin(group.getWidth() * 0.5f, group.getHeight() * 0.5f);

		back.getColor().a = 0;
		image.setPosition(x, y);

		group.addActor(back);
		group.addActor(image);
	}

	public Group getGroup() {
		return group;
	}

	/**
	 * Field initializers run before the constructor body, so this group exists when the
	 * constructor sizes it.
	 */
	private Group group = new Group();
	private Image image;
	private Image back;

	public void setPosition(float x, float y) {
		group.setPosition(x, y);
	}

	public void addUpAction(float duration) {
		back.addAction(Actions.fadeIn(duration, Interpolation.pow2Out));
		group.addAction(Actions.scaleTo(1.1f, 1.1f, duration,
				Interpolation.pow2Out));
	}

	public void addDownAction(float duration, float x, float y) {
		// The group scales about its centre, so at 0.5 the image's lower-left lands at x -
		// imageX/2. setORPosition uses the same formula, so both end in the same place.
		x = x - group.getOriginX() * 0.5f - image.getX();
		y = y - group.getOriginY() * 0.5f - image.getY();
		back.addAction(Actions.fadeOut(duration, Interpolation.pow2In));
		group.addAction(Actions.parallel(Actions.moveTo(x, y, duration,
				Interpolation.pow2In), Actions.scaleTo(0.5f, 0.5f, duration,
				Interpolation.pow2In)));
	}

	public void setORPosition(float x, float y) {
		x = x - group.getOriginX() * 0.5f - image.getX();
		y = y - group.getOriginY() * 0.5f - image.getY();
		group.setPosition(x, y);
		group.setScale(0.5f);
	}

	public Image getImage() {
		return image;
	}

}
