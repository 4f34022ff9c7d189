/*
 * Runs a dart-catching round: darts fly in one at a time toward random points, and the player
 * drags a target board, held by a figure's stretched hands, so it covers each point before the
 * dart lands. The constructor builds the scene once through initnewDeath, and resetGame rebuilds
 * per-round state through initInfo. Both size the dart arrays before gamePrepare, because the
 * launch spacing divides by the dart count. Each frame, act() refits the hands to the board and
 * launches darts on a schedule; each dart's landing callback either pins it to the board or sets
 * isDie, which isDeadOrSurvive then reports. die() and survive() swap in the death animation or
 * the grinning head, and each does that work once, guarded by isprocessOnce.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.FourPointDrawActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

public class AvoidShootDeath extends CommonRole {
	private Image playHead;
	private Image winHead;
	private FlashActor dart[];
	private Image darkCircle[];
	private ActorInFlash die;
	private FlashActor mooth;
	/**
	 * Clamp bounds, in stage units, for the board's lower-left corner while it is dragged.
	 */
	private float minY = 138;
	private float maxY = 138 + 407;
	private float minX = 75;
	private float maxX = 250;
	/**
	 * Flight time in seconds; setDartFlayTime replaces it, and gamePrepare shortens it when it
	 * would not fit between launches.
	 */
	private float dartFlyTime = 0.5f;
	private Image playEye2;
	/**
	 * False until the first touch; that touch cancels the board's automatic bobbing so the player
	 * takes over.
	 */
	private boolean isTouched;
	/**
	 * Last screen position of pointer 0, so each drag event becomes a relative move.
	 */
	private float prex, prey;
	private Group target;
	private float targetDelta;
	/**
	 * Number of launch slots already used; updateDartShooting compares it with elapsed time.
	 */
	private int targetIndex;
	private SingleRandom random;
	/**
	 * Dart count and flight time are set before initnewDeath, because gamePrepare and
	 * createPlayGroup read the dart arrays.
	 */
	public AvoidShootDeath(DeathData data, MyGame game) {
		super();
		init(data.time, game);
		setDartCnt(data.DoorNumber);
		setDartFlayTime(data.TouchRunSpeed);
		initnewDeath();
	}

	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		setDartCnt(data.DoorNumber);
		setDartFlayTime(data.TouchRunSpeed);
		showLabel("Drag", 10, 440, "Catch the dart", 10, 410);

		addProcessBar();
		// Runs after super.resetGame and after the new, empty dart arrays exist, since it fills
		// them and recomputes launch spacing.
		initInfo();
	}
	/**
	 * Undoes a finished round: re-adds the face parts that survive() removed and puts eyes back
	 * directly after person. It rebuilds winHead's ending with a sound, restarts the board's
	 * bobbing, re-adds playGroup and takes the death animation off the stage.
	 */
	private void initInfo() {
		gamePrepare();
		createDart();
		addEyeAction();
		person.addActor(playHead);
		person.addActor(mooth);
		person.addActor(playEye2);
		playGroup.addActorAfter(person, eyes);
		winHead.remove();
		winHead.setPosition(0, 354);
		winHead.clearActions();
		// Runs only once survive() puts winHead on the stage: a smile sound, three 6-unit bobs,
		// then the win is reported.
		winHead.addAction(Actions.sequence(
				Actions.delay(0.4f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						AndroidGame.playSound("sound/kickfish_smile.ogg");
					}
				}),
				Actions.delay(0.1f),
				Actions
				.repeat(3,
						Actions.sequence(Actions.moveBy(0, 6, 0.1f),
								Actions.moveBy(0, -6, 0.1f))),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										showGameEnd(true);
									}
								})));
		target.setPosition(164, 138 + 16);
		target.clearActions();
		target.setOrigin(target.getWidth() / 2, target.getHeight() / 2);
		// Up 130 and back over 4 s, so the board moves between y 154 and 284 until the first touch
		// clears this action.
		target.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 130, 2f, Interpolation.circle),
				Actions.moveBy(0, -130, 2f, Interpolation.circle))));
		update();
		stage.addActor(playGroup);
		die.getActor().remove();
		die.play();
	}
	private void initnewDeath() {
		Image bg = getImage("bg", 0, 0);
		bg.setSize(stage.getWidth(), stage.getHeight());
		random = SingleRandom.getInstance();
		gamePrepare();
		createPlayGroup();
		stage.addActor(bg);
		stage.addActor(playGroup);
		createDeadGroup();
	}
	private void gamePrepare() {
		// Spreads launches over all but the first second: with gameTime 10 and 3 darts,
		// targetDelta is 3, so darts leave at about 1, 4 and 7 s. A flight time of at least 3
		// would be cut to 2.9.
		targetDelta = (float) (gameTime - 1) / dart.length;
		if (targetDelta <= dartFlyTime) {
			dartFlyTime = targetDelta - 0.1f;
		}
		isTouched = false;
		isDie = false;
		fx2 = 342 + 15;
		fx1 = 128;
		fy1 = 305;
		targetIndex = 0;
		// -1 matches no pose, so the next update() always reapplies arm visibility, hand images
		// and shoulder points.
		TargetState = -1;
		curDart = 0;
	}
	private int curDart;
	private void setDartFlayTime(float time) {
		dartFlyTime = time;
	}
	/**
	 * Detaches the old darts and circles from whichever parent holds them, including the board for
	 * caught darts, then replaces both arrays with empty ones of the same length. createDart must
	 * fill them afterwards.
	 */
	private void setDartCnt(int count) {
		if (dart != null) {
			for (int i = 0; i < dart.length; i++) {
				if (dart[i] != null) {
					dart[i].remove();
				}
				if (darkCircle[i] != null) {
					darkCircle[i].remove();
				}
			}
		}
		dart = new FlashActor[count];
		darkCircle = new Image[count];
	}
	private Group playGroup, person, eyes;
	private Image leftArm, rightArm;
	private Image leftEye, rightEye;

	private FourPointDrawActor leftHand, rightHand;

	private Image getImage(String path, float x, float y) {
		Image i = new Image(Resource.getTextureAsset().findRegion(path));
		i.setPosition(x, y);
		return i;
	}

	/**
	 * Adds actors in draw order: arms, shade, figure, eyes, both hands, then the board, and
	 * createDart puts the darts on top of all of these.
	 */
	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setTransform(false);
		Group lhand = new Group();
		lhand.setTransform(false);
		lhand.setSize(62, 127);
		lhand.setPosition(112, 295);
		leftArm = getImage("arm", 0, 0);
		Image aleft2 = getImage("bg", 0, 77);
		aleft2.setSize(62, 82);
		Image aleft3 = getImage("sleeve", 15, 50);
		lhand.addActor(leftArm);
		lhand.addActor(aleft2);
		lhand.addActor(aleft3);

		Group rhand = new Group();
		rhand.setSize(62, 127);
		rhand.setPosition(372, 295);
		rightArm = getImage("arm", 0, 0);
		Image aright2 = getImage("bg", 0, 77);
		aright2.setSize(62, 82);
		Image aright3 = getImage("sleeve", 15, 50);
		rhand.addActor(rightArm);
		rhand.addActor(aright2);
		rhand.addActor(aright3);
		// Mirrors the right arm; this group keeps transform on, because scale has no effect on a
		// group that does not transform.
		rhand.setScaleX(-1);

		Image shade = getImage("shade", 94, 13);
		person = new Group();
		person.setTransform(false);
		person.setSize(245, 665);
		person.setPosition(117, 42);
		mooth = new FlashActor(false);
		mooth.setIsActing(false);
		mooth.addRegion(Resource.getTextureAsset().findRegion("mooth1"));
		mooth.addRegion(Resource.getTextureAsset().findRegion("mooth2"));
		// Two mouth frames with their positions; frame 1 is the surprised mouth used in
		// addSupriseAction.
		mooth.addState(82, 385);
		mooth.addState(110, 385);
		mooth.setIndex(0);
		playEye2 = getImage("playEye2", 65, 472);
		playEye2.setOrigin(playEye2.getWidth() / 2, playEye2.getHeight() / 2);
		playHead = getImage("playHead", 2, 354);
		winHead = getImage("winHead", 0, 354);
		// This sequence waits until survive() first puts winHead on the stage; initInfo replaces
		// it for later rounds.
		winHead.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions
				.repeat(3,
						Actions.sequence(Actions.moveBy(0, 6, 0.1f),
								Actions.moveBy(0, -6, 0.1f))),
								Actions.run(new Runnable() {

									@Override
									public void run() {
										showGameEnd(true);
									}
								})));

		person.addActor(getImage("playBody", 24, 0));
		person.addActor(playHead);
		person.addActor(mooth);
		person.addActor(playEye2);
		target = new Group();
		target.setTransform(false);
		Image targetImage = getImage("target", 0, 0);
		target.setPosition(164, 138 + 16);
		target.addActor(targetImage);
		target.setSize(targetImage.getWidth(), targetImage.getHeight());
		target.setOrigin(target.getWidth() / 2, target.getHeight() / 2);
		target.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 130, 2f, Interpolation.circle),
				Actions.moveBy(0, -130, 2f, Interpolation.circle))));
		eyes = new Group();
		eyes.setTransform(false);
		leftEye = getImage("eye", 210, 532);
		rightEye = getImage("eye", 265, 532);
		eyes.addActor(leftEye);
		eyes.addActor(rightEye);
		leftHand = new FourPointDrawActor(Resource.getTextureAsset()
				.findRegion("hand1"));
		rightHand = new FourPointDrawActor(Resource.getTextureAsset()
				.findRegion("hand1"));
		playGroup.addActor(lhand);
		playGroup.addActor(rhand);
		playGroup.addActor(shade);
		playGroup.addActor(person);
		playGroup.addActor(eyes);
		playGroup.addActor(leftHand);
		playGroup.addActor(rightHand);
		playGroup.addActor(target);
		createDart();
		addEyeAction();
	}
	/**
	 * Each circle is added just before its dart so the dart draws over its landing mark; both stay
	 * hidden until addShootAction.
	 */
	private void createDart() {
		for (int i = 0; i < dart.length; i++) {
			darkCircle[i] = getImage("circle", 0, 0);
			darkCircle[i].setVisible(false);
			darkCircle[i].setOrigin(darkCircle[i].getWidth() / 2,
					darkCircle[i].getHeight() / 2);

			dart[i] = new FlashActor(true);
			dart[i].addRegion(Resource.getTextureAsset().findRegion("biao1"));
			dart[i].addRegion(Resource.getTextureAsset().findRegion("biao2"));
			dart[i].addState(0, 0, 0.01f);
			dart[i].addState(0, 19, 0.01f);
			dart[i].setIsUseCommenDelta(true);
			dart[i].setCommenDelta(0.02f);
		}
		for (int i = 0; i < dart.length; i++) {
			playGroup.addActor(darkCircle[i]);
			playGroup.addActor(dart[i]);
			dart[i].setVisible(false);
		}
	}
	/**
	 * Reacts to a catch: pops the big eye, shows the open mouth for about 0.6 s, and restarts the
	 * idle glance after about 1.1 s.
	 */
	private void addSupriseAction() {
		playEye2.clearActions();
		eyes.clearActions();
		mooth.setIndex(1);
		playEye2.addAction(Actions.sequence(
				Actions.scaleTo(1.2f, 1.2f, 0.2f),
				Actions.scaleTo(1, 1, 0.1f),
				Actions.delay(0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						mooth.setIndex(0);
					}
				}),
				Actions.delay(0.5f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						addEyeAction();
					}
				})));
	}
	/**
	 * One loop's moves sum to zero on both axes (x −20+40−20, y −10+10−10+10), so the eyes come
	 * back to their start each cycle. The reset first removes any offset left by a glance that was
	 * cut short.
	 */
	private void addEyeAction() {
		eyes.setPosition(0, 0);
		eyes.clearActions();
		eyes.addAction(Actions
				.forever(Actions.sequence(
						Actions.moveBy(0, -10, 0.2f),
						Actions.delay(1f),
						Actions.moveBy(0, 10, 0.2f),
						Actions.delay(0.5f),
						Actions.parallel(Actions.moveBy(-20, 0, 0.2f),
								Actions.moveBy(0, -10, 0.2f,
										Interpolation.circleOut)),
										Actions.delay(0.2f), Actions.moveBy(0, 10, 0.2f),
										Actions.delay(1f), Actions.moveBy(40, 0, 0.2f),
										Actions.delay(0.2f), Actions.moveBy(-20, 0, 0.2f),
										Actions.delay(1f))));
	}
	private void updateLeftHand(float qx1, float qy1, float qx2, float qy2,
			float drawWidth) {
		// Builds a strip from the shoulder (qx1,qy1) to the grip (qx2,qy2). k and m are the
		// half-width offsets across the line, and n and h pull the shoulder end 19 units back
		// along it. For a horizontal line, an is 0, so the corners sit drawWidth/2 below and above
		// the line.
		double an = Math.atan2(qy2 - qy1, qx2 - qx1);
		float asin = (float) (Math.sin(an));
		float acos = (float) (Math.cos(an));
		float k = asin * drawWidth / 2;
		float m = acos * drawWidth / 2;
		float n = acos * 19;
		float h = asin * 19;

		leftHand.setForPointPosition(qx1 + k - n, qy1 - m - h, qx2 + k, qy2
				- m, qx2 - k, qy2 + m, qx1 - k - n, qy1 + m - h);
	}
	private void updateRightHand(float qx1, float qy1, float qx2, float qy2,
			float drawWidth) {
		double an = Math.atan2(qy2 - qy1, qx2 - qx1);
		float asin = (float) (Math.sin(an));
		float acos = (float) (Math.cos(an));
		float k = asin * drawWidth / 2;
		float m = acos * drawWidth / 2;
		float n = acos * 19;
		float h = asin * 19;

		// The same strip as the left hand with its two long sides swapped, giving the mirror shape
		// for the other arm.
		rightHand.setForPointPosition(qx1 - k - n, qy1 + m - h, qx2 - k, qy2
				+ m, qx2 + k, qy2 - m, qx1 + k - n, qy1 - m - h);
	}
	/**
	 * Built off the stage; die() adds its actor, and when the animation ends the listener reports
	 * a loss.
	 */
	private void createDeadGroup() {
		die = new ActorInFlash("Flash/die.xml", Resource.getTextureAsset()
				.getTextureAtlas(), new Vector2(-200, 20), false);
		die.addListener(new FlashListener() {
			@Override
			public void responeTimeEvent() {
			}
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
		});
		die.play();
	}
	private boolean judegeIsShootOn(int index) {
		// Compares centre points; each circle's origin is its middle and scaling is about that
		// origin, so position plus origin stays the centre at any scale.
		float dox = darkCircle[index].getX() + darkCircle[index].getOriginX()
				- target.getX() - target.getOriginX();
		float doy = darkCircle[index].getY() + darkCircle[index].getOriginY()
				- target.getY() - target.getOriginY();

		// The hit radius is half the board's width, and a centre exactly at that distance is a
		// miss: with a board 100 wide, offset (30,40) gives 2500 >= 2500.
		if (dox * dox + doy * doy >= target.getOriginX() * target.getOriginX()) {
			return false;
		}
		return true;

	}
	/**
	 * The dart fades in over 0.2 s while it slides sideways by x, speeding up sharply at the end.
	 * Its height shrinks to half and its width goes to desScale, where a negative value keeps a
	 * left-side dart mirrored. On landing, it stops spinning and its circle is checked against the
	 * board.
	 */
	private void addAction(final int index, float desScale, float x, float time) {
		dart[index].getColor().a = 0;
		dart[index].addAction(Actions.sequence(Actions.parallel(Actions
				.moveBy(x, 0, time, Interpolation.pow5In), Actions
				.sequence(Actions.scaleTo(desScale, 0.5f, time,
						Interpolation.pow5In)), Actions.alpha(1.0f, 0.2f)),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								dart[index].setIsActing(false);
								dart[index].setIndex(0);
								if (judegeIsShootOn(index)) {
									AndroidGame.playSound(
											"sound/dart_du.ogg", 0.5f);
									// Converts to board-local coordinates before reparenting. The
									// board does not transform, so its children draw offset by its
									// position; the dart stays where it landed and then rides
									// along with the board.
									dart[index].setPosition(dart[index].getX()
											- target.getX(),
											dart[index].getY() - target.getY());
									darkCircle[index].setPosition(darkCircle[index].getX()
											- target.getX(),
											darkCircle[index].getY() - target.getY());
									target.addActor(darkCircle[index]);
									target.addActor(dart[index]);
									addSupriseAction();
								} else {
									// A miss only sets the flag; isDeadOrSurvive reports it on its
									// next call.
									isDie = true;
									AndroidGame.playSound("sound/dart_chi.ogg");
								}
							}
						})));
	}
	private void addShootAction(Vector2 pos) {
		addShootAction(pos.x, pos.y, 0.3f);
	}
	private void addShootAction(float x, float y, float desScale) {
		// Stopping the eye loop keeps the eyes still during the throw; a catch restarts it through
		// addSupriseAction. Once every dart is used, the call does nothing further.
		eyes.clearActions();
		eyes.setPosition(0, 0);
		if (curDart >= dart.length) {
			return;
		}
		dart[curDart].setVisible(true);
		darkCircle[curDart].setVisible(true);
		darkCircle[curDart].getColor().a = 0.3f;
		darkCircle[curDart].setScale(1);
		darkCircle[curDart].setPosition(x - darkCircle[curDart].getOriginX(),
				y - darkCircle[curDart].getOriginY());
		// Darts enter from the nearer side. On the right, a dart starts at the right edge and
		// moves by x − stage width + dart width; on the left, flipped, it starts at dart width and
		// moves by x − dart width. Either way its x ends at x.
		if (x > stage.getWidth() / 2) {
			dart[curDart].setPosition(stage.getWidth() - dart[curDart].getWidth(),
					y - 12);
			dart[curDart].setScaleX(1);
			addAction(curDart, desScale, x - stage.getWidth()
					+ dart[curDart].getWidth(), dartFlyTime);
		} else {
			dart[curDart].setScaleX(-1);
			dart[curDart].setPosition(dart[curDart].getWidth(), y - 12);
			addAction(curDart, -1 * desScale, x - dart[curDart].getWidth(),
					dartFlyTime);
		}
		// The mark darkens and halves in size, finishing 0.2 s before the dart lands, or at once
		// for flights of 0.2 s or less.
		float delta = Math.max(0, dartFlyTime - 0.2f);
		darkCircle[curDart].addAction(Actions.parallel(
				Actions.alpha(1.0f, delta), Actions.scaleTo(0.5f, 0.5f, delta)));
		curDart ++ ;
	}
	@Override
	public int isDeadOrSurvive() {
		// Elapsed time is checked first, so reaching gameTime counts as surviving even if a dart
		// missed in the same frame.
		if (passTime >= gameTime) {
			return 2;
		}
		if (isDie) {
			return 1;
		}
		return super.isDeadOrSurvive();
	}
	@Override
	public void die() {
		// Keeps the music pause, bar removal and scene swap from repeating on later calls, while
		// super.die() still runs each time.
		if (!isprocessOnce) {
			AndroidGame.pauseMusic("music/beijing.ogg");
			isprocessOnce = true;
			removeProcessBar();
			// fadeOut(0) hides the stage instantly so the swap to the death animation is not seen,
			// then the stage fades back in over 0.2 s.
			stage.addAction(Actions.sequence(Actions.fadeOut(0f), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							playGroup.remove();
							stage.addActor(die.getActor());
							AndroidGame.playSound("sound/die.ogg");
						}
					}), Actions.fadeIn(0.2f)));
		}
		super.die();
	}
	@Override
	public void survive() {
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(57, game.getLevel());
			AndroidGame.pauseMusic("music/beijing.ogg");
			isprocessOnce = true;
			removeProcessBar();

			// Showing winHead starts its queued sequence, which ends the round with
			// showGameEnd(true).
			person.addActor(winHead);
			playHead.remove();
			mooth.remove();
			playEye2.remove();
			eyes.remove();

		}
		super.survive();
	}
	private float fx1, fx2, fy1;
	private int TargetState = -1;
	// Picks the arm pose from the target's height and stretches both hands to the target.
	private void update() {
		if (isGameClear) {
			return;
		}
		// Board y bands: below 205 is pose 0, 205 to 350 is pose 1, above 350 is pose 2. At
		// exactly 205 or 350 no branch matches and the pose stays. TargetState makes each image
		// swap happen once per change.
		if (target.getY() < 205 + 145 && target.getY() > 205) {
			if (TargetState != 1) {
				TargetState = 1;
				leftArm.setVisible(true);
				rightArm.setVisible(true);
				fx2 = 150 + 50 + 142;
				fx1 = 143;
				fy1 = 300 + 5;
				leftHand.setRegion(Resource.getTextureAsset().findRegion(
						"hand2"));
				rightHand.setRegion(Resource.getTextureAsset().findRegion(
						"hand2"));
			}
		} else if (target.getY() > 205 + 145) {
			if (TargetState != 2) {
				leftArm.setVisible(false);
				rightArm.setVisible(false);
				fx2 = 150 + 50 + 142;
				fx1 = 143;
				fy1 = 360 + 5;
				TargetState = 2;
				leftHand.setRegion(Resource.getTextureAsset()
						.findRegion("hand0"));
				rightHand.setRegion(Resource.getTextureAsset().findRegion(
						"hand0"));
			}
		} else if (target.getY() < 205) {
			if (TargetState != 0) {
				leftArm.setVisible(true);
				rightArm.setVisible(true);
				fx2 = 150 + 50 + 157;
				fx1 = 128;
				fy1 = 305;
				TargetState = 0;
				leftHand.setRegion(Resource.getTextureAsset()
						.findRegion("hand1"));
				rightHand.setRegion(Resource.getTextureAsset().findRegion(
						"hand1"));
				leftArm.setPosition(0, 0);
				rightArm.setPosition(0, 0);
			}
		}
		if (TargetState == 1) {
			// Within pose 1, shoulders and arms rise with the board: at y 277.5 the fraction is
			// 0.5, so fy1 is 336 and both arms shift by (10, 30).
			float fffffff = (target.getY() - 205) / 145;
			float a = 60 * fffffff;
			fy1 = 306 + a;
			leftArm.setPosition(20 * fffffff, a);
			rightArm.setPosition(20 * fffffff, a);
		}
		// The left hand reaches the board's left edge and the right hand its right edge, both at
		// its vertical centre, using the hand image's height as strip width.
		updateLeftHand(fx1, fy1, target.getX(), target.getY()
				+ target.getOriginY(), leftHand.getHeight());
		updateRightHand(fx2, fy1, target.getX() + target.getWidth(),
				target.getY() + target.getOriginY(), rightHand.getHeight());
	}
	private void updateDartShooting() {
		// Nothing launches in the first second, and at most one dart launches per frame. With
		// targetDelta 3, launches come 0, 3 and 6 s after that first second.
		if (passTime > 1) {
			if (passTime - 1 >= targetDelta * targetIndex) {
				addShootAction(random.getPointInSquare(174, 180, 314, 660));
				targetIndex ++ ;
			}
		}
	}
	@Override
	public void act() {
		super.act();
		// Refits the hands to wherever the board's actions moved it, then checks the launch
		// schedule.
		update();
		updateDartShooting();
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (getIsPause()) {
			return false;
		}
		if (isGameClear) {
			return false;
		}
		// Only the first pointer moves the board; touches while paused or after the round ends are
		// refused.
		if (pointer != 0) {
			return false;
		}
		if (!isTouched) {
			target.clearActions();
			isTouched = true;
		}
		// Stores the touch-down point so the first drag is measured from where the finger went
		// down.
		prey = screenY;
		prex = screenX;
		return super.touchDown(screenX, screenY, pointer, button);
	}
	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (getIsPause()) {
			return false;
		}
		if (isGameClear) {
			return false;
		}
		if (pointer != 0) {
			return false;
		}
		// Screen y grows downward, so prey − screenY is positive when dragging up, and dividing by
		// the screen scale turns pixels into stage units. With scaleY 2, a 20-pixel upward drag
		// raises the board by 10, within minY..maxY.
		target.setY(MathUtils.clamp(target.getY()
				+ (prey - screenY) / CGame.screen_scaleY, minY, maxY));
		prey = screenY;
		target.setX(MathUtils.clamp(target.getX()
				+ (screenX - prex) / CGame.screen_scaleX, minX, maxX));
		prex = screenX;
		// Refits the hands right away so they follow the board during the drag.
		update();

		return super.touchDragged(screenX, screenY, pointer);
	}
	private boolean isDie = false;
	@Override
	protected void tutorAct() {
		// Shown once, 1.2 s in, just after the first dart has left at about 1 s: pauses play and
		// points a slide from the board's centre to the first landing circle.
		if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial() && passTime > 1.2f) {
			isShowTutorialed = true;
			setIsPause(1);
			Tutorial.getInstance().addSlide(upStage, target.getX() + target.getWidth() / 2, target.getY() + target.getHeight() / 2,
					darkCircle[0].getX() + darkCircle[0].getWidth() / 2, darkCircle[0].getY() + darkCircle[0].getHeight() / 2);
		}
		// Unpauses and removes the slide as soon as the first circle lies inside the board's hit
		// radius.
		if (judegeIsShootOn(0) && getIsShowTutorial() && isShowTutorialed) {
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}
}
