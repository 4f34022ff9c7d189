/*
 * Builds a fixed 480 by 800 options and credits page from menu atlas regions, with sound and
 * notification toggles and a back button. PageIn syncs both toggles with Settings.data and
 * attaches the group to the given stage; the back button calls PageOut, which detaches it from the
 * stage saved by PageIn. The toggle listeners flip the panel state and apply the change right
 * away.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class SettingGroup extends Group {
	
	private Image backButton;
	
	private settingScrollPanel soundScroll;
	private settingScrollPanel notiScroll;
	
	private ZStage stage;
	
	private MyGame game;
	
	public SettingGroup(MyGame game) {
		this.game = game;
		// createUi has to run first: it assigns backButton and both toggle panels, which the
		// listeners below use.
		createUi();
		new ZButton(backButton){
			public void touchOver() {
				PageOut();
				super.touchOver();
			}
		};
		
		soundScroll.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {				
				// Turning sound off pauses every voice through AndroidGame; turning it on asks the
				// game to restart them.
				if (soundScroll.getIsOn()){
					AndroidGame.AllVoicePause();
					soundScroll.setIsOn(false);
				}else{
					SettingGroup.this.game.AllVoiceStart();
					soundScroll.setIsOn(true);
				}
				AndroidGame.playSound("sound/anjian.ogg");
				// InputListener's default touchDown returns false, so this listener gets no later
				// drag or up events.
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		notiScroll.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (notiScroll.getIsOn()){
					// The notification choice is written into Settings.data here, and turning it
					// off also closes notifications through the game.
					Settings.data.isNotiOn = false;
					SettingGroup.this.game.closeNoti();
					notiScroll.setIsOn(false);
					FlurryCounter.flurryLog_Notification();
				}else{
					Settings.data.isNotiOn = true;
					notiScroll.setIsOn(true);
				}
				AndroidGame.playSound("sound/anjian.ogg");
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	private void createUi() {
		setSize(480, 800);
		// With transform off, children are drawn offset by the group's position, with no matrix
		// pushed to the batch.
		setTransform(false);
		
		Image _bookColor = getImage("bookColor", 0, 100, 422, 580);
		// A narrow 19.5-wide strip stretched to the page height, lying over the left edge of the
		// page color.
		Image _bookBg = getImage("bookBg", 0, 100, 19.5f, 580);
		Image _bookRight = getImage("bookRight", 422, 100);
		Image _bookDown = getImage("bookDown", 0, 1);
		Image _bookUp = getImage("bookUp", 0, 679);
		
		backButton = new Image(Resource.MenuAsset.findRegion("backButton"));
		backButton.setPosition(18, 741);
		
		Image _options = getImage("options", 180, 676);
		
		Image _sound = getImage("sound", 65, 610);
		Image _notification = getImage("notification", 65, 540);
				
		Image _credits = getImage("credits", 0, 0);
		// Centered on the 480-wide page: a 200-wide region gets x = 240 - 100 = 140.
		_credits.setPosition(240 - _credits.getWidth() / 2, 460);
		
		ZLabel _paly = new ZLabel("Product Manager", 240, 410, Resource.font1.getFont(), new Color(0.63529414f, 0.43137255f, 0.4117647f, 1), 1, true);
		
		ZLabel _managerName = new ZLabel("Rowan", 240, 373, Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 1, true);
		
		ZLabel _developer = new ZLabel("Engineer", 240, 317, Resource.font1.getFont(), new Color(0.63529414f, 0.43137255f, 0.4117647f, 1), 1, true);
		
		ZLabel _engineerName = new ZLabel("Morgan", 240, 280, Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 1, true);
		
		ZLabel _QA = new ZLabel("Quality Assurance", 240, 227, Resource.font1.getFont(), new Color(0.63529414f, 0.43137255f, 0.4117647f, 1), 1, true);
	
		ZLabel _qaName = new ZLabel("Quinn", 240, 190, Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 1, true);
		
		ZLabel _artist = new ZLabel("Artist", 240, 137, Resource.font1.getFont(), new Color(0.63529414f, 0.43137255f, 0.4117647f, 1), 1, true);
		
		ZLabel _SpecialPerson = new ZLabel("Avery", 240, 100, Resource.font1.getFont(), new Color(0.30588236f, 0.33333334f, 0.34509805f, 1), 1, true);
				
		soundScroll = new settingScrollPanel();
		soundScroll.setPosition(274, 603);

		notiScroll = new settingScrollPanel();
		notiScroll.setPosition(274, 532);
		
		// Child order sets draw order; backButton goes last so it draws on top and is the first
		// child Group.hit checks.
		addActor(_bookColor);
		addActor(_bookBg);
		addActor(_bookRight);
		addActor(_bookDown);
		addActor(_bookUp);
		addActor(_options);
		addActor(_sound);
		addActor(_notification);
		addActor(_credits);
		addActor(_paly);
		addActor(_managerName);
		addActor(_developer);
		addActor(_engineerName);
		addActor(_QA);
		addActor(_qaName);
		addActor(_artist);
		addActor(_SpecialPerson);
		addActor(soundScroll);
		addActor(notiScroll);
		addActor(backButton);
	}
	
	/**
	 * The saved stage is what PageOut uses, so PageIn must come first.
	 */
	public void PageIn(ZStage stage) {
		this.stage = stage;
		soundScroll.setIsOn(Settings.data.isVoiceOn);
		notiScroll.setIsOn(Settings.data.isNotiOn);
		stage.PageIn(ZStage.KindOfScreen.SETTING);
		stage.addActor(this);
		MyGame.addPageIn(0);
	}
	
	public void PageOut() {
		stage.PageOut();
		remove();
		MyGame.addPageOut(0);
	}
	
	/**
	 * Keeps the region's own size; the five-argument overload below also resizes it.
	 */
	private Image getImage(String name, float x, float y) {
		Image _image = new Image(Resource.MenuAsset.findRegion(name));
		_image.setPosition(x, y);
		return _image;
	}
	
	private Image getImage(String name, float x, float y, float w, float h) {
		Image _image = new Image(Resource.MenuAsset.findRegion(name));
		_image.setPosition(x, y);
		_image.setSize(w, h);
		return _image;
	}
}
