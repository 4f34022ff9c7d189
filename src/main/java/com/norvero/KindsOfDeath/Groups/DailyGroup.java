/*
 * Shows a seven-day login reward board and grants the current day's reward when the board is
 * touched. Progress lives in Settings.data.continueLoginDays, whose value modulo 7 picks the day.
 * updateDailyState turns that count and a claimed flag into a look for each DailyItem. A claim
 * calls addDayGift, which credits the shop and has the item play its reward overlay on this board.
 * addGroup must run before removeGroup, since it stores the stage that removeGroup pages out.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class DailyGroup extends Group {
	private Group group;
	private ZStage stage;
	/**
	 * While true, touches on the board grant nothing. The constructor leaves it true, so a reward
	 * can only be claimed after updateDailyState(false).
	 */
	private boolean isGotGift;
	private DailyItem[] items;
	/**
	 * Index of the item whose reward overlay is showing, or -1 when none, so removeGroup knows
	 * which overlay to take down.
	 */
	private int giftDay = -1;

	public DailyGroup() {
		setSize(480, 450);
		setPosition(0, 175);
		
		group = new Group();
		group.setSize(480, 450);
		// The origin is the centre (240, 225), so the pop-in in addGroup scales from the middle
		// and DailyItem.addGift moves rewards to this point.
		setOrigin(getWidth()/2,getHeight()/2);
		
		BoardBgGroup bg = new BoardBgGroup();
		bg.setPosition(6,0);
		bg.setShowSize(464, 379);
		
		Image title = getImage("dailySign", 60, 358);
		
		Image exit = getImage("dailyExit", 421, 351);
		
		items = new DailyItem[7];
		for(int i=0;i<items.length;i++){
			// The fourth day reuses the second day's gift picture.
			if(i == 3) items[i] = new DailyItem("dailyGift2",i+1);
			else items[i] = new DailyItem("dailyGift"+(i+1),i+1);
			// Days 1 to 4 fill the top row at x 21, 131, 241 and 351. Days 5 to 7 fill the bottom
			// row at x 73, 183 and 293.
			if(i<4)items[i].setPosition(21+110*i, 192);
			else items[i].setPosition(73+110*(i-4),25);
		}
		
		group.addActor(bg);
		group.addActor(title);
		for(int i=0;i<7;i++)group.addActor(items[i]);
		addActor(group);
		addActor(exit);
		
		group.addListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// The reward and the got mark use the current day before the counter advances.
				// Example: a counter of 3 grants the day-4 reward, marks items[3], then stores 4.
				if(!isGotGift) {
					addDayGift(Settings.data.continueLoginDays%7);
					items[Settings.data.continueLoginDays%7].setIsGot(1);
					// Wrapping at 14 keeps the counter in 0..13, so modulo 7 always gives an index
					// from 0 to 6.
					Settings.data.continueLoginDays = (Settings.data.continueLoginDays+1)%14;
					Settings.data.isGotDalyGiftTime = true;
					isGotGift = true;
				}
				// Returning false means this listener gets no touchUp or drag for the touch.
				return false;
			}
			
		});
		
		new ZButton(exit){
			@Override
			public void touchOver() {
				removeGroup();
				super.touchOver();
			}
		};
		
		isGotGift = true;
	}
	
	/**
	 * Credits the fixed reward for day index 0..6 and shows it on the item. A negative day does
	 * nothing. Even indices give 20, 50, 80 and 120 coins; odd ones give tool 0 x1, tool 2 x3 and
	 * tool 1 x1.
	 */
	private void addDayGift(int day){
		if(day < 0) return ;
		
		// This must come before addGift, which draws into the overlay group that this call
		// creates.
		items[day].addGiftGotAction(this);
		giftDay = day;
		
		if(day == 0) {
			ShopGroup.getInstance().addCoin(20);
			items[day].addGift(-1, 20);
		}else if(day == 1) {
			ShopGroup.getInstance().addTool(0,1);
			items[day].addGift(0, 1);
		}else if(day == 2) {
			ShopGroup.getInstance().addCoin(50);
			items[day].addGift(-1, 50);
		}else if(day == 3) {
			ShopGroup.getInstance().addTool(2, 3);
			items[day].addGift(2, 3);
		}else if(day == 4) {
			ShopGroup.getInstance().addCoin(80);
			items[day].addGift(-1, 80);
		}else if(day == 5) {
			ShopGroup.getInstance().addTool(1, 1);
			items[day].addGift(1, 1);
		}else if(day == 6) {
			ShopGroup.getInstance().addCoin(120);
			items[day].addGift(-1, 120);
		}
		FlurryCounter.flurryLog_DailyBonus(day);
	}
	
	/**
	 * Pops the board in from 0.8 to 1.05 scale in 0.2 s, settles it to 1 in 0.05 s, then refreshes
	 * the items from the stored claimed flag.
	 */
	public void addGroup(ZStage stage){
		this.stage = stage;
		giftDay = -1;
		stage.PageIn(ZStage.KindOfScreen.DAILY);
		stage.addActor(this);
		setScale(0.8f);
		clearActions();
		addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.2f,Interpolation.pow2Out),Actions.scaleTo(1f, 1f, 0.05f,Interpolation.pow2In)));
		updateDailyState(isGotGift);
	}
	
	/**
	 * Encodes the counter as a signed state: negative when today's reward is taken, positive when
	 * it is still open. Example: a counter of 3 gives 4 when unclaimed and -3 when claimed.
	 */
	public void updateDailyState(boolean isGotGift){
		this.isGotGift = isGotGift;
		if(isGotGift) setDailyRecieveState(-(Settings.data.continueLoginDays%7));
		else {
			setDailyRecieveState((Settings.data.continueLoginDays%7)+1);
		}
	}
	
	public void removeGroup(){
		if(giftDay!=-1) items[giftDay].removeShow();
		stage.PageOut();
		remove();
	}

	/**
	 * Items before index i are got. Item i is got for a negative state and claimable for a
	 * positive one. Later items are locked. Example: state 4 gives i 3, so items 0-2 are got, 3
	 * pulses and 4-6 are locked. A claimed counter of 0 gives state 0 and i -1, so every item is
	 * locked.
	 */
	private void setDailyRecieveState(int state){
		int i;
		if(state<0)i = -state-1;
		else i = state-1;
		for(int j=0;j<items.length;j++){
			if(j<i) items[j].setIsGot(1);
			else if(j==i){
				if(state<0)items[j].setIsGot(1);
				else items[j].setIsGot(0);
			}
			else items[j].setIsGot(-1);
		}
	}
	
	private Image getImage(String imageName,float x,float y){
		Image img  = new Image(Resource.MenuAsset.findRegion(imageName));
		img.setPosition(x, y);
		return img;
	}
}
