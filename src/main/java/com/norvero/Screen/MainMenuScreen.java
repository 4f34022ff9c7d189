/*
 * Builds and runs the main menu on a 480x800 stage. The constructor assembles the menu actors and
 * a detached exit panel, then wires buttons to level select, the daily gift panel, the hot-sale
 * panel and a platform handler message. Each render frame refreshes the shop and hot-sale timers
 * and runs the once-only online login check. Once no overlay page or small full-screen ad is
 * showing, it starts the opening flash; then it acts and draws the stage. When the flash ends, its
 * listener slides the title and buttons in from off-screen, and the back key closes whichever
 * overlay page the stage reports or opens the exit panel.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.doodlemobile.gamecenter.Platform;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Groups.DailyGroup;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.HotSailGroup;
import com.norvero.KindsOfDeath.Groups.SailButtonGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.NewDayCheck;
import com.norvero.util.Settings;

public class MainMenuScreen implements Screen, InputProcessor {
	private ZStage stage;
	private Group mainMenuGroup;
	private Image play;
	private Image moreGame;
	private Image daily;
	private Group upGroup;
	private Group exitPanel;
	private Image exitWords;
	private Group exitButtonGroup;
	private ActorInFlash beginFlash;
	private DailyGroup dailyGroup;
	private Image outline;
	private Image moreGameRedSign;
	private SailButtonGroup sail;
	private HotSailGroup hotSailGroup;
	private Image outLineSign;// 提醒没有网络的小标志
	private MyGame game;
	/**
	 * Set when the opening flash starts, so updateShowBeginFlash plays it at most once per screen
	 * instance.
	 */
	private boolean isShowFlash = false;
	/**
	 * Becomes true only after a pass of updateLoginOnline made while online, so streak bookkeeping
	 * runs once; while offline the check is retried every frame. Being public, it can be cleared
	 * from outside to run the check again.
	 */
	public boolean isCheckLoginOnline = false;

	public MainMenuScreen(final MyGame game) {
		super();
		this.game = game;
		ShopGroup.getInstance().setGame(game);
		stage = new ZStage(480, 800, false,
				game.spriteBatch);
		// createUi must run before the ZButton wrappers below, because it assigns the play,
		// moreGame, daily and sail actors they wrap.
		createUi();
		createExitPanel();

		// 按钮
		new ZButton(moreGame) {
			@Override
			public void touchOver() {
				// Persisting this flag keeps the red sign hidden on later visits, since the
				// constructor shows it only while the flag is false.
				Settings.data.isTouchedMoreGame = true;
				moreGameRedSign.setVisible(false);
				Platform.getHandler(game.context).sendEmptyMessage(2);
				super.touchOver();
			}
		};

		new ZButton(daily) {
			@Override
			public void touchOver() {
				if (Settings.online) {
					dailyGroup.addGroup(stage);
				} else {
					// 提示没有网络连接
					outLineSign.setVisible(true);
					// Resetting alpha and clearing old actions makes a repeated tap restart the
					// 1.5s hold and 0.5s fade instead of stacking sequences.
					outLineSign.getColor().a = 1;
					outLineSign.clearActions();
					outLineSign.addAction(Actions.sequence(Actions.delay(1.5f),
							Actions.fadeOut(0.5f), Actions.run(new Runnable() {
								@Override
								public void run() {
									outLineSign.setVisible(false);
								}
							})));
				}
				super.touchOver();
			}
		};

		new ZButton(play) {
			@Override
			public void touchOver() {
				// 进入关卡选择界面
				game.gotoLevelSelectScreen(false);
				super.touchOver();
			}
		};

		new ZButton(sail) {
			@Override
			public void touchOver() {
				hotSailGroup.PageIn(stage);
				super.touchOver();
			}
		};

		isShowFlash = false;
		// The flash stays paused until updateShowBeginFlash finds the screen free of overlays.
		beginFlash.setPause();
		if (!Settings.data.isTouchedMoreGame && !Settings.isFirstLogin)
			moreGameRedSign.setVisible(true);
		else
			moreGameRedSign.setVisible(false);
		// Both signs start transparent even when visible, and appear only when the flash-end
		// listener fades them in.
		moreGameRedSign.getColor().a = 0;
		outline.getColor().a = 0;
	}

	public ZStage getStage() {
		return stage;
	}

	@Override
	public void render(float delta) {
		ShopGroup.getInstance().updateEgLabel();
		sail.updateTime(Settings.data.hotSaleLastTime);
		hotSailGroup.updateTime(Settings.data.hotSaleLastTime);

		// These checks run before act and draw, so a daily panel popped here is already shown, and
		// already blocking the flash, in the same frame.
		updateLoginOnline();
		updateShowBeginFlash();

		stage.act();
		stage.draw();

	}

	// 画面开始会有一个闪光的视频
	private void updateShowBeginFlash() {
		if (isShowFlash)
			return;
		
		// The flash waits while an ad or any stage page (daily, sale, shop, exit) is up, so it is
		// not hidden behind them.
		if (Platform.isFullScreenSmallShowing()
				|| stage.PageSee() != ZStage.KindOfScreen.NONE)
			return;

		playGameFlash();
	}

	private void playGameFlash() {
		if (!isShowFlash) {
			isShowFlash = true;
			beginFlash.play();
			// The kick sound plays at volume 0.5, one second into the flash.
			beginFlash.getActor().addAction(
					Actions.sequence(Actions.delay(1), Actions
							.run(new Runnable() {
								@Override
								public void run() {
									AndroidGame.playSound(
											"sound/kickfish_kick.ogg", 0.5f);
								}
							})));
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void show() {
		InputMultiplexer multiplexer = new InputMultiplexer();
		// This screen is added before the stage, so it sees the back key first; keyDown always
		// returns false, so the stage still receives every event.
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(multiplexer);
	}

	// 在线网络状态更新并且处理连续登录天数
	public void updateLoginOnline() {
		if (Settings.data == null)
			return;
		// The red marker on the daily button stays visible until the day's gift has been claimed.
		if (Settings.data.isGotDalyGiftTime) {
			outline.setVisible(false);
		} else
			outline.setVisible(true);

		// 网络正常，并且没有进入到登录状态，状态改变一次
		if (isCheckLoginOnline)
			return;

		if (Settings.online) {
			// The result picks the streak update below. From 3 login days, a result of 1 makes it
			// 4 and reports 4 to achievements 24 and 25, -1 resets it to 0, and 0 leaves it at 3.
			int lastLoginToday = NewDayCheck.isSameDay(
					Settings.data.lastLoginTime, Settings.lastLoginTime);
			if (lastLoginToday == -1 || lastLoginToday == 1
					|| (lastLoginToday == 0 && !Settings.data.isGotDalyGiftTime)) {
				Settings.data.isGotDalyGiftTime = false;
				dailyGroup.updateDailyState(Settings.data.isGotDalyGiftTime);
				// 只有在这里面才会弹出对话框
				// 中断登录、昨天登录过或今天还没领取时弹出

				if (!Settings.isFirstLogin)
					dailyGroup.addGroup(stage);

			} else {
				dailyGroup.updateDailyState(Settings.data.isGotDalyGiftTime);
			}

			if (lastLoginToday == 1) {
				Settings.data.endlessLoginDays++;
				AchieveManagement.getInstance().addCompleteTop(
						24,
						Settings.data.endlessLoginDays);
				AchieveManagement.getInstance().addCompleteTop(
						25,
						Settings.data.endlessLoginDays);
			} else if (lastLoginToday == -1) {
				Settings.data.endlessLoginDays = 0;
			}
			// Storing this session's login time makes the next comparison measure from now.
			Settings.data.lastLoginTime = Settings.lastLoginTime;

			isCheckLoginOnline = true;
		}
	}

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
	public void dispose() {
		if (stage != null)
			stage.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode == Keys.BACK) {
			if (game != null && game.screenKind == 0)
				return false;

			ZStage.KindOfScreen page = stage.PageSee();
			// With an ad up and no exit panel open, back only closes the ad; with the exit panel
			// open, removeExitPanel closes the ad itself.
			if (Platform.isFullScreenSmallShowing()
					&& page != ZStage.KindOfScreen.EXIT) {
				game.closeFullScreenAD();
				return false;
			}
			// One page is closed per press, checked in this order; with no page open, back opens
			// the exit panel instead.
			if (page == ZStage.KindOfScreen.EXIT)
				removeExitPanel();
			else if (page == ZStage.KindOfScreen.DAILY)
				dailyGroup.removeGroup();
			else if (page == ZStage.KindOfScreen.SALE)
				hotSailGroup.PageOut();
			else if (page == ZStage.KindOfScreen.GIFTSHINING)
				GiftShowGroup.getInstance().PageOut();
			else if (page == ZStage.KindOfScreen.SHOP)
				ShopGroup.getInstance().removeShopAction(stage);
			else
				addExitPanel();

			AndroidGame.playSound("sound/anjian.ogg");
			return false;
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
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	private Image getImage(String s, float x, float y) {
		// Looks up the named region in the menu atlas and places the image by its bottom-left
		// corner.
		Image image = new Image(Resource.MenuAsset.findRegion(s));
		image.setPosition(x, y);
		return image;
	}

	private void createUi() {
		mainMenuGroup = new Group();
		mainMenuGroup.setTransform(false);

		dailyGroup = new DailyGroup();

		hotSailGroup = new HotSailGroup() {
			@Override
			protected void pageOutListner() {
				// 热卖结束后移除热卖按钮
				if (Settings.getHotSailKind() == -1)
					sail.remove();
				super.pageOutListner();
			}
		};
		sail = new SailButtonGroup();
		sail.setPosition(8, 446);

		Image bg = getImage("mainGameBg", 0, 0);
		Image person = getImage("mainGamePerson", -74, -74);
		Image angleLine = getImage("mainGameLine", -10, 100);
		Image name = getImage("mainGameName", 12, 591);
		play = getImage("gamePlay", 123, 260);
		moreGame = getImage("moregames", 123, 130);
		// Places the red sign 20px inside the top-right corner of the moreGame button.
		moreGameRedSign = getImage("outline", moreGame.getX()
				+ moreGame.getWidth() - 20, moreGame.getHeight()
				+ moreGame.getY() - 20);
		daily = getImage("daily", 14, 340);

		outline = getImage("outline", daily.getX() + 75f, daily.getY() + 75f);
		outLineSign = getImage("outLineSign", daily.getX() + 26f,
				daily.getY() + 95f);

		// The buttons start off-screen: play and daily past the left edge, moreGame past the right
		// edge at x=480. The flash-end listener moves them back to their getImage coordinates, so
		// the two places must stay in sync.
		play.setX(-240);
		moreGame.setX(480);
		daily.setX(-110);
		sail.setX(-110);

		outLineSign.setVisible(false);
		outLineSign.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				outLineSign.setVisible(false);
				return false;
			}
		});

		beginFlash = new ActorInFlash("Flash/beginning.xml",
				Resource.MenuAsset.getTextureAtlas(),
				new Vector2(-115, 0),
				false, 1);
		beginFlash.setIsShowTheEndView(true);
		beginFlash.addListener(new FlashListener() {
			@Override
			public void playerEnd() {

				// The signs fade in over 0.1s after a 0.8s delay, once the buttons' 0.5s delay
				// plus 0.3s slide has finished.
				moreGameRedSign.getColor().a = 0;
				moreGameRedSign.addAction(Actions.sequence(
						Actions.delay(0.8000001f), Actions.fadeIn(0.1f)));
				outline.getColor().a = 0;
				outline.addAction(Actions.sequence(Actions.delay(0.8000001f),
						Actions.fadeIn(0.1f)));

				// upGroup starts at y=480, above the visible area, and drops into place in 0.4s.
				upGroup.addAction(Actions.moveTo(0, 0, 0.4f, Interpolation.pow2Out));
				play.addAction(Actions.sequence(Actions.delay(0.5f), Actions
						.moveTo(123, 260, 0.3f, Interpolation.pow2Out)));
				moreGame.addAction(Actions.sequence(Actions.delay(0.5f), Actions
						.moveTo(123, 130, 0.3f, Interpolation.pow2Out)));
				daily.addAction(Actions.sequence(Actions.delay(0.5f), Actions
						.moveTo(14, 340, 0.3f, Interpolation.pow2Out)));
				sail.addAction(Actions.sequence(Actions.delay(0.5f), Actions
						.moveTo(8, 446, 0.3f, Interpolation.pow2Out)));
			}

			@Override
			public void responeTimeEvent() {
			}
		});

		Group angleGroup = new Group();
		angleGroup.setSize(100, 200);
		// With the origin at the group's top-left corner, the person swings from there. Each 2s
		// cycle turns +30, -30, -30, +30 degrees, so the net rotation is zero and the swing never
		// drifts.
		angleGroup.setOrigin(0, angleGroup.getHeight());
		angleGroup.setPosition(328, 417);
		angleGroup.addActor(person);
		angleGroup.addActor(angleLine);
		angleGroup.addAction(Actions.forever(Actions.sequence(
				Actions.rotateBy(30, 0.5f, Interpolation.pow2Out),
				Actions.rotateBy(-30, 0.5f, Interpolation.pow2In),
				Actions.rotateBy(-30, 0.5f, Interpolation.pow2Out),
				Actions.rotateBy(30, 0.5f, Interpolation.pow2In))));

		upGroup = new Group();
		upGroup.setTransform(false);
		upGroup.addActor(angleGroup);
		upGroup.addActor(name);
		upGroup.setPosition(0, 480);

		// Adding order sets draw order: background at the bottom, flash over it, outLineSign last
		// so it draws above every button.
		mainMenuGroup.addActor(bg);
		mainMenuGroup.addActor(beginFlash.getActor());
		mainMenuGroup.addActor(upGroup);
		mainMenuGroup.addActor(play);
		mainMenuGroup.addActor(moreGame);
		mainMenuGroup.addActor(moreGameRedSign);
		mainMenuGroup.addActor(daily);
		mainMenuGroup.addActor(outline);
		// The sail button is only added while a hot sale is active; updateHotSailButton can add it
		// later.
		if (Settings.getHotSailKind() >= 0)
			mainMenuGroup.addActor(sail);
		mainMenuGroup.addActor(outLineSign);

		stage.addActor(mainMenuGroup);
	}

	public void updateHotSailButton(int kind) {
		if (mainMenuGroup != null)
			mainMenuGroup.addActor(sail);

		if (hotSailGroup != null) {
			hotSailGroup.setHotSailKind(kind);
		}
	}

	private void createExitPanel() {
		exitPanel = new Group();
		exitPanel.setTransform(false);
		exitPanel.setSize(480, 800);

		exitWords = getImage("exitWords", 87, 673);
		Image exitYes = getImage("exitYes", 18, 70);
		Image exitMoreGame = getImage("exitMoreGame", 162, 70);
		Image exitNo = getImage("exitNo", 344, 70);

		exitButtonGroup = new Group();
		exitButtonGroup.setTransform(false);

		new ZButton(exitYes) {
			@Override
			public void touchOver() {
				// Logs game.useEg before the app exits.
				FlurryCounter.flurryLog_UseEnergyEachGame(game.useEg);
				Gdx.app.exit();
				super.touchOver();
			}
		};
		new ZButton(exitNo) {
			@Override
			public void touchOver() {
				removeExitPanel();
				super.touchOver();
			}
		};
		new ZButton(exitMoreGame) {
			@Override
			public void touchOver() {
				removeExitPanel();
				Platform.getHandler(game.context).sendEmptyMessage(2);
				super.touchOver();
			}
		};

		exitButtonGroup.addActor(exitYes);
		exitButtonGroup.addActor(exitMoreGame);
		exitButtonGroup.addActor(exitNo);

		exitPanel.addActor(exitWords);
		exitPanel.addActor(exitButtonGroup);
	}

	public void addExitPanel() {
		// Clearing actions stops a pending addRemoveAdAction slide from moving the panel after it
		// has been repositioned.
		exitButtonGroup.clearActions();
		exitWords.clearActions();
		// With an ad, the words sit high (y=673) and the buttons low (y=0), leaving the middle for
		// the ad. Without one, both move 230px toward the centre (443 and 230).
		if (game.showSmallFullScreenAd()) {
			exitWords.setPosition(87, 673);
			exitButtonGroup.setPosition(0, 0);
		} else {
			exitButtonGroup.setPosition(0, 230);
			exitWords.setPosition(87, 443);
		}
		// Registering the EXIT page lets keyDown and updateShowBeginFlash see that the exit panel
		// is open.
		stage.PageIn(ZStage.KindOfScreen.EXIT);
		stage.addActor(exitPanel);

		// The feature ad stays closed while the exit panel is up; removeExitPanel shows it again.
		AndroidGame.closeFeatureView();
	}

	public void removeExitPanel() {
		stage.PageOut();
		exitPanel.remove();
		game.closeFullScreenAD();

		AndroidGame.showFeatureViewAD();
	}

	public void addRemoveAdAction() {
		// Sliding the buttons up 230 and the words down 230 turns the ad layout (0 and 673) into
		// the no-ad layout (230 and 443).
		exitButtonGroup.addAction(Actions.moveBy(0, 230, 0.2f,
				Interpolation.pow2Out));
		exitWords.addAction(Actions
				.moveBy(0, -230, 0.2f, Interpolation.pow2Out));
	}

}
