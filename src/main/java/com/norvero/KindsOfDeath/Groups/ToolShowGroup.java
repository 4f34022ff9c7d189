/*
 * A single shared popup that shows one item to buy, with a picture, a description, a price and a
 * buy button over an optional dim layer. PageIn stores the stage and tool id, enters the popup's
 * screen kind on the stage, sets the picture and price for the id and plays a pop-in scale.
 * PageOut leaves that screen and detaches the group. A release on the buy button asks ShopGroup to
 * buy the tool; success closes the popup, and failure switches the shop to its coin screen and
 * opens it on the same stage.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;

public class ToolShowGroup extends Group
{
	private ZLabel dollar, words;
	private Image dark, coinGame, deathBook; 
	private int toolId;
	private ZStage stage;
	
	/**
	 * Created lazily by the first getInstance; dispose drops the reference, so the next call
	 * builds a fresh set of actors.
	 */
	private static ToolShowGroup instance;
	public static ToolShowGroup getInstance()
	{
		if(instance == null)
		{
			instance = new ToolShowGroup();
		}
		return instance;
	}
	
	public static void dispose()
	{
		instance = null;
	}
	
	private ToolShowGroup()
	{
		createUi();
	}
	
	private void createUi()
	{
		this.setSize(480, 300);
		this.setPosition(0, 225);
		this.setOrigin(getWidth() / 2, getHeight() / 2);
		
		// The offset cancels the group's y of 225, so the layer starts at stage y -100, and its
		// 580 width from x -50 covers a 480-wide view with 50 px spare on each side.
		dark = getImage("dark", -50, -100-getY());
		dark.setSize(580, 1000);
		dark.getColor().a = 0.7f;

		final Image exit = getImage("dailyExit", 410, 255);
		coinGame = getImage("coinGame", 0, 0);
		deathBook = getImage("deathBook", 0, 0);
		
		// Centres each picture across the 480 width and around y 225 within a 450 height.
		coinGame.setPosition(480 / 2 - coinGame.getWidth() / 2, 450/2 - coinGame.getHeight() / 2);
		deathBook.setPosition(480 / 2 - deathBook.getWidth() / 2, 450/2 - deathBook.getHeight() / 2);
		
		words = new ZLabel("Unlock more levels", 480 / 2, 140, Resource.font1.getFont(), new Color(78 / 255f, 85 / 255f, 88 / 255f, 1), 1, true);
		dollar = new ZLabel("999", 256, 34, Resource.font3.getFont(), new Color(113 / 255f, 38 / 255f, 38 / 255f, 1), 0.55f, true);
		
		Image buttonDown = getImage("buy_yellowDown", 178, 30);
		final Image buttonUp = getImage("buy_yellow", 178, 30);
		
		dollar.setTouchable(Touchable.disabled);
		
		this.addActor(dark);
		new SmallBackGround(this, 35, 300);
		
		this.addActor(coinGame);
		this.addActor(deathBook);
		this.addActor(words);
		this.addActor(buttonDown);
		this.addActor(buttonUp);
		this.addActor(dollar);
		this.addActor(exit);
		
		// Press handling for exit comes from ZButton; overriding touchOver makes a completed press
		// close the popup.
		new ZButton(exit){

			@Override
			public void touchOver() {
				PageOut();
			}
		};
		
		buttonUp.addCaptureListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(button != 0) return false;
				buttonUp.setVisible(false);
				dollar.setPosition(256, 34 - 6);
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Here the bounds are those of the button image itself, so leaving the button
				// restores the up look.
				if(x < 0 || x > buttonUp.getWidth() || y < 0 || y > buttonUp.getHeight())
				{
					buttonUp.setVisible(true);
					dollar.setPosition(256, 34);
				}
				else
				{
					buttonUp.setVisible(false);
					dollar.setPosition(256, 34 - 6);
				}
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				buttonUp.setVisible(true);
				dollar.setPosition(256, 34);
				if(x < 0 || x > buttonUp.getWidth() || y < 0 || y > buttonUp.getHeight()) return;

				// buyTool's result decides whether the popup closes or the coin screen opens.
				boolean b = ShopGroup.getInstance().buyTool(toolId);
				
				if(b)
					PageOut();
				else
				{
					// After a failed purchase the shop opens on its coin screen on the same stage,
					// and this popup is not removed.
					ShopGroup.getInstance().setIsCoinScreen(true);
					ShopGroup.getInstance().addShopAction(stage);
				}
			}
		});
	}
	
	/**
	 * add showPage to stage
	 * @param stage
	 * @param toolId
	 * @param desc
	 * @param isDark
	 */
	public void PageIn(ZStage stage, int toolId, String desc, boolean isDark)
	{
		// The dim layer shows only when isDark is true; the three-argument overload passes false.
		dark.setVisible(isDark);
		this.stage = stage;
		this.toolId = toolId;
		stage.PageIn(ZStage.KindOfScreen.TOOLSHOWGROUP);
		stage.addActor(this);
		this.setScale(0.8f);
		// Clearing actions stops any earlier pop-in, so the new one starts from the 0.8 scale just
		// set.
		clearActions();
		words.setText(desc);
		// Only ids 5 and 3 set the price and picture: 5 shows the death book at 999, and 3 shows
		// the coin game at 500; any other id keeps what the previous call left.
		if(toolId == 5)
		{
			dollar.setText("999");
			coinGame.setVisible(false);
			deathBook.setVisible(true);
		}
		else if(toolId == 3)
		{
			dollar.setText("500");
			coinGame.setVisible(true);
			deathBook.setVisible(false);
		}
		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.05f, Interpolation.pow2In)));
	}
	
	public void PageIn(ZStage stage, int toolId, String desc)
	{
		PageIn(stage, toolId, desc, false);
	}
	
	public void PageOut()
	{
		// The stage is null until the first PageIn, so an earlier PageOut does nothing.
		if(this.stage != null)
		{
			this.stage.PageOut();
			this.remove();
		}
	}
	
	private Image getImage(String name, float x, float y)
	{
		Image i = new Image(Resource.MenuAsset.findRegion(name));
		i.setPosition(x, y);
		return i;
	}
}
