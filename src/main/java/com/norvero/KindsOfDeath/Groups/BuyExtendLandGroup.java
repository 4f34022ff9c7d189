/*
 * Popup for unlocking coin-locked levels one step at a time, or all at once through a bundle. The
 * persisted counter Settings.data.unlockCoinLevelNum indexes the six step prices and picks the
 * next level's picture. The item button charges the step price through ShopGroup.addCoin and, on
 * success, advances the counter and refreshes the picture, the price and the bundle price. The
 * bundle button buys tool 3 through ShopGroup and, on success, uses it and starts the select
 * screen's combine action. Either button opens the shop when the purchase fails. PageIn must run
 * first, because it supplies the stage that PageOut and the shop calls use.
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
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.Resource.Resource;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class BuyExtendLandGroup extends Group {
	
	/**
	 * This is set only by PageIn; until then PageOut does nothing.
	 */
	private ZStage stage;
	private LevelSelectScreen selectScreen;
	private ZLabel unLock,dollar,itemDollar;
	private Image pic;
	/**
	 * 30 50 70 90 120 180
	 */
	private int prices[]=new int[]{30,50,70,90,120,180};
	
	public BuyExtendLandGroup(LevelSelectScreen selectScreen) {
		this.selectScreen=selectScreen;
		createUi();
		updateExtendIslandPrice();
	}
	
	private void createUi() {
		setPosition(35, 147);
		setSize(410, 565);
		// The centred origin makes PageIn's scale pop grow from the panel's middle.
		setOrigin(getWidth()/2,getHeight()/2);
		
		Image bgImage = getImage("bugCoinLevelGroupBg", 26 ,29);
		
		Image books = getImage("books",  120,242);
		
		// The region name is the level number as text, getCoinLockLevel(counter)+1; for example, a
		// result of 4 loads region "5".
		pic = getImage("" + (LevelRandomManagement.getInstance().getCoinLockLevel(
					Settings.data.unlockCoinLevelNum) + 1), 127, 254);
		
		Image itemExitBt = getImage("dailyExit", 370, 525);
		
		
		// Indexing prices with the counter here expects it to be within 0..5 when the panel is
		// built.
		itemDollar = new ZLabel(""+prices[Settings.data.unlockCoinLevelNum],
				217, 255 + 6, Resource.font3.getFont(), new Color(113/255f,38/255f,38/255f,1),
				0.55f, true);
		Image itemButtonDown = getImage("buy_yellowDown", 139, 255 + 2);
		Image itemButton = getImage("buy_yellow", 139, 255 + 2);
		// Disabling touch on labels laid over buttons lets touches reach the button image beneath.
		itemDollar.setTouchable(Touchable.disabled);
		
		// updateExtendIslandPrice replaces this text in the constructor right after createUi.
		dollar = new ZLabel("500", 301, 33 + 6, Resource.font3.getFont(),
				new Color(113/255f,38/255f,38/255f,1), 0.55f, true);
		dollar.setTouchable(Touchable.disabled);
		
		// Each down image sits under its up image, so hiding the up image shows the pressed art.
		Image buttonDownButton = getImage("buy_yellowDown1", 208, 33 + 2);
		Image buttonButton = getImage("buy_yellow1", 208, 33 + 2);
		
		ZLabel newGames=new ZLabel("New Games", 205,  492, Resource.font3.getFont()
				,new Color(78/255f,85/255f,88/255f,1f), 0.55f, true);
		
		unLock=new ZLabel("unlock 1/6", 205,  455, Resource.font3.getFont()
				,new Color(78/255f,85/255f,88/255f,1f), 0.50f, true);
		
		
		
		ZLabel breakCountent=new ZLabel("Break 30,000 scores record, unlock", 205,  170, Resource.font1.getFont()
				,new Color(78/255f,85/255f,88/255f,1f), 0.9f, true);
		
		ZLabel breakCountent2=new ZLabel("   all games.", 205,  140, Resource.font1.getFont()
				,new Color(78/255f,85/255f,88/255f,1f), 0.9f, true);
		breakCountent2.setTouchable(Touchable.disabled);
		
		ZLabel or=new ZLabel("or", 205,  89, Resource.font3.getFont()
				,new Color(78/255f,85/255f,88/255f,1f), 0.55f, true);
		or.setTouchable(Touchable.disabled);
		
		ZLabel gameBundle=new ZLabel("Game Bundle", 115,  39, Resource.font3.getFont()
				,new Color(78/255f,85/255f,88/255f,1f), 0.5f, true);
		gameBundle.setTouchable(Touchable.disabled);
		
		new SmallBackGround(this, 0, 565);
		
		addActor(bgImage);
		addActor(books);
		addActor(pic);
		addActor(buttonDownButton);
		addActor(buttonButton);
		addActor(itemExitBt);
		addActor(itemButtonDown);
		addActor(itemButton);
		addActor(itemDollar);
		addActor(dollar);
		addActor(newGames);
		addActor(unLock);
		addActor(gameBundle);
		addActor(or);
		addActor(breakCountent);
		addActor(breakCountent2);
		
		// The override closes the panel through PageOut.
		new ZButton(itemExitBt) {
			public void touchOver() {
				PageOut();
			};
		};
		
		// Pressing hides the up image and drops the price label 6px to match the pressed art.
		// Dragging outside restores the unpressed look and dragging back in presses again. Release
		// always restores the look, and it acts only when x and y, which are local to the button,
		// lie inside its bounds.
		buttonButton.addCaptureListener(new InputListener(){
			 public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                 if (pointer != 0) {//只允许一个点
                         return false;
                 }
                 buttonButton.setVisible(false);
                 dollar.setPosition(301, 33);
                 return true;
			 }
             public void touchDragged (InputEvent event, float x, float y, int pointer) {
                     if (x < 0 || x > buttonButton.getWidth() || y < 0 || y > buttonButton.getHeight()) {//离开了范围
                    	 buttonButton.setVisible(true);
                         dollar.setPosition(301, 33+6);
                     }else{
                    	 buttonButton.setVisible(false);
                         dollar.setPosition(301, 33);
                     }
                     super.touchDragged(event, x, y, pointer);
             }

 			public void touchUp(InputEvent event, float x, float y, int pointer,  
 					int button) {
 				buttonButton.setVisible(true);
                dollar.setPosition(301, 33+6);
 				if (x < 0 || x > buttonButton.getWidth() || y < 0 || y > buttonButton.getHeight()) {
 					return;
 				}
 				// On success the panel closes, the bought tool is consumed and the select screen
 				// combines; otherwise the shop opens in coin mode on the stored stage.
 				if (ShopGroup.getInstance().buyTool(3)) {
 					PageOut();
 					ShopGroup.getInstance().usedTool(3);
 					selectScreen.addCombineAction();
 				}
 				else {
 					ShopGroup.getInstance().setIsCoinScreen(true);
 					ShopGroup.getInstance().addShopAction(stage);
 				}
 			}	
		});
		
		// This uses the same press, drag and release handling as the bundle button, applied to the
		// single-step price.
		itemButton.addCaptureListener(new InputListener(){
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		                if (pointer != 0) {//只允许一个点
		                        return false;
		                }
		                itemButton.setVisible(false);
		                itemDollar.setPosition(217, 255);
		                return true;
			}
	        public void touchDragged (InputEvent event, float x, float y, int pointer) {
	                if (x < 0 || x > itemButton.getWidth() || y < 0 || y > itemButton.getHeight()) {//离开了范围
	                	itemButton.setVisible(true);
	                       itemDollar.setPosition(217, 255+6);
	                }else{
	               	itemButton.setVisible(false);
	                       itemDollar.setPosition(217, 255);
	                }
	                super.touchDragged(event, x, y, pointer);
	        }

			
			public void touchUp(InputEvent event, float x, float y, int pointer,  
					int button) {
				itemButton.setVisible(true);
               itemDollar.setPosition(217, 255+6);
				if (x < 0 || x > itemButton.getWidth() || y < 0 || y > itemButton.getHeight()) {
					return;
				}
				
				// Once all six steps are bought, a press only closes the panel.
				if (Settings.data.unlockCoinLevelNum >= prices.length) {
					PageOut();
					return;
				}
				
				// A negative amount charges the step price, and a false result sends the player to
				// the shop.
				if (ShopGroup.getInstance().addCoin(-prices[Settings.data.unlockCoinLevelNum])) {
					PageOut();
					// This is computed before the counter increments, so it names the level just
					// paid for.
					LevelSelectScreen.curNewLevel = LevelRandomManagement.getInstance().getCoinLockLevel(
							Settings.data.unlockCoinLevelNum) + 1;
					GiftShowGroup.getInstance().PageIn(stage, 3, LevelSelectScreen.curNewLevel);
					GiftShowGroup.getInstance().setIsDark(false);
					// The next step's picture and price are previewed only while another step
					// remains.
					if (Settings.data.unlockCoinLevelNum + 1 < prices.length) {
						pic.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion(
								""+(LevelRandomManagement.getInstance().getCoinLockLevel(
										Settings.data.unlockCoinLevelNum + 1) + 1))));
					}
					if (Settings.data.unlockCoinLevelNum + 1 < prices.length) {
						itemDollar.setText(""+prices[Settings.data.unlockCoinLevelNum + 1]);
					}
					// Buying the last step, index 5, also grants and uses tool 3, just as the
					// bundle does.
					if (Settings.data.unlockCoinLevelNum == prices.length - 1) {
						ShopGroup.getInstance().addTool(3,1);
						ShopGroup.getInstance().usedTool(3);
						selectScreen.addCombineAction();
					}
					// The increment comes after every check above, which all use the pre-purchase
					// index; the bundle price is then recomputed from the new count.
					Settings.data.unlockCoinLevelNum++;
					FlurryCounter.flurryLog_BugCoinLevelCnt(Settings.data.unlockCoinLevelNum);
					updateExtendIslandPrice();
				}
				else {
					ShopGroup.getInstance().setIsCoinScreen(true);
					ShopGroup.getInstance().addShopAction(stage);
				}
			}	
		});
	}

	
	private void setPrice(int price) {
		dollar.setText(""+price);
	}
	private void setExtendIslandPrice(int price) {
		setPrice(price);
		// ShopGroup receives the same bundle price that this panel displays.
		ShopGroup.getInstance().setExtendIslandPrice(price);
	}
	
	/**
	 * The bundle price is 500 minus the steps already paid; for example, 2 bought gives
	 * 500-30-50=420. With 5 bought the loop would give 140, but it is replaced by prices[5]=180,
	 * the price of the last single step.
	 */
	private void updateExtendIslandPrice() {
		int price=500;
		
		for (int i = 0; i < Settings.data.unlockCoinLevelNum; i++) {
			price -= prices[i];
		}
		if (Settings.data.unlockCoinLevelNum == 5) {
			price = prices[5];
		}
		
		// The progress text is one-based; for example, a counter of 0 shows "unlock 1/6".
		unLock.setText("unlock "+(Settings.data.unlockCoinLevelNum+1)+"/6");
		setExtendIslandPrice(price);
	}
	
	
	/**
	 * The panel registers with the stage's paging, adds itself, then pops from 0.8 to 1.05 and
	 * back to 1 over 0.25s; clearing actions stops a pop already running.
	 */
	public void PageIn(ZStage stage) {
		this.stage=stage;
		stage.PageIn(ZStage.KindOfScreen.BUGEXTENDLANDGROUP);
		
		stage.addActor(this);
		setScale(0.8f);
		clearActions();
		addAction(Actions.sequence(
				Actions.scaleTo(1.05f, 1.05f,0.2f,Interpolation.pow2Out),
				Actions.scaleTo(1, 1,0.05f,Interpolation.pow2In)
		));
	}
	
	public void PageOut() {
		if (stage!=null) {
			stage.PageOut();
			remove();
		}
	}
	private Image getImage(String key,float x,float y){
		Image i=new Image(Resource.MenuAsset.findRegion(key));
		i.setPosition(x, y);
		return i;
	}

}
