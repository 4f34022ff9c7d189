/*
 * Scrolls three layers of scenery (trees, signs and holes) past a culling window, drawing only the
 * actors that overlap it and sending those that leave on the left back to the right edge. Trees
 * and holes sit in their own lists, outside the group's child list, which then holds only the
 * signs; drawChildren replaces the default pass with one pass per list. Holes work in pairs: an
 * even slot is the hole and the next odd slot is a cover placed relative to it. setRandomProductor
 * must run before any hole is recycled, since it creates the cover drawables and the two hole
 * heights.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.norvero.Resource.Resource;
import com.norvero.util.RandomProductor;
import com.norvero.util.SingleRandom;

public class ScreenMovingGroup extends Group {
	
	protected SnapshotArray<Actor> trees = new SnapshotArray<Actor>(true, 4, Actor.class);  //树加入
	protected SnapshotArray<Actor> holes = new SnapshotArray<Actor>(true, 4, Actor.class);  //洞加入
	private TextureRegionDrawable[] coverRegion;
	private float[] holeY;
	private float dis;
	private boolean isDrawHoleAndLine = true;
	private float holeCnt = 0;
	private RandomProductor rand;
	private Rectangle cullingArea;

	public ScreenMovingGroup() {}
	
	public void act(float delta) {
		super.act(delta);
	}
	
	public void addActor(Actor actor) {
		super.addActor(actor);
	}
	
	public void addTreeActor(Actor actor) {
		// Added as a child to get this parent and stage, then moved to its own list.
		super.addActor(actor);
		// Leaving it in the children would have drawSigns draw the tree again and let Group
		// hit-test it.
		getChildren().removeValue(actor, true);
		trees.add(actor);
	}
	
	public void addHoleActor(Actor actor) {
		super.addActor(actor);
		getChildren().removeValue(actor, true);
		holes.add(actor);
	}
	
	/**
	 * Re-added to the children first because super.removeActor only detaches an actor it finds in
	 * that list.
	 */
	public void removeHoleActor(Actor actor) {
		holes.removeValue(actor, true);
		// Removed as a child, which unfocuses it and clears its parent and stage.
		getChildren().add(actor);
		super.removeActor(actor);
	}
	
	public boolean removeActor(Actor actor) {
		return super.removeActor(actor);
	}
	
	public void addSignActor(Actor actor) {
		super.addActor(actor);
	}
	
	/** Kept here too, for the draw methods below. */
	public void setCullingArea(Rectangle cullingArea) {
		super.setCullingArea(cullingArea);
		this.cullingArea = cullingArea;
	}
	
	public void setDis(float dis) {
		this.dis = dis;
	}
	
	public void setHoleCnt(int cnt) {
		// Each pair has two actors, and each recycled actor uses one count, so setHoleCnt(3) gives
		// 6, enough for three hole-and-cover pairs.
		holeCnt = cnt * 2;
	}
	
	public void setRandomProductor(RandomProductor rand) {
		this.rand = rand;
		coverRegion = new TextureRegionDrawable[6];
		for (int i = 0; i < coverRegion.length; ++i)
			coverRegion[i] = new TextureRegionDrawable(Resource.getTextureAsset().findRegion(i + ""));
		holeY = new float[2];
		holeY[0] = 35;
		holeY[1] = 225;
	}
	
	private void drawTrees(SpriteBatch batch, float parentAlpha) {
		float alpha = getColor().a * parentAlpha;
		SnapshotArray<Actor> actors = trees;
		Actor[] actorsArray = actors.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			float x = getX(), y = getY();
			// The group's position is zeroed for the pass and restored after it; each drawn actor
			// is shifted by that offset for its draw call and shifted back, so stored coordinates
			// stay relative to the group.
			setX(0);
			setY(0);
			Actor actor;
			for (int i = 0, n = actors.size; i < n; ++i) {
				actor = actorsArray[i];
				if (!actor.isVisible())
					continue;
				float cx = x + actor.getX();
				float cy = y + actor.getY();
				// Axis-aligned overlap test in parent space; an actor touching an edge still
				// counts as visible.
				if (cx <= cullRight && cy <= cullTop && cx + actor.getWidth() >= cullLeft && cy + actor.getHeight() >= cullBottom) {
					actor.setX(cx);
					actor.setY(cy);
					actor.draw(batch, alpha);
					actor.setX(cx - x);
					actor.setY(cy - y);
				} else if (cx + actor.getWidth() <= cullLeft) {
					actor.setScale((SingleRandom.getInstance().getRandom().nextInt(20) + 80) / 100f);
					actor.setX(cullRight - x);
				}
			}
			setX(x);
			setY(y);
		}
		actors.end();
	}
	
	private void drawSigns(SpriteBatch batch, float parentAlpha) {
		float alpha = getColor().a * parentAlpha;
		SnapshotArray<Actor> actors = getChildren();
		Actor[] actorsArray = (Actor[])actors.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			float x = getX(), y = getY();
			setX(0);
			setY(0);
			Actor actor;
			for (int i = 0, n = actors.size; i < n; ++i) {
				actor = actorsArray[i];
				if (!actor.isVisible())
					continue;
				float cx = x + actor.getX();
				float cy = y + actor.getY();
				if (cx <= cullRight && cy <= cullTop && cx + actor.getWidth() >= cullLeft && cy + actor.getHeight() >= cullBottom) {
					actor.setX(cx);
					actor.setY(cy);
					actor.draw(batch, alpha);
					actor.setX(cx - x);
					actor.setY(cy - y);
				} else if (cx + actor.getWidth() < cullLeft) {
					// Signs come back 73 units beyond the right edge, so they start a little
					// outside the view.
					actor.setX(cullRight - x + 73);
				}
			}
			setX(x);
			setY(y);
		}
		actors.end();
	}
	
	private void drawHoles(SpriteBatch batch, float parentAlpha) {
		float alpha = getColor().a * parentAlpha;
		SnapshotArray<Actor> actors = holes;
		Actor[] actorsArray = actors.begin();
		Rectangle cullingArea = this.cullingArea;
		if (cullingArea != null) {
			final float cullLeft = cullingArea.x;
			final float cullRight = cullLeft + cullingArea.width;
			final float cullBottom = cullingArea.y;
			final float cullTop = cullBottom + cullingArea.height;
			float x = getX(), y = getY();
			setX(0);
			setY(0);
			Actor actor;
			for (int i = 0, n = actors.size; i < n; ++i) {
				actor = actorsArray[i];
				if (!actor.isVisible())
					continue;
				float cx = x + actor.getX();
				float cy = y + actor.getY();
				if (cx <= cullRight && cy <= cullTop && cx + actor.getWidth() >= cullLeft && cy + actor.getHeight() >= cullBottom) {
					actor.setX(cx);
					actor.setY(cy);
					actor.draw(batch, alpha);
					actor.setX(cx - x);
					actor.setY(cy - y);
				} else if (cx + actor.getWidth() < cullLeft) {
					// Once holeCnt reaches 0, off-screen holes stay where they are and are no
					// longer drawn.
					if (holeCnt > 0) {
						--holeCnt;
						// The even slot is handled earlier in the same pass, so the cover follows
						// its hole's new position, 70 to the right and 50 up; odd-slot actors must
						// be Images for the cast.
						if (i % 2 == 1) {
							actor.setPosition(actorsArray[i - 1].getX() + 70, actorsArray[i - 1].getY() + 50);
							((Image)actor).setDrawable(coverRegion[rand.getNextNum()]);
						} else
							actor.setPosition(cullRight - x + dis, holeY[rand.getRandomNum(2)]);
					}
				}
			}
			setX(x);
			setY(y);
		}
		actors.end();
	}
	
	/**
	 * Trees always draw first, under the other layers; signs and holes draw only while the flag
	 * set by setIsdrawHoleAndWall is true.
	 */
	public void drawChildren(SpriteBatch batch, float parentAlpha) {
		drawTrees(batch, parentAlpha);
		if (isDrawHoleAndLine) {
			drawSigns(batch, parentAlpha);
			drawHoles(batch, parentAlpha);
		}
	}
	
	public void setIsdrawHoleAndWall(boolean isDraw) {
		this.isDrawHoleAndLine = isDraw;
	}
}
