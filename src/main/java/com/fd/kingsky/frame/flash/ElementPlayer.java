package com.fd.kingsky.frame.flash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Draws one element of a frame: the atlas region on the element's quad. The region is looked up
 * once here and again only when changeRegion picks another; an element whose region the atlas
 * lacks, or that selectRegion left out, draws nothing. The element itself is shared by every
 * player of the same file, so it is never changed.
 */
public class ElementPlayer {

	public Element element;

	private String regionName;
	private TextureRegion region;
	private boolean selected = true;
	private final float[] vertices = new float[20];

	public ElementPlayer(Element element, TextureAtlas atlas, FlashPlayer flashPlayer) {
		this.element = element;
		setRegion(atlas, element.textureName);
	}

	private void setRegion(TextureAtlas atlas, String name) {
		regionName = name;
		region = atlas.findRegion(name);
	}

	public void drawElement(SpriteBatch batch, Vector2 position) {
		drawElement(batch, position.x, position.y, 1, 1, 0);
	}

	public void drawElement(SpriteBatch batch, float x, float y) {
		drawElement(batch, x, y, 1, 1, 0);
	}

	public void drawElement(SpriteBatch batch, Vector2 LBposition, float widthScale,
			float heightScale, float rotation) {
		drawElement(batch, LBposition.x, LBposition.y, widthScale, heightScale, rotation);
	}

	/**
	 * The quad is scaled and then turned counter-clockwise by rotation degrees about the point
	 * (x, y) it is drawn at.
	 */
	public void drawElement(SpriteBatch batch, float x, float y, float widthScale,
			float heightScale, float rotation) {
		if (region == null || !selected) {
			return;
		}
		Vertex4 v = element.vertex4;
		float cos = MathUtils.cosDeg(rotation);
		float sin = MathUtils.sinDeg(rotation);
		float color = batch.getColor().toFloatBits();
		corner(0, v.x0, v.y0, x, y, widthScale, heightScale, cos, sin, color, region.getU(), region.getV2());
		corner(5, v.x1, v.y1, x, y, widthScale, heightScale, cos, sin, color, region.getU(), region.getV());
		corner(10, v.x2, v.y2, x, y, widthScale, heightScale, cos, sin, color, region.getU2(), region.getV());
		corner(15, v.x3, v.y3, x, y, widthScale, heightScale, cos, sin, color, region.getU2(), region.getV2());
		batch.draw(region.getTexture(), vertices, 0, 20);
	}

	private void corner(int i, float cx, float cy, float x, float y, float scaleX, float scaleY,
			float cos, float sin, float color, float u, float v) {
		cx *= scaleX;
		cy *= scaleY;
		vertices[i] = x + cx * cos - cy * sin;
		vertices[i + 1] = y + cx * sin + cy * cos;
		vertices[i + 2] = color;
		vertices[i + 3] = u;
		vertices[i + 4] = v;
	}

	/**
	 * Shows the region regionName instead, whatever was shown before.
	 */
	public void changeRegion(TextureAtlas atlas, String regionName) {
		setRegion(atlas, regionName);
	}

	/**
	 * Shows after in place of before.
	 */
	public void changeRegion(TextureAtlas atlas, String before, String after) {
		if (before.equals(regionName)) {
			setRegion(atlas, after);
		}
	}

	/**
	 * Shows after[i] in place of before[i]; one swap at most, so a chain a-b, b-c turns a into b.
	 */
	public void changeRegion(TextureAtlas atlas, String[] before, String[] after) {
		changeRegion(atlas, before, after, "");
	}

	/**
	 * As changeRegion(atlas, before, after), with the new region taken from the folder dpi of the
	 * atlas (its name is dpi + after[i]).
	 */
	public void changeRegion(TextureAtlas atlas, String[] before, String[] after, String dpi) {
		for (int i = 0; i < before.length; i++) {
			if (before[i].equals(regionName)) {
				setRegion(atlas, dpi + after[i]);
				return;
			}
		}
	}

	/**
	 * Draws this element only if the region it shows is one of names.
	 */
	public void selectRegion(String[] names) {
		selected = false;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(regionName)) {
				selected = true;
			}
		}
	}
}
