/*
 * Builds and runs the level-selection screen: a 480x800 stage whose scrollable land holds a
 * normal-level panel and a coin-level panel side by side, with animated background art, a bottom
 * button bar and overlay groups. The constructor builds the actor tree once. Touch listeners on
 * the two panels start levels through gotoGameIn, unlock the coin land through addCombineAction,
 * or open overlays. render polls shared static flags in MyGame and Settings.data, running light
 * checks every frame and heavier refreshes every 0.1 seconds. keyDown turns the Back key into
 * closing whichever page ZStage reports on top, and show/hide install and clear the input
 * multiplexer.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.helper.DoodleAds;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.ShiningImage;
import com.norvero.KindsOfDeath.Actors.SuspensionActor;
import com.norvero.KindsOfDeath.Groups.BuyExtendLandGroup;
import com.norvero.KindsOfDeath.Groups.GameInGroup;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.MyScrollPane;
import com.norvero.KindsOfDeath.Groups.SettingGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.ToolShowGroup;
import com.norvero.KindsOfDeath.Groups.VedioAdRewardGroup;
import com.norvero.KindsOfDeath.Groups.deadBookGroup;
import com.norvero.KindsOfDeath.Groups.newLevelShowPanel;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class LevelSelectScreen  implements Screen, InputProcessor  {

	
	private MyGame game;
	private ZStage stage;	
	private SettingGroup settingGroup;
	private GameInGroup gameInPanel;
	private deadBookGroup deathBookPanel;	
	private AchieveManagement achievePanel;	
	private BuyExtendLandGroup bugExtendLandGroup;
	
	private Image achivementButton,arrow;
	private Group levelSelectGroup;		
	private Group levelSelectPanel,downPanel,downButtonPanel,upButtonPanel;
	private Group normalPanel,extendPanel;
	private Group landPanel;
	private MyScrollPane levelSelectScroll;
	private Image coastBack,normalLevelBack,coinLevelBack;
	private Image coinLevelLock,coinLevelCover;
	private Image windWheel;
	private float windWheelR,windWheelT;
	private Image train;
	private Image coast;
	private newLevelShowPanel newLevelPanel;
	private SuspensionActor burningPanel,fishingBridgePanel,chairPanel,boatPanel;
	private Actor nextScreenButton1,nextScreenButton2;
	private VedioAdRewardGroup vedioAdRewardGroup;
	private ShiningImage adCoin;
	private FlashActor bird,bird1,bird2;
	/**
	 * Last seen count of tool slot 3; while it is 0, updateLockImageShowAction watches for the
	 * count to change so the lock wobble starts only once.
	 */
	private int preLockToolCnt=0;
	/**
	 * Ad availability as of the last adCoin refresh; updateUnityAdState compares it with
	 * MyGame.isShowUnityAds to spot a change and restyle the coin one frame later.
	 */
	private boolean preAdState=true;
	private Random random = SingleRandom.getInstance().getRandom();
	/**
	 * Level waiting to be shown on newLevelPanel; -1 means nothing is pending, and updateNewLevel
	 * resets it to -1 once it has been consumed.
	 */
	public static int curNewLevel=-1;
	public static int rateCnt=0;
	private float passTime;
	public LevelSelectScreen(MyGame nowGame)
	{
		// The stage must exist before the panels are built, because createUi reaches it through
		// ShopGroup.setStage and showCoinEgState.
		game=nowGame;
		stage=new ZStage(480,800,false,game.spriteBatch);
		createDeathBookPanel();
		createLevelSelectScreen();		
		createGameInPanel();
		createSettingGroup();		
		achievePanel= AchieveManagement.getInstance();		
		achievePanel.setGame(game);	
		// The purchase group is built only while the coin land is still locked and fewer than 6
		// coin levels are unlocked; otherwise the field stays null and the extend panel's tap
		// skips it.
		if(Settings.data.unlockCoinLevelNum<6&&!Settings.data.isUsedTool[0]){
			bugExtendLandGroup=new BuyExtendLandGroup(this);
		}
		
		stage.addActor(levelSelectGroup);
		
		passTime=0;
		preLockToolCnt=0;		
		GiftShowGroup.getInstance().setLevelSelectScreen(this);		
	}
	public ZStage getStage()
	{
		return stage;
	}
	/**
	 * Same as the three-argument getMenuImage: wraps a region from the menu atlas in an Image
	 * placed at (x, y).
	 */
	private Image getImage(String name,float x,float y){
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	private Image getMenuImage(String name,float x,float y)
	{
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	private Image getMenuImage(String name,float x,float y,float width,float height)
	{
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		image.setSize(width, height);
		return image;
	}
	
	private void createLevelSelectScreen() {
		
		levelSelectGroup=new Group();
		levelSelectGroup.setTransform(false);			
		// Children added later are drawn on top, so the order here sets the layering: the ad
		// banner back first, then downPanel, then adCoin, then upButtonPanel.
		levelSelectGroup.addActor(createUi());
		
	}	
	private Group createUi() {
		
		levelSelectPanel=new Group();
		levelSelectPanel.setTransform(false);
		upButtonPanel=new Group();
		upButtonPanel.setTransform(false);
		normalPanel=new Group();
		extendPanel=new Group();
		downButtonPanel=new Group();
		downButtonPanel.setTransform(false);
		downPanel=new Group();
		downPanel.setTransform(false);
		landPanel=new Group();
		// The land is 1160 wide: one 480-wide page plus a 680 offset, so scrolling to x=680 brings
		// the coin-level panel fully into the 480-wide view.
		landPanel.setSize(680+480, 800);
		landPanel.addActor(normalPanel);
		landPanel.addActor(extendPanel);
		levelSelectScroll=new MyScrollPane(landPanel);
		levelSelectScroll.setCullingArea(new Rectangle(0, 0, 480, 800));
		levelSelectScroll.setSize(480, 800);
		
		levelSelectPanel.addActor(getMenuImage("adBack", 0, 0, 480, 120));
		
		// downPanel already holds the scroll pane and downButtonPanel by reference, so filling
		// normalPanel, extendPanel and downButtonPanel afterwards still shows their content.
		createDownGroup();
		createUpButtonPanel();
		createNormalPanel();
		createExtendPanel();
		createDownButtonPanel();
		createVedioAdRewardGroup();
		
		levelSelectPanel.addActor(downPanel);		
		levelSelectPanel.addActor(adCoin);
		levelSelectPanel.addActor(upButtonPanel);
		// A coin land unlocked in an earlier session is restored here without animation; this
		// needs both panels' actors, so it must follow createNormalPanel and createExtendPanel.
		if(Settings.data.isUsedTool[0])
			setCombiedState();
		
		return levelSelectPanel;
	}	
	private void createVedioAdRewardGroup(){
		vedioAdRewardGroup=new VedioAdRewardGroup();
	}
	/**
	 * Does nothing when the reward group has not been built; PageIn places it on this screen's
	 * stage.
	 */
	public void ShowVedioADRewardGroup(){
		if(vedioAdRewardGroup!=null){
			vedioAdRewardGroup.PageIn(stage);
		}
	}
	
	private void createDownGroup() {
		Image sky=getMenuImage("sky", 0, 280, 480, 520);
		Image cloud=getMenuImage("cloud", 0-108, 270);
		Image sea=getMenuImage("sea", 0, 0, 480, 280);
		Image seaFace=getMenuImage("seaFace", 0, sea.getY()+sea.getHeight());
		
		// The ad coin starts out shining; updateUnityAdState later grays it and stops the shine
		// when no video ad is ready.
		adCoin=new ShiningImage(Resource.MenuAsset.findRegion("adCoin"), Resource.MenuAsset.findRegion("shining"));
		adCoin.setPosition(306, 660);
		adCoin.addShineAction();
		
		bird1=new FlashActor(true);
		bird1.addRegion(Resource.MenuAsset.findRegion("bird1"));
		bird1.addRegion(Resource.MenuAsset.findRegion("bird2"));
		bird1.addState(0, 0);
		bird1.addState(3, 7);
		bird1.setIsUseCommenDelta(true);
		bird1.setCommenDelta(0.2f);
		bird1.setPosition(560, 390);
		
		bird=new FlashActor(true);
		bird.addRegion(Resource.MenuAsset.findRegion("bird2"));
		bird.addRegion(Resource.MenuAsset.findRegion("bird1"));
		bird.addState(3, 7);
		bird.addState(0, 0);
		bird.setIsUseCommenDelta(true);
		bird.setCommenDelta(0.2f);
		bird.setPosition(480, 410);
		
		bird2=new FlashActor(true);
		bird2.addRegion(Resource.MenuAsset.findRegion("bird2"));
		bird2.addRegion(Resource.MenuAsset.findRegion("bird1"));
		bird2.addState(3, 7);
		bird2.addState(0, 0);
		bird2.setIsUseCommenDelta(true);
		bird2.setCommenDelta(0.2f);
		bird2.setPosition(480, 410);
		
		// Each cycle snaps the bird back to (480,410) at 0.7 scale, then over 8 seconds moves it
		// 480 left and 480 up while it grows to full size, so it crosses toward the upper left and
		// restarts.
		bird.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
			@Override
			public void run() {
				bird.setPosition(480, 410);
				bird.setScale(0.7f);
			}}),
				
			Actions.parallel(Actions.moveBy(-480, 480, 8),Actions.scaleTo(1, 1, 8)))
			));
		bird1.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
			@Override
			public void run() {
				bird1.setPosition(560, 390);
				bird1.setScale(0.7f);
			}}),
				
			Actions.parallel(Actions.moveBy(-480, 480, 8),Actions.scaleTo(1, 1, 8)))
			));
		// bird2 follows the same 8-second path as bird but starts 4 seconds later, so the two fly
		// half a cycle apart.
		bird2.addAction(Actions.sequence(Actions.delay(4),Actions.forever(Actions.sequence(Actions.run(new Runnable(){
			@Override
			public void run() {
				bird2.setPosition(480, 410);
				bird2.setScale(0.7f);
			}}),
				
			Actions.parallel(Actions.moveBy(-480, 480, 8),Actions.scaleTo(1, 1, 8))))
			));
		
		// The cloud starts at x=-108 and drifts right 108 and back, 20 seconds each way, so its
		// left edge stays between -108 and 0.
		cloud.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(108, 0,20),
				Actions.moveBy(-108, 0,20))));
		adCoin.addListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Only the first finger is handled, and presses are ignored while no video ad is
				// available, so the coin stays unresponsive when grayed.
				if(pointer!=0)return false;
				if(!MyGame.isShowUnityAds)return false;
				adCoin.setColor(Color.GRAY);				
				
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				adCoin.setColor(Color.WHITE);
				// A release outside the coin's bounds cancels the tap, after the color has already
				// been restored.
				if(x<0||x>adCoin.getWidth()||y<0||y>adCoin.getHeight()){
					return;
				}
				// The flag is raised before the video starts so that the code handling the ad
				// result knows this view was meant to pay out coins.
				MyGame.isUnityAdAddMoney=true;
				DoodleAds.showVideoAds();
				
				super.touchUp(event, x, y, pointer, button);
			}});
		

		downPanel.addActor(sky);
		downPanel.addActor(cloud);
		downPanel.addActor(sea);
		downPanel.addActor(seaFace);
		downPanel.addActor(bird);
		downPanel.addActor(bird1);
		downPanel.addActor(bird2);		
		downPanel.addActor(levelSelectScroll);		
		downPanel.addActor(downButtonPanel);
		
	}
	private void createUpButtonPanel() {
		ShopGroup.getInstance().setStage(stage);
		ZButton backButton=new ZButton(Resource.MenuAsset.findRegion("backButton"), 18, 741){
			@Override
			public void touchOver() {
				game.gotoMainScreen();
				super.touchOver();
			}};
			
		// The two page arrows call pageRight and pageLeft; render also resets their visibility
		// each frame from the scroll pane's state, so these are only the starting values.
		nextScreenButton1=new ZButton(getImage("nextScreenButton", 432, 443)){
			@Override
			public void touchOver() {
				pageRight();
				super.touchOver();
			}}.getActor();
		nextScreenButton2=new ZButton(getImage("nextScreenButton",9, 443)){
			@Override
			public void touchOver() {
				pageLeft();
				super.touchOver();
			}}.getActor();
		// A scale of -1 on x mirrors the shared arrow image for the left-page button.
		nextScreenButton2.setScaleX(-1);
		nextScreenButton2.setVisible(false);
		upButtonPanel.addActor(backButton.getActor());
		upButtonPanel.addActor(nextScreenButton1);
		upButtonPanel.addActor(nextScreenButton2);
		// Re-adding the coin and eg panels puts them on top of the stage's actors.
		showCoinEgState();
	}
	public void pageLeft() {
		setLandScreenKind(1);
		LandScreenScrollTo(0);		
	}
	public void pageRight() {
		setLandScreenKind(2);
		LandScreenScrollTo(1);		
	}
	/**
	 * 0 scrolls to the left page at x=0; any other value scrolls to x=680, the coin-level page.
	 */
	private void LandScreenScrollTo(int howLevel) {
		if(howLevel==0){
			levelSelectScroll.scrollTo(0, 0, 480, 800);
		}else{
			levelSelectScroll.scrollTo(680, 0, 480, 800);
		}
	}
	/**
	 * 1 means the left page is in view, so only the right arrow shows; any other value shows only
	 * the left arrow.
	 */
	private void setLandScreenKind(int howLevel) {
		if(howLevel==1){
			nextScreenButton1.setVisible(true);
			nextScreenButton2.setVisible(false);
		}else
		{
			nextScreenButton1.setVisible(false);
			nextScreenButton2.setVisible(true);
		}
		
	}
	private void createDownButtonPanel() {
		downButtonPanel.setSize(480, 150);	
		downButtonPanel.setPosition(0, -30);
		
		Image buttonBg=getImage("buttonBg", 0, 0);
		Image settingButton=getImage("settingButton",16, 80);
		Image shopButton=getImage("shopButton",250, 80);
		achivementButton=getImage("achivementButton",16+117, 80);
		arrow=getImage("arrow", 0, 0);
		// The arrow is centered horizontally over the achievement button and starts at y=185, the
		// same base height addAchieveAction resets it to.
		arrow.setPosition(achivementButton.getX()+achivementButton.getWidth()/2-arrow.getWidth()/2, 185);
		achivementButton.setPosition(16+117, 80);
		
		Actor deathButton=new ZButton(new Image(Resource.MenuAsset.findRegion("deathButton")), 367, 80){
			@Override
			public void touchOver() {
				addDeathBookPanel();
				super.touchOver();
			}}.getActor();
		
		// These wrapper objects are not kept; the images they wrap are added to downButtonPanel
		// below, and only the touchOver overrides matter.
		new ZButton(settingButton){
			@Override
			public void touchOver() {
				// The coin and eg panels are re-added after the setting page opens, which keeps
				// them above it.
				settingGroup.PageIn(stage); 
				showCoinEgState();
				super.touchOver();
			}};
		new ZButton(shopButton){
			@Override
			public void touchOver() {	
				ShopGroup.getInstance().addShopAction(stage);
				super.touchOver();
			}};
		new ZButton(achivementButton){
			@Override
			public void touchOver() {
				achievePanel.addUI(stage);	
				super.touchOver();
			}};
		
		Image settingButtonBack=getImage("buttonBack", settingButton.getX()-3, 69);
		Image shopButtonBack=getImage("buttonBack", shopButton.getX()-3, 69);
		Image achivementButtonBack=getImage("buttonBack", achivementButton.getX()-3, 69);
		Image deathButtonBack=getImage("buttonBack", deathButton.getX()-3, 69);

		// Backs are added before their buttons so the buttons draw on top, and the arrow after the
		// achievement button so it stays visible over it.
		downButtonPanel.addActor(buttonBg);
		downButtonPanel.addActor(settingButtonBack);
		downButtonPanel.addActor(shopButtonBack);
		downButtonPanel.addActor(achivementButtonBack);
		downButtonPanel.addActor(deathButtonBack);	
		downButtonPanel.addActor(settingButton);
		downButtonPanel.addActor(shopButton);
		downButtonPanel.addActor(achivementButton);	
		downButtonPanel.addActor(arrow);
		downButtonPanel.addActor(deathButton);	
		
	}
	/**
	 * Clearing first keeps one bounce loop at a time; without it repeated calls would stack moveBy
	 * actions and the arrow would drift. The bounce jumps up 20, waits 0.2 s, drops back and waits
	 * 0.2 s.
	 */
	private void addAchieveAction(){
		removeAchieveAction();
		arrow.setVisible(true);
		arrow.setY(185);		
		arrow.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 20), Actions.delay(0.2f),
				Actions.moveBy(0, -20),Actions.delay(0.2f)))
				);
	}
	private void removeAchieveAction(){
		arrow.setVisible(false);
		arrow.clearActions();
	}
	
	/**
	 * Pushes the death-book page, counts the page-in with id 3 and switches MyGame into endless
	 * mode; removeDeathBookPanel undoes the last two with the same id.
	 */
	private void addDeathBookPanel() {
		stage.PageIn(ZStage.KindOfScreen.DEATHBOOK);
		stage.addActor(deathBookPanel);
		MyGame.addPageIn(3);
		
		// show the death book tool hint until that tool has been used
		
		if(!Settings.data.isUsedTool[2])
		{
			ToolShowGroup.getInstance().PageIn(stage, 5,"Replay all ways to die", true);
		}
		showCoinEgState();
		MyGame.isEndlessMode=true;
	}
	private void createNormalPanel() {
		normalPanel.setSize(480, 300);
		// The panel sits at (-6,192) in landPanel, and its centered origin makes the 1.05 press
		// and pulse scaling grow evenly around the middle.
		normalPanel.setPosition(-6, 192);	
		normalPanel.setOrigin(normalPanel.getWidth()*0.5f,normalPanel.getHeight()*0.5f);
		
		coastBack=getMenuImage("coastBack", 339, -3);
		normalLevelBack=getMenuImage("normalLevelBack", 2, 0);
		Image normalLevel=getMenuImage("normalLevel", 8, 6);
		
		coast=getMenuImage("coast", 344, 2);
		Group trainGroup=createTrainGroup();		
		Image lightningTree=getMenuImage("lightningTree", 94, 100);
		Image lightningTree1=getMenuImage("lightningTree", 131, 105);
		Image house=getMenuImage("house", 165, 66);
		Image tree=getMenuImage("tree", 49, 88);
		tree.setScale(0.8f);
		Image tree2=getMenuImage("tree", 184, 37);
		Image tree3=getMenuImage("tree", 294, 28);
		// Three trees reuse one region; only tree and tree4 are rescaled, tree4 on x only.
		Image tree4=getMenuImage("tree", 154, 42);
		tree4.setScale(0.9f, 1);
		Image manHole=getMenuImage("manHole", 7, 14);
		Image parachute=getMenuImage("parachute", 189, 317);
		
		newLevelPanel=new newLevelShowPanel();
		// The new-level banner stays hidden until updateNewLevel gets a pending level; while it is
		// visible a tap on this panel plays that level.
		newLevelPanel.setPosition(165, 298);
		
		parachute.setScale(0.5f);
		parachute.setOrigin(28, 0);
		// The parachute swings 5 degrees one way and back, then 5 the other way and back, 0.6 s
		// per step, for a 2.4 s pendulum around its bottom pivot (28,0).
		parachute.addAction(Actions.forever(Actions.parallel(
				Actions.sequence(
					Actions.rotateBy(5,0.6f,Interpolation.pow2Out),
					Actions.rotateBy(-5,0.6f,Interpolation.pow2In),
					Actions.rotateBy(-5,0.6f,Interpolation.pow2Out),
					Actions.rotateBy(5,0.6f,Interpolation.pow2In))
				)));
		addNormalPanelAction();
		
		// The coast art stays hidden until the coin land is unlocked, by addCombineAction or
		// setCombiedState.
		coastBack.setVisible(false);
		coast.setVisible(false);
		newLevelPanel.setVisible(false);
		
		normalPanel.addActor(coastBack);
		normalPanel.addActor(normalLevelBack);
		normalPanel.addActor(normalLevel);
		normalPanel.addActor(coast);
		normalPanel.addActor(trainGroup);
		normalPanel.addActor(lightningTree);
		normalPanel.addActor(lightningTree1);
		normalPanel.addActor(tree);
		normalPanel.addActor(tree2);
		normalPanel.addActor(tree3);
		normalPanel.addActor(tree4);
		normalPanel.addActor(manHole);
		normalPanel.addActor(parachute);
		normalPanel.addActor(house);
		
		normalPanel.addActor(newLevelPanel);
		// A capture listener sees touches in the capture phase, before the panel's children such
		// as newLevelPanel, so a tap anywhere on the panel counts as a tap on the panel.
		normalPanel.addCaptureListener(new InputListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer!=0)return false;
				
				// Pressing holds the panel at 1.05 and stops the pulse and blinking; touchUp
				// restarts them, so each press clears and each release adds exactly one set of
				// loops.
				normalPanel.setScale(1.05f);
				clearNormalPanelAction(1.05F);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// A release outside the panel's own bounds cancels the tap but still restores the
				// pulse and scale below.
				if(!(x<0||x>normalPanel.getWidth()||y<0||y>normalPanel.getHeight())){					
					LevelRandomManagement.getInstance().initCnt(false);
					if(newLevelPanel.isVisible()){
						// When the banner is visible its level picks the next level and the banner
						// is hidden, so the promoted level is offered only once.
						gotoGameIn(LevelRandomManagement.getInstance().getNextLevel(newLevelPanel.getCurLevel()));
						newLevelPanel.setVisible(false);
					}else {
						gotoGameIn(LevelRandomManagement.getInstance().getNextLevel());
					}
					AndroidGame.playSound("sound/anjian.ogg");					
					
				}
				addNormalPanelAction();
				normalPanel.setScale(1F);
				super.touchUp(event, x, y, pointer, button);
			}});
		

	}
	
	/**
	 * Alpha is forced to 1 because clearing a fade mid-way would leave the backs half transparent
	 * while pressed.
	 */
	private void clearNormalPanelAction(float scaleNum) {
		normalPanel.setScale(scaleNum);
		normalPanel.clearActions();
		normalLevelBack.getColor().a=1;
		normalLevelBack.clearActions();
		coastBack.getColor().a=1;
		coastBack.clearActions();
		
	}
	/**
	 * The fade cycle (0.4 in, 0.8 hold, 0.4 out) and the scale pulse (0.8 up, 0.8 down) both last
	 * 1.6 s, so blink and pulse stay in step.
	 */
	private void addNormalPanelAction() {
		coastBack.addAction(Actions.forever(
				Actions.sequence(
						Actions.fadeIn(0.4f),Actions.delay(0.8f),Actions.fadeOut(0.4f)))
				);
		normalLevelBack.addAction(Actions.forever(
				Actions.sequence(
						Actions.fadeIn(0.4f),Actions.delay(0.8f),Actions.fadeOut(0.4f)))
				);
		normalPanel.addAction(Actions.forever(
				Actions.sequence(
						Actions.scaleTo(1.05f, 1.05f,0.8F,Interpolation.pow2Out),
						Actions.scaleTo(1F, 1F,0.8F,Interpolation.pow2In))));	
	}
	public enum GameMode{
		FreeLevel,EasyLevel,HardLevel
	}
	private Group createTrainGroup() {
		Group trainGroup=new Group();
		// The group is 253 wide (159 + 94) and its culling area matches, so carriages outside that
		// strip are not drawn.
		trainGroup.setSize(159+94, 28);
		trainGroup.setPosition(0-47, 116);
		trainGroup.setRotation(3);
		trainGroup.setCullingArea(new Rectangle(0, 0, 94+159, 28));
		train=getMenuImage("train", 0-159, 0);
		// The engine starts at x=-159, fully left of the strip, and moves 412 (159 + 253) in 2.5 s
		// to leave on the right, then snaps back. The pause of 4 to 13 seconds is drawn once when
		// the action is built, so it stays the same for every run.
		train.addAction(
				Actions.forever(
						Actions.sequence(
								Actions.moveBy(  159+trainGroup.getWidth(), 0, 2.5f),																
								Actions.delay(4+random.nextInt(10)),
								Actions.moveTo(0-159, 0)
								)
						 		
						)
				);
		trainGroup.addActor(train);
		// Each carriage copies the engine's x every frame with a fixed gap of 53, 106 or 159, so
		// only the engine needs an action.
		Actor train1=new Image(Resource.MenuAsset.findRegion("train")){
			@Override
			public void act(float delta) {				
				setX(train.getX()+53);
				super.act(delta);
			}};
		Actor train2=new Image(Resource.MenuAsset.findRegion("train")){
			@Override
			public void act(float delta) {
				setX(train.getX()+53*2);
				super.act(delta);
			}};	
		Actor train3=new Image(Resource.MenuAsset.findRegion("train")){
			@Override
			public void act(float delta) {
				setX(train.getX()+53*3);
				super.act(delta);
			}};
		trainGroup.addActor(train1);
		trainGroup.addActor(train2);
		trainGroup.addActor(train3);
		return trainGroup;
	}


	private void createExtendPanel() {
		extendPanel.setSize(480, 300);
		extendPanel.setOrigin(extendPanel.getWidth()*0.5f, extendPanel.getHeight()*0.5f);
		// At x=664 the coin panel sits just beyond the first 480-wide page, where scrolling to 680
		// brings it into view.
		extendPanel.setPosition(664, 192);
		
		Image windWheelStick=getMenuImage("windWheelStick", 226, 108);
		windWheel=getMenuImage("windWheel", 186, 203);
		windWheel.setOriginX(windWheel.getWidth()*0.5f);
		windWheel.setOriginY(windWheel.getHeight()*0.5f);	
		
		windWheelR=360;
		windWheelT=3;
		
		windWheel.addAction(Actions.forever(Actions.
				sequence(					
				Actions.run(new Runnable(){
					@Override
					public void run() {
						// randomTime is 0 to 19, giving a duration of 4.0 to 5.9 s and a turn of
						// randomTime/3 full clockwise spins; for 6 the wheel turns -720 degrees in
						// 4.6 s. A 0 gives no turn. The 6-second outer delay is longer than the
						// longest spin, so spins never overlap.
						int randomTime=random.nextInt(20);
						windWheelT=(float)randomTime/10+4;
						windWheelR=(float)randomTime/3*-360;
						windWheel.addAction(
								Actions.sequence(
										Actions.rotateBy(windWheelR/4, windWheelT/4, Interpolation.pow2In),
										Actions.rotateBy(windWheelR/2, windWheelT/2),
										Actions.rotateBy(windWheelR/4, windWheelT/4, Interpolation.pow2Out)));							
					}}),
				Actions.delay(6)
				)));
		
		coinLevelBack=getMenuImage("coinLevelBack", 28, 1);
		Image coinLevel=getMenuImage("coinLevel", 34, 7);	
		

		// These four movable decorations sit on top of the plain images below; addCombineAction
		// moves them from this panel to the normal panel.
		burningPanel=new SuspensionActor("burning", 3, 3);
		fishingBridgePanel=new SuspensionActor("fishingBridge", 3, 4);
		chairPanel=new SuspensionActor("chair", 3, 3);
		boatPanel=new SuspensionActor("boat", 3, 3);
		burningPanel.setPosition(204,95);
		fishingBridgePanel.setPosition(175, 20);
		chairPanel.setPosition(125, 81);
		boatPanel.setPosition(275, 53);
		
		Image burning=getMenuImage("burning", 207, 98);
		Image fishingBridge=getMenuImage("fishingBridge", 178, 24);
		Image chair=getMenuImage("chair", 128, 84);
		Image boat=getMenuImage("boat", 278, 56);
		
		
		coinLevelCover=getMenuImage("coinLevelCover", coinLevel.getX(), coinLevel.getY());
		// The half-transparent cover over the coin-level art shows the level as locked until it is
		// hidden on unlock.
		coinLevelCover.getColor().a=0.5f;		
		
		coinLevelLock=getMenuImage("coinLevelLock", 65+260, 0);
		// A centered origin lets updateLockImageShowAction scale and rotate the lock about its
		// middle.
		coinLevelLock.setOrigin(coinLevelLock.getWidth()/2, coinLevelLock.getHeight()/2);
				
		extendPanel.addActor(windWheelStick);
		extendPanel.addActor(windWheel);
		extendPanel.addActor(coinLevelBack);
		extendPanel.addActor(coinLevel);
		
		extendPanel.addActor(burning);
		extendPanel.addActor(chair);
		extendPanel.addActor(fishingBridge);
		extendPanel.addActor(boat);

		extendPanel.addActor(burningPanel.getGroup());
		extendPanel.addActor(fishingBridgePanel.getGroup());
		extendPanel.addActor(chairPanel.getGroup());
		extendPanel.addActor(boatPanel.getGroup());	
		extendPanel.addActor(coinLevelCover);
		extendPanel.addActor(coinLevelLock);
				
		addExtendPanelAction();
		
		extendPanel.addListener(new InputListener(){	
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if(pointer!=0)return false;
				
				extendPanel.setScale(1.05f);				
				clearExtendPanelAction(1.05F);
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				if(!(x<0||x>extendPanel.getWidth()||y<0||y>extendPanel.getHeight())){
					// Three outcomes: once tool 0 is used the coin level starts; otherwise, if
					// ShopGroup.usedTool(3) returns true, the unlock animation runs; otherwise the
					// purchase group opens if it exists.
					if(Settings.data.isUsedTool[0]){											
						LevelRandomManagement.getInstance().initCnt(true);
						gotoGameIn(LevelRandomManagement.getInstance().getNextLevel());
					}else if(ShopGroup.getInstance().usedTool(3)){	
						addCombineAction();/////////////add Coin level unlocked New Achieves////////////////////
					}else{						
						if(bugExtendLandGroup!=null)
						bugExtendLandGroup.PageIn(stage);
					}
						
					AndroidGame.playSound("sound/anjian.ogg");
					
				}
				addExtendPanelAction();
				extendPanel.setScale(1F);
				super.touchUp(event, x, y, pointer, button);
			}});	
		
	}

	/**
	 * Unlike the normal panel, only coinLevelBack blinks here, so it is the only one whose alpha
	 * is restored.
	 */
	private void clearExtendPanelAction(float scaleNum) {
		extendPanel.setScale(scaleNum);
		extendPanel.clearActions();
		coinLevelBack.getColor().a=1;
		coinLevelBack.clearActions();
		
	}
	private void addExtendPanelAction() {
		coinLevelBack.addAction(Actions.forever(Actions.sequence(
				Actions.fadeIn(0.4f), Actions.delay(0.8f),Actions.fadeOut(0.4f)))
				);
		extendPanel.addAction(Actions.forever(
				Actions.sequence(
						Actions.scaleTo(1.05f, 1.05f,0.8f,Interpolation.pow2Out),
						Actions.scaleTo(1f, 1f,0.8f,Interpolation.pow2In)
						)
				));	
		
	}	
	/**
	 * Unlock animation timeline: at 0 s the lock and cover hide and the four decorations lift; at
	 * 0.5 s the land scrolls back to the left page; at 1.1 s the decorations move into normalPanel
	 * and settle over 0.5 s while the coast fades in from 1.1 to 1.6 s.
	 */
	public void addCombineAction() {
		/////////////add Coin level unlocked New Achieves////////////////////
		AchieveManagement.getInstance().addCoinLevelNewAchieves();
		coinLevelCover.setVisible(false);
		coinLevelLock.setVisible(false);
		coastBack.setVisible(true);
		coast.setVisible(true);
		
		// The decorations are moved into downPanel, with their coordinates converted, so they stay
		// on screen while the land scrolls under them.
		extendLand_to_downPanel();
		
		// Alpha starts at 0 so the delayed fade-ins rise from fully transparent.
		coast.getColor().a=0;
		coastBack.getColor().a=0;
		
		burningPanel.addUpAction(0.5f);
		fishingBridgePanel.addUpAction(0.5f);
		chairPanel.addUpAction(0.5f);
		boatPanel.addUpAction(0.5f);		
		
		coast.addAction(Actions.sequence(Actions.delay(1.1f),Actions.fadeIn(0.5f,Interpolation.pow2In) ));
		coastBack.addAction(Actions.sequence(Actions.delay(1.1f),Actions.fadeIn(0.5f,Interpolation.pow2In) ));
		
		levelSelectGroup.addAction(
				Actions.sequence(
						Actions.delay(0.5f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								LandScreenScrollTo(0);								
							}}),
						Actions.delay(0.6f),
						Actions.run(new Runnable(){
							@Override
							public void run() {
								downPanel_to_normalPanel();							
								
								// These final positions equal the ones setCombiedState uses, so a
								// restarted session shows the same layout the animation ended on.
								burningPanel.addDownAction(0.5f,411, 78);
								fishingBridgePanel.addDownAction(0.5f,384, 18);
								chairPanel.addDownAction(0.5f,373, 62);
								
								boatPanel.addDownAction(0.5f,414, 40);										
							}}),
						Actions.delay(0.5f),
						Actions.run(new Runnable(){
							@Override
							public void run() {	
								}})
					));
	}
	/**
	 * Instant version of addCombineAction: the same visibility and reparenting, with full alpha
	 * and the decorations placed at their final spots.
	 */
	private void setCombiedState(){
		coinLevelCover.setVisible(false);
		coinLevelLock.setVisible(false);
		coastBack.setVisible(true);
		coast.setVisible(true);		
		extendLand_to_downPanel();
		downPanel_to_normalPanel();		
		coast.getColor().a=1;
		coastBack.getColor().a=1;
		
		burningPanel.setORPosition(411, 78);
		fishingBridgePanel.setORPosition(384, 18);
		chairPanel.setORPosition(373, 62);
		boatPanel.setORPosition(414, 40);
	}
	/**
	 * Converts extendPanel-local positions to downPanel coordinates by adding the extendPanel and
	 * landPanel offsets; with landPanel at its origin, burning at (204,95) becomes (868,287).
	 * Adding a group to downPanel removes it from its old parent.
	 */
	private void extendLand_to_downPanel() {
		float distX=extendPanel.getX()+landPanel.getX();
		float distY=extendPanel.getY()+landPanel.getY();
		burningPanel.setPosition(burningPanel.getGroup().getX()+distX,
				burningPanel.getGroup().getY()+distY);
		fishingBridgePanel.setPosition(fishingBridgePanel.getGroup().getX()+distX, 
				fishingBridgePanel.getGroup().getY()+distY);
		chairPanel.setPosition(chairPanel.getGroup().getX()+distX, 
				chairPanel.getGroup().getY()+distY);
		boatPanel.setPosition(boatPanel.getGroup().getX()+distX, 
				boatPanel.getGroup().getY()+distY);	
		
		downPanel.addActor(burningPanel.getGroup());
		downPanel.addActor(fishingBridgePanel.getGroup());
		downPanel.addActor(chairPanel.getGroup());
		downPanel.addActor(boatPanel.getGroup());
	}
	/**
	 * The reverse step: subtracts the landPanel and normalPanel offsets so each decoration keeps
	 * its screen position when moved into normalPanel.
	 */
	private void downPanel_to_normalPanel() {
		float distX=-landPanel.getX()-normalPanel.getX();
		float distY=-landPanel.getY()-normalPanel.getY();
		burningPanel.setPosition(burningPanel.getGroup().getX()+distX,
				burningPanel.getGroup().getY()+distY);
		fishingBridgePanel.setPosition(fishingBridgePanel.getGroup().getX()+distX, 
				fishingBridgePanel.getGroup().getY()+distY);
		chairPanel.setPosition(chairPanel.getGroup().getX()+distX, 
				chairPanel.getGroup().getY()+distY);
		boatPanel.setPosition(boatPanel.getGroup().getX()+distX, 
				boatPanel.getGroup().getY()+distY);	
		
		normalPanel.addActor(burningPanel.getGroup());
		normalPanel.addActor(fishingBridgePanel.getGroup());
		normalPanel.addActor(chairPanel.getGroup());
		normalPanel.addActor(boatPanel.getGroup());		
	}
	public void gotoGameIn(int howLevel) {
		gotoGameIn(howLevel,false);
		
	}
	/**
	 * Re-adding the coin and eg panels after the game-in panel opens keeps them above it.
	 */
	public void gotoGameIn(int howLevel,boolean isDarkBg) {	
		gameInPanel.setIsDarkBgVisible(isDarkBg);
		gameInPanel.addGameIn(stage, howLevel);		
		showCoinEgState();
	}		
	private void createGameInPanel() {
		gameInPanel=new GameInGroup(game);
		
	}
	public GameInGroup getGameInPanel() {
		return gameInPanel;
	}

	private void createSettingGroup() {
		settingGroup=new SettingGroup(game);		
	}
	private void createDeathBookPanel() {
		deathBookPanel=new deadBookGroup(game);
		
	} 
	
	/**
	 * When the flag has not changed since the last refresh, this only syncs it with video-ad
	 * readiness and returns; the next call then sees the flag differ from preAdState and restyles
	 * the coin. With both true and no ad ready, the flag turns false on one frame and the coin
	 * grays on the next.
	 */
	private void updateUnityAdState()
	{	

		if(MyGame.isShowUnityAds==preAdState)
		{
			if(DoodleAds.isVideoAdsReady()&&!preAdState)
			{
				MyGame.isShowUnityAds=true;
			}
			else if(!DoodleAds.isVideoAdsReady()&&preAdState)
			{
				MyGame.isShowUnityAds=false;
			}
			return;
		}		
		preAdState=MyGame.isShowUnityAds;			
		if(!MyGame.isShowUnityAds)
		{
			adCoin.setColor(Color.GRAY);
			adCoin.removeShineAction();			
		}
		else
		{	
			adCoin.setColor(Color.WHITE);
			adCoin.addShineAction();
		}			
	}
	
	/**
	 * Layout and ad checks run before the stage acts and draws; the 0.1 s work uses subtraction
	 * rather than a reset, so after a long 0.35 s frame the leftover 0.25 s triggers one more run
	 * on each of the next frames.
	 */
	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT|GL20.GL_DEPTH_BUFFER_BIT);
		
		// Arrow visibility follows the scroll pane on every frame, so dragging the land also flips
		// the page buttons.
		setLandScreenKind(levelSelectScroll.getScrollKind());		
		setFeatureViewAdState();
		
		ShopGroup.getInstance().updateEgLabel();
		stage.act();
		stage.draw();		
		updateUnityAdState();
		
		passTime+=delta;
		if(passTime>=0.1f){
			passTime-=0.1f;			
			gameInPanel.updateToolCnt();
			updateAchieveLayoutAchanged();
			deathBookPanel.update();
			updateNewLevel();
			updateLockImageShowAction();
		}
		// Runs every frame, unlike the layout refresh above, so a changed achievement count shows
		// without the 0.1 s wait.
		updateAchieveCnt();
		
	}

	/**
	 * Starts only when the tool 3 count first moves from 0; the stored count then stops any rerun.
	 * Each loop waits 1 s, swells, wobbles +20/-40/+20 degrees (net 0), shrinks back and rests 4
	 * s, 5.7 s in all.
	 */
	private void updateLockImageShowAction() {
		if(preLockToolCnt!=Settings.data.toolitemCnt[3]&&preLockToolCnt==0){						
			preLockToolCnt=Settings.data.toolitemCnt[3];
			
			coinLevelLock.clearActions();
			coinLevelLock.addAction(
				Actions.sequence(
					Actions.delay(0.25f),
					Actions.forever(
						Actions.repeat(2,
							Actions.sequence(
								Actions.delay(1),
								Actions.scaleTo(1.16f, 1.16f,0.2f),
								Actions.parallel(Actions.scaleTo(1.2f, 1.2f,0.1f),Actions.rotateBy(20,0.1f)),
								Actions.rotateBy(-40,0.2f),
								Actions.rotateBy(20,0.1f),
								Actions.scaleTo(1f, 1f,0.1f),
								Actions.delay(4))
							)
						)
					)
				);
		}
	}
	/**
	 * The shared flag is cleared after handling so each change refreshes the arrow once.
	 */
	private void updateAchieveCnt() {
		if(MyGame.isAchiveChanged){
			updateCompletingAchieveCnt();
			MyGame.isAchiveChanged=false;
		}
		
	}
	private void updateAchieveLayoutAchanged() {
		if(MyGame.isAchieveLayoutChanged){
			AchieveManagement.getInstance().updateLayout();
			updateCompletingAchieveCnt();			
			MyGame.isAchieveLayoutChanged=false;
		}
		
	}

	/**
	 * Consumes a pending curNewLevel once and shows it on the banner; a tap on the normal panel
	 * then plays that level.
	 */
	private void updateNewLevel() {
		if(curNewLevel==-1)return;
		newLevelPanel.setLevelPicture(curNewLevel);
		newLevelPanel.setVisible(true);
		curNewLevel=-1;
		
	}
	/**
	 * Passing false leaves the page stack alone and only removes the panel, ends endless mode and
	 * records the page-out with id 3.
	 */
	public void removeDeathBookPanel(boolean isPageOut) {
		if(isPageOut)
		stage.PageOut();
		deathBookPanel.remove();
		MyGame.isEndlessMode=false;
		MyGame.addPageOut(3);
	}
	
	/**
	 * While the feature view is showing, the lower scene moves up 30 to make room for it.
	 */
	public void setFeatureViewAdState() {		
		if(game.isFeatureViewVisible()){
			downPanel.setY(30);
		}else{
			downPanel.setY(0);
		}
	}	
	/**
	 * Group.addActor moves an actor that already has a parent, so calling this again lifts the
	 * coin and eg panels above anything added since.
	 */
	private void showCoinEgState() {
		Group coinPanel=ShopGroup.getInstance().getCointPanel();
		Group egPanel=ShopGroup.getInstance().getEgPanel();
		if(coinPanel!=null&&upButtonPanel!=null&&egPanel!=null){			
			stage.addActor(coinPanel);
			stage.addActor(egPanel);
		}
	}
	
	/**
	 * This screen is first in the multiplexer, so keyDown sees Back before the stage; it returns
	 * false, so the stage still gets the key.
	 */
	@Override
	public void show() {
		InputMultiplexer inputMultiplexer=new InputMultiplexer();
		inputMultiplexer.addProcessor(this);
		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);	
		
		// The root's old actions are cleared before a fresh 0.5 s fade-in from fully transparent,
		// so an unfinished earlier fade cannot mix in.
		stage.getRoot().clearActions();
		stage.addAction(Actions.sequence(Actions.fadeOut(0),Actions.fadeIn(0.5f)));
		ZStage.KindOfScreen pageSee=stage.PageSee();
		if(pageSee==ZStage.KindOfScreen.DEATHBOOK
				||stage.pageCheck(ZStage.KindOfScreen.SHOP)
				||pageSee==ZStage.KindOfScreen.SETTING
				||pageSee==ZStage.KindOfScreen.ACHIEVE){
			AndroidGame.closeFeatureView();
		}
		// Coin and eg panels are reattached to this stage on every show except when the
		// achievement page is on top.
		if(pageSee!=ZStage.KindOfScreen.ACHIEVE)
		{
			ShopGroup.getInstance().setStage(stage);
			showCoinEgState();
		}
		
		AchieveManagement.getInstance().updateTotlePrecessBar();
		updateCompletingAchieveCnt();
		
		updateUnlockLevelScore();
	}
	/**
	 * Shows the tool 3 gift while the best score has reached the unlock score, the player holds no
	 * tool 3 and the coin land is still locked; it checks on every show, so it repeats until one
	 * condition changes.
	 */
	private void updateUnlockLevelScore() {
		if(Settings.data.topHighScore>=Settings.UnlockLevelScores&&Settings.data.toolitemCnt[3]<=0	
						&&!Settings.data.isUsedTool[0]){
			GiftShowGroup.getInstance().PageIn(stage,getImage("coinGame", 0, 0), 3, 1);
			// When the death book is on top, the gift is shown in its dark variant.
			if(stage.PageSee()==ZStage.KindOfScreen.DEATHBOOK)
				GiftShowGroup.getInstance().setIsDark(true);
			FlurryCounter.flurryLog_ScoreUnlockMoreGame();	
		}
	}
	/**
	 * The arrow hides only when there is no new level and no completing achievement; either one
	 * starts the bounce.
	 */
	private void updateCompletingAchieveCnt() {
		if(!AchieveManagement.getInstance().isHasNewLevel()&&AchieveManagement.getInstance().getCompletingCnt()==0){
			removeAchieveAction();
		}else{
			addAchieveAction();
		}
		
		
	}
	/**
	 * Clearing the input processor stops this screen from getting touches or keys while another
	 * screen is shown.
	 */
	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
		
	}
	
	@Override
	public void pause() {
	
		
	}
	@Override
	public void resume() {
	
		
	}

	@Override
	public void resize(int arg0, int arg1) {

		
	}
	@Override
	public void dispose() {
		if(stage!=null)			
		{
			stage.dispose();		
		}
	}
	
	/**
	 * Back closes only the page ZStage reports on top, one page per press, and leaves to the main
	 * screen when none of the listed pages is on top; the key sound plays in every case.
	 */
	@Override
	public boolean keyDown(int keycode) {
		if(keycode==Keys.BACK)
		{			
			ZStage.KindOfScreen pageSee=stage.PageSee();
			if(pageSee==ZStage.KindOfScreen.DEATHBOOK)
			{
				removeDeathBookPanel(true);
			}
			else if(pageSee==ZStage.KindOfScreen.LEVELHINT)
			{
				gameInPanel.removeGameIn(true);
			}
			else if(pageSee==ZStage.KindOfScreen.ACHIEVE)
			{
				achievePanel.removeUI();
			}
			else if(pageSee==ZStage.KindOfScreen.SHOP)
			{
				ShopGroup.getInstance().removeShopAction(stage);
			}
			else if(pageSee==ZStage.KindOfScreen.SETTING)
			{				
				settingGroup.PageOut();
			}			
			else if(pageSee==ZStage.KindOfScreen.GIFTSHINING)
			{				
				GiftShowGroup.getInstance().PageOut();
				
			}
			else if(pageSee==ZStage.KindOfScreen.TOOLSHOWGROUP)
			{
				ToolShowGroup.getInstance().PageOut();
			}
			else if(pageSee==ZStage.KindOfScreen.BUGEXTENDLANDGROUP)
			{
				bugExtendLandGroup.PageOut();
			}
			else
			{
				game.gotoMainScreen();				
			}
			AndroidGame.playSound("sound/anjian.ogg");			
		
		}
		return false;
	}
	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}
	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}
	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return false;
	}
	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

}
