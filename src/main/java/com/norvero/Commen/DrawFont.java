/*
 * Helpers that draw BitmapFont text centred in a rectangle or aligned to a top-right point. The
 * instance methods use a stored batch, font and text and return silently while any of them is
 * unset. The static methods take the font and batch on each call. Static DrawMid wraps its draw in
 * batch.begin and end, while DrawMid2 and DrawAtTopRight draw into a batch that is already begun.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.StringBuilder;

public class DrawFont {
	private SpriteBatch batch;
	private BitmapFont font;
	private StringBuilder str;
	
	public void setSpriteBatch(SpriteBatch b){
		batch = b;
	}
	
	public void setBitmapFont(BitmapFont f){
		font = f;
	}
	
	public void setColorAndSize(Color color, float scaleX, float scaleY){
		setColor(color);
		setSize(scaleX, scaleY);
	}
	
	public void setColorAndSize(Color color, float size){
		setColor(color);
		setSize(size, size);
	}
	
	public void setColor(Color color){
		if(font == null) return;
		font.setColor(color);
	}
	
	public void setSize(float size){
		if(font == null) return;
		// Scales both axes by the same factor; it does nothing while no font is set.
		font.setScale(size, size);
	}
	
	public void setSize(float scaleX, float scaleY){
		if(font == null) return;
		font.setScale(scaleX, scaleY);
	}
	
	public void setStr(String text){
		// The builder is created on first use and reused after that.
		if(str == null)
			str = new StringBuilder();
		str.setLength(0);
		str.append(text);
	}
	public void setStr(StringBuilder text){
		// Stores the caller's builder itself, so its later changes show on the next DrawMid, and a
		// later setStr(String) clears and overwrites that caller's builder.
		str = text;
	}
	
	/**
	 * 左下顶点坐标，区域宽高，文本内容
	 */
	public void DrawMid(float x, float y, float areaWidth, float areaHeight, String text){
		if(font == null) return;
		if(batch == null) return;
		// Centres the text: x = 0, width 200 and text width 80 start it at 60; y = 0, height 100
		// and text height 20 put y at 60, which is passed to draw as the top of the text.
		font.draw(batch, text, x + areaWidth / 2 - font.getBounds(text).width / 2, y + areaHeight / 2 + font.getBounds(text).height / 2);
	}
	
	/**
	 * 左下顶点坐标，区域宽高，文本内容
	 */
	public void DrawMid(float x, float y, float areaWidth, float areaHeight, StringBuilder text){
		if(font == null) return;
		if(batch == null) return;
		font.draw(batch, text, x + areaWidth / 2 - font.getBounds(text).width / 2, y + areaHeight / 2 + font.getBounds(text).height / 2);
	}
	
	/**
	 * 左下顶点坐标，区域宽高
	 */
	public void DrawMid(float x, float y, float areaWidth, float areaHeight){
		if(font == null) return;
		if(batch == null) return;
		if(str == null) return;
		font.draw(batch, str, x + areaWidth / 2 - font.getBounds(str).width / 2, y + areaHeight / 2 + font.getBounds(str).height / 2);
	}
	
	/**
	 * 设置需要显示的颜色的大小
	 */
	public static void setColorAndSize(BitmapFont font, Color color, float scaleX, float scaleY){
		font.setColor(color);
		font.setScale(scaleX, scaleY);
	}
	
	public static void setColor(BitmapFont font, Color color){
		font.setColor(color);
	}
	
	public static void setSize(BitmapFont font, float scaleX, float scaleY){
		font.setScale(scaleX, scaleY);
	}
	
	/**
	 * 左下顶点坐标，区域宽高，文本内容
	 */
	public static void DrawMid(float x, float y, float sw, float sh, BitmapFont font, SpriteBatch batch, String info){
		// Because this begins and ends the batch itself, it must not be called while that batch is
		// already drawing, since libGDX refuses a second begin.
		batch.begin();
		font.draw(batch, info, x + sw / 2 - font.getBounds(info).width / 2, y + sh / 2 + font.getBounds(info).height / 2);
		batch.end();
	}
	
	/**
	 * 左下顶点坐标，区域宽高，文本内容
	 */
	public static void DrawMid(float x, float y, float sw, float sh, BitmapFont font, SpriteBatch batch, StringBuilder info){
		batch.begin();
		font.draw(batch, info, x + sw / 2 - font.getBounds(info).width / 2, y + sh / 2 + font.getBounds(info).height / 2);
		batch.end();
	}
	
	/**
	 * 左下顶点坐标，区域宽高，文本内容
	 */
	public static void DrawMid2(float x, float y, float sw, float sh, BitmapFont font, SpriteBatch batch, StringBuilder info){
		// Same centring as DrawMid, but the batch must already be between begin and end.
		font.draw(batch, info, x + sw / 2 - font.getBounds(info).width / 2, y + sh / 2 + font.getBounds(info).height / 2);
	}
	
	/**
	 * 左下顶点坐标，区域宽高，文本内容
	 */
	public static void DrawMid2(float x, float y, float sw, float sh, BitmapFont font, SpriteBatch batch, String info){
		font.draw(batch, info, x + sw / 2 - font.getBounds(info).width / 2, y + sh / 2 + font.getBounds(info).height / 2);
	}
	
	/***
	 * 右上顶点坐标，文本内容（x，y为点，y不用去掉高度来算，直接就像写字一样，下面一条基准线写字）
	 */
	public static void DrawAtTopRight(float x, float y, BitmapFont font, SpriteBatch batch, StringBuilder text){
		// Puts the text's right edge at x; for example, 50-wide text at x = 300 starts at 250, and
		// y is raised by the text height.
		font.draw(batch, text, x - font.getBounds(text).width, y + font.getBounds(text).height);
	}
}
