/*
 * Draws a 480×29 progress bar pinned to the top of an 800-high screen, with a fixed full-width
 * background and a foreground whose width callers set. The group ignores touches and does not
 * apply its own transform.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class ProcessGroup extends Group {

	protected Image Processor;
	protected Image ProcessorBack;
	public ProcessGroup(){
		
		setTransform(false);
		setTouchable(Touchable.disabled);
		ProcessorBack = new Image(Resource.CommenAsset.findRegion("processBarBack"));
		Processor = new Image(Resource.CommenAsset.findRegion("processBar"));
		ProcessorBack.setSize(480, 29);
		Processor.setSize(480, 29);
		// 800 minus the 29-pixel height puts both bars at y=771, flush with the top edge.
		Processor.setPosition(0, 800 - Processor.getHeight());
		ProcessorBack.setPosition(0, 800 - ProcessorBack.getHeight());
		addActor(ProcessorBack);
		addActor(Processor);
	}
	/**
	 * Only the foreground width changes; the background stays at 480, so passing 240 shows the bar
	 * half full.
	 */
	public void setProcessorWidth(float f){
		Processor.setWidth(f);
	}
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
}
