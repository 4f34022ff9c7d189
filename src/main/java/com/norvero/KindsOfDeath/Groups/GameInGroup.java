/*
 * Runs the popup shown before a level starts. It has three tool slots (full energy, energy and
 * double score), the best score, an exit button and a play button. addGameIn must run first: it
 * stores the stage that the buttons, showUseEgToolAction and removeGameIn use later, resets
 * per-visit state and pops the window in. Tool counts and flags come from Settings.data, energy
 * checks go through the Energy singleton, and spending or buying tools goes through the ShopGroup
 * singleton. Play spends one energy, or, if that fails, flies a heart from the full-energy tool to
 * the shop's energy panel and then loads the level.
 */
package com.norvero.KindsOfDeath.Groups;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.CGame;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Energy;
import com.norvero.util.Settings;

public class GameInGroup extends Group {
	private Image darkBack, play, exit, movingHeart, doubleScore;
	private Image EnergyFullTool, energyTool, scoreTool;

	private toolNumberGroup toolNum[];

	private ZLabel curTopScore;

	private ZStage stage;

	private int level;

	private MyGame game;

	public GameInGroup(MyGame game) {
		this.game = game;
		// The window is 440 wide and centred on x = 240, so x becomes 20, with its bottom at y =
		// 190; the centred origin makes the scaling in addGameIn grow from the middle.
		setSize(440, 480);
		setPosition(240 - getWidth() / 2, 190);
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);

		createUi();
		ZButton EnergyFullButton = new ZButton(EnergyFullTool) {
			public void touchOver() {
				// Both energy buttons do nothing while the energy-min timer runs or while
				// isUsedTool[1] is set.
				if (Energy.getInstance().isMinScrolling()
						|| Settings.data.isUsedTool[1]) {
					return;
				}
				showUseEgToolAction(0, 0.9f);
				super.touchOver();
			}
		};

		ZButton EnergyButton = new ZButton(energyTool) {
			public void touchOver() {
				if (Energy.getInstance().isMinScrolling()
						|| Settings.data.isUsedTool[1]) {
					return;
				}
				showUseEgToolAction(1, 0.9f);
				super.touchOver();
			}
		};

		ZButton doubleButton = new ZButton(scoreTool) {
			public void touchOver() {
				// On success the slot is locked and marked until init clears it on the next
				// addGameIn; otherwise the shop opens on tool 2.
				if (ShopGroup.getInstance().usedTool(2)) {
					scoreTool.setTouchable(Touchable.disabled);
					doubleScore.setVisible(true);
					doubleScore.getColor().a = 0;
					doubleScore.addAction(fadeIn(0.2f));
					game.setDoubleScore(true);
				} else {
					ShopGroup.getInstance().setIsCoinScreen(false);
					ShopGroup.getInstance().addToolShowAction(2);
					ShopGroup.getInstance().addShopAction(stage);
				}
				super.touchOver();
			}
		};

		ZButton exitButton = new ZButton(exit) {
			public void touchOver() {
				// A visible overlay means a double-score tool was spent on this visit, so leaving
				// without playing gives it back.
				if (doubleScore.isVisible()) {
					ShopGroup.getInstance().addTool(2, 1);
				}
				removeGameIn(true);
				super.touchOver();
			}
		};

		ZButton playButton = new ZButton(play) {
			public void touchOver() {
				// completedCnt rises by one per start but never past lockLevelCnt[curUnlockLevel],
				// and only while curUnlockLevel is still an index into that array.
				if (Energy.getInstance().use(1)) {
					game.useEg++;
					game.gotoLoadingGameScreen(0, level);
					removeGameIn(true);
					if (Settings.data.curUnlockLevel < AchieveManagement.lockLevelCnt.length) {
						if (Settings.data.completedCnt < AchieveManagement.lockLevelCnt[Settings.data.curUnlockLevel]) {
							Settings.data.completedCnt++;
						}
					}
				} else {
					// Out of energy, the full-energy tool is tried instead. The 0.9 s delay equals
					// the heart's 0.1 s fade-in, 0.7 s flight and 0.1 s fade-out. A false return
					// means the shop was opened, and nothing else happens.
					if (showUseEgToolAction(0, 0.9f)) {
						GameInGroup.this.addAction(sequence(delay(0.9f), run(new Runnable() {
							public void run() {
								game.isFirstAdContinue = true;
								game.gotoLoadingGameScreen(0, level);
								removeGameIn(true);
							}
						})));
					}

				}
				super.touchOver();
			}
		};

	}

	private void createUi() {
		// darkBack lives in window coordinates, so subtracting the window position (20, 190) and
		// another 100 puts its corner at stage point (-100, -100); its size adds 100 plus some
		// slack on each side of fullScreenWidth and fullScreenHeight.
		darkBack = getMenuImage("dark", -getX() - 100, -getY() - 100,
				CGame.fullScreenWidth + 5 + 200,
				CGame.fullScreenHeight + 5 + 200);
		darkBack.getColor().a = 0.75f;

		// The back and both 10-wide edges span 480 - 142 = 338 units upward from y = 24, meeting
		// the top piece at y = 362.
		Image Up = getMenuImage("windowUp", 3, 362);
		Image Back = getMenuImage("windowBack", 5, 24, 440 - 10, 480 - 142);
		Image DownBack = getMenuImage("windowDown", 3, 0);
		Image leftEdge = getMenuImage("windowEdge", 3, 24, 10, 480 - 142);
		Image rightEdge = getMenuImage("windowEdge", 440 - 3 - 10, 24, 10,
				480 - 142);
		Image best = getMenuImage("TheBest", 137, 425 - 48);

		// Slots sit 140 units apart at y = 173; each count badge is 72 right and 75 up from its
		// icon, and each toolBg frame is 5.5 down and left.
		EnergyFullTool = getMenuImage("EnergyFullTool", 31, 173);
		energyTool = getMenuImage("energyTool", 171, 173);
		scoreTool = getMenuImage("scoreTool", 311, 173);

		toolNum = new toolNumberGroup[3];
		for (int i = 0; i < toolNum.length; i++) {
			toolNum[i] = new toolNumberGroup();
		}

		toolNum[0].setPosition(EnergyFullTool.getX() + 72, EnergyFullTool.getY()
				+ 75);
		toolNum[1]
				.setPosition(energyTool.getX() + 72, energyTool.getY() + 75);
		toolNum[2].setPosition(scoreTool.getX() + 72, scoreTool.getY() + 75);

		curTopScore = new ZLabel("0", 210, 320, Resource.font3.getFont(),
				new Color(0.30588236f, 0.33333334f, 0.34509805f, 1f), 0.8f, true);

		doubleScore = getMenuImage("doubleScore", scoreTool.getX() - 5.5f,
				scoreTool.getY() - 5.5f);
		doubleScore.setTouchable(Touchable.disabled);

		exit = getMenuImage("dailyExit", 440 - 3 - 45, 362 + 3);
		play = getMenuImage("play2", 155.0f, 51.0f);

		movingHeart = getMenuImage("heart", 0, 0);
		movingHeart.getColor().a = 0;

		Image bg1 = getMenuImage("toolBg", EnergyFullTool.getX() - 5.5f,
				EnergyFullTool.getY() - 5.5f);
		Image bg2 = getMenuImage("toolBg", energyTool.getX() - 5.5f,
				energyTool.getY() - 5.5f);
		Image bg3 = getMenuImage("toolBg", scoreTool.getX() - 5.5f,
				scoreTool.getY() - 5.5f);

		// The order of adding sets the drawing order: frames go behind the icons, the overlay goes
		// above its icon, and movingHeart goes last.
		addActor(darkBack);
		darkBack.setVisible(false);
		addActor(Up);
		addActor(Back);
		addActor(DownBack);
		addActor(leftEdge);
		addActor(rightEdge);
		addActor(best);

		addActor(bg1);
		addActor(bg2);
		addActor(bg3);

		addActor(EnergyFullTool);
		addActor(energyTool);
		addActor(scoreTool);
		addActor(doubleScore);
		addActor(curTopScore);

		for (int i = 0; i < toolNum.length; i++) {
			addActor(toolNum[i]);
		}

		addActor(exit);
		addActor(play);

		addActor(movingHeart);

	}

	private Image getMenuImage(String str, float x, float y) {
		Image mImage = new Image(Resource.MenuAsset.findRegion(str));
		mImage.setPosition(x, y);
		return mImage;
	}

	private Image getMenuImage(String str, float x, float y, float width,
			float height) {
		Image mImage = new Image(Resource.MenuAsset.findRegion(str));
		mImage.setPosition(x, y);
		mImage.setSize(width, height);
		return mImage;
	}

	private void init() {
		doubleScore.setVisible(false);
		scoreTool.setTouchable(Touchable.enabled);
		scoreTool.setColor(Color.WHITE);
		clearActions();
		initMovingHeart();
	}

	public void setIsDarkBgVisible(boolean visible) {
		this.darkBack.setVisible(visible);
	}

	public void addGameIn(ZStage stage, int level) {
		this.stage = stage;
		init();
		updateToolCnt();
		stage.PageIn(ZStage.KindOfScreen.LEVELHINT);
		stage.addActor(this);

		setScale(0.8f);
		clearActions();
		addAction(sequence(
				scaleTo(1.05f, 1.05f, 0.2f, Interpolation.pow2Out),
				scaleTo(1, 1, 0.05f, Interpolation.pow2In)));
		this.level = level;
		game.setDoubleScore(false);
		curTopScore.setText(Settings.data.topHighScore + "");

	}

	private void addFullEgShowAction(float delay) {
		EnergyFullTool.clearActions();
		EnergyFullTool.addAction(sequence(delay(delay),
				scaleTo(1.1f, 1.1f, 0.3f, Interpolation.pow2Out),
				scaleTo(1, 1, 0.5f, Interpolation.pow2In)));
	}

	private void addMinEgShowAction(float delay) {
		energyTool.clearActions();
		energyTool.addAction(sequence(delay(delay),
				scaleTo(1.1f, 1.1f, 0.3f, Interpolation.pow2Out),
				scaleTo(1, 1, 0.5f, Interpolation.pow2In)));
	}

	/**
	 * Pulses one tool icon, preferring the full-energy tool over the energy tool. It returns true
	 * when the unlimited flag is set, the timer runs, or an icon was pulsed. It returns false only
	 * when both counts are zero or less.
	 */
	public boolean showEgState(float delay) {

		if (Settings.data.isUsedTool[1]) {
			return true;
		}

		if (Energy.getInstance().isMinScrolling()) {
			return true;
		}
		if (Settings.data.toolitemCnt[0] > 0) {
			addFullEgShowAction(delay);
			return true;
		}

		if (Settings.data.toolitemCnt[1] > 0) {
			addMinEgShowAction(delay);
			return true;
		}

		return false;

	}

	private void initMovingHeart() {
		movingHeart.clearActions();
		movingHeart.getColor().a = 0;
	}

	/**
	 * Adding movingHeart to the stage takes it out of this group, so the window's getX and getY
	 * are added below to give stage coordinates. The tool is spent by usedTool only when the heart
	 * reaches the energy panel. Callers pass kind 0 or 1; any other kind with a positive count
	 * returns true without an animation.
	 */
	private boolean showUseEgToolAction(int kind, float delay) {
		stage.addActor(movingHeart);
		if (Settings.data.toolitemCnt[kind] <= 0) {
			ShopGroup.getInstance().setIsCoinScreen(false);
			ShopGroup.getInstance().addToolShowAction(kind);
			ShopGroup.getInstance().addShopAction(stage);
			return false;
		}
		if (kind == 0) {
			movingHeart.setPosition(
					EnergyFullTool.getX() + EnergyFullTool.getOriginX()
							- movingHeart.getWidth() / 2 + getX(),
					EnergyFullTool.getY() + EnergyFullTool.getOriginY()
							- movingHeart.getHeight() / 2 + getY());
			movingHeart.setScale(1f);

			// With delay 0.9 the flight takes 0.7 s, and the shrink to 0.7 by 0.735 runs over its
			// second half; kind 1 below uses these same timings fixed.
			float time = delay - 0.2f;
			movingHeart.addAction(sequence(
					fadeIn(0.1f),
					parallel(moveTo(ShopGroup.getInstance().getEgPanel().getX(),
							ShopGroup.getInstance().getEgPanel().getY(), time,
							Interpolation.pow2In),
							sequence(delay(time / 2),
									scaleTo(0.7f, 0.735f, time / 2))),
					run(new Runnable() {
						@Override
						public void run() {
							ShopGroup.getInstance().usedTool(0);

						}
					}), fadeOut(0.1f)));
		} else if (kind == 1) {
			movingHeart.setPosition(
					energyTool.getX() + energyTool.getOriginX()
							- movingHeart.getWidth() / 2 + getX(),
					energyTool.getY() + energyTool.getOriginY()
							- movingHeart.getHeight() / 2 + getY());
			movingHeart.setScale(1f);
			movingHeart.addAction(sequence(
					fadeIn(0.1f),
					parallel(moveTo(ShopGroup.getInstance().getEgPanel().getX(),
							ShopGroup.getInstance().getEgPanel().getY(), 0.7f,
							Interpolation.pow2In),
							sequence(delay(0.35f),
									scaleTo(0.7f, 0.735f, 0.35f))),
					run(new Runnable() {
						@Override
						public void run() {
							ShopGroup.getInstance().usedTool(1);

						}
					}), fadeOut(0.1f)));
		}
		return true;
	}

	public void updateToolCnt() {
		for (int i = 0; i < toolNum.length; i++) {
			toolNum[i].setCnt(Settings.data.toolitemCnt[i]);
		}
	}

	/**
	 * PageOut goes to the stage only when addpageOut is true; the window leaves its parent either
	 * way.
	 */
	public void removeGameIn(boolean addpageOut) {

		if (addpageOut) {

			stage.PageOut();
		}
		remove();
	}

}
