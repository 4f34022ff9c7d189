/*
 * Stage that keeps a stack of open popup pages and shows one shared dark overlay behind them.
 * PageIn pushes a page kind unless it is already open, and adds the overlay when the stack goes
 * from empty to one. PageOut pops and removes the overlay when the last page leaves; PageSee
 * peeks, and both return NONE on an empty stack. clear empties the actors and the stack together
 * so the two stay in step.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

import java.util.Stack;

public class ZStage extends Stage {

	/**
	 * Each kind appears at most once, since PageIn refuses duplicates.
	 */
	private Stack<KindOfScreen> stack =new Stack<KindOfScreen>();

	private Image darkBack;
	
	public ZStage() {
		
	}
	public ZStage(int width, int height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
	}

	public ZStage(float width, float height, boolean keepAspectRatio,
			SpriteBatch batch) {
		super(width, height, keepAspectRatio, batch);
	}
	public ZStage(int width, int height, boolean keepAspectRatio,
			SpriteBatch batch) {
		super(width, height, keepAspectRatio, batch);
	}
	
	public enum KindOfScreen {
		DEATHBOOK, ACHIEVE,
		HEARTADD, FAILED,
		SUCCEED, SHOP, 
		LEVELHINT,SETTING, 
		EXIT, DAILY,
		SALE, RATE, GOONGROUP,
		GIFTSHINING, NOTIFICATION,
		TOOLSHOWGROUP,
		BUGEXTENDLANDGROUP,
		VEDIOADREWARD,
		NONE, };
		
	public boolean PageIn(KindOfScreen age)
	{
		if(pageCheck(age))
		{
			return false;
		}
		normolPageIn(age);
		return true;
	}
	/**
	 * Built once on first use, 5 units larger than CGame's full-screen size and 75% opaque so what
	 * lies behind shows dimmed.
	 */
	private void setDarkBack() {
		darkBack = new Image(Resource.MenuAsset.findRegion("dark"));
		darkBack.setSize(CGame.fullScreenWidth+5, CGame.fullScreenHeight+5);
		darkBack.setPosition(0,0);
		darkBack.getColor().a = 0.75f;
	}
	private void normolPageIn(KindOfScreen page)
	{
		if(darkBack == null)
		{
			setDarkBack();
		}
		// Added only for the first page; later pages reuse the overlay already on the stage.
		if(stack.size() == 0) {
			addActor(darkBack);
		}
		stack.push(page);
	}
	@Override
	public void clear() {
		super.clear();
		stack.clear();
	}
	public KindOfScreen PageOut()
	{
		if(stack.size()==0)
		{
			return KindOfScreen.NONE;
		}
		else
		{
			// Size 1 means this pop empties the stack, so the overlay goes with it.
			if(stack.size()==1)
			{
				darkBack.remove();
			}
			return stack.pop();
		}
	}
	public KindOfScreen PageSee()
	{
		if(stack.size()==0)
		{
			return KindOfScreen.NONE;
		}
		else
		{
			return stack.get(stack.size()-1);
		}
	}
	public boolean pageCheck(KindOfScreen KindofPage)
	{
		for(int i=0;i<stack.size();i++)
		{
			if(stack.get(i) == KindofPage)
			{
				return true;
			}
		}
		return false;
	}
}
