/*
 * Runs a treadmill minigame in which each tap adds speed to a runner whose speed decays back to a
 * base rate while the runner drifts sideways. The runner's accumulated drift is checked every
 * frame: past +100 it plays a forward fall, below -100 a backward fall, and either fall's end
 * marks the round lost and plays a death clip before the end view. If the timer runs out with no
 * fall, survive() shows a wife-and-bubbles group, pans the camera up and then shows the win view.
 * Construction builds all actors once, and initInfo() returns them, the camera and the speed to
 * the starting state for each round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class RunningMachineDeath extends CommonRole{
	private TextureAtlas resouce;
	//三个跑步机
	private Image treadmill0;
	private Image treadmill1;
	private Image treadmill2;
	
	//几种表现
	private ActorInFlash run;
	private ActorInFlash runFront;
	private ActorInFlash runBack;
	private ActorInFlash runFrontDead;
	private ActorInFlash runBackDead;
	private ActorInFlash runSurvive;
	
	//之前脚的位置
	private int preFootIndex=0;
	private Image stop;
	private float initSpeed;
	private float dSpeed;
	//游戏进行现象 1:已经失败，2:成功
	private int PlayState;
	/**
	 * Player index of the "LFoot0" layer inside the run animation, looked up once in
	 * createPlayGroup().
	 */
	private int FootIndex;
	
	//当前运动速度
	private float V;
	//每次点击增加的速度
	private float aSPeed;
	//最大速度
	private float maxSpeed;
	
	//判断现在摔倒没
	private boolean isActed;
	
	//相机运动
	private Camera camera;
	private boolean cameraStartMoving;
	//相机总共运动y值
	private float cameraMovingSumY=0;
	//相机运动时间
	private float cameraTime = 0.6f;
	//相机运动的时间
	private float cameraMovingTime=0;
	//相机运动的距离
	private float cameraDistance=120;
	
	//成功组件
	private Group surviveGroup;
	private Image bubble0;
	private Image bubble1;
	private Image wife;
	//妻子动画
	private SequenceAction wifeAction;
	//泡泡0
	private SequenceAction bubble0Action;
	//泡泡1
	private SequenceAction bubble1Action;
	
	
	public RunningMachineDeath(DeathData dieway,MyGame game) {	
		init(dieway.time, game);
		setInitSpeed(dieway.MoveBackSpeed);
		setDSpeed(dieway.WeakenSpeed);
		setASpeed(dieway.TouchRunSpeed);
		//初始化运动机
		initRunningMachineDeath();
		//添加进度条
		addProcessBar();
	}
	
	
	@Override
	public void resetGame(DeathData dieway) {
		super.resetGame(dieway);
		setGameTime(dieway.time);
		setInitSpeed(dieway.MoveBackSpeed);
		setDSpeed(dieway.WeakenSpeed);
		setASpeed(dieway.TouchRunSpeed);
		initInfo();
		addProcessBar();
		showLabel("Tap", 70, 650, "At appropriate speed", 70, 620);
	}

	//一开始脚滑动的速度
	private void setInitSpeed(float moveBackSpeed) {
		initSpeed = moveBackSpeed;
	}
	//人物减速的速度
	private void setDSpeed(float weakenSpeed) {
		dSpeed = weakenSpeed;
	}

	/**
	 * Sets the tap increment and derives maxSpeed from it, e.g. a tap speed of 30 gives a maxSpeed
	 * of 60; maxSpeed only scales the animation rate and does not cap V.
	 */
	private void setASpeed(float touchRunSpeed) {
		aSPeed = touchRunSpeed;
		//最大速度为2倍点击增加的速度
		maxSpeed = 2*aSPeed;
	}
	
	/**
	 * Resets one round: only the plain run clip plays, all treadmills show, the camera returns,
	 * flags and timers clear, and the win actions are rebuilt, since each sequence runs only once.
	 */
	private void initInfo(){
		//初始化人物
		run.play();
		run.setMovingDistance(0, 0);
		runFront.stop();
		runBack.stop();
		runFrontDead.stop();
		runBackDead.stop();
		runSurvive.stop();
		
		treadmill0.setVisible(true);
		treadmill1.setVisible(true);
		treadmill2.setVisible(true);
		
		//初始化相机
		camera.translate(0, -cameraMovingSumY, 0);
		camera.update();
		
		PlayState = 0;
		cameraMovingSumY = 0;
		isActed = false;
		cameraStartMoving = false;
		cameraMovingTime = 0;
		
		//初始化速度
		initRunSpeed();
		
		//初始化成功组件部分
		bubble0.setVisible(false);
		bubble0.setScale(0.8f);
		bubble1.setVisible(false);
		bubble1.setScale(0.8f);
		wife.setVisible(false);
		wife.setScale(0.8f);
		bubble0Action = Actions.sequence(
				Actions.delay(0.4f),
				Actions.run(new Runnable() {			
					@Override
					public void run() {
						bubble0.setVisible(true);
					}
				}),
				Actions.scaleTo(1, 1,0.15f)
				);
		
		bubble1Action = Actions.sequence(
				Actions.delay(0.6f),
				Actions.run(new Runnable() {			
					@Override
					public void run() {
						bubble1.setVisible(true);
					}
				}),
				Actions.scaleTo(1, 1,0.15f)
				);
		
		wifeAction = Actions.sequence(
				Actions.delay(0.8f),
				Actions.run(new Runnable() {			
					@Override
					public void run() {
						wife.setVisible(true);
						//妻子出现后，角色变成高兴的跑步
						run.stop();
						runSurvive.setMovingDistance(run.getSumMovingX(), run.getSumMovingY());
						runSurvive.play();
						AndroidGame.playSound("sound/run_heihei.ogg");
					}
				}),
				Actions.scaleTo(1.2f, 1.2f,0.2f),
				Actions.scaleTo(1, 1,0.1f)
				);
		
		//设置复位
		bubble0.clearActions();
		bubble1.clearActions();
		wife.clearActions();
		surviveGroup.remove();
	}
	
	
	
	/**
	 * Order matters: the run clip must exist before the win group and the screen layout read its
	 * position, and all death clips must exist before createToltleScreen() adds them to the stage.
	 */
	private void initRunningMachineDeath() {
		resouce = Resource.getTextureAsset().getTextureAtlas();
		camera = stage.getCamera();
		createPlayGroup();
		createWinGroup();
		createDieGroup();
		createToltleScreen();
		initInfo();
	}
	private void createPlayGroup(){
		run = new ActorInFlash("Flash/run.xml", resouce, new Vector2(76, 195.5f-2),true);
		run.play();
		FootIndex = run.findLayerPlayerIndex("LFoot0");
	}
	
	//添加背景和跑步机
	private void createToltleScreen(){
		Image image = new Image(resouce.findRegion("backGround"));
		image.setPosition(0, 0);
		image.setSize(480, 1100);
		treadmill0 = new Image(resouce.findRegion("Treadmill0"));
		// Treadmill positions are offsets from the runner's start position, so moving the runner
		// keeps the machine aligned.
		treadmill0.setPosition(-76+run.getPosition().x, -55.6f-23+run.getPosition().y - 23);
		
		treadmill2 = new Image(resouce.findRegion("Treadmill2"));
		treadmill2.setPosition(292+run.getPosition().x, 194-23+run.getPosition().y - 23);
		
		treadmill1 = new Image(resouce.findRegion("Treadmill1"));
		treadmill1.setPosition(240.5f+run.getPosition().x, -36-23+run.getPosition().y - 23);
		
		stage.addActor(image);
		stage.addActor(treadmill0);
		stage.addActor(treadmill2);
		stage.addActor(run.getActor());
		stage.addActor(runFront.getActor());
		stage.addActor(runBack.getActor());
		stage.addActor(runFrontDead.getActor());
		stage.addActor(runBackDead.getActor());
		stage.addActor(runSurvive.getActor());

		// Added last so the front treadmill part is drawn over every runner clip.
		stage.addActor(treadmill1);
		
	}
	
	//创建成功组件
	private void createWinGroup(){
		// The happy-run clip starts at the runner's position and later receives the runner's
		// accumulated drift before it plays.
		runSurvive = new ActorInFlash("Flash/run_01.xml", resouce, run.getPosition(), false);
		surviveGroup = new Group();
		bubble1 = new Image(Resource.getTextureAsset().findRegion("bubble1"));		
		bubble0 = new Image(Resource.getTextureAsset().findRegion("bubble0"));
		wife = new Image(Resource.getTextureAsset().findRegion("wife"));	
		bubble1.setOrigin(bubble1.getWidth()/2, bubble1.getHeight()/2);
		bubble0.setOrigin(bubble0.getWidth()/2, bubble0.getHeight()/2);		
		wife.setOrigin(wife.getWidth()/2, wife.getHeight()/2);
		
		bubble1.setPosition(25, 20);
		wife.setPosition(-60, 70);
		
		surviveGroup.setSize(wife.getWidth(), wife.getHeight()+wife.getY());
		surviveGroup.addActor(bubble0);
		surviveGroup.addActor(bubble1);
		surviveGroup.addActor(wife);
		
	}

	private void createDieGroup() {
		runFront = new ActorInFlash("Flash/run_front0.xml", resouce, new Vector2(-5.76f, 188), false);
		// When the forward fall ends, the round becomes lost: achievement 44 is recorded, the
		// progress bar is removed, the death clip starts and a sound follows 0.2 s later.
		runFront.addListener(new FlashListener() {
			@Override
			public void playerEnd() {
				AchieveManagement.getInstance().addComplete(44);
				PlayState = 1;
				removeProcessBar();
				runFrontDead.play();
				stage.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {
					
					@Override
					public void run() {
						AndroidGame.playSound("sound/dart_chi.ogg");
					}
				})));
				
			}
			
			@Override
			public void responeTimeEvent() {
			}
		});
		runBack = new ActorInFlash("Flash/run_back0.xml", resouce, new Vector2(-89.09888f, 195.78f), false);
		// Same as the forward fall but records achievement 23.
		runBack.addListener(new FlashListener() {
			@Override
			public void playerEnd() {
				AchieveManagement.getInstance().addComplete(23);
				stage.addAction(Actions.sequence(Actions.delay(0.2f),Actions.run(new Runnable() {					
					@Override
					public void run() {
						AndroidGame.playSound("sound/dart_chi.ogg");
					}
				})));				
				
				PlayState = 1;
				removeProcessBar();
				runBackDead.play();				
			}
			
			@Override
			public void responeTimeEvent() {
			}
		});
		
		runFrontDead = new ActorInFlash("Flash/run_front1.xml", resouce, new Vector2(-44,-361), false);
		runBackDead = new ActorInFlash("Flash/run_back1.xml", resouce, new Vector2(-62,-229.98523f), false);
		// Each death clip waits 0.5 s after ending before showing the losing end view.
		runFrontDead.addListener(new FlashListener() {	
			@Override
			public void responeTimeEvent() {}		
			@Override
			public void playerEnd() {
				stage.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {					
					@Override
					public void run() {
						showGameEnd(false);				
					}
				})));
			}
		});
				
		runBackDead.addListener(new FlashListener() {	
			@Override
			public void responeTimeEvent() {}		
			@Override
			public void playerEnd() {
				stage.addAction(Actions.sequence(Actions.delay(0.5f),Actions.run(new Runnable() {
					@Override
					public void run() {
						showGameEnd(false);
					}
				})));
			}	
		});
		runFrontDead.setIsShowTheEndView(true);
		runBackDead.setIsShowTheEndView(true);
	}
	
	
		
	private void initRunSpeed(){
		setSpeed(initSpeed);
	}
	private void setSpeed(float speed){
		V = speed;
	}
	
	/**
	 * Called once per frame from act(); after the round ends it only freezes the runner at normal
	 * animation speed.
	 */
	private void updateSpeed(float delta){
		//如果游戏结束了，停止运动
		if(PlayState!=0){
			run.setActionScale(1);
			run.setMovingSpeed(0, 0);
			return;
		}
		//当现在速度大于初始速度就要减速
		if(V>initSpeed){
			V = Math.max(V - dSpeed*delta, initSpeed);
		}
		//计算现在的运动速率。
		float actionSpeed = Math.max(0.5f, 1-0.5f*(V - initSpeed)/(maxSpeed-initSpeed));
		run.setActionScale(actionSpeed);
		
		int i = run.findLayerIndex(FootIndex);
		
		
		//获取脚所更变是播放音频
		if(i!=preFootIndex){
			//记录下脚的位置
			preFootIndex=i;
			// Footstep sound only plays on foot layer indices 1 and 5.
			if(preFootIndex==1||preFootIndex==5){
				AndroidGame.playSound("sound/bus_run.ogg");
			}
				
		}
		// Horizontal drift is V per second, with a vertical drift one tenth as large in the
		// opposite sign.
		run.setMovingSpeed(V*delta,-V*delta/10);
	
		//当运动距离大于一定距离就表示摔倒
		if(run.getSumMovingX()>100 && !isActed){
			AndroidGame.playSound("sound/bus_xiu.ogg");
			isActed = true;
			run.stop();
			runFront.setMovingDistance(run.getSumMovingX(), run.getSumMovingY());
			runFront.play();
		}
		//当运动距离小于一定距离就表示摔倒
		else if(run.getSumMovingX()<-100 && !isActed){
			AndroidGame.playSound("sound/bus_xiu.ogg");
			isActed = true;
			run.stop();
			runBack.setMovingDistance(run.getSumMovingX(), run.getSumMovingY());
			runBack.play();
			
		}
	}
	
	/**
	 * Called once per accepted tap; each tap adds one full aSPeed step to V.
	 */
	private void Addspeed(){
		V += aSPeed;
		setSpeed(V);
	}
	

	@Override
	public void die() {
		super.die();
		//游戏失败时播放音频
		if(!isprocessOnce){	
			AndroidGame.playSound("sound/die.ogg");
			isprocessOnce = true;
			treadmill0.setVisible(false);
			treadmill1.setVisible(false);
			treadmill2.setVisible(false);
		}
	}
	
	/**
	 * vX is the runner's drift; with positive drift the group is mirrored horizontally and
	 * anchored at 205+vX, otherwise drawn normally at 280+vX.
	 */
	private void addSurviveAction(float vX){
		stage.addActor(surviveGroup);
		if(vX>0){
			surviveGroup.setPosition(205+vX, 580);
			surviveGroup.setScale(-1, 1);
		}else{		
			surviveGroup.setScale(1, 1);
			surviveGroup.setPosition(280+vX, 580);
		}
	
		
		//播放动作
		bubble0.addAction(bubble0Action);
		bubble1.addAction(bubble1Action);
		wife.addAction(Actions.sequence( wifeAction, Actions.delay(1), Actions.run(new Runnable() {
			@Override
			public void run() {
				showGameEnd(true);
			}
		})));
	}
	@Override
	public void survive() {
		// Work runs only on the first call, but super.survive() is called every time.
		if(!isprocessOnce){
			AchieveManagement.getInstance().addComplete(4, game.getLevel());
			removeProcessBar();
			isprocessOnce=true;		
			run.setMovingSpeed(0, 0);
			addSurviveAction(run.getSumMovingX());
			setCameraMoving(true);
		}
		super.survive();
	}
	
	private void setCameraMoveBy(float x,float y){
		cameraMovingSumY+=y;
		camera.translate(x, y, 0);
	}
	
	
	private void setCameraMoving(boolean isMoving){
		cameraStartMoving = isMoving;
	}	
	/**
	 * Camera pan runs before the speed update within each frame.
	 */
	@Override
	public void act() {
		super.act();
		if(cameraStartMoving){
			cameraMovingTime += Gdx.graphics.getDeltaTime();
			if(cameraMovingTime >cameraTime){
				cameraMovingTime = cameraTime;
			}
			// Moves toward an absolute target rather than by a fixed step: target is elapsed/0.6
			// of 120, minus what was already applied, e.g. at 0.3 s the target is 60, so with 40
			// already applied it moves 20; once time is clamped each further move is 0.
			float moveY = cameraMovingTime/cameraTime*cameraDistance -cameraMovingSumY;
			surviveGroup.setPosition(surviveGroup.getX(), surviveGroup.getY());
			//相机移动
			setCameraMoveBy(0, moveY);
			camera.update();
		}
		updateSpeed(Gdx.graphics.getDeltaTime());
		
	}

	@Override
	public void show() {
		super.show();		
	}

	@Override
	public int isDeadOrSurvive() {
		// A fall in progress sets isActed, so running out of time during a fall cannot count as
		// success; loss is reported only after the fall clip ends.
		if(passTime>=gameTime && !isActed){
			//时间到且没有摔倒则成功
			PlayState = 2;
		}
		return PlayState;
	}

	@Override
	public boolean keyDown(int keycode) {
		return super.keyDown(keycode);
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Only the first pointer counts, and taps are ignored while paused.
		if (pointer != 0) return false;
		if(getIsPause()) return false;
		Addspeed();
		return super.touchDown(x, y, pointer, button);
	}
	
	
	
	
	@Override
	protected void tutorAct() {
		// The tutorial is set up once per game: a pointer hint plus a "stop" image over the same
		// spot.
		if(!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()){
			isShowTutorialed = true;
			Tutorial.getInstance().addPointAt(upStage, 360,500, 0.15f, 0.15f, true);
			stop = new Image(Resource.getTextureAsset().findRegion("stop"));
			stop.setPosition(360-stop.getWidth()/2, 550);
			upStage.addActor(stop);
		}
		
		if(isShowTutorialed){
			// Shows the tap hint while the runner has drifted to zero or below, and the stop image
			// when drift is positive.
			if(run.getSumMovingX()<=0){
				Tutorial.getInstance().getPointAt(0).setVisible(true);
				stop.setVisible(false);
			}else{
				stop.setVisible(true);
				Tutorial.getInstance().getPointAt(0).setVisible(false);
			}
			
		}
		
		// On game over the tutorial is turned off and its pointer and image are removed, so it is
		// not shown again.
		if(isGameOver && getIsShowTutorial() && isShowTutorialed){
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
			stop.remove();
		}
		
		super.tutorAct();
	}
	
}
