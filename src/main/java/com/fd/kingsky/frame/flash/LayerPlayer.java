/*
 * Plays one animation layer by keeping one FramePlayer per frame of the given Layer and a current
 * frame index. The update methods move that index by comparing a time value against each frame's
 * end time (or its start time when stepping backward), multiplied by ActionScale. Drawing and
 * element lookups go to the FramePlayer at the current index, while the drawLayerEnd variants use
 * the last frame. Region changes are applied to every frame's player. The index returns to the
 * first or last frame only through reset, resetBack or backward stepping.
 */
package com.fd.kingsky.frame.flash;

import android.util.Log;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

public class LayerPlayer {
	public Layer layer;
	private FramePlayer[] framePlayers;
	/**
	 * Kept within 0 to framesNumber-1 by the clamping in the update methods; the draw and lookup
	 * methods index framePlayers with it directly, so a layer needs at least one frame.
	 */
	private int frameindex = 0;
	/**
	 * Multiplies every frame's startTime and endTime before they are compared with the time passed
	 * in, so 2 makes each frame last twice as long; the constructor copies it from the
	 * FlashPlayer.
	 */
	private float ActionScale=1;
	
	public LayerPlayer(Layer layer,TextureAtlas atlas,FlashPlayer flashplayer){
		this.ActionScale=flashplayer.ActionScale;
		
		this.layer = layer;
		// One player per frame, in frame order, all built from the same atlas and FlashPlayer, so
		// framePlayers[i] always matches layer.frames[i].
		framePlayers = new FramePlayer[layer.framesNumber];
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i] = new FramePlayer(layer.frames[i],atlas,flashplayer);
		}
	}
	
	public void setActionScale(float scale){
		ActionScale=scale;
	}
	
	public int getActionLenth(){
		return layer.framesNumber;
	}
	
	public void drawLayer(SpriteBatch g, Vector2 point) {
		framePlayers[frameindex].drawFrame(g, point);
	}
	
	public void drawLayer(SpriteBatch g,float x,float y) {
		framePlayers[frameindex].drawFrame(g, x, y);
	}
	
	public void drawLayer(SpriteBatch g, Vector2 point,float ScaleX,float ScaleY,float Rotation) {
		framePlayers[frameindex].drawFrame(g, point, ScaleX, ScaleY, Rotation);
	}
	
	public void drawLayer(SpriteBatch g, float x,float y,float ScaleX,float ScaleY,float Rotation) {
		framePlayers[frameindex].drawFrame(g, x, y, ScaleX, ScaleY, Rotation);
	}
	
	public void drawLayerEnd(SpriteBatch g, Vector2 point) {
		framePlayers[layer.framesNumber - 1].drawFrame(g, point);
	}
	
	public void drawLayerEnd(SpriteBatch g, float x,float y) {
		framePlayers[layer.framesNumber - 1].drawFrameLog(g,x, y);
	}
	
	public void drawLayerEnd(SpriteBatch g, Vector2 point,float ScaleX,float ScaleY,float Rotation) {
		framePlayers[layer.framesNumber - 1].drawFrame(g, point,ScaleX,ScaleY,Rotation);
	}
	
	public void drawLayerEnd(SpriteBatch g,float x, float y,float ScaleX,float ScaleY,float Rotation) {
		framePlayers[layer.framesNumber - 1].drawFrame(g,x,y, ScaleX, ScaleY, Rotation);
	}

	/**
	 * Logs the unscaled endTime of every frame under the layer's name.
	 */
	public void Print() {
		for (int i = 0; i < layer.frames.length; i++)
			Log.e("zlct", layer.layerName + ": layer.frames[" + i + "].endTime:"
					+ layer.frames[i].endTime);
	}
	
	/**
	 * Catches up over as many frames as needed in one call; with endTimes 1, 2, 3, scale 1 and
	 * index 0, time 2.5 moves to index 1 (2.5 >= 1), then to index 2 (2.5 >= 2), and stops because
	 * 2.5 < 3.
	 */
	public void updataLayerByTime(float time){
		while (time >=layer.frames[frameindex].endTime*ActionScale) {
			frameindex++;
			// Without this break the loop condition would next read layer.frames[framesNumber];
			// the clamp below then pulls the index back to the last frame.
			if(frameindex>= layer.framesNumber){
				break;
			}
		}
		if(frameindex>= layer.framesNumber){
			frameindex= layer.framesNumber-1;
		}
	}
	
	/**
	 * Advances at most one frame per call, so a time jump that spans several frames takes several
	 * calls to catch up.
	 */
	public void updataLayer(float time) {
		if (time >=  layer.frames[frameindex].endTime*ActionScale)
			frameindex++;
		
		if (frameindex >= layer.framesNumber)
			frameindex = layer.framesNumber - 1;
	}
	
	public void updataLayerBack(float time,boolean isLoop){
		// Compares against the scaled startTime and steps back at most one frame per call. The
		// index is clamped at 0.
		if (time <= layer.frames[frameindex].startTime*ActionScale)
			frameindex--;

		if (frameindex <0) 
			frameindex = 0;
	}

	public int getFrameIndex() {
		return frameindex;
	}

	public void reset() {
		frameindex = 0;
	}
	
	/**
	 * Starting point for playing backward with updataLayerBack.
	 */
	public void resetBack() {
		frameindex = layer.framesNumber - 1;
	}

	/**
	 * Only the current frame's player is searched, so the result can differ once the frame index
	 * moves.
	 */
	public ElementPlayer findElementPlayer(String elementName) {
		return framePlayers[frameindex].findElementPlayer(elementName);
	}
	
	public ElementPlayer findElementPlayer(int identity) {
		return framePlayers[frameindex].findElementPlayer(identity);
	}
	
	public int findElementPlayerIndex(String elementName) {
		return framePlayers[frameindex].findElementPlayerIndex(elementName);
	}
	
	/*切换*/
	public void changeRegion(TextureAtlas atlas,String regionName){
		// Every frame's player gets the change, not only the current one, so the swap still holds
		// when a later frame is shown.
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas, regionName);
		}
	}
	public void changeRegion(TextureAtlas atlas,String[] delRegionNames,String[] addRegionNames){
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas, delRegionNames, addRegionNames);
		}
	}
	public void changeRegion(TextureAtlas atlas,String[] delRegionNames,String[] addRegionNames,String FilePath){
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas, delRegionNames, addRegionNames,FilePath);
		}
	}
	public void changeRegion(TextureAtlas atlas,String delRegionNames,String addRegionNames){
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].changeRegion(atlas, delRegionNames, addRegionNames);
		}
	}
	public void selectRegion(String[] RegionNames){
		for (int i = 0; i < layer.framesNumber; i++) {
			framePlayers[i].selectRegion(RegionNames);
		}
	}
	
}
