/*
 * Runs the shared timer, input handling and end-of-round flow for each timed mini-game, while
 * subclasses supply the win/lose test and the reactions to it. A round starts with init, then
 * resetGame, which resets the state and starts the subclass's music. After that, render calls act
 * while no pause bit is set and always calls draw. act advances the elapsed time, shrinks the
 * 480-pixel progress bar and polls isDeadOrSurvive until it returns a non-zero kind, after which
 * die or survive runs on every frame. showGameEnd updates counters and achievements, shows the
 * jump group and, through gamePassPrepare and delayed actions, picks the next level and asks the
 * game to switch screens.
 */
package com.norvero.KindsOfDeath.Family;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.gamecenter.Platform;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Deaths.AvoidManholeCoverDeath;
import com.norvero.KindsOfDeath.Deaths.AvoidShootDeath;
import com.norvero.KindsOfDeath.Deaths.BlockHoleDeath;
import com.norvero.KindsOfDeath.Deaths.BlowWireDeath;
import com.norvero.KindsOfDeath.Deaths.CatchBookDeath;
import com.norvero.KindsOfDeath.Deaths.ChoosePoisonousWineDeath;
import com.norvero.KindsOfDeath.Deaths.CodedLockDeath;
import com.norvero.KindsOfDeath.Deaths.DropLightDeath;
import com.norvero.KindsOfDeath.Deaths.FishingDeath;
import com.norvero.KindsOfDeath.Deaths.HitMosquitoDeath;
import com.norvero.KindsOfDeath.Deaths.IceSkatingDeath;
import com.norvero.KindsOfDeath.Deaths.LiftButtonDeath;
import com.norvero.KindsOfDeath.Deaths.MusicTrainDeath;
import com.norvero.KindsOfDeath.Deaths.ParachuteDeath;
import com.norvero.KindsOfDeath.Deaths.SunShineDeath;
import com.norvero.KindsOfDeath.Deaths.SwimmingDeath;
import com.norvero.KindsOfDeath.Deaths.TapWaterRushDeath;
import com.norvero.KindsOfDeath.Groups.ProcessGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class CommonRole extends Role implements InputProcessor {

	/** 约定：1不能暂停，2暂停菜单退出游戏，4主页按home暂停游戏 */
	protected int isPause;
	protected MyGame game;
	protected ZStage stage;
	
	/**
	 * Overlay stage drawn above stage; it holds the progress bar, hint labels, exit menu and
	 * end-of-round groups, and each reset empties it.
	 */
	protected ZStage upStage;
	protected boolean isGameClear = false;
	/** 是否出现评分view的广告 */
	protected boolean isShowFeatureViewAD = false;
	/**
	 * Set by gamePassPrepare on every fourth produced game in timed mode; it makes
	 * addshowNextGameAction show the speed-up screen before moving on.
	 */
	protected boolean isFaster = false;
	protected ProcessGroup processGroup;
	/** 是否显示教学 */
	private boolean isShowTutorial = false;
	protected boolean isShowTutorialed = false;
	
	/** 当前游戏gameIndex */
	protected int gameIndex = 0;
	
	/** 小人是否死亡，时间进度条用于判处胜利，游戏的死亡用于判处 死亡 或者 提前获胜 */
	protected boolean isGameOver;
	/** 游戏是否开始 */
	protected boolean isGameStart;
	/** 游戏是否第一次时间进度条生效时 */
	protected boolean isprocessOnce;
	/** 游戏结束时间 */
	protected float gameTime;
	/** 经过时间 */
	protected float passTime;
	/** 用于计算每帧的时间 */
	private float deltaTime;
	/** 用于计算进度条的百分比 */
	protected float processPrecent;
	/** 游戏结束的种类，1死2活 */
	protected int GameOverKind;
	/** 是否下一个游戏游戏已准备 */
	private boolean isPrepared;
	/** 提示文字 label */
	private Group labelPanel = null;
	/** 显示下一个游戏名字的组 */
	private Group jumpGroup;
	/** 提示文字是否已开始淡出 */
	private boolean isTouched;
	
	protected void init(float gameTime, MyGame game) {
		this.game = game;
		this.stage = game.stage;
		this.upStage = game.upStage;
		this.processGroup = game.processGroup;
		
		// Removes actors left over from the previous mini-game before the subclass builds its
		// scene.
		stage.clear();
		
		// Fixes the virtual screen at 480x800; the progress bar width and the small label's start
		// position use the same 480 width.
		game.stage.setViewport(480, 800,
				false);
		
	}
	
	public ZStage getUpStage() {
		return upStage;
	}
	
	public boolean getIsPause() {
		return getIsPause(2);
	}
	
	/**
	 * 查看游戏是否处于指定的暂停状态
	 */
	public boolean getIsPause(int isPause) {
		// Bitwise test: with a state of 3, asking for 2 returns true and asking for 4 returns
		// false.
		return (isPause & this.isPause) != 0;
	}
	
    public boolean getIsGameClear() {
		return isGameClear;
	}
    
	public void setIsPause(int isPause) {
		// A positive argument ORs its bits into the state.
		if (isPause > 0) {
			this.isPause |= isPause;
		} else {
			// A negative argument clears bits with the mask 3 + value, so -2 gives mask 1 and -1
			// gives mask 2; because the mask keeps only bits 1 and 2, bit 4 is cleared too. For
			// example, a state of 6 with setIsPause(-2) becomes 6 & 1 = 0.
			this.isPause &= (3 + isPause);
		}
	}
    
	public void resetGame(DeathData data) {
		/** 更改游戏结束时间 */
		setGameTime(data.time);
		this.initState();
		// Music starts only after the state is reset; setGameMusic picks the track from the
		// runtime subclass.
		setGameMusic(true);
	}

	protected void setGameTime(float gameTime) {
		this.gameTime = gameTime;
	}
	
	protected void setIsGameStart(boolean v) {
		this.isGameStart = v;
	}

	private void initState() {
		// Drops labels from the previous round so new showLabel calls do not pile onto old text.
		if (labelPanel != null) {
			labelPanel.clear();
		}
		// Zero clears every pause bit, so render calls act again.
		isPause = 0;

		isGameClear = false;
		// With isGameStart true, act accumulates time and shows the bar from the first frame.
		isGameStart = true;
		isprocessOnce = false;
		isShowFeatureViewAD = false;
		isFaster = false;
		
		isGameOver = false;
		passTime = 0;
		processPrecent = 0;
		GameOverKind = 0;
		isPrepared = false;
		isTouched = false;

		// Undoes fades and moves left by the previous round's actions; clearActions stops any that
		// are still running.
		stage.getRoot().setColor(1, 1, 1, 1);
		stage.getRoot().setPosition(0, 0);
		stage.getRoot().clearActions();
		// Removes the jump group, bar, labels and menus, so subclasses must re-add the bar with
		// addProcessBar.
		upStage.clear();
		upStage.getRoot().setColor(Color.WHITE);
		
		if (labelPanel != null) {
			// removeLabel faded the panel to alpha 0, so it is made opaque again; otherwise new
			// labels would be invisible.
			labelPanel.getColor().a = 1;
		}
		isShowTutorialed = false;
		Tutorial.getInstance().init();
	}
	
	protected void addProcessBar() {
		upStage.addActor(processGroup);
	}
	
	protected void removeProcessBar() {
		// Fades any hint text together with the bar.
		removeLabel();
		processGroup.remove();
	}

	public void gameOverPrepare() {
		isPrepared = true;
	}

	public void setGameIndex(int gameIndex) {
		// Out-of-range indices are ignored and leave the previous gameIndex and tutorial flag in
		// place.
		if (gameIndex >= 0 && gameIndex <= Settings.TotolGames) {
			this.gameIndex = gameIndex;
			// The tutorial turns on once this game's consecutive failures reach
			// MaxContinueFailedTime, and off otherwise; showGameEnd maintains that counter.
			if (Settings.data.continueFailedTimes[this.gameIndex] >= Settings.MaxContinueFailedTime) {
				setIsShowTutorial(true);
			} else {
				setIsShowTutorial(false);
			}
		}
	}
	
	protected void setIsShowTutorial(boolean v) {
		isShowTutorial = v;
	}
	
	protected boolean getIsShowTutorial() {
		return isShowTutorial;
	}
	
	@Override
	public void act() {
		//计算游戏经过的时间
		if (isGameStart) {
			deltaTime = Gdx.graphics.getDeltaTime();
			// A frame of 0.5 s or longer, such as one after the app resumes, adds nothing, so a
			// stall cannot run out the timer.
			if (deltaTime < 0.5f) {
				passTime += deltaTime;
			}

			processGroup.getColor().a = 1;
		} else {
			processGroup.getColor().a = 0;
		}
		
		//计算当前进度条占总过程的
		if (passTime >= gameTime) {
			processPrecent = 1;
		} else {
			processPrecent = passTime / gameTime;
		}
		
		//改变进度条进度
		if (processGroup != null) {
			processGroup.setProcessorWidth((1 - processPrecent) * 480);
		}
		
		// Once the game is over, the result kind is frozen and isDeadOrSurvive is no longer
		// polled.
		if (!isGameOver) {
			GameOverKind = isDeadOrSurvive();
		}
		
		//游戏结束，有两种情况，1死亡2提前获胜
		if (GameOverKind > 0) {
			isGameOver = true;
			if (!isPrepared) {
				gameOverPrepare();
			}
			
			if (GameOverKind == 1) {
				die();
			} else {
				survive();
			}
		}
		
		// Stage actors keep advancing after the game ends, so death animations still play; paused
		// frames skip this because render skips act.
		stage.act();
	}
	
	@Override
	public void die() {
		
	}
	
	@Override
	public void survive() {
		
	}

	protected void tutorAct() {
		
	}
	
	@Override
	public void draw() {
		stage.draw();
		
		// Hook that runs after the game scene is drawn and before upStage acts and draws; the base
		// version does nothing.
		tutorAct();
		
		// upStage acts here rather than in act, so menus and end-of-round actions keep animating
		// while the game is paused.
		upStage.act();
		upStage.draw();

	}

	@Override
	public int isDeadOrSurvive() {
		// The base never ends a round; act treats 1 as death and any other positive value as
		// survival.
		return 0;
	}

	public void render() {
		// Any pause bit freezes game logic and stage actions, but draw keeps rendering the frozen
		// frame.
		if (isPause <= 0) {
			// 更新图片信息
			act();
		}

		// 绘制图片
		draw();
	}

	public void disPose() {

	}

	public void show() {
		// This role sees events first; its handlers return false, so upStage and then the game
		// stage still receive every event.
		InputMultiplexer multiplexer = new InputMultiplexer();
		
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(upStage);
		multiplexer.addProcessor(game.stage);
		Gdx.input.setInputProcessor(multiplexer);
	}

	public void hide() {

	}

	public void onPause() {

	}

	public void onResume() {

	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touches are ignored while paused; otherwise the first touch fades the hint text, and
		// returning false lets the stages handle the touch too.
		if (isPause > 0) {
			return false;
		}
		
		removeLabel();
		
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			
			// A showing full-screen ad is closed first. Otherwise the back key acts on upStage's
			// current page: it closes the exit menu, removes the shop or dismisses the rate page,
			// and on any other page it opens the pause menu.
			if (Platform.isFullScreenSmallShowing()) {
				game.closeFullScreenAD();
			} else {
				ZStage.KindOfScreen temp = upStage.PageSee();
				if (temp == ZStage.KindOfScreen.EXIT) {
					removePausGroup();
				} else if (temp == ZStage.KindOfScreen.SHOP) {
					ShopGroup.getInstance().removeShopAction(upStage);
				} else if (temp == ZStage.KindOfScreen.RATE) {
					if (game.rateGroup != null) {
						game.rateGroup.PageOut();
					}
				} else {
					addPauseGroup();
				}
			}
			
			// The click sound plays on every back press, whichever branch ran.
			AndroidGame.playSound("sound/anjian.ogg");
		}
		
		return false;
	}
	/**
	 * 处理返回键被按下时触发的事件，弹出退出菜单栏
	 */
	public void addPauseGroup() {
		upStage.PageIn(ZStage.KindOfScreen.EXIT);
		stage.addActor(game.getBgGroup());
		// Without an exit group, the method returns after paging in and adding the background,
		// with no pause bit set and no feature view shown.
		if (game.getExitGroup() == null) {
			return;
		}
		upStage.addActor(game.getExitGroup());
		game.addExitActions();
		// Bit 2 stops act through render and is the bit getIsPause() reports.
		setIsPause(2);

		AndroidGame.showFeatureViewAD();
	}
	public void removePausGroup() {
		game.getBgGroup().remove();
		upStage.PageOut();
		game.getExitGroup().remove();
		setIsPause(-2);
		// The feature view stays open when it belongs to the game-end screen, which showGameEnd
		// marks with isShowFeatureViewAD.
		if (!isShowFeatureViewAD) {
			AndroidGame.closeFeatureView();
		}
	}
	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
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

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
	public void showGameEnd(boolean isSuccess) {
		// Marks the round cleared and stops the music before the game decides whether this end
		// shows the feature-view ad.
		isGameClear = true;
		setGameMusic(false);
		if (game.isGameOver(isSuccess)) {
			isShowFeatureViewAD = true;
			
			AndroidGame.showFeatureViewAD();
		}
		
		game.updateGameOverLayout(isShowFeatureViewAD);
		
		AchieveManagement.getInstance().addComplete(62);
		// A negative counter is left unchanged.
		if (game.playGameCnt >= 0) { 
			game.playGameCnt++;
		}
		if (isSuccess) {
			// A win resets the failure streak that drives the tutorial.
			Settings.data.continueFailedTimes[gameIndex] = 0;
			
			//记录本关无限模式最高跳关数
			game.EndlessWinCnt++;
			game.EndlessDieCnt = 0;
			AchieveManagement.getInstance().addCompleteTop(14, game.EndlessWinCnt);
			AchieveManagement.getInstance().addCompleteTop(15, game.EndlessWinCnt);
			FlurryCounter.flurryLog_EachLevelPassNum(game.getLevel(), game.getCurrentPlayKind());
		} else {
			game.EndlessWinCnt = 0;
			game.EndlessDieCnt++;
			AchieveManagement.getInstance().addCompleteTop(60, game.EndlessDieCnt);
			// The failure counter starts only at level 0; at higher levels it grows only if a
			// streak has already started. For example, a counter of 0 at level 2 stays 0, while a
			// counter of 1 becomes 2 at any level.
			if (Settings.data.continueFailedTimes[gameIndex] != 0 ||
					game.getLevel() == 0) {
				Settings.data.continueFailedTimes[gameIndex]++;
			}
			FlurryCounter.flurryLog_EachLevelFailedNum(game.getLevel(), game.getCurrentPlayKind());
		}
		
		int temp = AchieveManagement.getInstance().getShowFinishedAchieveKind();
		// A pending achievement (a non-negative kind) passes 2 to getJumpGroup; otherwise -2 is
		// passed.
		jumpGroup = game.getJumpGroup(isSuccess, temp < 0 ? -2 : 2);
		upStage.addActor(jumpGroup);
		
		// When the ad flag is set, the rate page appears if the player has not rated and the group
		// exists; otherwise a full-screen ad is shown.
		if (isShowFeatureViewAD) {
			if (!Settings.data.isRate && game.rateGroup != null) {
				game.rateGroup.PageIn(upStage);
			} else {
				AndroidGame.showfullScreenAd();
			}
		}
		
		// When an achievement is due to be shown, preparing the next level waits 2.1 s so the
		// achievement can display first.
		if (temp >= 0) {
			upStage.addAction(Actions.sequence(Actions.delay(2.1f, Actions.run(new Runnable() {
				public void run() {
					gamePassPrepare();
				}
			}))));
		} else {
			gamePassPrepare();
		}
	}
	
	/**
	 * 开始或停止当前游戏的音乐
	 * @param isSuccess true播放，false暂停
	 */
	private void setGameMusic(boolean isSuccess) {
		// Picks the track by the concrete subclass. For MusicTrainDeath and
		// ChoosePoisonousWineDeath this method only pauses and never starts music, while
		// BlockHoleDeath and CatchBookDeath pause an extra track when stopping.
		if (CommonRole.this instanceof MusicTrainDeath) {
			if (!isSuccess) {
				AndroidGame.pauseMusic("music/train_huxiao.ogg");
			}
		} else if (CommonRole.this instanceof AvoidManholeCoverDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/run_chuanqi.ogg");
			} else {
				AndroidGame.pauseMusic("music/run_chuanqi.ogg");
			}
		} else if (CommonRole.this instanceof SunShineDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/sun_huala.ogg");
			} else {
				AndroidGame.pauseMusic("music/sun_huala.ogg");
			}
		} else if (CommonRole.this instanceof DropLightDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		} else if (CommonRole.this instanceof BlowWireDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/eatfish_cici.ogg");
			} else {
				AndroidGame.pauseMusic("music/eatfish_cici.ogg");
			}
		} else if (CommonRole.this instanceof TapWaterRushDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/washroom_hulu.ogg");
			} else {
				AndroidGame.pauseMusic("music/washroom_hulu.ogg");
			}
		} else if (CommonRole.this instanceof HitMosquitoDeath) {		
			if (isSuccess) {
				AndroidGame.playMusic("music/sleep_wengweng.ogg");
			} else {
				AndroidGame.pauseMusic("music/sleep_wengweng.ogg");
			}
		} else if (CommonRole.this instanceof BlockHoleDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/boat_gudu.ogg");
			} else {
				AndroidGame.pauseMusic("music/boat_gudu.ogg");
				AndroidGame.pauseMusic("music/sun_huala.ogg");
			}
		} else if (CommonRole.this instanceof CatchBookDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
				AndroidGame.pauseMusic("music/book_miaozhun.ogg");
			}
		} else if (CommonRole.this instanceof ParachuteDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/jump_huhu.ogg");
			} else {
				AndroidGame.pauseMusic("music/jump_huhu.ogg");
			}
		} else if (CommonRole.this instanceof SwimmingDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/diving_baidong.ogg");
			} else {
				AndroidGame.pauseMusic("music/diving_baidong.ogg");
			}
		} else if (CommonRole.this instanceof AvoidShootDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		} else if (CommonRole.this instanceof IceSkatingDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		} else if (CommonRole.this instanceof LiftButtonDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		} else if (CommonRole.this instanceof CodedLockDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		} else if (CommonRole.this instanceof FishingDeath) {
			if (isSuccess) {
				AndroidGame.playMusic("music/beijing.ogg");
			} else {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		} else if (CommonRole.this instanceof ChoosePoisonousWineDeath) {
			if (!isSuccess) {
				AndroidGame.pauseMusic("music/beijing.ogg");
			}
		}
	}
	
	private void gamePassPrepare() {
		// Updates the level manager's totals before either mode picks the next game.
		LevelRandomManagement.getInstance().updateTotleLevel();
		int nextLevel = 0, nextPlayKind = 0;
		if (MyGame.isEndlessMode) {
			// 无限模式
			game.LevelUp();
			nextLevel = game.getLevel();
			nextPlayKind = game.getCurrentPlayKind();
		} else {
			//限时模式
			int cnt = LevelRandomManagement.getInstance().getProductCnt();
			// Timed mode raises the level and flags the speed-up only when the produced count is a
			// non-zero multiple of 4, such as 4, 8 or 12; a count of 0 or 6 keeps the level.
			if (cnt != 0 && cnt % 4 == 0) { 
				isFaster = true;
				game.LevelUp();
			}
			nextPlayKind = LevelRandomManagement.getInstance().getNextLevel();
			
			// A value of -1 means the current pool has no game left, so the pool is reset and a
			// game is drawn again.
			if (nextPlayKind == -1) {
				LevelRandomManagement.getInstance().initState();
				nextPlayKind = LevelRandomManagement.getInstance().getNextLevel();
			}

			nextLevel = game.getLevel();
		}
		
		gotoGameLevel(nextLevel, nextPlayKind);
	}
	
	private void gotoGameLevel(int nextLevel, int nextPlayKind) {
		// The next game is prepared before the transition delay begins.
		game.GamePrepared(nextLevel, nextPlayKind);
		addshowNextGameAction();
	}
	
	private void addshowNextGameAction() {
		// The actions are attached to jumpGroup, which sits on upStage; that stage acts inside
		// draw, so the transition runs even while the game is paused.
		jumpGroup.addAction(Actions.sequence(Actions.delay(1.5f), Actions.run(new Runnable() {
			public void run() {
				// With the speed-up flag and lives left, the wait totals 1.5 + 2 = 3.5 s;
				// otherwise the screen switches after 1.5 s.
				if (isFaster && game.curLife > 0) {
					AndroidGame.playSound("sound/demo_angry.ogg");
					game.getFaster().init();
					upStage.addActor(game.getFaster());
					game.setFasterState();
					jumpGroup.addAction(Actions.sequence(Actions.delay(2f), Actions.run(new Runnable() {
						public void run() {
							game.gotoNextGameScreen(true);
						}
					})));
				} else {
					game.gotoNextGameScreen(true);
				}
			}
		})));
	}
	
	/**
	 * 显示提示随机事件出现内容
	 */
	protected void showLabel(String bigTxt, float bigTxtX, float bigTxtY,
			Color color) {
		if (bigTxt != null) {
			showBigLabel(bigTxt, bigTxtX, bigTxtY, color, false);
		}
		upStage.addActor(labelPanel);
	};
	
	/**
	 * 显示提示随机事件出现内容
	 */
	protected void showLabel(String bigTxt, float bigTxtOutX, float bigTxtY,
			String smallTxt, float smallTxtOutX, float smallTxtY) {
		if (bigTxt != null) {
			// Both texts default to a dark gray of 50/255 on each channel.
			showBigLabel(bigTxt, bigTxtOutX, bigTxtY, new Color(50f / 255,
					50f / 255, 50f / 255, 1), false);
		}
		if (smallTxt != null) {
			showSmallLabel(smallTxt, smallTxtOutX, smallTxtY, new Color(
					50f / 255, 50f / 255, 50f / 255, 1), false);
		}
		upStage.addActor(labelPanel);
	};

	/**
	 * 显示提示随机事件出现内容
	 */
	protected void showLabel(String bigTxt, float bigTxtX, float bigTxtY,
			String smallTxt, float smallTxtX, float smallTxtY, boolean isCenter) {
		showLabel(bigTxt, bigTxtX, bigTxtY, smallTxt, smallTxtX, smallTxtY,
				new Color(50f / 255, 50f / 255, 50f / 255, 1), isCenter);
	};

	/**
	 * 显示提示随机事件出现内容
	 */
	protected void showLabel(String bigTxt, float bigTxtX, float bigTxtY,
			String smallTxt, float smallTxtX, float smallTxtY, Color color) {
		showLabel(bigTxt, bigTxtX, bigTxtY, smallTxt, smallTxtX, smallTxtY,
				color, false);
	};

	/**
	 * 显示提示随机事件出现内容
	 */
	protected void showLabel(String bigTxt, float bigTxtX, float bigTxtY,
			String smallTxt, float smallTxtX, float smallTxtY, Color color,
			boolean isCenter) {
		if (bigTxt != null) {
			showBigLabel(bigTxt, bigTxtX, bigTxtY, color, isCenter);
		}
		if (smallTxt != null) {
			showSmallLabel(smallTxt, smallTxtX, smallTxtY, color, isCenter);
		}
		upStage.addActor(labelPanel);
	}

	private void showBigLabel(String text, float x, float y, Color color,
			boolean isCenter) {
		// The panel is created once and reused for all later labels and rounds.
		if (labelPanel == null) {
			labelPanel = new Group();
			labelPanel.setTransform(false);
		}

		Label.LabelStyle labelStyle = new Label.LabelStyle(Resource.font2.getFont(), color);
		Label label = new Label(text, labelStyle);
		label.setFontScale(0.5f);
		BitmapFont.TextBounds bounds = label.getTextBounds();
		if (isCenter) {
			x -= bounds.width / 2.0f;
			// The big label starts at -width, just off the left edge, and slides to x. When
			// centering, x moves left by half the width so the text is centered on the given x,
			// and y moves down by half the height.
			label.setPosition(-bounds.width, y - bounds.height / 2.0f);
		} else
			label.setPosition(-bounds.width, y);

		// The delay shrinks as the level rises: (MaxHardLevel - 1 - level) * 0.1 s. For example, a
		// level three below MaxHardLevel - 1 waits 0.3 s, and at or above that level there is no
		// delay; the slide itself lasts 0.2 s.
		label.addAction(Actions.sequence(Actions.delay(Math.max((Settings.MaxHardLevel -1- game.getLevel()) * 0.1f, 0)),
				Actions.moveTo(x, label.getY(), 0.2f, Interpolation.pow2Out)));
		labelPanel.addActor(label);
	}

	private void showSmallLabel(String text, float x, float y, Color color,
			boolean isCenter) {
		if (labelPanel == null) {
			labelPanel = new Group();
			labelPanel.setTransform(false);
		}

		Label.LabelStyle labelStyle = new Label.LabelStyle(Resource.font3.getFont(), color);
		Label label = new Label(text, labelStyle);
		label.setFontScale(0.5f);
		BitmapFont.TextBounds bounds = label.getTextBounds();
		if (isCenter) {
			x -= bounds.width / 2.0f;
			// The small label starts at x 480, the viewport's right edge, and slides left, so the
			// big and small texts enter from opposite sides.
			label.setPosition(480, y - bounds.height / 2.0f);
		} else
			label.setPosition(480, y);

		label.addAction(Actions.sequence(Actions.delay(Math.max((Settings.MaxHardLevel -1 - game.getLevel()) * 0.1f, 0)),
				Actions.moveTo(x, label.getY(), 0.2f, Interpolation.pow2Out)));
		labelPanel.addActor(label);
	}
	
	/**
	 * 隐藏提示随机事件出现内容
	 */
	protected void removeLabel() {
		// isTouched allows only one fade per round; initState clears it and restores the panel's
		// alpha.
		if (labelPanel != null && !isTouched) {
			isTouched = true;
			labelPanel.addAction(Actions.fadeOut(0.2f));
		}
	}

}
