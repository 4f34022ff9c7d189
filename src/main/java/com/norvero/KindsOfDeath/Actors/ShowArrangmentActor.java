/*
 * Repeats one region as a horizontal strip that scrolls endlessly as the actor's x changes. Every
 * tile's position is wrapped into one period, and tiles pushed past the end are redrawn before the
 * start.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.util.MathUtil;

public class ShowArrangmentActor extends Actor {
	private TextureRegion[] regions;
	private float len;

	public ShowArrangmentActor(TextureRegion region, float width) {
		float perWidth = region.getRegionWidth();
		// For width 100 and 30-pixel tiles this gives 4 + 1 = 5 tiles and a period len of 120. The
		// extra tile fills the gap left by the wrap.
		int num = (int) ((width + perWidth - MathUtil.EPS) / perWidth) + 1;
		len = (num - 1) * perWidth;
		regions = new TextureRegion[num];
		for (int i = 0; i < num; i++) {
			regions[i] = new TextureRegion(region);
		}
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

		// Wraps x into one len period, [0, len).
		float x = getX() - (int) (getX() / len) * len;
		if (x < 0)
			x += len;
		for (int i = 0; i < regions.length; i++) {
			float curX = x + regions[i].getRegionWidth() * i;
			float y = getY();
			// Here getWidth() is one tile width. At x = 50 the tiles land at 50, 80, 110, -10 and
			// 20, covering -10 to 140.
			if (curX >= len)
				curX = curX - len - getWidth();
			batch.draw(regions[i], curX, y, regions[i].getRegionWidth(),
					regions[i].getRegionHeight());
		}
	}
}
