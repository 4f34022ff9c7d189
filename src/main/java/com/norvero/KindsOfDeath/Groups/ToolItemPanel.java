/*
 * Builds one row of a shop list: a background, an icon, a price label on a press-and-release buy
 * button, and a sold-out cover, in either a coin-pack layout or a tool layout chosen at
 * construction. Callers construct the panel and then call createUi before setPrice, setToolCanBuy,
 * setCnt or addToolName, because those methods use actors that createUi makes. A release inside
 * the panel either starts a store purchase through the game context for coin packs, or asks
 * ShopGroup to buy the tool whose id was given to setID. Coin purchases only start once setGame
 * has supplied a game.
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
import com.norvero.Commen.ZLabel;
import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;

public class ToolItemPanel extends Group 
{
	/**
	 * Sold-out cover placed over the buy button; it is added last so it draws on top, and it stays
	 * hidden until setToolCanBuy(false).
	 */
	private Image black;
	private ZLabel dollar;
	private toolNumberGroup toolNum;
	private int toolId;
	private boolean isCoin;
	/**
	 * Coin amount of this pack, taken from createUi's type argument and matched against
	 * DoodleActivity.SKU_NUM to choose the purchase index.
	 */
	private int coinCnt;
	private MyGame game;
	
	public ToolItemPanel(boolean isCoin)
	{
		this.isCoin = isCoin;
	}
	
	public void setGame(MyGame game)
	{
		this.game = game;
	}
	
	public void setID(int toolId)
	{
		this.toolId = toolId;
	}
	/**
	 * Builds the panel without the extra badge.
	 */
	public void createUi(String toolImageName, int type, String price)
	{
		createUi(toolImageName, type, price, false);
	}
	
	/**
	 * showExtra adds the ad-free badge on coin packs or the tool count on tools.
	 */
	public void createUi(String buttonImageName, int type, String price, boolean showExtra)
	{
		// For coin packs, type is both the number shown beside the coin icon and the value later
		// used to pick the SKU in bugCoin.
		this.coinCnt = type;
		
		this.setSize(434, 94);
		// A centred origin makes the scale pulse in addShowAction grow from the middle of the row.
		this.setOrigin(getWidth() / 2, getHeight() / 2);
		
		this.addActor(getImage("cToolBack", 0, 0));
		
		black = getImage("soldOut", 307, 10);
		
		Image buttonUp;
		if(this.isCoin)
		{
			Image icon = getImage(buttonImageName, 0, 4);
			Image shopCoin = getImage("shopCoin", 100, 30);
			Image shopX = getImage("shopX", 143, 38);
			ZLabel number = new ZLabel(""+type, 186, 39, Resource.font1.getFont(), new Color(78 / 255f, 85 / 255f, 88 / 255f, 1), 1, true);
			dollar = new ZLabel(price, 385, 14, Resource.font3.getFont(), new Color(113 / 255f, 38 / 255f, 38 / 255f, 1), 0.55f, true);
			
			if(showExtra)
			{
				Image adFree = getImage("adFree", 222, 0);
				adFree.setY(shopCoin.getY() + shopCoin.getHeight() / 2 - adFree.getHeight() / 2);
				this.addActor(adFree);
			}
			
			// The pressed image sits under the up image at the same spot, so hiding the up image
			// reveals the pressed look.
			Image buttonDown = getImage("buy_redDown", 307, 10);
			buttonUp = getImage("buy_red", 307, 10);
			
			dollar.setTouchable(Touchable.disabled);
			
			this.addActor(icon);
			this.addActor(shopCoin);
			this.addActor(shopX);
			this.addActor(number);
			this.addActor(buttonDown);
			this.addActor(buttonUp);
			this.addActor(dollar);
		}
		else
		{
			Image icon = getImage(buttonImageName, 0, 4);
			dollar = new ZLabel(price, 385, 14, Resource.font3.getFont(), new Color(113 / 255f, 38 / 255f, 38 / 255f, 1), 0.55f, true);
			
			Image buttonDown = getImage("buy_yellowDown", 307, 10);
			buttonUp = getImage("buy_yellow", 307, 10);
			
			toolNum = new toolNumberGroup();
			toolNum.setPosition(69, 65);
			dollar.setTouchable(Touchable.disabled);
			
			this.addActor(icon);
			this.addActor(buttonDown);
			this.addActor(buttonUp);
			this.addActor(dollar);
			
			// The tool-count badge is only attached when showExtra is set, but toolNum is still
			// created for every tool panel, so setCnt has an object to update.
			if(showExtra)
				this.addActor(toolNum);
		}
		
		// A final copy lets the anonymous listener below capture the up image.
		final Image bu=buttonUp;
		
		buttonUp.addCaptureListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the primary button is handled; returning false means this listener gets no
				// drag or release for the other buttons.
				if(button != 0) return false;
				bu.setVisible(false);
				// The price label moves down 6 px to follow the pressed button face.
				dollar.setPosition(385, 14 - 6);
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// Inside the listener, getWidth and getHeight resolve to the panel (434x94), so
				// dragging outside that box restores the up look and dragging back in presses it
				// again.
				if(x < 0 || x > getWidth() || y < 0 || y > getHeight())
				{
					bu.setVisible(true);
					dollar.setPosition(385, 14);
				}
				else
				{
					bu.setVisible(false);
					dollar.setPosition(385, 14 - 6);
				}
				super.touchDragged(event, x, y, pointer);
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				bu.setVisible(true);
				dollar.setPosition(385, 14);
				// A release outside the box only restores the look; for example x = -5 returns
				// before any purchase.
				if(x < 0 || x > getWidth() || y < 0 || y > getHeight()) return;
				
				if(isCoin)
				{
					bugCoin();
				}
				else
					ShopGroup.getInstance().buyTool(toolId);
			}
		});
		
		black.setVisible(false);
		this.addActor(black);
	}
	
	private void bugCoin()
	{
		if(game == null) return;
		// Picks store index 0 to 5 by the position of the coin amount in SKU_NUM; for example, if
		// SKU_NUM[2] equals coinCnt, purchase(2) runs, and an amount matching none of the six
		// entries buys nothing.
		if(coinCnt == DoodleActivity.SKU_NUM[0])
		{
			game.context.purchase(0);
		}
		else if(coinCnt == DoodleActivity.SKU_NUM[1])
		{
			game.context.purchase(1);
		}
		else if(coinCnt == DoodleActivity.SKU_NUM[2])
		{
			game.context.purchase(2);
		}
		else if(coinCnt == DoodleActivity.SKU_NUM[3])
		{
			game.context.purchase(3);
		}
		else if(coinCnt == DoodleActivity.SKU_NUM[4])
		{
			game.context.purchase(4);
		}
		else if(coinCnt == DoodleActivity.SKU_NUM[5])
		{
			game.context.purchase(5);
		}
	}
	
	private Image getImage(String name, float x, float y)
	{
		Image i = new Image(Resource.MenuAsset.findRegion(name));
		i.setPosition(x, y);
		return i;
	}
	
	public void setPrice(int price)
	{
		dollar.setText(""+price);
	}
	
	/**
	 * Disabling touch on the whole group blocks the buy listener as well as showing the cover.
	 */
	public void setToolCanBuy(boolean canBuy)
	{
		if(canBuy)
		{
			black.setVisible(false);
			this.setTouchable(Touchable.enabled);
		}
		else
		{
			black.setVisible(true);
			this.setTouchable(Touchable.disabled);
		}
	}
	
	public void setCnt(int cnt)
	{
		toolNum.setCnt(cnt);
	}
	
	public void addToolName(String toolName)
	{
		this.addActor(new ZLabel(toolName, 110, 35, Resource.font1.getFont(), new Color(78 / 255f, 85 / 255f, 88 / 255f, 1), 0.8f, 0.8f, false, true));
	}

	public void addShowAction()
	{
		// The pulse grows to 105% over 0.3 s and then eases back to full size over 0.5 s.
		this.addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.3f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.5f, Interpolation.pow2In)));
	}
}
