/*
 * Runs the game shell: it owns the two stages, the asset managers and the screens, and moves
 * between the main menu, level select, loading and play screens by the integer screenKind. A play
 * round enters through gotoLoadingGameScreen, GamePrepared or gotoLoadGameScreen, which pick
 * assets and a DeathData record and then reach setGameScreen. setGameScreen builds or reuses the
 * role object for the current PlayKind. After each round getJumpGroup drives the shared result
 * panel (WinGroup), which scores the round, animates the seal icons for lives and offers retry,
 * exit or ad-continue. Lives, score and level are plain fields shared between these calls and the
 * role classes. Static flags and the PageInKind bitmask link the pages that are open to whether
 * the feature-view ad is shown.
 */
package com.norvero.DieWays2.Main;

import android.os.SystemClock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.helper.DoodleAds;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FasterGroup;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.ScrollNumActor;
import com.norvero.KindsOfDeath.Actors.Seal;
import com.norvero.KindsOfDeath.Actors.circleProcessBar;
import com.norvero.KindsOfDeath.Deaths.AvoidLightningDeath;
import com.norvero.KindsOfDeath.Deaths.AvoidManholeCoverDeath;
import com.norvero.KindsOfDeath.Deaths.AvoidShootDeath;
import com.norvero.KindsOfDeath.Deaths.BlockHoleDeath;
import com.norvero.KindsOfDeath.Deaths.BlowWireDeath;
import com.norvero.KindsOfDeath.Deaths.CatchBookDeath;
import com.norvero.KindsOfDeath.Deaths.ChoosePoisonousWineDeath;
import com.norvero.KindsOfDeath.Deaths.CodedLockDeath;
import com.norvero.KindsOfDeath.Deaths.ConnectWireDeath;
import com.norvero.KindsOfDeath.Deaths.DropLightDeath;
import com.norvero.KindsOfDeath.Deaths.FishingDeath;
import com.norvero.KindsOfDeath.Deaths.HitFishDeath;
import com.norvero.KindsOfDeath.Deaths.HitMosquitoDeath;
import com.norvero.KindsOfDeath.Deaths.IceSkatingDeath;
import com.norvero.KindsOfDeath.Deaths.LiftButtonDeath;
import com.norvero.KindsOfDeath.Deaths.MusicTrainDeath;
import com.norvero.KindsOfDeath.Deaths.ParachuteDeath;
import com.norvero.KindsOfDeath.Deaths.PickBananaDeath;
import com.norvero.KindsOfDeath.Deaths.RunningMachineDeath;
import com.norvero.KindsOfDeath.Deaths.ScareDeath;
import com.norvero.KindsOfDeath.Deaths.SunShineDeath;
import com.norvero.KindsOfDeath.Deaths.SwimmingDeath;
import com.norvero.KindsOfDeath.Deaths.TapWaterRushDeath;
import com.norvero.KindsOfDeath.Deaths.WCDeath;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.JumpCoinGroup;
import com.norvero.KindsOfDeath.Groups.ProcessGroup;
import com.norvero.KindsOfDeath.Groups.RateGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.ToolShowGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.CHAsyncManager;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.GameData;
import com.norvero.Resource.MyAsyncTask;
import com.norvero.Resource.Resource;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.Screen.LoadingScreen;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.util.Energy;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;
import com.norvero.util.SingleRandom;

public class MyGame extends AndroidGame  {

	/**
	 * Lives left in the current run; fillUpLife sets it to TotleLife, and the seal icons are
	 * indexed by it.
	 */
	public int curLife ;		
	public int EndlessWinCnt = 0;	
	public int playGameCnt = 0;	
	public int EndlessDieCnt = 0;	
	public int useEg = 0;

	private FlashActor jumpCoinFlash ;
	private JumpCoinGroup coinGroup;
	private circleProcessBar circleColor;
	private Group BackGroup;
	private Group WinGroup;
	private Group exitGroup;
	private Image exit,Continue, music, pause;	
	public MyActivity context;

	private MainMenuScreen mainMenuScreen;
	private LevelSelectScreen levelScreen;
	private LoadingScreen loadingScreen;
	private GameScreen gameScreen;

	public ZStage stage;					
	public ZStage upStage;					

	public SpriteBatch spriteBatch;
	public AssetManager mAssetManager;

	public ProcessGroup processGroup;
	public RateGroup rateGroup;

	/**
	 * Three life icons; seal i sits at x = 23 + 150 * (2 - i), so seal 0 is rightmost at 323 and
	 * seal 2 leftmost at 23.
	 */
	private Seal[] seals;

	private Image newBest, Retry, jumpTheBest, jumpExit,adContinue;
	private ZLabel addScore,topScoreLabel, leftTimeLabel;
	private Group jumpRetry;

	/**
	 * Set from outside by gotoNextGameScreen; render starts the next round only while this and
	 * isGamePreparing are both true.
	 */
	private boolean isGotoNextGameScreen;
	private boolean isGamePreparing;
	/**
	 * Top score captured when a run starts, so addGetNewTopScoreAction can tell whether the run
	 * beat it.
	 */
	private int preBestScore = 0;
	/**
	 * Seconds left on the retry countdown; set to 3 by addSecondExitAction and counted down in
	 * jumpExit's act.
	 */
	private float leftTime;

	public int TotleLife = 3;
	public int curScore;
	private int ScorePerGame = 100;
	private DeathData death_data;
	private CommonRole role = null;
	private int PlayKind;
	private int gameLevel;
	private boolean isDoubelScore;
	private ScrollNumActor scrollNum;
	/**
	 * Starts very large so the first real coin count never looks like a gain worth a "+n" popup.
	 */
	private int preCoinCnt = 1000000000;
	/**
	 * Last whole second drawn on the countdown label; -1 forces the first update to draw.
	 */
	private int preTime = -1;
	/**
	 * Cached ad-ready flag so the ad-continue tint changes only when isShowUnityAds flips.
	 */
	private boolean preAdState = true;
	public boolean isFirstAdContinue = true;
	private FasterGroup fasterGroup;
	public Energy energy;
	
	public static Preferences preference;
	/**
	 * Bitmask of game kinds played, bit k for PlayKind k; setGameScreen sets the bits.
	 */
	public static int finishedLevelKind;
	public static boolean isEndlessMode;
	public static boolean isAchiveChanged = false;
	public static boolean isTest = false;
	public static boolean isUpdateDeathBook = false;
	public static boolean isSupportMultiTouch = true;
	public static boolean isAchieveLayoutChanged = false;
	
	/**
	 * Counts set bits below Settings.TotolGames; for example a mask of binary 1011 gives 3 when
	 * TotolGames is at least 4.
	 */
	public int getFinishedLevelKind(){
		int count = 0;
		for (int i=0;i<Settings.TotolGames;i++){
			if ((finishedLevelKind&(1<<i)) != 0){
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Passes 2 to pause and -2 to resume; nothing happens before a role exists.
	 */
	public void setRolePause(boolean isPause){
		if (role != null){
			if (isPause){
				role.setIsPause(2);
			}else{
				role.setIsPause(-2);
			}
		}
	}
	
	public void setDoubleScore(boolean isDouble){
		isDoubelScore = isDouble;
	}

	public boolean getIsDoubleScore(){
		return isDoubelScore;
	}

	/**
	 * Raises difficulty by one, capped at Settings.MaxHardLevel - 1.
	 */
	public void LevelUp(){
		gameLevel = Math.min(gameLevel+1,Settings.MaxHardLevel-1);
	}

	/**
	 * Drops difficulty by two but not below zero, so level 1 goes to 0 rather than -1.
	 */
	public void LevelDown(){
		gameLevel = Math.max(gameLevel-2,0);
	}

	/**
	 * Clamps the stored level again before returning it, since gotoLoadingGameScreen and others
	 * assign gameLevel directly without a cap.
	 */
	public int getLevel(){
		gameLevel = Math.min(gameLevel, Settings.MaxHardLevel-1);
		return gameLevel;
	}

	public void useLife(){
		curLife--;
	}

	public void fillUpLife(){
		curLife = TotleLife;
	}

	public void addLife(){
		if (curLife < TotleLife){
			curLife++;
		}
	}

	/**
	 * A loss counts as game over when at most one life is left, because getJumpGroup takes that
	 * life only after this check can be made.
	 */
	public boolean isGameOver(boolean isWin){
		if (curLife <= 1 && !isWin){
			return true;
		}

		return false ;
	}

	public static boolean isUnityAdAddMoney = true;
	public static boolean isShowUnityAds = false;	

	/**
	 * Hides the coin popup, takes a life on a loss and freezes the score roller at the current
	 * score. With a positive delay, the achievement banner plays first and scoring runs after it;
	 * with none, the banner is removed and scoring runs at once. Returns the shared result panel
	 * for the caller to place.
	 */
	public Group getJumpGroup(final boolean isWin,float delay){
		WinGroup.clearActions();
		addScore.setVisible(false);

		if (!isWin)
			useLife() ;

		scrollNum.setIsScroll(false);
		scrollNum.setNumber(curScore);

		if (delay > 0.0f)
		{
			WinGroup.addActor(AchieveManagement.getInstance().getShowGroup());
			AchieveManagement.getInstance().getShowGroup().addShowAction(delay);
			WinGroup.addAction(Actions.sequence(Actions.delay(delay),Actions.run(new Runnable(){
				@Override
				public void run() {
					gameEndCalc(isWin);
					AchieveManagement.getInstance().initAchieveFinishedShow();
				}

			})));
		}
		else
		{
			AchieveManagement.getInstance().getShowGroup().remove();
			gameEndCalc(isWin);
		}

		return WinGroup;
	}

	/**
	 * Handles the round result after the life, if any, is already taken. On a loss with lives
	 * still in range, the seal at the new curLife drops, rises again after 0.7 s, and 0.4 s later
	 * the retry/exit buttons appear if no life is left.
	 */
	private void gameEndCalc(final boolean isWin){
		if (curLife < TotleLife && curLife >= 0 && !isWin){
			seals[curLife].addSealDownAction(0.1f, 0.2f);

			WinGroup.addAction(Actions.sequence(Actions.delay(0.7f),Actions.run(new Runnable(){
				@Override
				public void run() {
					if (curLife < seals.length){
						seals[curLife].addSealUpAction(0.2f, true);
					}
				}

			}),Actions.delay(0.4f),Actions.run(new Runnable(){
				@Override
				public void run() {
					if (curLife <= 0){
						addSecondExitAction();
					}
				}

			})));
		}

		// Bonus is 0 to 4 percent. At level 2 with no bonus the score is 100 * 3 * 1.00 = 300, and
		// 600 when double score is on.
		int bonusPercent = SingleRandom.getInstance().getRandom().nextInt(5);

		int score = (int)((float)ScorePerGame * (getLevel()+1) * ((100+bonusPercent)/100.0f)) ;
		if (getIsDoubleScore()){

			score*=2;
		}

		// The roller is given the gain even on a loss; init(isWin) decides what it shows.
		scrollNum.setScrollLeath(score);
		scrollNum.init(isWin);

		if (isWin){

			playSound("sound/jifen.ogg");

			// Both ends of the circle animation are clamped to the bar's maximum so it never fills
			// past full, while curScore itself keeps growing.
			int max = circleColor.getMaxScore();
			int startScore = curScore> max?max:curScore;

			int endScore = (curScore+score)<=max?(curScore+score):max;

			circleColor.addScoreScrollAction(startScore,endScore,scrollNum.getScorllTime());

			curScore+=score;

			// The high score is not updated in endless mode for kind 4; in every other case it is.
			if (!isEndlessMode || getCurrentPlayKind() != 4){
				Settings.data.topHighScore = Math.max(Settings.data.topHighScore, curScore);
			}

			// Achievements 20, 21 and 22 are all given the current best score so each can compare
			// it with its own target.
			AchieveManagement.getInstance().addCompleteTop(20, Settings.data.topHighScore);
			AchieveManagement.getInstance().addCompleteTop(21, Settings.data.topHighScore);
			AchieveManagement.getInstance().addCompleteTop(22, Settings.data.topHighScore);
		}

		// A zero delta only records the coin count, so the popup is not shown here.
		updateJumpGroupCoinState(0.0f);
	}

	/**
	 * Shows a "+n" popup and updates the coin counter when the coin total has changed and dt is
	 * positive; dt is also the popup's start delay. A drop in coins only updates the counter. The
	 * count is always stored so the next call compares against it.
	 */
	public void updateJumpGroupCoinState(float dt){

		int coinCnt = Settings.data.coinCount;
		if (preCoinCnt != coinCnt && dt > 0.0f){

			if (preCoinCnt < coinCnt){
				addScore.setText("+"+(coinCnt-preCoinCnt));

				addScore.getColor().a = 1.0f;
				addScore.setY(680);
				addScore.setVisible(true);

				// Clears any running popup so repeated gains restart from y = 680 at full alpha
				// instead of stacking moves.
				addScore.clearActions();
				addScore.addAction(
						Actions.sequence(
								Actions.delay(dt),
								Actions.parallel(
										Actions.moveBy(0, 20, 0.5f,Interpolation.pow2In),
										Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.2f))
										))
										);
			}

			coinGroup.setNumber(coinCnt);
		}
		preCoinCnt = coinCnt;
	}

	public void setJumpGroupState(){
		// Seals sit higher, at 180 rather than 150, while the feature-view ad is visible, to leave
		// room for it.
		if (isFeatureViewVisible()){
			for (int i=0;i<seals.length;i++){
				seals[i].setY(180.0f);
			}
		}else{
			for (int i=0;i<seals.length;i++){
				seals[i].setY(150.0f);
			}
		}
	}

	public CHAsyncManager XMLManager;
	/**
	 * Pause and opening animations are queued at creation; addGameFlash later adds files for each
	 * kind to the same manager.
	 */
	private void createXMLManager(){
		XMLManager = new CHAsyncManager() ;
		XMLManager.loadTask(new MyAsyncTask("Flash/beginning.xml"));
		XMLManager.loadTask(new MyAsyncTask("Flash/pause.xml"));
	}

	/**
	 * Builds an image from the menu atlas at a position; Resource.MenuAsset must already be
	 * loaded.
	 */
	public static Image getImage(String image,float x,float y){

		Image im =  new Image(Resource.MenuAsset.findRegion(image));
		im.setPosition(x, y);
		return im;
	}

	public static Image getImage(String image,float x,float y,float width,float height){
		Image im  = new Image(Resource.MenuAsset.findRegion(image));
		im.setPosition(x,y);
		im.setSize(width,height);
		return im;
	}

	/**
	 * Same as getImage but reads from the common atlas, which holds the panels used in play.
	 */
	public static Image getCommonImage(String image,float x,float y){

		Image im = new Image(Resource.CommenAsset.findRegion(image));
		im.setPosition(x, y);
		return im;
	}

	public static Image getCommonImage(String image,float x,float y,float width,float height){

		Image im = new Image(Resource.CommenAsset.findRegion(image));
		im.setPosition(x, y);
		im.setSize(width, height);
		return im;
	}

	/**
	 * Builds the pause panel once: music toggle, paused title, quit and continue buttons plus a
	 * looping animation. Quit closes the role's pause group, then goes to level select and resets
	 * the achievement banner; continue only closes the pause group.
	 */
	private void createExitPanel(){
		exitGroup = new Group();

		exitGroup.setTransform(false);
		exitGroup.setSize(480, 800);

		BackGroup = new Group();

		BackGroup.setTransform(false);
		BackGroup.setSize(480, 800);

		music = getCommonImage("voinceOn", 20, 707);
		pause = new Image(Resource.CommenAsset.findRegion("paused"));
		pause.setPosition(240-pause.getWidth()*0.5f,250f);
		exit = getCommonImage("quit", 60, 100);
		Continue = getCommonImage("exitContinue",230,100);

		ActorInFlash ch_flash = new ActorInFlash("Flash/pause.xml",Resource.CommenAsset.getTextureAtlas(),new Vector2(20,340),true);
		ch_flash.play();

		new ZButton(exit){
			@Override
			public void touchOver() {
				if(role != null){
					role.removePausGroup();
				}
				gotoLevelSelectScreen();
				AchieveManagement.getInstance().initAchieveFinishedShow();
				super.touchOver();
			}
		};

		new ZButton(music){
			@Override
			public void touchOver() {
				if (Settings.data.isVoiceOn){
					AllVoicePause();
				}else{
					AllVoiceStart();
				}
				showMusicState();
				super.touchOver();
			}
		};

		new ZButton(Continue){
			@Override
			public void touchOver() {
				if(role != null){
					role.removePausGroup();
				}
				super.touchOver();
			}
		};

		exitGroup.addActor(music);
		exitGroup.addActor(pause);
		exitGroup.addActor(exit);
		exitGroup.addActor(Continue);
		exitGroup.addActor(ch_flash.getActor());
	}

	public Group getExitGroup(){
		return exitGroup;
	}

	public Group getBgGroup(){
		return BackGroup;
	}

	/**
	 * Slides the pause buttons in from off screen: music moves from -70 to 30, quit from -115 to
	 * 65 and continue from 495 to 245 over 0.5 s. Clearing actions first stops a previous slide
	 * from adding to the offsets.
	 */
	public void addExitActions(){
		pause.getColor().a = 0;
		pause.addAction(Actions.fadeIn(0.5f));

		music.setX(-70f);
		exit.setX(-115);
		Continue.setX(495f);

		music.clearActions();
		Continue.clearActions();
		exit.clearActions();

		music.addAction(Actions.moveBy(100, 0, 0.5f,Interpolation.pow2Out));

		exit.addAction(Actions.moveBy(180, 0, 0.5f,Interpolation.pow2Out));
		showMusicState();
		Continue.addAction(Actions.moveBy(-250, 0, 0.5f,Interpolation.pow2Out));
	}

	/**
	 * Rounds time up to whole seconds: 2.5 s shows 3, 0.02 s shows 1, and 0.005 s shows 0. A tick
	 * plays on each change except when reaching 0.
	 */
	private void updateGoOnTimeLabel(){
		int l = (int)(leftTime+0.99);
		if (preTime != l){

			if (l != 0){
				playSound("sound/timeDown.ogg",0.5f);
			}
			preTime = l;
			leftTimeLabel.setText(""+preTime);
		}
	}

	private void updateUnityAdState(){
		if (isShowUnityAds == preAdState){
			return;
		}
		preAdState = isShowUnityAds;

		if ((!isShowUnityAds)){
			adContinue.setColor(Color.GRAY);
		}else{
			adContinue.setColor(Color.WHITE);
		}
	}

	/**
	 * Builds the result panel. Its act and the score roller's act stop while the game is paused,
	 * while the small full-screen ad shows, or while the rate dialog is visible, so their
	 * animations wait behind those overlays. updateUnityAdState still runs each frame.
	 */
	private Group createJumpGroup(){
		Group group = new Group(){
			public void act(float dt){
				updateUnityAdState();

				if (!isGamePause() && !Platform.isFullScreenSmallShowing()){
					if (rateGroup == null || (rateGroup != null && !rateGroup.isVisible())){
						super.act(dt);
					}
				}
			}
		};

		group.setTransform(false);

		scrollNum = new ScrollNumActor(){
			public void act(float dt){
				if (!isGamePause() && !Platform.isFullScreenSmallShowing()){
					if (rateGroup == null || (rateGroup != null && !rateGroup.isVisible())){
						super.act(dt);
					}
				}
			}
		};

		scrollNum.setPosition(240.0f,470.0f);
		scrollNum.setScrollTime(1.0f);
		scrollNum.setScrollDeataTime(1.0f/100);
		Image bottomImage = getCommonImage("jumpUp",0,639);
		Image contentImage = getCommonImage("windowBack",0,0,480,639);
		Image junpDown = getCommonImage("jumpDown",-2,0);

		createCoinJumpFlash();

		circleColor = new circleProcessBar(Resource.CommenAsset.findRegion("circleColor"),this);
		circleColor.setJumpCoin(jumpCoinFlash);
		circleColor.setPosition(100,319);
		circleColor.setColor(Color.RED);

		Image topImage = getCommonImage("circleUp", 117, 335);

		jumpTheBest = getCommonImage("jumpTheBest", 198, 391);
		newBest = getCommonImage("newBest",0,0);
		newBest.setPosition(jumpTheBest.getX()+jumpTheBest.getWidth()/2-newBest.getWidth()/2, jumpTheBest.getY());
		newBest.setOrigin(newBest.getWidth()/2, 0);

		topScoreLabel = new ZLabel("0",240,360,Resource.font1.getFont(),new Color(0.30588236f,0.33333334f,0.34509805f,1.0f),1.0f,true);

		coinGroup = new JumpCoinGroup();
		coinGroup.setTransform(false);
		coinGroup.setPosition(145, 634);

		addScore = new ZLabel("+1",285,680,Resource.font3.getFont(),new Color(0.3647059f,0.1882353f,0.16078432f,1.0f),0.65f,true);

		ShopGroup.getInstance().setJumpCoinGroup(coinGroup);

		Image pauseButton = getCommonImage("jumpPause", 410, 741);

		// The seals ignore time while paused, so their drop and rise animations stay in step with
		// play.
		seals = new Seal[3];
		for (int i=0;i<seals.length;i++){

			seals[i] = new Seal(){
				public void act(float dt){
					if (!isGamePause()){
						super.act(dt);
					}
				}
			};
			seals[i].setPosition(23+150*(2-i), 135);
		}

		// The exit image also runs the retry countdown. The countdown runs only off the shop page,
		// while retry is touchable and exit is visible.
		jumpExit = new Image(Resource.CommenAsset.findRegion("jumpExit")){	
			@Override
			public void act(float dt){
				if(upStage.PageSee() != ZStage.KindOfScreen.SHOP)
				{
					if (jumpRetry.getTouchable() == Touchable.enabled && jumpExit.isVisible()){
						leftTime-=dt;

						updateGoOnTimeLabel();

						// When time runs out, the new-best animation plays, retry is greyed and
						// disabled and the countdown hides. Ad-continue is always shown the first
						// time; after that it is shown when nextInt(10) is below 3, that is 3 of
						// 10 values, or 30 percent.
						if (leftTime <= 0){
							addGetNewTopScoreAction();
							jumpRetry.setTouchable(Touchable.disabled);
							Retry.addAction(Actions.color(new Color(0.6f,0.6f,0.6f,1.0f),0.2f));

							leftTimeLabel.setVisible(false);

							int chance =  SingleRandom.getInstance().getRandom().nextInt(10);

							if (isFirstAdContinue){

								adContinue.setVisible(true);
								isFirstAdContinue = false;

							}else if (chance < 3){

								adContinue.setVisible(true);

							}else{

								adContinue.setVisible(false);
							}
						}
					}

				}

				super.act(dt);
			}
		};
		jumpExit.setPosition(28, 70);

		Retry = getCommonImage("jumpRetry", 0, 0);
		jumpRetry = new Group();

		jumpRetry.setTransform(false);
		jumpRetry.setSize(Retry.getWidth(), Retry.getHeight());
		jumpRetry.setPosition(218, 70);

		// The label's x and y reduce to 200 and 23 because it is placed inside the retry group,
		// relative to its origin.
		leftTimeLabel = new ZLabel("3",jumpRetry.getX()+200-jumpRetry.getX(),jumpRetry.getY()+23-jumpRetry.getY(),Resource.font3.getFont(),Color.WHITE,1.0f,true);
		jumpRetry.addActor(Retry);
		jumpRetry.addActor(leftTimeLabel);

		adContinue = getCommonImage("adContinue",218,70);

		@SuppressWarnings("unused")
		ZButton zbutton = new ZButton(pauseButton){
			@Override
			public void touchOver() {

				// This assumes a role exists, which holds once a play screen is set.
				role.addPauseGroup();
				super.touchOver();
			}
		};

		@SuppressWarnings("unused")
		ZButton zbutton1 = new ZButton(jumpExit){
			@Override
			public void touchOver() {
				FlurryCounter.flurryLog_DifferentScoreStageCnt(curScore);
				gotoLevelSelectScreen();
				super.touchOver();
			}
		};

		@SuppressWarnings("unused")
		ZButton zbutton2 = new ZButton(adContinue){
			@Override
			public void touchOver() {
				isUnityAdAddMoney = false;
				if (DoodleAds.isVideoAdsReady()){
					DoodleAds.showVideoAds();
				}

				super.touchOver();
			}
		};

		@SuppressWarnings("unused")
		ZButton zbutton3 = new ZButton(jumpRetry){
			@Override
			public void touchOver() {
				// Continue costs 30 coins. When addCoin(-30) returns true the lives are refilled:
				// the seals flash at once and curLife is set only 0.5 s later, after the
				// animation. Otherwise the shop opens on its coin page.
				if (ShopGroup.getInstance().addCoin(-30)){

					FlurryCounter.flurryLog_ContinueGame("30CoinContinueGame");
					AchieveManagement.getInstance().addComplete(18);
					AchieveManagement.getInstance().addComplete(43);

					initTheBestState();

					for (int i=0;i<TotleLife;i++){
						seals[i].flushLife();
					}

					seals[0].addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable(){
						@Override
						public void run() {
							fillUpLife();
						}

					})));
				}else{
					ShopGroup.getInstance().setIsRemoveAll(true);
					ShopGroup.getInstance().setIsCoinScreen(true);
					ShopGroup.getInstance().addShopAction();
				}

				super.touchOver();
			}
		};

		group.addActor(bottomImage);
		group.addActor(contentImage);
		group.addActor(junpDown);
		group.addActor(circleColor);
		group.addActor(topImage);
		group.addActor(jumpCoinFlash);
		group.addActor(jumpTheBest);
		group.addActor(newBest);
		for (int i=0;i<seals.length;i++){
			group.addActor(seals[i]);
		}

		group.addActor(jumpExit);
		group.addActor(jumpRetry);
		group.addActor(adContinue);

		group.addActor(pauseButton);
		group.addActor(scrollNum);
		group.addActor(coinGroup);
		group.addActor(topScoreLabel);
		group.addActor(addScore);

		return group;
	}

	/**
	 * Gives back one life after a rewarded ad: ad-continue is disabled so it cannot be used twice,
	 * seal 0 flashes slowly, and addLife runs after 0.8 s, still capped at TotleLife.
	 */
	public void addOneLifeAction(){
		int length = seals.length;

		adContinue.setTouchable(Touchable.disabled);

		seals[0].flushLifeSlow();
		seals[0].addAction(Actions.sequence(Actions.delay(0.8f),Actions.run(new Runnable(){
			@Override
			public void run() {
				addLife();
			}
		})));
	}

	/**
	 * Does nothing unless the stored best has risen above the best captured at run start.
	 * Otherwise the label fades out, switches to the new value in orange while the new-best badge
	 * scales up from zero, then fades back in.
	 */
	private void addGetNewTopScoreAction(){
		if (preBestScore >= Settings.data.topHighScore){
			return;
		}

		jumpTheBest.addAction(Actions.fadeOut(0.2f));
		topScoreLabel.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable(){

			@Override
			public void run() {
				topScoreLabel.setText(""+Settings.data.topHighScore);				
				topScoreLabel.setColor(new Color(0.9529412f,0.43137255f,0.23921569f,1.0f));

				newBest.setScale(0.0f);
				newBest.addAction(Actions.scaleTo(1.0f,1.0f,0.3f,Interpolation.pow2Out));
			}
		}),Actions.fadeIn(0.3f,Interpolation.pow2Out)));
	}

	/**
	 * Four coin frames played through a state list of frame indices 0, 11, 29, 11 at a fixed 0.05
	 * s step; it starts hidden and circleColor shows it.
	 */
	private void createCoinJumpFlash(){
		jumpCoinFlash = new FlashActor(true);
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin"));
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin2"));
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin3"));
		jumpCoinFlash.addRegion(Resource.CommenAsset.findRegion("jumpCoin4"));

		jumpCoinFlash.addState(0.0f, 0);
		jumpCoinFlash.addState(0.0f, 11);
		jumpCoinFlash.addState(0.0f, 29);
		jumpCoinFlash.addState(0.0f, 11);

		jumpCoinFlash.setIsUseCommenDelta(true);
		jumpCoinFlash.setCommenDelta(0.05f);
		jumpCoinFlash.setVisible(false);
	}

	/**
	 * With no role yet, the game counts as not paused, so the overlays keep animating on menu
	 * screens.
	 */
	private boolean isGamePause(){
		if (role != null){
			return role.getIsPause();
		}

		return false;
	}

	/**
	 * Puts exit and retry off screen (x = -152 and x = 480) and hidden, ready for
	 * addSecondExitAction to slide them in.
	 */
	private void initExitRestartButtonState(){
		jumpExit.setX(-152);
		jumpRetry.setX(480);

		jumpExit.clearActions();
		jumpRetry.clearActions();
		Retry.clearActions();

		jumpExit.setVisible(false);
		jumpRetry.setVisible(false);
		adContinue.setVisible(false);

		adContinue.setTouchable(Touchable.enabled);
	}

	public void updateGameOverLayout(boolean isThreeLifeTop){
		showOkButton(isThreeLifeTop);
		initExitRestartButtonState();
	}

	/**
	 * Shows the out-of-lives choice: resets playGameCnt to -1 after logging it, re-enables and
	 * whitens retry, starts a 3 s countdown, and after 0.2 s slides exit from -152 to 28 and retry
	 * leftward by 260.
	 */
	private void addSecondExitAction(){
		FlurryCounter.flurryLog_OneHeartPassLevelCnt(playGameCnt);
		playGameCnt = -1;

		jumpExit.setVisible(true);
		jumpRetry.setVisible(true);

		jumpRetry.setTouchable(Touchable.enabled);
		Retry.setColor(Color.WHITE);

		leftTime = 3;
		leftTimeLabel.setVisible(true);

		jumpExit.addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(180,0,0.2f,Interpolation.pow2Out)));
		jumpRetry.addAction(Actions.sequence(Actions.delay(0.2f),Actions.moveBy(-260,0,0.2f,Interpolation.pow2Out)));
	}

	/**
	 * Seal height depends on the layout: 180 when the flag is set, 135 otherwise.
	 */
	private void showOkButton(boolean isThreeLifeTop){
		if (isThreeLifeTop){
			for (int i=0;i<seals.length;i++){
				seals[i].setY(180.0f);
			}
		}else{
			for (int i=0;i<seals.length;i++){
				seals[i].setY(135.0f);
			}
		}
	}

	public void setFasterState(){
		fasterGroup.setFasterState(gameLevel);
	}

	public FasterGroup getFaster(){
		return fasterGroup;
	}

	public int getCurrentPlayKind(){
		return PlayKind;
	}

	/**
	 * Setting the kind also queues that kind's animation files, so it must come before the XML
	 * manager is polled.
	 */
	private void setGamePlayKind(int PlayKind){
		this.PlayKind = PlayKind;
		addGameFlash();
	}

	public LoadingScreen getLoadingScreen(){
		return loadingScreen;
	}

	/**
	 * Looks for id level * 100 + kind; for example level 3, kind 7 gives 307. If that id is
	 * missing, it returns the record with the same kind whose level part is highest among all
	 * records, such as 207 when only 107 and 207 exist. It returns null when none match or no data
	 * is loaded.
	 */
	private DeathData getDeathData(int level,int kindOfDeath){
		if (data == null){ return null;}

		int dataId = level*100+kindOfDeath;
		int perLevel = -1;
		DeathData cache = null;

		for (int i=0;i<data.kinds_of_death.size();i++){
			DeathData cur = data.kinds_of_death.get(i);
			if (cur.id == dataId){
				return cur;
			}else if(cur.id%100 == kindOfDeath){

				if (cur.id/100 > perLevel){
					perLevel = cur.id/100;

					cache = cur;
				}
			}
		}

		if (cache != null){
			return cache;
		}

		return null;
	}

	/**
	 * Only forwards to the role, so it is ignored before the first play screen.
	 */
	private void resetGame(DeathData data){
		if (role != null){
			role.resetGame(data);
		}
	}

	private GameData data;

	/**
	 * Clears per-run counters, level, score and lives, resets the circle and seals, and records
	 * the best score to beat on the result panel.
	 */
	private void initGameData(){
		EndlessWinCnt = 0;
		EndlessDieCnt = 0;
		playGameCnt = 0;
		gameLevel = 0;
		fillUpLife();
		curScore = 0;

		circleColor.init();

		for (int i=0;i<TotleLife;i++){
			if (seals[i] != null){
				seals[i].init();
			}
		}

		preBestScore = Settings.data.topHighScore;
		topScoreLabel.setText(""+preBestScore);

		initTheBestState();
	}

	private void initTheBestState(){
		newBest.setScale(0.0f);
		newBest.clearActions();

		jumpTheBest.getColor().a = 1.0f;

		topScoreLabel.clearActions();

		topScoreLabel.getColor().a = 1.0f;

		topScoreLabel.setScale(1.0f);
		topScoreLabel.setColor(new Color(0.30588236f,0.33333334f,0.34509805f,1.0f));

	}

	/**
	 * Starts a run from the menus: it resets run data, releases the previous texture asset, queues
	 * this kind's assets and animations, then shows the loading screen with target 3. The loading
	 * screen is expected to call loadingFinished(3, ...) when assets are ready.
	 */
	public void gotoLoadingGameScreen(int level,int kindOfDeath){
		ShopGroup.getInstance().setStage(upStage);

		initGameData();

		if (Resource.getTextureAsset() != null){
			Resource.getTextureAsset().release();
		}

		Resource.loadingPlayAsset(mAssetManager, kindOfDeath);

		setGamePlayKind(kindOfDeath);
		gameLevel = level;
		death_data = getDeathData(level, kindOfDeath);

		if (MyGame.isEndlessMode){
			FlurryCounter.flurryLog_EachLevelPopularity(kindOfDeath);
		}

		change2Screen(3);
	}

	/**
	 * Prepares the next round in the background without changing screens; render later checks the
	 * managers and calls loadingFinished(3, false) once the round may start.
	 */
	public void GamePrepared(int level,int kindOfDeath){
		isGamePreparing = true;

		Resource.releasePlayAsset(mAssetManager);
		Resource.loadingPlayAsset(mAssetManager, kindOfDeath);

		setGamePlayKind(kindOfDeath);
		gameLevel = level;
		death_data = getDeathData(level, kindOfDeath);
	}

	public void resetDeathData(){
		death_data = getDeathData(getLevel(), PlayKind);
	}

	/**
	 * Advances both loaders by one step and is true only when both have finished; && means the XML
	 * manager is polled only after the asset manager reports done.
	 */
	public boolean GamePreparing(){

		if (mAssetManager.update() && XMLManager.update()){

			return true;
		}

		return false;
	}

	public void gotoNextGameScreen(boolean isGo){
		isGotoNextGameScreen = isGo;
	}

	/**
	 * Switches kind with no loading screen: it loads the play assets directly and enters the game
	 * screen at once, with no pause group.
	 */
	public void gotoLoadGameScreen(int level,int kindOfDeath){

		gameLevel = level;

		Resource.releasePlayAsset(mAssetManager);
		Resource.loadPlayAsset(kindOfDeath);

		death_data = getDeathData(level, kindOfDeath);

		PlayKind = kindOfDeath;
		setGameScreen(false);
	}

	/**
	 * Creates the level screen on first use and records screenKind 2 so onResume can come back to
	 * it.
	 */
	public void gotoLevelSelectScreen(boolean playScreenMusic){

		if (levelScreen == null){
			levelScreen = new LevelSelectScreen(this);
		}

		setScreen(levelScreen);
		screenKind = 2;

		if (playScreenMusic){
			playScreenMusic();
		}
	}

	public void gotoLevelSelectScreen(){
		gotoLevelSelectScreen(true);
	}

	public void gotoMainScreen(){
		if (mainMenuScreen == null){
			mainMenuScreen = new MainMenuScreen(this);
		}

		mainMenuScreen.isCheckLoginOnline = true;

		setScreen(mainMenuScreen);
		screenKind = 1;
	}

	/**
	 * Every screen change through loading sets screenKind 0 until loadingFinished records the real
	 * target.
	 */
	public void change2Screen(int kind){
		loadingScreen.setNextScreen(kind);
		setScreen(loadingScreen);
		screenKind = 0;
	}

	public GameScreen getGameScreen(){
		return gameScreen;
	}

	public MainMenuScreen getMainMenuScreen(){
		return mainMenuScreen;
	}

	public LevelSelectScreen getLevelSelectScreen(){
		return levelScreen;
	}

	public void ShowVedioADRewardGroup(){
		levelScreen.ShowVedioADRewardGroup();
	}

	/**
	 * Unlike change2Screen, this sets screenKind first and does nothing if the loading screen does
	 * not exist yet.
	 */
	public void gotoLoadingScreen(int target){
		screenKind = 0;

		if(loadingScreen == null){
			return;
		}

		loadingScreen.setNextScreen(target);
		setScreen(loadingScreen);

	}

	public void init(){
		Settings.saveData();
	}

	public static boolean Touching;

	/**
	 * Builds each shared overlay only once, so later calls keep their state. The rate dialog is
	 * made only while the player has not rated. The shop and tutorial singletons are created
	 * eagerly here.
	 */
	public void buildCommenPanel(){
		if (WinGroup == null){
			WinGroup = createJumpGroup();
		}

		if (processGroup == null){
			processGroup = new ProcessGroup();
		}

		if(exitGroup == null){
			createExitPanel();
		}

		if (!Settings.data.isRate && rateGroup == null){
			rateGroup = new RateGroup(this);
		}

		ShopGroup.getInstance();
		Tutorial.getInstance();

		if (fasterGroup == null){
			fasterGroup = new FasterGroup(){
				public void act(float dt){
					if (!isGamePause()){
						super.act(dt);
					}
				}
			};
		}
	}

	/**
	 * Called when loading is done. Target 3 finishes play assets and enters the game screen
	 * (isCome true means resuming, which opens the pause group). Targets 2 and 1 finish menu
	 * assets and show level select or the main menu, and the main menu also builds the shared
	 * panels. Settings are saved first, and music plays only while the app has focus.
	 */
	public void loadingFinished(int target,boolean isCome){
		init();
		switch (target){
		case 3:

			Resource.loadingFinishedPlayAsset(mAssetManager);
			energy.onResume();
			setGameScreen(isCome);
			break;
		case 2:

			Resource.loadingFinished(mAssetManager);

			if (levelScreen == null){
				levelScreen = new LevelSelectScreen(this);
			}

			setScreen(levelScreen);
			screenKind = 2;

			energy.onResume();

			break;
		case 1:

			Resource.loadingFinished(mAssetManager);

			if (mainMenuScreen == null){
				mainMenuScreen = new MainMenuScreen(this);
			}

			buildCommenPanel();

			setScreen(mainMenuScreen);
			screenKind = 1;

			energy.onResume();

			// If the menu comes back on its shop or exit page, the feature view is closed; on the
			// exit page the small full-screen ad is shown as well.
			ZStage.KindOfScreen kinds = mainMenuScreen.getStage().PageSee();

			if (kinds == ZStage.KindOfScreen.SHOP)
			{

				closeFeatureView();

			}else if (kinds == ZStage.KindOfScreen.EXIT){

				closeFeatureView();
				showSmallFullScreenAd();

			}

			break;
		case 0:

			System.out.println("target screen is error!");
			break;
		}

		if (this.isGetFocus ){
			this.playScreenMusic();
		}
	}

	public void setRoleClear(){
		resetGame(death_data);
	}

	/**
	 * Queues the extra animation files each kind needs into the shared XML manager; kinds with no
	 * branch body need none.
	 */
	private void addGameFlash(){
		if (PlayKind == 0){

		}else if (PlayKind == 1){
			XMLManager.loadTask(new MyAsyncTask("Flash/run.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_01.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_back0.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_back1.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_front0.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run_front1.xml"));
		}else if (PlayKind == 2){

		}else if (PlayKind == 3){
			XMLManager.loadTask(new MyAsyncTask("Flash/wcDie.xml"));
		}else if (PlayKind == 4){
			XMLManager.loadTask(new MyAsyncTask("Flash/mouse01.xml"));
		}else if (PlayKind == 5){
			XMLManager.loadTask(new MyAsyncTask("Flash/win0.xml"));
		}else if (PlayKind == 6){

		}else if (PlayKind == 7){

		}else if (PlayKind == 8){

		}else if (PlayKind == 9){
			XMLManager.loadTask(new MyAsyncTask("Flash/jinggai.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/run.xml", 0.78f, 0.78f));
		}else if (PlayKind == 10){

		}else if (PlayKind == 11){

		}else if (PlayKind == 12){

		}else if (PlayKind == 13){
			XMLManager.loadTask(new MyAsyncTask("Flash/die.xml"));
		}else if (PlayKind == 14){
			XMLManager.loadTask(new MyAsyncTask("Flash/ChoosePoisonousWineDie.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/win01.xml"));
		}else if (PlayKind == 15){
			XMLManager.loadTask(new MyAsyncTask("Flash/walk.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/stair_die.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/die01.xml"));
		}else if (PlayKind == 16){

		}else if (PlayKind == 17){

		}else if (PlayKind == 18){

		}else if (PlayKind == 19){
			XMLManager.loadTask(new MyAsyncTask("Flash/fishingdie.xml"));
		}else if (PlayKind == 20){
			XMLManager.loadTask(new MyAsyncTask("Flash/iceskating.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/iceskatingWin.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/iceSkatingDie.xml"));
		}else if (PlayKind == 21){
			XMLManager.loadTask(new MyAsyncTask("Flash/CatchBookWin.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/CatchBookDie.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/point.xml"));
		}else if (PlayKind == 22){

		}else if (PlayKind == 23){
			XMLManager.loadTask(new MyAsyncTask("Flash/swimming.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/swimmingWin.xml"));
			XMLManager.loadTask(new MyAsyncTask("Flash/swimmingDie.xml"));
		}
	}

	/**
	 * Keeps the current role when it is already the class for PlayKind, so replays of a kind reuse
	 * it. Otherwise it builds a new one with the current death_data. A PlayKind outside 0 to 23
	 * leaves role unchanged.
	 */
	private void setRoleKind(){
		if (PlayKind == 0){
			if (role == null||(!(role instanceof MusicTrainDeath)))
			{
				role = new MusicTrainDeath(death_data,this);
			}

		}else if (PlayKind == 1){
			if (role == null||(!(role instanceof RunningMachineDeath)))
			{
				role = new RunningMachineDeath(death_data,this);
			}

		}else if (PlayKind == 2){
			if (role == null||(!(role instanceof SunShineDeath)))
			{
				role = new SunShineDeath(death_data,this);
			}

		}else if (PlayKind == 3){
			if (role == null||(!(role instanceof WCDeath)))
			{
				role = new WCDeath(death_data,this);
			}

		}else if (PlayKind == 4){
			if (role == null||(!(role instanceof ScareDeath)))
			{
				role = new ScareDeath(death_data,this);
			}

		}else if (PlayKind == 5){
			if (role == null||(!(role instanceof DropLightDeath)))
			{
				role = new DropLightDeath(death_data,this);
			}

		}else if (PlayKind == 6){
			if (role == null||(!(role instanceof BlowWireDeath)))
			{
				role = new BlowWireDeath(death_data, this);
			}

		}else if (PlayKind == 7){
			if (role == null||(!(role instanceof ConnectWireDeath)))
			{
				role = new ConnectWireDeath(death_data, this);
			}

		}else if (PlayKind == 8){
			if (role == null||(!(role instanceof HitFishDeath)))
			{
				role = new HitFishDeath(death_data, this);
			}

		}else if (PlayKind == 9){
			if (role == null||(!(role instanceof AvoidManholeCoverDeath)))
			{
				role = new AvoidManholeCoverDeath(death_data, this);
			}

		}else if (PlayKind == 10){
			if (role == null||(!(role instanceof TapWaterRushDeath)))
			{
				role = new TapWaterRushDeath(death_data, this);
			}

		}else if (PlayKind == 11){
			if (role == null||(!(role instanceof AvoidLightningDeath)))
			{
				role = new AvoidLightningDeath(death_data, this);
			}

		}else if (PlayKind == 12){
			if (role == null||(!(role instanceof HitMosquitoDeath)))
			{
				role = new HitMosquitoDeath(death_data, this);
			}

		}else if (PlayKind == 13){
			if (role == null||(!(role instanceof AvoidShootDeath)))
			{
				role = new AvoidShootDeath(death_data, this);
			}

		}else if (PlayKind == 14){
			if (role == null||(!(role instanceof ChoosePoisonousWineDeath)))
			{
				role = new ChoosePoisonousWineDeath(death_data, this);
			}

		}else if (PlayKind == 15){
			if (role == null||(!(role instanceof PickBananaDeath)))
			{
				role = new PickBananaDeath(death_data, this);
			}

		}else if (PlayKind == 16){
			if (role == null||(!(role instanceof BlockHoleDeath)))
			{
				role = new BlockHoleDeath(death_data, this);
			}

		}else if (PlayKind == 17){
			if (role == null||(!(role instanceof LiftButtonDeath)))
			{
				role = new LiftButtonDeath(death_data, this);
			}

		}else if (PlayKind == 18){
			if (role == null||(!(role instanceof CodedLockDeath)))
			{
				role = new CodedLockDeath(death_data, this);
			}

		}else if (PlayKind == 19){
			if (role == null||(!(role instanceof FishingDeath)))
			{
				role = new FishingDeath(death_data, this);
			}

		}else if (PlayKind == 20){
			if (role == null||(!(role instanceof IceSkatingDeath)))
			{
				role = new IceSkatingDeath(death_data, this);
			}

		}else if (PlayKind == 21){
			if (role == null||(!(role instanceof CatchBookDeath)))
			{
				role = new CatchBookDeath(death_data, this);
			}

		}else if (PlayKind == 22){
			if (role == null||(!(role instanceof ParachuteDeath)))
			{
				role = new ParachuteDeath(death_data, this);
			}

		}else if (PlayKind == 23){
			if (role == null||(!(role instanceof SwimmingDeath)))
			{
				role = new SwimmingDeath(death_data, this);
			}

		}
	}

	/**
	 * For a fresh round (isGo false), it makes or reuses the role, resets it, gives it the kind
	 * and loads its map, and marks the kind in finishedLevelKind for the achievement of kinds
	 * played. On resume it only opens the pause group, unless the shop page is open or the round
	 * is already cleared.
	 */
	private void setGameScreen(boolean isGo){
		if (gameScreen == null){
			gameScreen = new GameScreen(this);
		}

		screenKind = 3;

		AchieveManagement.getInstance().initAchieveFinishedShow();

		if (!isGo){
			setRoleKind();
			role.resetGame(death_data);
			role.setGameIndex(PlayKind);

			gameScreen.loadMapKind(role);

			if (PlayKind < 24 && PlayKind >= 0){
				finishedLevelKind |= 1<<(PlayKind);
				AchieveManagement.getInstance().addCompleteTop(61,getFinishedLevelKind());
			}
		}else{

			if (upStage.PageSee() != ZStage.KindOfScreen.SHOP && !role.getIsGameClear()){
				role.addPauseGroup();
			}
		}

		FlurryCounter.flurryLog_EachLevelPlayNum(getLevel(), PlayKind);

		setScreen(gameScreen);
	}

	/**
	 * Order matters here. Stages share one batch at a virtual 480 by 800 and scale factors come
	 * from the real size. Settings data is created before it is loaded. The XML manager must exist
	 * before render polls it. The loading screen must exist before gotoLoadingScreen(1), which
	 * would otherwise do nothing.
	 */
	public void create(){
		super.create();

		isGotoNextGameScreen = false;

		realWidth = Gdx.graphics.getWidth();
		realHeight = Gdx.graphics.getHeight();

		screen_scaleY = realHeight/800.0f;
		screen_scaleX = realWidth/480.0f;

		spriteBatch = new SpriteBatch();
		stage = new ZStage(480,800,false,spriteBatch);
		upStage = new ZStage(480,800,false,spriteBatch);

		Settings.createSettingData();

		data = GameData.loadData("kinds_of_death.json");
		preference = Gdx.app.getPreferences("com.norvero.Die_in_100_Ways");
		Settings.loadData();

		energy = Energy.getInstance();

		mAssetManager = new AssetManager();
		createXMLManager();
		Texture.setAssetManager(mAssetManager);

		Resource.loading(mAssetManager);

		loadingScreen = new LoadingScreen(this);

		gameLevel = 0;
		useEg = 0;
		gotoLoadingScreen(1);		

		initPlayState();
	}

	public void showMusicState(){
		if (!Settings.data.isVoiceOn){
			music.setDrawable(new TextureRegionDrawable(Resource.CommenAsset.findRegion("voiceOff")));
		}else{
			music.setDrawable(new TextureRegionDrawable(Resource.CommenAsset.findRegion("voinceOn")));
		}
	}

	/**
	 * Counts down the hot-sale timer by frame time; when it goes negative, a full period is added
	 * back, the sale day advances and the menu button is refreshed if a kind is on sale. Energy is
	 * advanced every frame either way.
	 */
	private void UpdateEnergy(){

		float dt = Gdx.graphics.getDeltaTime();

		if (Settings.data.hotSaleLastTime < 0){
			Settings.data.hotSaleLastTime += Settings.MaxHotSaleTime;

			Settings.addHotSailDay();

			int kind = Settings.getHotSailKind();
			if (kind >= 0){
				if (mainMenuScreen != null){
					mainMenuScreen.updateHotSailButton(kind);
				}
			}
		}else{
			Settings.data.hotSaleLastTime -= dt;
		}

		energy.update(dt);
	}

	/**
	 * Closes ads and clears both round flags so render does not start another round until
	 * GamePrepared and gotoNextGameScreen set them again.
	 */
	private void initPlayState(){
		closeFeatureView();

		closeFullScreenAD();

		isGamePreparing = false;
		isGotoNextGameScreen = false;
	}

	/**
	 * Each frame updates timers and the XML loader, draws through the base class, then starts the
	 * prepared next round only when assets are loaded, the next round was asked for, a life
	 * remains and the game is not paused.
	 */
	public synchronized void render(){

		UpdateEnergy();

		XMLManager.update();

		super.render();

		if (isGamePreparing && GamePreparing() && isGotoNextGameScreen && curLife > 0 && !isGamePause()) {
			initPlayState();
			loadingFinished(3,false);
		}
	}

	public static long getCurTime(){
		return SystemClock.elapsedRealtime();		
	}

	public void resume(){
		super.resume();	
	}

	/**
	 * Energy is paused and settings saved before the base class pauses, so progress is kept if the
	 * process is then killed.
	 */
	public void pause(){
		energy.onPause();
		Settings.saveData();
		super.pause();
	}

	/**
	 * Rebuilds the current screen through loading, since assets may need reloading after resume.
	 * The play screen is flagged so loading returns with isCome true and opens the pause group.
	 */
	public void onResume(){
		switch(screenKind){
		case 0:
			setScreen(loadingScreen);
			break;
		case 1:

			change2Screen(1);
			break;
		case 2:

			change2Screen(2);
			break;
		case 3:

			loadingScreen.setIsOnResume(true);
			change2Screen(3);
			break;
		}
	}

	@Override
	public void setOnFSAD_smallClose(){
		super.setOnFSAD_smallClose();
		// The one-time listener lets the menu react to the small ad closing, then removes itself.
		Platform.setFullScreenCloseListener(new Resources.FullScreenCloseListener() {

			@Override
			public void onFullSCreenClosed() {

				if (mainMenuScreen != null){
					mainMenuScreen.addRemoveAdAction();
				}
				Platform.setFullScreenCloseListener(null);
			}
		});

	}

	public void revieveContext(MyActivity context){
		this.context = context;
		setNotificationGameIn();
	}

	/**
	 * Always cancels notification 2; notifications 0 and 1 are cancelled only when notifications
	 * are enabled.
	 */
	public void setNotificationGameIn(){

		context.internalCancelNotification(2);		

		if (Settings.data != null && Settings.data.isNotiOn){
			context.internalCancelNotification(0);
			context.internalCancelNotification(1);
		}
	}

	@Override
	public void closeNoti(){
		context.internalCancelNotification(0);
		context.internalCancelNotification(1);

		super.closeNoti();
	}

	public void setNotificationGameOff(){
		// The delay 3 * 24 * 60 * 60 * 1000 equals three days counted in milliseconds.
		context.internalSetNotification(2, 3*24*60*60*1000,"Die in 100 Ways","You have gone away for a long time, the god of death is happy now!");	

		if (Settings.data != null){
			if (Settings.data.isNotiOn){

				context.internalSetNotification(1, 0,"Die in 100 Ways","Come\u00a0back\u00a0to\u00a0claim\u00a0new\u00a0bonus!");
				// Time until energy is full: the remainder of the current refill plus one full
				// period for each further missing unit. For example, period 600, taken 100, max 5
				// and current 3 gives 500 + 1 * 600 = 1100, multiplied by 1000 when scheduled.
				long time = (long)(Settings.resumeOnceTime-Settings.data.egCurTakeTime+(Settings.data.maxEnergy-Settings.data.egCur-1)*Settings.resumeOnceTime);

				time = time<0?0:time;

				// The energy-full reminder is skipped when tool 1 is in use or energy is already
				// full.
				if (!Settings.data.isUsedTool[1]
						&& Settings.data.egCur != Settings.data.maxEnergy){

					context.internalSetNotification(0, time*1000,"Die in 100 Ways","Full lives now, come back to defeat the god of death!");

				}
			}
		}
	}

	public static boolean isTouching(){

		return Touching;
	}

	public static void setIsTouching(boolean touching){
		Touching=touching;
	}

	/**
	 * Bitmask of open pages, bit k for page kind k; the feature view is shown only when it is
	 * zero.
	 */
	private static int PageInKind  ;
	public static void addPageIn(int pageKind){

		PageInKind |=(1<<pageKind);

		AndroidGame.closeFeatureView();
	}

	public static void addPageOut(int pageKind){
		// For page kinds 0 to 3 this clears that bit and any bit above 3; for example kind 2 ANDs
		// with 11, binary 1011.
		PageInKind &= (15-(1<<pageKind));

		if (isShowFeatureView())
			AndroidGame.showFeatureViewAD();
	}

	public static boolean isShowFeatureView(){
		if(PageInKind == 0){
			return true;
		}

		return false;
	}

	/**
	 * Frees the loaders, both stages and the singleton panels before the base class disposes the
	 * rest.
	 */
	public void dispose(){
		if(XMLManager != null){
			XMLManager.dispose();
		}

		if(stage != null){
			stage.dispose();
		}

		if(upStage != null){
			upStage.dispose();
		}

		ShopGroup.dispose();

		AchieveManagement.dispose();

		ToolShowGroup.dispose();

		GiftShowGroup.dispose();

		super.dispose();
	}

}
