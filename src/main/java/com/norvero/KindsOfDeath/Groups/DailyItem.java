/*
 * Draws one day cell of the login board and animates its reward once it is claimed. setIsGot
 * switches the cell between its locked, claimable and got looks. When a reward is granted,
 * DailyGroup first calls addGiftGotAction, which places a dimming layer and an empty overlay group
 * on the board. It then calls addGift to fill that overlay with the reward picture and its count,
 * and removeShow takes both down. addGift reads the group and board that addGiftGotAction stores,
 * so the calls must come in that order.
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
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class DailyItem extends Group {
	/**
	 * Base scale of the gift picture: 0.5 on odd days and 1 on even days. Every pulse and every
	 * reset is relative to it.
	 */
	private float preScale;
	private Image dailyGift;
	private String giftName;
	private Image dark;
	private Image dailyNum;
	private Image dailyGotSign;
	private Image dailyGotBg;
	private Image showDark;
	private Group group;
	private DailyGroup fgroup;
	public DailyItem(String giftName,int day){
		setSize(104, 142);
		dailyGotBg = new Image(Resource.MenuAsset.findRegion("dailyGetBg"));
		
		this.giftName = giftName;
		dailyGift = new Image(Resource.MenuAsset.findRegion(giftName));
		dailyGift.setOrigin(dailyGift.getWidth()/2,dailyGift.getHeight()/2);
		
		dailyNum = null;
		// Odd days also carry a number picture picked by integer day/2, so days 1, 3, 5 and 7 load
		// dailyNum0 to dailyNum3. The picture is centred 10 units above the bottom.
		if(day == 1 || day ==3 ||day==5||day==7){
			preScale = 0.5f;
			dailyNum = new Image(Resource.MenuAsset.findRegion("dailyNum"+day/2));
			dailyNum.setPosition(getWidth()/2-dailyNum.getWidth()/2, 10);
		}else preScale = 1f;
		dailyGift.setScale(preScale);
		// With the origin at the picture's centre, subtracting it puts that centre at (50, 60),
		// and scaling keeps the centre fixed there.
		dailyGift.setPosition(50-dailyGift.getOriginX(), 60-dailyGift.getOriginY());
		
		dailyGotSign = new Image(Resource.MenuAsset.findRegion("dailyGotSign"));
		dailyGotSign.setPosition(29, 6);
		
		dark = new Image(Resource.MenuAsset.findRegion("dark"));
		dark.setSize(getWidth(), getHeight());
		dark.getColor().a = 0.5f;
		
		ZLabel txt = new ZLabel("DAY"+day, 52, 115, Resource.font1.getFont(), Color.WHITE, 1, true);
		
		// Children are added in draw order, so the dark cover lies over everything when it is
		// shown.
		addActor(dailyGotBg);
		addActor(dailyGift);
		addActor(txt);
		addActor(dailyGotSign);
		if(dailyNum != null )addActor(dailyNum);
		addActor(dark);
		
		setIsGot(-1);
	}
	
	/**
	 * A negative state shows the half-transparent cover. State 0 hides the cover and pulses the
	 * gift forever, 0.8 s per cycle between 1.05 and 0.95 of preScale. A positive state hides the
	 * number, shows the got sign, stops the pulse at base scale and swaps the background.
	 */
	public void setIsGot(int state){
		if(state<0){
			if(dailyNum!=null) dailyNum.setVisible(true);
			dark.setVisible(true);
			dailyGotSign.setVisible(false);
		}else if(state == 0){
			if(dailyNum!=null) dailyNum.setVisible(true);
			dark.setVisible(false);
			dailyGotSign.setVisible(false);
			
			// Clearing first keeps repeated calls from stacking pulse actions.
			dailyGift.clearActions();
			dailyGift.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(preScale*1.05f, 1.05f*preScale, 0.2f,Interpolation.pow2Out),
					Actions.scaleTo(preScale, preScale, 0.2f,Interpolation.pow2In),
					Actions.scaleTo(preScale*0.95f, 0.95f*preScale, 0.2f,Interpolation.pow2Out),
					Actions.scaleTo(preScale, preScale, 0.2f,Interpolation.pow2In))));
		}else{
			if(dailyNum!=null) dailyNum.setVisible(false);
			dark.setVisible(false);
			dailyGotSign.setVisible(true);
			
			dailyGift.setScale(preScale);
			dailyGift.clearActions();
			dailyGotBg.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion("dailyGotBg")));
		}
	}
	
	/**
	 * Adds a 480 by 800 dimming layer at 0.7 alpha and an empty overlay group to the board, above
	 * its existing children. Touching the layer closes both the overlay and the board.
	 */
	public void addGiftGotAction(DailyGroup fgroup){
		this.fgroup = fgroup;
		group = new Group();
		group.setTransform(false);
		showDark = new Image(Resource.MenuAsset.findRegion("dark"));
		showDark.setSize(480, 800);
		showDark.getColor().a = 0.7f;
		// The overlay ignores touches, so they reach the dimming layer beneath it.
		group.setTouchable(Touchable.disabled);
		showDark.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				removeShow();
				if(DailyItem.this.fgroup!=null) DailyItem.this.fgroup.removeGroup();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		fgroup.addActor(showDark);
		fgroup.addActor(group);
	}

	public void removeShow(){
		group.remove();
		showDark.remove();
	}
	
	/**
	 * giftType -1 reuses this cell's own gift picture, and 0 and 1 pick the two energy pictures.
	 * Any other value picks the double-score picture.
	 */
	public void addGift(int giftType,int num){
		Image img;
		if(giftType == -1) img = new Image(Resource.MenuAsset.findRegion(giftName));
		else if(giftType == 0) img = new Image(Resource.MenuAsset.findRegion("energyFull"));
		else if(giftType == 1) img = new Image(Resource.MenuAsset.findRegion("energyMin"));
		else img = new Image(Resource.MenuAsset.findRegion("toolDoubleScore"));
		img.setScale(0.5f);
		// Adding this cell's position turns the gift position into board coordinates, since the
		// overlay group sits at the board's own 0,0.
		img.setPosition(dailyGift.getX()+getX(), dailyGift.getY()+getY());
		
		Image shinning = new Image(Resource.MenuAsset.findRegion("hotSailShining"));
		shinning.setOrigin(shinning.getWidth()/2,shinning.getHeight()/2);
		shinning.getColor().a = 0.5f;
		shinning.addAction(Actions.forever(Actions.rotateBy(360, 4)));
		shinning.setPosition(img.getX()+img.getWidth()/2-shinning.getOriginX(), img.getY()+img.getHeight()/2-shinning.getOriginY());
		group.addActor(shinning);
		
		
		group.addActor(img);
		
		// The count sits 30 units below the picture, centred on its unscaled width.
		ZLabel text = new ZLabel(num+"", img.getX()+img.getWidth()/2, img.getY()-30, Resource.font1.getFont(), Color.WHITE, 1, true);
		
		group.addActor(text);
		
		group.getColor().a = 0.5f;
		// The picture grows from half to full size in 0.2 s.
		img.addAction(Actions.scaleTo(1, 1, 0.2f));
		// The overlay starts at half alpha and fades in over 0.2 s. A parallel 0.5 s move shifts
		// the whole group so the picture's unscaled centre lands on the board's origin.
		group.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.2f),Actions.moveTo(fgroup.getOriginX()-img.getX()-img.getWidth()/2, fgroup.getOriginY()-img.getY()-img.getHeight()/2, 0.5f,Interpolation.pow2Out))));
	}
}
