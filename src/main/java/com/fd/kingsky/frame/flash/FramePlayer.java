/*
 * Holds one ElementPlayer for each element of a Frame and passes draw, lookup and region-change
 * calls on to them. The players are created once in the constructor, all sharing the atlas and the
 * owning FlashPlayer, and they keep the frame's element order. Draws walk that order from the last
 * index to the first, so element 0 is drawn last and ends up on top.
 */
package com.fd.kingsky.frame.flash;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class FramePlayer {

	private ElementPlayer[] elementPlayers;

	/**
	 * The array is sized by frame.elementsNumber, so that count must not exceed
	 * frame.elements.length.
	 */
	public FramePlayer(Frame frame, TextureAtlas TAtexture,
			FlashPlayer flashPlayer) {
		elementPlayers = new ElementPlayer[frame.elementsNumber];
		for (int i = 0; i < frame.elementsNumber; i++) {
			elementPlayers[i] = new ElementPlayer(frame.elements[i], TAtexture, flashPlayer);
		}
	}

	public void drawFrame(SpriteBatch batch, Vector2 position) {
			for (int i = elementPlayers.length - 1; i >= 0; i--) {
				elementPlayers[i].drawElement(batch, position);
			}
	}

	public void drawFrame(SpriteBatch batch, float x, float y) {
			for (int i = elementPlayers.length - 1; i >= 0; i--) {
				elementPlayers[i].drawElement(batch, x, y);
			}
	}
	
	/**
	 * Performs exactly the same draw as drawFrame(batch, x, y).
	 */
	public void drawFrameLog(SpriteBatch batch, float x, float y) {
			for (int i = elementPlayers.length - 1; i >= 0; i--) {
				elementPlayers[i].drawElement(batch, x, y);
			}
	}
	
	/**
	 * 使用旋转标志时，position必须是元素的左下角位置坐标
	 * 
	 * @param batch
	 * @param LBposition 元素的左下角坐标
	 * @param widthScale
	 * @param heightScale
	 * @param rotation
	 */
	public void drawFrame(SpriteBatch batch, Vector2 LBposition,
			float widthScale, float heightScale, float rotation) {
			for (int i = elementPlayers.length - 1; i >= 0; i--) {
				elementPlayers[i].drawElement(batch, LBposition, widthScale,
						heightScale, rotation);
			}
	}

	/**
	 * 使用旋转标志时，x、y必须是元素的左下角位置坐标
	 * 
	 * @param batch
	 * @param x
	 * @param y
	 * @param widthScale
	 * @param heightScale
	 * @param rotation
	 */
	public void drawFrame(SpriteBatch batch, float x, float y,
			float widthScale, float heightScale, float rotation) {
			// Scale and rotation are passed unchanged to every element, so all elements turn by
			// the same angle.
			for (int i = elementPlayers.length - 1; i >= 0; i--) {
				elementPlayers[i].drawElement(batch, x, y, widthScale,
						heightScale, rotation);
			}
	}

	/**
	 * Matches on the element's texture name and returns the first hit or null;
	 * findElementPlayerIndex applies the same test but returns the index or -1.
	 */
	public ElementPlayer findElementPlayer(String elementName) {
		for (int i = 0; i < elementPlayers.length; i++) {
			if (elementName.equals(elementPlayers[i].element.textureName)) {
				return elementPlayers[i];
			}
		}
		return null;
	}
	
	/**
	 * Returns null for an index at or past the end; a negative index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public ElementPlayer findElementPlayer(int i) {
		if(i>=elementPlayers.length){
			return null;
		}else{
			return elementPlayers[i];
		}
	}

	public int findElementPlayerIndex(String elementName) {
		for (int i = 0; i < elementPlayers.length; i++) {
			if (elementName.equals(elementPlayers[i].element.textureName)) {
				return i;
			}
		}
		return -1;
	}

	
	/**
	 * 将动画内所有的部件替换成同一张图
	 * 
	 * @param PNGName
	 */
	public void changeRegion(TextureAtlas atlas,String PNGName) {
		for (int i = 0 ; i < elementPlayers.length ; i++) {
			elementPlayers[i].changeRegion(atlas, PNGName);
		}
	}
	
	/**
	 * 将动画内所有的部件按照PNGName，Sname依次替换成之前的Sname文件
	 * @param PNGName
	 * @param Sname
	 */
	public void changeRegion(TextureAtlas atlas,String[] PNGName,String[] Sname) {
		// Every element receives the full pair of arrays.
		for (int i = 0 ; i < elementPlayers.length ; i++) {
			elementPlayers[i].changeRegion(atlas, PNGName, Sname);
		}
	}
	
	/**
	 * 将动画内所有的部件替换名称，按照before，和after次地进行。
	 * @param before
	 * @param after
	 */
	public void changeRegion(TextureAtlas atlas,String[] before,String[] after,String dpi) {
		for (int i = 0 ; i < elementPlayers.length ; i++) {
			elementPlayers[i].changeRegion(atlas, before, after,dpi);
		}
	}
	
	/**
	 * 将动画内所有的部件替换名称，before，和after
	 * @param before
	 * @param after
	 */
	public void changeRegion(TextureAtlas atlas,String before,String after) {
		for (int i = 0 ; i < elementPlayers.length ; i++) {
			elementPlayers[i].changeRegion(atlas, before, after);
		}
	}	
	
	/**
	 * 选择想要播放的内容。
	 * @param names
	 */
	public void selectRegion(String[] names){
		// Every element receives the same list of names.
		for (int i = 0 ; i< elementPlayers.length ; i++){
			elementPlayers[i].selectRegion(names);
		}
	}
}
