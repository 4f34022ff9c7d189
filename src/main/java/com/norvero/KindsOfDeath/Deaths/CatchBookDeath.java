/*
 * Runs a timed mini-game in which a figure stands on a rocking shelf and the player holds a touch
 * to start a circle animation, then releases it. Releasing while the circle is on frames 8 to 10
 * sets end kind 2; any other release puts the dotted line back and play goes on. The constructor
 * builds the play scene, the win and die flash actors and the after-game background once, and
 * resetGame puts them back to their start state for each round. Every frame, act calls
 * updateAction, which starts a reach-and-rock animation at random intervals, but only while no
 * touch is held. die and survive each run once, guarded by isprocessOnce. Each fades the stage
 * over to backGroudPanel, and when the win or die flash finishes, its listener calls showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class CatchBookDeath extends CommonRole {
	private Group personPanel, playGroup, backGroudPanel;
	private Group person;
	private Image body, arm, hand, foot1, foot2, aimBook;
	private Image shelfShade, shelf, shu1, shu2, shu3, shu4;
	private Image greenBook, yellowBook, blue, purpleBook, purpleBook0;
	private FlashActor lineLoop;
	private ActorInFlash circleFlash, winFlash, dieFlash;

	/**
	 * 0 while play goes on; touchUp sets it from getGameEndKind, and isDeadOrSurvive reports it
	 * unless time has run out.
	 */
	private int GameEndKind = 0;;
	/**
	 * pTime adds up frame time only while no touch is held; actionTime is the pTime at which the
	 * next reach animation starts.
	 */
	private float pTime, actionTime, lineMoveDuring;
	private Random random;
	/**
	 * Length in seconds of the fall or reach animation that plays before the stage fades to the
	 * end background.
	 */
	private float deltaBeforeDieOrWin = 1f;

	public CatchBookDeath(DeathData data, MyGame game) {
		init(data.time, game);
		initnewDeath();
	}

	/**
	 * Tutorial progress: 1 after the first touch, 2 once the pause is lifted, 3 when the circle
	 * reaches frame 8, 4 after the release.
	 */
	private int tutorStep = 0;

	/**
	 * Runs setLineMoveDuring before initInfo, so the circle speed is set before the flashes are
	 * rewound.
	 */
	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		setLineMoveDuring(data.TouchRunSpeed);
		initInfo();
		addProcessBar();
		showLabel("Press", 150, 580, "Get the red book", 150, 550);
	}

	/**
	 * Undoes everything die and survive change: it puts playGroup back on the stage, resets the
	 * pose, rewinds the flashes and detaches them, and returns the target book to the shelf.
	 */
	private void initInfo() {
		tutorStep = 0;
		initGameState();
		stage.addActor(playGroup);
		initPlayState();
		setActionState(-1);
		initPersonBalence();
		// Drops any leftover catch poses or the endless flail loop that die started on this group.
		playGroup.clearActions();
		winFlash.rePlay();
		winFlash.getActor().remove();
		dieFlash.rePlay();
		dieFlash.getActor().remove();
		// The circle is rewound and then stopped, so it waits on its first frame until touchDown
		// plays it.
		circleFlash.rePlay();
		circleFlash.stop();
		aimBook.setPosition(386, 366);
		// survive moves aimBook into personPanel; this puts it back in playGroup just before
		// shelfShade, its first place in the draw order, so the shade still draws over it.
		playGroup.addActorBefore(shelfShade, aimBook);
		// backGroudPanel was added to the stage at game end; it is detached here and brought back
		// by die or survive.
		backGroudPanel.remove();

		initWinOrDieBackGroud();
		lineLoop.setVisible(true);
		personPanel.setPosition(-3, -8);
		initGamePrepareState();
	}

	/**
	 * Touches are ignored until isGameStart turns true: the first reach and rock start after 0.4
	 * s, input opens 1 s later, and only then does the line fade in over 0.15 s.
	 */
	private void initGamePrepareState() {
		setIsGameStart(false);
		lineLoop.getColor().a = 0;
		lineLoop.clearActions();
		lineLoop.addAction(Actions.sequence(
				Actions.delay(0.4f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						addCatchAction();
						addRockAction();
					}
				}), Actions.delay(1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setIsGameStart(true);
					}
				}), Actions.fadeIn(0.15f)));
	}

	/**
	 * random must be set before initGameState, because getdateActionTime draws from it; the
	 * flashes must exist before initGamePrepareState animates lineLoop.
	 */
	private void initnewDeath() {
		random = SingleRandom.getInstance().getRandom();
		initGameState();
		createPlayGroup();
		createWinGroup();
		createDieGroup();
		creatWinOrDieBackGroud();
		stage.addActor(playGroup);

		initGamePrepareState();
	}

	private void initGameState() {
		actionTime = 0;
		pTime = 0;
		GameEndKind = 0;
		// Schedules the first automatic reach 1.5 to 2.4 s into play.
		actionTime += getdateActionTime();
	}

	/**
	 * Scales the circle animation by the round's speed relative to 1.5; for example, a
	 * TouchRunSpeed of 3 gives an action scale of 2.
	 */
	private void setLineMoveDuring(float oneMoreRound) {
		this.lineMoveDuring = oneMoreRound;
		circleFlash.setActionScale(oneMoreRound / 1.5f);
	}

	/**
	 * Builds an image from the named texture-atlas region; the overloads below also set the
	 * rotation or the size.
	 */
	private Image getImage(String name, float x, float y) {
		Image image = new Image(
				Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		return image;
	}

	private Image getImage(String name, float x, float y, float rotation) {
		Image image = new Image(
				Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		image.setRotation(rotation);
		return image;
	}

	private Image getImage(String name, float x, float y, float width,
			float height) {
		Image image = new Image(
				Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		image.setSize(width, height);
		return image;
	}

	/**
	 * Actors draw in the order they are added, so the shelf background comes first and personPanel
	 * last, on top of the line and the circle.
	 */
	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setTransform(false);
		playGroup
				.addActor(getImage("shelfBack", 0, 0, 480, 800));
		playGroup.addActor(getImage("shelfColor", 0, 150, 480, 26));
		playGroup.addActor(getImage("shelfShade", 0, 176, 480, 14));
		playGroup.addActor(getImage("greenBook", 39, 545));
		playGroup.addActor(getImage("yellowBook", 72, 545));
		playGroup.addActor(getImage("purpleBook", 113, 545));
		playGroup.addActor(getImage("purpleBook", 377, 545));
		playGroup.addActor(getImage("blueBook", 400, 545));
		playGroup.addActor(getImage("yellowBook", 454, 545));
		playGroup.addActor(getImage("blue", 426, 545));
		playGroup.addActor(getImage("purpleBook", 17, 366));
		playGroup.addActor(getImage("blueBook", 57, 366));
		playGroup.addActor(getImage("blue", 103, 366));
		playGroup.addActor(getImage("yellowBook", 137, 366));
		// The target book is kept in a field so that survive can carry it off and initInfo can put
		// it back.
		aimBook = getImage("book3", 386, 366);
		playGroup.addActor(aimBook);
		// Kept in a field as the anchor that initInfo uses to reinsert aimBook at the same depth.
		shelfShade = getImage("shelfShade", 0, 335, 480, 8);
		playGroup.addActor(shelfShade);
		playGroup.addActor(getImage("shelfColor", 0, 343, 480, 26));
		playGroup.addActor(getImage("shelfShade", 0, 510, 480, 11));
		playGroup.addActor(getImage("shelfColor", 0, 521, 480, 26));
		playGroup.addActor(getImage("shelfShade", 0, 690, 480, 20));
		playGroup.addActor(getImage("shelfColor", 0, 710, 480, 26));
		playGroup.addActor(getImage("yellowBook", 176, 184));
		playGroup.addActor(getImage("blue", 203, 184));
		playGroup.addActor(getImage("blueBook", 230, 184));
		playGroup.addActor(getImage("greenBook", 256, 184));
		playGroup.addActor(getImage("purpleBook", 288, 184));
		playGroup.addActor(getImage("purpleBook", 380, 179));
		playGroup.addActor(getImage("blueBook", 403, 179));
		playGroup.addActor(getImage("blue", 428, 179));
		playGroup.addActor(getImage("yellowBook", 455, 179));
		playGroup.addActor(getImage("yellowBook", 388, -6));
		playGroup.addActor(getImage("blue", 415, -6));
		playGroup.addActor(getImage("blueBook", 443, -6));

		personPanel = new Group();
		personPanel.setSize(183, 570);
		// The origin sits at the bottom centre, so the rocking in addRockAction and the 90° topple
		// in die pivot on the panel's base.
		personPanel.setOrigin(personPanel.getWidth() / 2, 0);
		personPanel.setPosition(-3, -8);

		person = new Group();
		person.setSize(200, 335);
		foot1 = getImage("foot1", 66, 0);
		foot2 = getImage("foot2", 67, 0);
		// Only one foot image shows at a time; setActionState swaps them to shift the figure's
		// stance.
		foot2.setVisible(false);
		body = getImage("person", 13, 38);
		arm = getImage("arm1", 117, 120);
		// The arm rotates about its shoulder end, 11 px up from its lower-left corner.
		arm.setOrigin(0, 11);
		hand = getImage("hand1", 156, 132);
		person.addActor(foot1);
		person.addActor(foot2);
		person.addActor(body);
		person.addActor(arm);
		person.addActor(hand);
		person.setPosition(-10, 234);
		// This local shelf is separate from the shelf field, which is the toppled shelf in the end
		// background.
		Image shelf = getImage("shelf", 0, 0);
		personPanel.addActor(shelf);
		personPanel.addActor(person);
		circleFlash = new ActorInFlash("Flash/point.xml", Resource
				.getTextureAsset().getTextureAtlas(), new Vector2(125, 331),
				true);

		lineLoop = new FlashActor(true);
		lineLoop.addRegion(Resource.getTextureAsset().findRegion("01"));
		lineLoop.addRegion(Resource.getTextureAsset().findRegion("02"));
		lineLoop.addRegion(Resource.getTextureAsset().findRegion("03"));
		// Each of the three line frames holds for 0.1 s at the same offset, so the line loops with
		// a 0.3 s period.
		lineLoop.addState(0, 0, 0.1f);
		lineLoop.addState(0, 0, 0.1f);
		lineLoop.addState(0, 0, 0.1f);
		lineLoop.setPosition(135, 340);
		playGroup.addActor(lineLoop);
		playGroup.addActor(circleFlash.getActor());
		playGroup.addActor(personPanel);
	}

	private void initPlayState() {
		lineLoop.init();
	}

	/**
	 * Builds the after-game scene in its die layout: books knocked askew, the fallen shelf and the
	 * shu pieces; setWinOrDie(false) tidies it into the win layout.
	 */
	private void creatWinOrDieBackGroud() {
		backGroudPanel = new Group();
		backGroudPanel.setTransform(false);
		backGroudPanel.addActor(getImage("winBg", 0, 0, 480, 290));
		backGroudPanel.addActor(getImage("shelfBack", 0, 290, 480, 510));
		backGroudPanel.addActor(getImage("shelfDownShade", 0, 250));
		yellowBook = getImage("yellowBook", 176, 690, 90f);
		backGroudPanel.addActor(yellowBook);
		backGroudPanel.addActor(getImage("blueBook", 230, 690));
		blue = getImage("blue", 203, 690, 42f);
		backGroudPanel.addActor(blue);
		backGroudPanel.addActor(getImage("greenBook", 256, 690));
		purpleBook = getImage("purpleBook", 292, 703, -37f);
		backGroudPanel.addActor(purpleBook);
		backGroudPanel.addActor(getImage("purpleBook", 380, 690));
		backGroudPanel.addActor(getImage("blueBook", 403, 690));
		backGroudPanel.addActor(getImage("blue", 428, 690));
		backGroudPanel.addActor(getImage("yellowBook", 455, 690));

		backGroudPanel.addActor(getImage("shelfColor", 0, 670, 480, 26));
		backGroudPanel.addActor(getImage("shelfShade", 0, 660, 480, 10));
		backGroudPanel.addActor(getImage("shelfShade", 0, 498, 480, 8));
		backGroudPanel.addActor(getImage("shelfColor", 0, 472, 480, 26));
		backGroudPanel.addActor(getImage("shelfShade", 0, 320, 480, 16));
		backGroudPanel.addActor(getImage("shelfColor", 0, 294, 480, 26));
		greenBook = getImage("greenBook", 0, 535, -90f);
		backGroudPanel.addActor(greenBook);
		backGroudPanel.addActor(getImage("yellowBook", 388, 504));
		backGroudPanel.addActor(getImage("blue", 415, 504));
		backGroudPanel.addActor(getImage("blueBook", 443, 504));

		backGroudPanel.addActor(getImage("purpleBook", 456, 330));
		backGroudPanel.addActor(getImage("greenBook", 423, 330));
		backGroudPanel.addActor(getImage("blueBook", 398, 330));
		backGroudPanel.addActor(getImage("blue", 371, 330));
		backGroudPanel.addActor(getImage("yellowBook", 344, 330));

		backGroudPanel.addActor(getImage("yellowBook", 13, 330));
		backGroudPanel.addActor(getImage("blue", 41, 330));
		backGroudPanel.addActor(getImage("greenBook", 90, 330));
		purpleBook0 = getImage("purpleBook", 227, 328, 66f);
		backGroudPanel.addActor(purpleBook0);

		shelf = getImage("shelf", -65, 442, -90);
		backGroudPanel.addActor(shelf);
		shu2 = getImage("shu2", 290, 92);
		backGroudPanel.addActor(shu2);
		shu1 = getImage("shu1", 372, 231);
		backGroudPanel.addActor(shu1);
		shu3 = getImage("shu3", 41, 222);
		backGroudPanel.addActor(shu3);
		shu4 = getImage("shu4", 56, 25);
		backGroudPanel.addActor(shu4);
	}

	/**
	 * Switches the shared background to one ending and attaches the matching flash. The flash's
	 * playerEnd listener then calls showGameEnd, so the results appear only after the animation
	 * has run.
	 */
	private void setWinOrDie(boolean isDie) {
		if (isDie) {
			AndroidGame.playSound("sound/book_yun.ogg");
			backGroudPanel.addActor(dieFlash.getActor());
		} else {
			// For a win, the fallen shelf and debris are removed and the tilted books are set
			// upright on their shelves.
			shelf.remove();
			shu1.remove();
			shu2.remove();
			shu3.remove();
			shu4.remove();

			yellowBook.setRotation(0);
			blue.setRotation(0);
			purpleBook.setY(690);
			greenBook.setY(504);

			purpleBook.setRotation(0);
			greenBook.setRotation(0);
			purpleBook0.setRotation(0);
			backGroudPanel.addActor(winFlash.getActor());
		}
	}

	/**
	 * Restores the die layout: it reattaches the debris and sets the same rotations and Y values
	 * that creatWinOrDieBackGroud used, undoing setWinOrDie(false).
	 */
	private void initWinOrDieBackGroud() {
		winFlash.getActor().remove();
		dieFlash.getActor().remove();

		backGroudPanel.addActor(shelf);
		backGroudPanel.addActor(shu2);
		backGroudPanel.addActor(shu1);
		backGroudPanel.addActor(shu3);
		backGroudPanel.addActor(shu4);

		yellowBook.setRotation(90f);
		blue.setRotation(42f);
		purpleBook.setY(703);
		purpleBook.setRotation(-37f);
		greenBook.setY(535);
		greenBook.setRotation(-90f);
		purpleBook0.setRotation(66f);
	}

	/**
	 * play() is called once here; initInfo then rewinds the flash with rePlay and detaches it
	 * until setWinOrDie attaches it.
	 */
	private void createWinGroup() {
		winFlash = new ActorInFlash("Flash/CatchBookWin.xml", Resource
				.getTextureAsset().getTextureAtlas(), new Vector2(80, 100),
				false);
		winFlash.play();
		winFlash.addListener(new FlashListener() {
			@Override
			public void responeTimeEvent() {

			}

			@Override
			public void playerEnd() {
				showGameEnd(true);
			}
		});
	}

	/**
	 * Same setup as the win flash, but its end calls showGameEnd(false).
	 */
	private void createDieGroup() {
		dieFlash = new ActorInFlash("Flash/CatchBookDie.xml", Resource
				.getTextureAsset().getTextureAtlas(), new Vector2(0, 100),
				false);
		dieFlash.play();
		dieFlash.addListener(new FlashListener() {
			@Override
			public void responeTimeEvent() {

			}

			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
	}

	/**
	 * Poses the figure's parts: -1 is the neutral pose with every rotation cleared, 0 to 3 are
	 * reach frames, and 4 to 6 are the flail frames that die loops.
	 */
	private void setActionState(int i) {
		if (i == -1) {
			foot1.setVisible(true);
			foot2.setVisible(false);
			body.setPosition(13, 38);
			body.setRotation(0);
			arm.setPosition(117, 120);
			arm.setRotation(0);
			hand.setPosition(156, 132);
			hand.setRotation(0);
		} else if (i == 0) {
			foot1.setVisible(true);
			foot2.setVisible(false);
			body.setPosition(13, 38);
			arm.setPosition(117, 120);
			arm.setRotation(-16f);
			hand.setPosition(158, 117);
			hand.setRotation(18f);
		} else if (i == 1) {
			foot1.setVisible(false);
			foot2.setVisible(true);
			body.setPosition(13, 50);
			arm.setPosition(117, 132);
			arm.setRotation(-16f);
			hand.setPosition(158, 131);
			hand.setRotation(0);
		} else if (i == 2) {
			arm.setPosition(117, 132);
			arm.setRotation(-11.5f);
			hand.setPosition(154, 137);
			hand.setRotation(-24f);
		} else if (i == 3) {
			foot1.setVisible(true);
			foot2.setVisible(false);
			body.setPosition(13, 38);
			arm.setPosition(117, 120);

			hand.setPosition(154, 125);
		} else if (i == 4) {
			foot1.setVisible(false);
			foot2.setVisible(true);
			body.setPosition(13, 50);
			arm.setPosition(117, 132);
			arm.setRotation(0);
			hand.setPosition(156, 143);
			hand.setRotation(0);
		} else if (i == 5) {
			arm.setRotation(-11.5f);
			hand.setPosition(154, 137);
			hand.setRotation(-24f);
		} else if (i == 6) {
			arm.setRotation(-22f);
			hand.setPosition(154, 134);
			hand.setRotation(-65f);
		}

	}

	/**
	 * Plays reach poses 1, 2, 3 and 0 over 0.5 s in total. It runs on playGroup, so clearing
	 * playGroup's actions stops it.
	 */
	private void addCatchAction() {
		playGroup.addAction(Actions.sequence(
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setActionState(1);
					}
				}), Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setActionState(2);
					}
				}), Actions.delay(0.2f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setActionState(3);
					}
				}), Actions.delay(0.1f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						setActionState(0);
					}
				}), Actions.delay(0.1f)));
	}

	/**
	 * Cancels the rocking on both groups and returns them to upright, then resets the pose, so a
	 * touch or an ending starts from a still figure.
	 */
	private void initPersonBalence() {
		person.clearActions();
		personPanel.clearActions();
		personPanel.setRotation(0);
		person.setRotation(0);
		person.setPosition(-10, 234);
		setActionState(-1);
	}

	/**
	 * Over 1 s the panel swings from +2° to -2° and back to +2°, while the figure goes -4°, 0°,
	 * +4°, 0° and then -4°.
	 */
	private void addRockAction() {
		final float rockvalue = 4;
		personPanel.setRotation(rockvalue / 2);
		personPanel.addAction(Actions.sequence(Actions.rotateBy(-rockvalue,
				0.5f, Interpolation.circle), Actions.rotateBy(rockvalue, 0.5f,
				Interpolation.circle)));
		// The figure rocks on its right foot (x 105) and then its left (x 75). The origin is
		// swapped only at rotation 0, where moving the pivot causes no visible jump.
		person.setOrigin(105, 0);
		person.setRotation(-rockvalue);
		person.addAction(Actions.sequence(
				Actions.rotateBy(rockvalue, 0.25f, Interpolation.pow2In),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						person.setOrigin(75, 0);
					}
				}),
				Actions.rotateBy(rockvalue, 0.25f, Interpolation.pow2Out),
				Actions.rotateBy(-rockvalue, 0.25f, Interpolation.pow2In),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						person.setOrigin(105, 0);
					}
				}), Actions.rotateBy(-rockvalue, 0.25f, Interpolation.pow2Out)));
	}

	/**
	 * nextInt(10) gives 0 to 9, plus 15 makes 15 to 24, and dividing by 10 gives an interval of
	 * 1.5 to 2.4 s. It also clears isTouching.
	 */
	private float getdateActionTime() {
		final int actionCircleTime = 15;
		final int circleDivide = 10;
		float nextTime = random.nextInt(circleDivide) + actionCircleTime;
		isTouching = false;
		return nextTime / circleDivide;
	}

	private boolean isTouching;
	/**
	 * Holding a touch or reaching game over freezes the timer, so the intervals count only
	 * untouched time.
	 */
	private void updateAction() {
		if (isGameOver || isTouching) {
			return;
		}
		pTime += Gdx.graphics.getDeltaTime();
		if (pTime >= actionTime) {
			// actionTime is advanced rather than reset, so the schedule does not drift. For
			// example, with pTime at 1.8 and actionTime at 1.7, the next reach is due at 1.7 plus
			// the new interval.
			actionTime += getdateActionTime();
			addCatchAction();
			addRockAction();
		}
	}

	/**
	 * Returns 1 once the round's time has passed; otherwise it returns GameEndKind, which is 0 or
	 * 2.
	 */
	@Override
	public int isDeadOrSurvive() {
		if (passTime >= gameTime) {
			return 1;
		}
		return GameEndKind;
	}

	/**
	 * The isprocessOnce guard means repeat calls only reach super.die(). The first call stops the
	 * music, freezes the circle, topples the panel, and after deltaBeforeDieOrWin fades to the die
	 * background.
	 */
	@Override
	public void die() {
		if (!isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");
			AndroidGame.pauseMusic("music/book_miaozhun.ogg");
			initPersonBalence();

			// The line fades out 0.25 s into the fall.
			lineLoop.addAction(Actions.sequence(Actions
					.delay(deltaBeforeDieOrWin / 4), Actions.fadeOut(0.1f)));
			circleFlash.pause();
			lineLoop.setIsActing(false);
			isprocessOnce = true;
			removeProcessBar();
			// Pending reach poses are cleared first so they don't mix with the endless flail loop
			// added below.
			playGroup.clearActions();
			// PowIn(10) keeps the panel almost upright at first and packs most of the 90° fall
			// into the end of the second.
			personPanel.addAction(Actions.rotateBy(-90, deltaBeforeDieOrWin,
					new Interpolation.PowIn(10)));
			playGroup.addAction(Actions.forever(Actions.sequence(
					Actions.run(new Runnable() {
						@Override
						public void run() {
							setActionState(4);
						}
					}), Actions.delay(0.05f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							setActionState(5);
						}
					}), Actions.delay(0.05f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							setActionState(6);
						}
					}), Actions.delay(0.05f))));

			// After the fall, the stage fades out over 0.2 s. playGroup is swapped for the die
			// background, which then fades in, and the drop sound plays 1.3 s later.
			stage.addAction(Actions.sequence(Actions.delay(deltaBeforeDieOrWin),
					Actions.fadeOut(0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							playGroup.remove();
							setWinOrDie(true);
							stage.addActor(backGroudPanel);
						}
					}), Actions.fadeIn(0.2f), Actions.delay(1.3f), Actions
							.run(new Runnable() {
								@Override
								public void run() {
									AndroidGame.playSound("sound/book_drop.ogg", 0.6f);

								}
							})));
		}
		super.die();
	}

	/**
	 * Runs once, like die. The panel slides right to the target book, takes it, and slides back,
	 * and then the stage fades to the win background.
	 */
	@Override
	public void survive() {
		if (!isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");
			AchieveManagement.getInstance().addComplete(42);
			AchieveManagement.getInstance().addComplete(13,
					game.getLevel());
			isprocessOnce = true;
			initPersonBalence();
			circleFlash.pause();
			removeProcessBar();
			// The slide out and back each take deltaBeforeDieOrWin / 2, so the round trip ends
			// just as the stage fade begins.
			personPanel.addAction(Actions.sequence(Actions.moveBy(210, 0,
					deltaBeforeDieOrWin / 2, Interpolation.pow2Out), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							// Converts the book into panel-local coordinates by subtracting only
							// the panel position, which works because initPersonBalence just set
							// the panel's rotation to 0. For example, with the panel at x 207 (-3
							// + 210), book x 386 becomes 179.
							aimBook.setPosition(aimBook.getX()
									- personPanel.getX(), aimBook.getY()
									- personPanel.getY());
							
							personPanel.addActor(aimBook);
						}
					}), Actions.moveBy(-210, 0, deltaBeforeDieOrWin / 2,
					Interpolation.pow2In)));
			stage.addAction(Actions.sequence(Actions.delay(deltaBeforeDieOrWin),
					Actions.fadeOut(0.2f), Actions.run(new Runnable() {
						@Override
						public void run() {
							playGroup.remove();
							setWinOrDie(false);
							stage.addActor(backGroudPanel);
							AndroidGame.playSound("sound/win.ogg");

						}
					}), Actions.fadeIn(0.2f)));
		}
		super.survive();
	}

	/**
	 * The base update runs first, then the reach scheduling for this frame.
	 */
	@Override
	public void act() {
		super.act();
		updateAction();
	}

	/**
	 * Only the first pointer counts, and only after the start delay, when not paused and not over.
	 * A press stops the rocking, swaps the line for the circle, and freezes updateAction's
	 * schedule.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (getIsPause()) {
			return false;
		}
		if (isGameOver) {
			return false;
		}
		if (!isGameStart) {
			return false;
		}
		if (pointer != 0) {
			return false;
		}
		// The first real press moves the tutorial on, and tutorAct then lifts its pause.
		if (tutorStep == 0 && getIsShowTutorial()) {
			tutorStep = 1;
		}
		if (getIsShowTutorial()) {
			Tutorial.getInstance().getPointAt(0).setVisible(false);
		}
		initPersonBalence();
		lineLoop.setVisible(false);
		circleFlash.getActor().setVisible(true);
		circleFlash.play();
		isTouching = true;
		AndroidGame.playMusic("music/book_miaozhun.ogg", 0.6f);
		return super.touchDown(screenX, screenY, pointer, button);
	}

	/**
	 * isTouching is cleared before any guard, so every release unfreezes the schedule even if the
	 * rest is skipped.
	 */
	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		isTouching = false;
		if (pointer != 0) {
			return false;
		}
		if (getIsPause()) {
			return false;
		}
		if (isGameOver) {
			return false;
		}
		if (!isGameStart) {
			return false;
		}
		if (getIsShowTutorial()) {
			Tutorial.getInstance().getPointAt(0).setVisible(true);
		}
		if (tutorStep == 3 && getIsShowTutorial()) {
			tutorStep = 4;
		}
		AndroidGame.pauseMusic("music/book_miaozhun.ogg");
		circleFlash.pause();
		// The circle's current frame decides the outcome. On 0 the line comes back; on 2 the
		// paused circle stays visible into the ending.
		GameEndKind = getGameEndKind();
		if (GameEndKind == 0) {
			circleFlash.getActor().setVisible(false);
			lineLoop.setVisible(true);
		}
		return super.touchUp(screenX, screenY, pointer, button);
	}

	// releasing while the circle is on frames 8 to 10 ends the game, otherwise play goes on
	private int getGameEndKind() {
		int index = circleFlash.getIndex();
		if (index >= 8 && index <= 10) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Pauses on the first frame of play with a pointer at (240, 400). It lifts the pause after the
	 * first press, pauses again when the circle reaches frame 8, and at step 4 or game over lifts
	 * the pause, turns the tutorial off and removes the pointer.
	 */
	@Override
	protected void tutorAct() {
		if (!isGameOver && isGameStart && !isShowTutorialed
				&& getIsShowTutorial() && tutorStep == 0) {
			isShowTutorialed = true;
			setIsPause(1);
			Tutorial.getInstance().addPointAt(upStage, 240, 400, 0.25f, 1.6f,
					true);
		}
		if (tutorStep == 1) {
			setIsPause(-1);
			tutorStep = 2;
		}
		// Frame 8 is the first frame that getGameEndKind accepts, so the tutorial stops the game
		// at the earliest moment a release would count.
		boolean isClickAim = circleFlash.getIndex() == 8;
		if (isClickAim && tutorStep == 2) {
			tutorStep = 3;
			setIsPause(1);
		}
		if ((tutorStep == 4 || isGameOver) && getIsShowTutorial()) {
			setIsPause(-1);
			this.setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}
		super.tutorAct();
	}
}
