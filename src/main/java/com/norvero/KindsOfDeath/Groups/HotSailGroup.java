/*
 * Shows a timed sale panel that offers one of three reward bundles and charges coins for it
 * through ShopGroup. PageIn reads the current sale kind from Settings, and setHotSailKind swaps
 * the reward images, the old and new price labels and the charged price to match. On a buy, a
 * successful coin deduction records the kind as a bit in Settings.data.hotSaleKind, closes the
 * panel and opens GiftShowGroup with the matching reward. A failed deduction opens the shop's coin
 * screen instead. A caller drives the countdown label through updateTime.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class HotSailGroup extends Group{
	
	private ZStage stage;
	private Image coinGame;
	private Image gold;
	private Image hotSailMinEg;
	private Image xtwo;
	private ZLabel preCoin;
	private ZLabel nowCoin;
	private ZLabel PriceLabel;
	private Group  SailButton;
	private ZLabel timeLabel;
	
	private int toolkind;
	private int toolNum;
	private int daykind;
	private int price;
	
	/**
	 * Last whole second shown; -1 ensures the first updateTime call always writes the label.
	 */
	private int leftTime = -1;
	
	public HotSailGroup()
	{
		
		// createUi must run first: setPrice writes PriceLabel and the ZButton below wraps
		// SailButton, both of which createUi creates.
		createUi();
		setPrice(150);
		new ZButton(SailButton){
			public void touchOver() {
				// addCoin(-price) returns false when the deduction is refused, which sends the
				// player to the coin shop instead.
				if(ShopGroup.getInstance().addCoin(-price)){
					
					FlurryCounter.flurryLog_BuyHotSaleCnt(daykind);
					// Sets bit number daykind, e.g. daykind 2 ORs in 4, so each purchased kind
					// keeps its own flag.
					Settings.data.hotSaleKind |= (1 << daykind);
					
					PageOut();
					
					// The gift show credits the bundle.
					addPageOutGiftShowAction();

				}
				else {
					ShopGroup.getInstance().setIsCoinScreen(true);
					ShopGroup.getInstance().setIsRemoveAll(true);
					ShopGroup.getInstance().addShopAction(stage);
				}
				super.touchOver();
			}

		};
	}
	
	/**
	 * The reward image and numbers passed here match the toolkind/toolNum pair that setHotSailKind
	 * sets for each kind; any kind other than 0 or 1 falls to the coinGame reward.
	 */
	private void addPageOutGiftShowAction(){
		if(stage == null)
			return;
		
		if(daykind == 0)
			GiftShowGroup.getInstance().PageIn(stage, hotSailMinEg, 1, 2);
		else if(daykind == 1)
			GiftShowGroup.getInstance().PageIn(stage, gold, -1, 300);
		else
			GiftShowGroup.getInstance().PageIn(stage, coinGame, 3, 1);
	}
	
	public void setHotSailKind(int kind){
		// A negative kind leaves daykind and the shown bundle as they were, so the panel keeps its
		// last state (kind 0 values on first use).
		if(kind < 0)
			return;
		
		daykind = kind;
		if(kind == 0)
		{
			addActor(hotSailMinEg);
			addActor(xtwo);
			// remove() on an actor that is not a child does nothing, so each branch can detach the
			// other kinds' images without checking.
			gold.remove();
			coinGame.remove();
			preCoin.setText("400");
			nowCoin.setText("150");
			setPrice(150);
			
			toolkind = 1;
			toolNum = 2;
		}
		else if(kind == 1){
			gold.setScale(0.75f);
			addActor(gold);
			hotSailMinEg.remove();
			xtwo.remove();
			coinGame.remove();
			preCoin.setText("300");
			nowCoin.setText("150");
			
			toolkind = -1;
			toolNum = 300;
			setPrice(150);
		}
		else {
			// coinGame is built without a position in createUi, so it is placed here before being
			// shown.
			coinGame.setPosition(167, 359);
			addActor(coinGame);
			hotSailMinEg.remove();
			xtwo.remove();
			gold.remove();
			preCoin.setText("500");
			nowCoin.setText("250");
			
			toolkind = 3;
			toolNum = 1;
			setPrice(250);
		}
		
	}
	
	private void createUi()
	{
		// Origin at the centre makes the scale pop in PageIn grow from the middle of the panel.
		setPosition(0, 80);
		setSize(480, 650);
		setOrigin(getWidth()/2, getHeight()/2);
		
		Group bg = new BoardBgGroup();
		bg.setPosition(8, 0);
		
		Image sign = getImage("hotSailSign", 59, 563);
		Image exitButton = getImage("dailyExit", 422, 550);
		
		Image shining = getImage("hotSailShining", 4, 84);
		// Centred origin so the endless 360° turn every 4 seconds spins the glow in place.
		shining.setOrigin(shining.getWidth()/2, shining.getHeight()/2);
		Image boxDown = getImage("hotSailBoxDown", 175, 239);
		Image boxUp = getImage("hotSailBoxUp", 43, 398);
		Image coin = getImage("hotSailCoin", 290, 166);
		Image smallCoin = getImage("hotSailSmallCoin", 118, 176);
		preCoin = new ZLabel("400", 180, 185, Resource.font1.getFont(), new Color(78f/255f, 85f/255f, 88f/255f,255f/255f), 0.95f, true);
		nowCoin = new ZLabel("150", 370, 185, Resource.font1.getFont(), new Color(78f/255f, 85f/255f, 88f/255f,255f/255f), 1.0f, true);
		Image line = getImage("hotSailLine", 106, 190);
		Image rightSign = getImage("hotSailRightSign", 230, 181);
		Image timeLeft = getImage("timeLeft", 84, 118);
		Image timeBg = getImage("hotSailTimeBg", 237, 106);
		Image buyButton = getImage("hotSailBuy", 0, 0);
		PriceLabel = new ZLabel("150" , 94, 32, Resource.font1.getFont(), Color.WHITE, 1.2f, true);
		timeLabel = new ZLabel("00:00" , 320, 120, Resource.font1.getFont(), Color.WHITE, 1.f, true);
		
		// Groups the buy image with the price label so the whole composite is the touch target
		// wrapped by the constructor's ZButton.
		SailButton = new Group();
		SailButton.setSize(buyButton.getWidth(), buyButton.getHeight());
		SailButton.setPosition(156, 17);
		SailButton.addActor(buyButton);
		SailButton.addActor(PriceLabel);
		
		// These reward images are created but not added here; setHotSailKind attaches the ones for
		// the current kind.
		hotSailMinEg = getImage("hotSailMinEg", 167, 359);
		xtwo = getImage("xtwo", 275, 356);
		gold = getImage("dailyGift7", 167, 359);
		
		coinGame = new Image(Resource.MenuAsset.findRegion("coinGame"));
		
		addActor(bg);
		addActor(sign);
		addActor(exitButton);
		addActor(shining);
		addActor(boxDown);
		addActor(boxUp);
		addActor(coin);
		addActor(smallCoin);
		addActor(preCoin);
		addActor(nowCoin);
		addActor(line);
		addActor(rightSign);
		addActor(timeLeft);
		addActor(timeBg);
		addActor(SailButton);
		addActor(timeLabel);
		
		shining.addAction(Actions.forever(Actions.rotateBy(360, 4.0f)));
		
		new ZButton(exitButton){
			public void touchOver() {
				PageOut();
				super.touchOver();
			}
		};
	}
	
	public void setPrice(int price){
		this.price = price;
		PriceLabel.setText(price + "");
	}
	
	
	public void PageIn(ZStage stage)
	{		
		this.stage = stage;
		stage.PageIn(ZStage.KindOfScreen.SALE);
		stage.addActor(this);
		
		// Starts at 0.8 scale, then overshoots to 1.05 in 0.2s and settles to 1.0 in 0.05s.
		setScale(0.8f);
		clearActions();
		setHotSailKind(Settings.getHotSailKind());
		
		clearActions();
		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f, Interpolation.pow2Out), Actions
				.scaleTo(1.0f, 1.0f, 0.05f, Interpolation.pow2In)));
	}
	
	public void PageOut()
	{
		stage.PageOut();
		pageOutListner();
		remove();
	}
	
	/**
	 * Empty hook called by PageOut after the stage leaves the sale screen and before the panel is
	 * removed; subclasses override it to react to closing.
	 */
	protected void pageOutListner()
	{
		
	}
	
	public void updateTime(float time)
	{
		// Truncates to whole seconds; the early return skips rebuilding the string until the
		// second changes.
		int leftSecond = (int)time;
		if(leftTime == leftSecond)
			return;
		
		leftTime = leftSecond;
		// Example: 3725.6 gives 3725, so h=1, m=2, s=5 and the label reads "01:02:05"; hours are
		// not wrapped, so 100 hours shows three digits.
		int h = leftSecond/3600;
		int m = (leftSecond%(60 * 60))/60;
		int s = leftSecond%60;
		
		String timeString = "";
		if(h < 10)
			timeString += "0"+h;
		else
			timeString += h + "";
		
		if(m < 10)
			timeString += ":0"+m;
		else
			timeString += ":"+m;
		
		if(s < 10)
			timeString += ":0"+s;
		else
			timeString += ":"+s;
		
		timeLabel.setText(timeString);
		
	}
	
	
	private Image getImage(String s ,float x, float y)
	{
		Image image = new Image(Resource.MenuAsset.findRegion(s));
		image.setPosition(x, y);
		return image;
	}

}
