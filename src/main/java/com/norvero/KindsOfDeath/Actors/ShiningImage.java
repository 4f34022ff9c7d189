/*
 * Shows a base image with a shine strip swept across it in a loop. The shine's draw override
 * reuses scaleX as a left offset and scaleY as the drawn width, and act refreshes both through
 * updateScale each frame. That keeps the strip clipped to the base image's width. The culling area
 * matches the base image, so a shine fully outside it is skipped.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ShiningImage extends Group {
	// 灿烂光线
	private Image image;
	private Image shineImage;

	public ShiningImage(TextureRegion region, TextureRegion shineRegion) {
		image = new Image(region);
		shineImage = new Image(shineRegion) {
			public void draw(SpriteBatch batch, float parentAlpha) {
				validate();

				Color color = getColor();
				batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

				float x = getX();
				float y = getY();

				float scaleX = getScaleX();
				float scaleY = getScaleY();
				if (getDrawable() != null) {
					if (getDrawable().getClass() == TextureRegionDrawable.class) {
						// Drawn at x plus the offset held in scaleX, with the width held in scaleY
						// and the image's own height.
						batch.draw(((TextureRegionDrawable) getDrawable()).getRegion(), x + getImageX() + scaleX,
								y + getImageY(), scaleY, getHeight());
					} else {
						getDrawable().draw(batch, x + getImageX(), y + getImageY(), getImageWidth(), getImageHeight());
					}
				}
			}
		};

		addActor(image);
		addActor(shineImage);
		setSize(image.getWidth(), image.getHeight());
		setCullingArea(new Rectangle(0, 0, image.getWidth(), image.getHeight()));
	}

	public void addShineAction() {
		shineImage.setPosition(0, 5);
		// Sweeping two shine widths plus the image width carries the strip fully across. Later
		// loops restart from -width, off the left edge, although the first starts at 0.
		float distance = shineImage.getWidth() * 2 + image.getWidth();
		shineImage.setVisible(true);
		shineImage.addAction(Actions.forever(Actions.sequence(Actions.parallel(Actions.moveBy(distance, 0, 0.8f),
				Actions.sequence(Actions.alpha(1, 0.2f, Interpolation.circleOut), Actions.delay(0.3f),
						Actions.alpha(0, 0.3f, Interpolation.circleIn))), Actions.delay(1.2f),
				Actions.moveTo(-shineImage.getWidth(), 5))));
	}

	public void removeShineAction() {
		shineImage.setVisible(false);
		shineImage.clearActions();
	}

	/**
	 * Only the base image is tinted; the shine keeps its own colour.
	 */
	public void setColor(Color color) {
		image.setColor(color);
	}

	public void act(float delta) {
		super.act(delta);
		updateScale();
	}

	private void updateScale() {
		// For a shine 20 wide on a base 100 wide: at x = 90 the width becomes 10, and at x = -5
		// the offset is 5 and the width 15, drawing from 0 to 15.
		if (shineImage.getX() + shineImage.getWidth() > image.getWidth()) {
			shineImage.setScale(0, image.getWidth() - shineImage.getX());
		} else if (shineImage.getX() < 0) {
			shineImage.setScale(-shineImage.getX(), shineImage.getWidth() + shineImage.getX());
		} else {
			shineImage.setScale(0, shineImage.getWidth());
		}
	}

}
