/*
 * A two-cloud lightning minigame: the player swipes to move a figure between a left spot (x 27)
 * and a right spot (x 317) and must not stand under a strike. resetGame schedules the strike times
 * and resets every actor. Each frame, act calls updateLightning, which launches the next strike
 * animation once passTime reaches its scheduled time. isDeadOrSurvive reports a hit only while the
 * ground bolt is visible near the figure, and it reports survival once time runs out. die and
 * survive each play their end sequence once and then call showGameEnd. The touch handlers and
 * tutorAct share PreState, isMoving and LightningState with this logic.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class AvoidLightningDeath extends CommonRole {
	/**
	 * Seconds kept free at the end of the round; setLightningCnt subtracts this and one more
	 * second from gameTime before spreading the strikes.
	 */
	private float actiontime = 0.5f;

	private Image leftHand;
	private Image rightHand;
	private Image[] lightnings;
	private Image[] clouds;
	private Image lightning;

	private FlashActor deadLight;
	private Image deadPerson;
	private Image smoke;

	private Group playGroup;
	private Group winGroup;
	private Group standPerson;
	private Group wallkingPerson;
	private Group[] cloud;

	private Image leftLeg;
	private Image rightLeg;
	private Image standPersonHead;
	private Image blow;
	private Image colors;

	private Color DarkColor;
	private float[] lightningTimes;
	private float preX;
	private float minDeltaTime;
	private int lightningIndex;
	/**
	 * Side of the latest strike (0 left, 1 right). It is set as soon as a strike starts, before
	 * its bolt appears, and is read by die and tutorAct.
	 */
	private int LightningState;
	private Random random;
	/**
	 * Side the figure stands on or is walking to: 1 is the left spot (x 27), 0 the right (x 317).
	 * The start value 1 matches the figure being placed on the left.
	 */
	private int PreState = 1;
	private int statenow;
	private boolean isMoving = false;

	/**
	 * Weights for the random side pick in updateLightning; each pick raises the opposite counter.
	 */
	private int Kind1Num = 1, Kind0Num = 1;

	/**
	 * Only builds the actors. The strike schedule and the random source are set in resetGame, so
	 * that must run before play.
	 */
	public AvoidLightningDeath(DeathData data, MyGame game) {
		super.init(data.time, game);
		initnewDeath();
	}

	private void initnewDeath() {

		createPlayGroup();
		createDeadGroup();
		createWinGroup();
		// Insertion order is draw order: the sunny scene is at the back, the storm scene over it,
		// the two figure groups above, and the death actors on top.
		stage.addActor(winGroup);
		stage.addActor(playGroup);
		stage.addActor(wallkingPerson);
		stage.addActor(standPerson);
		stage.addActor(deadLight);
		stage.addActor(deadPerson);
		stage.addActor(smoke);

	}

	/**
	 * Returns every actor to its pre-round look. blow is detached from standPerson and its
	 * slide-and-fade action is queued again, so a later win replays the puff.
	 */
	private void initInfo() {
		initState();
		standPerson.setVisible(true);
		deadLight.setVisible(false);
		deadPerson.setVisible(false);
		deadPerson.setRotation(0);
		smoke.getColor().a = 0;
		smoke.setVisible(false);
		smoke.clearActions();
		addCloudAction();
		blow.setPosition(0, 0);
		blow.clearActions();
		blow.getColor().a = 1;
		blow.remove();
		Kind1Num = Kind0Num = 1;
		blow.addAction(Actions.sequence(Actions.moveBy(-20, -20, 0.2f),
				Actions.alpha(0)));

		for (int i = 0; i < lightnings.length; i++) {
			lightnings[i].setVisible(false);
		}
	}

	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		// Must run before setLightningCnt, which reads minDeltaTime.
		setMinDeltaTime(data.TouchRunSpeed);
		setLightningCnt(data.DoorNumber);
		addProcessBar();
		initInfo();
		showLabel("Swipe", 80, 500, "Avoid lightning", 80, 470, Color.WHITE);
	}

	/**
	 * Splits the usable time into count equal slots and puts one strike in each. A strike lands at
	 * least minDeltaTime after the previous one and no later than the end of its slot. Example:
	 * gameTime 10, count 3, minDeltaTime 1 gives slots of 8.5/3 ≈ 2.83 s. For the first strike cnt
	 * = 183, so it falls between 1.00 and 2.82 s. If cnt is 0 or less, the entry stays 0 and sum
	 * is not advanced.
	 */
	private void setLightningCnt(int count) {
		lightningTimes = new float[count];
		float deltaTime = (gameTime - actiontime - 1) / count;
		float sum = 0;
		random = SingleRandom.getInstance().getRandom();
		for (int i = 0; i < count; i++) {
			int cnt = (int) ((deltaTime * (i + 1) - sum - minDeltaTime) * 100);
			if (cnt > 0) {
				lightningTimes[i] = sum + random.nextInt(cnt) / 100f
						+ minDeltaTime;
				sum = lightningTimes[i];
			}
		}
	}

	private void setMinDeltaTime(float dt) {
		minDeltaTime = dt;
	}

	private Image getImage(String name, float x, float y) {
		Image actor = new Image(
				Resource.getTextureAsset().findRegion(name));
		actor.setPosition(x, y);
		return actor;
	}

	/**
	 * Copies the parent's colour on every draw, so a tint or fade set on the parent group reaches
	 * this image.
	 */
	private Image getColorDesignByParentImage(String name, float x, float y) {
		Image actor = new Image(
				Resource.getTextureAsset().findRegion(name)) {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				setColor(getParent().getColor());
				super.draw(batch, parentAlpha);
			}
		};
		actor.setPosition(x, y);
		return actor;
	}

	/**
	 * Same colour-following behaviour as the image variant, for nested groups.
	 */
	private Group getColorDesignByParentGroup() {
		Group group = new Group() {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				setColor(getParent().getColor());
				super.draw(batch, parentAlpha);
			}
		};
		return group;
	}

	/**
	 * Places the ground bolt at the left (x 40) or right (x 340); isUnderLightning measures the
	 * figure against this x.
	 */
	private void setState(int state) {
		if (state == 0) {
			lightning.setPosition(40, 380);
		} else {
			lightning.setPosition(340, 380);
		}
	}

	/**
	 * Runs a strike on the cloud group for side index (0 or 1). The cloud darkens in 0.1 s. At 0.3
	 * s the first sky bolt shows, and after 0.04 s the second. At 0.68 s the ground bolt appears
	 * and the scene flickers dark, light, dark in 0.04 s steps. The bolt hides again 0.12 s later,
	 * so only that short window can kill.
	 */
	private void addLightningAction(int index) {

		final int state = index % 2;
		LightningState = state;
		setState(state);
		cloud[index].addAction(Actions.sequence(Actions.run(new Runnable() {
			public void run() {
				// The near-black cloud colour reached here is what tutorAct detects through its
				// red channel.
				clouds[state].addAction(Actions.color(Color.BLACK, 0.1f));
			}
		}), Actions.delay(0.3f), Actions.run(new Runnable() {
			public void run() {
				lightnings[state * 2 + 1].setVisible(true);
			}
		}), Actions.delay(0.04f), Actions.run(new Runnable() {
			public void run() {
				lightnings[state * 2 + 1].setVisible(false);
				lightnings[state * 2].setVisible(true);
			}
		}), Actions.delay(0.34f), Actions.run(new Runnable() {
			public void run() {
				AndroidGame.playSound("sound/lighting_kacha.ogg");
				lightnings[state * 2 + 1].setVisible(false);
				lightnings[state * 2].setVisible(false);
				lightning.setVisible(true);
				playGroup.setColor(DarkColor);
			}
		}), Actions.delay(0.04f), Actions.run(new Runnable() {
			public void run() {
				playGroup.setColor(Color.WHITE);
			}
		}), Actions.delay(0.04f), Actions.run(new Runnable() {
			public void run() {
				playGroup.setColor(DarkColor);
			}
		}), Actions.delay(0.04f), Actions.run(new Runnable() {
			public void run() {
				lightning.setVisible(false);
				playGroup.setColor(Color.WHITE);
				clouds[state].setColor(Color.WHITE);
			}
		})));
	}

	private void createPlayGroup() {
		DarkColor = new Color(0.6f, 0.6f, 0.6f, 1);

		playGroup = new Group();
		playGroup.setTransform(false);
		Image bg = getColorDesignByParentImage("bg", 0, 0);
		bg.setSize(stage.getWidth(), stage.getHeight());
		Image tree1 = getColorDesignByParentImage("tree", -30, 73);
		Image tree2 = getColorDesignByParentImage("tree", 270, 73);
		clouds = new Image[2];
		for (int i = 0; i < clouds.length; i++) {
			clouds[i] = getImage("cloud", 0, 0);
		}
		lightnings = new Image[4];
		for (int i = 0; i < lightnings.length; i++) {
			// The names alternate between "lightning0" and "lightning1"; cloud i later takes the
			// pair at indices i*2 and i*2+1.
			lightnings[i] = getImage("lightning" + i % 2, 0, 0);
			lightnings[i].setVisible(false);
		}
		lightnings[0].setPosition(243, 16);
		lightnings[0].setScaleX(-1);
		lightnings[1].setPosition(153, 10);
		lightnings[1].setScaleX(-1);
		lightnings[2].setPosition(54, 14);
		lightnings[3].setPosition(153, 10);

		cloud = new Group[2];
		for (int i = 0; i < cloud.length; i++) {
			cloud[i] = getColorDesignByParentGroup();
			cloud[i].setSize(clouds[i].getWidth(), clouds[i].getHeight());
			cloud[i].addActor(clouds[i]);
			cloud[i].addActor(lightnings[i * 2]);
			cloud[i].addActor(lightnings[i * 2 + 1]);
		}
		cloud[0].setPosition(-30, 655);
		cloud[0].setOrigin(cloud[0].getWidth() / 2, cloud[0].getHeight() / 2);
		// Mirrors the left cloud around its centre.
		cloud[0].setScale(-1f, 1f);
		cloud[1].setPosition(237, 645);
		cloud[1].setOrigin(cloud[1].getWidth() / 2, cloud[1].getHeight() / 2);
		lightning = getImage("lightning", 0, 0);
		lightning.setVisible(false);

		playGroup.addActor(bg);
		playGroup.addActor(getColorDesignByParentImage("grass", 0, 0));
		playGroup.addActor(tree1);
		playGroup.addActor(tree2);
		playGroup.addActor(lightning);
		playGroup.addActor(cloud[0]);
		playGroup.addActor(cloud[1]);

		// The figure groups must exist first, because addCloudAction positions them.
		createPersonGroup();
		addCloudAction();
	}

	/**
	 * Puts the figure back standing on the left and restarts both clouds' idle loops. The x moves
	 * of clouds[0] are 3, -6, 3 and its y moves 3, 3, -6, so each cycle ends where it began.
	 * clouds[1] also nets zero (-5+10-5 and 6+3-9).
	 */
	private void addCloudAction() {
		wallkingPerson.setPosition(27, 64);
		wallkingPerson.setVisible(false);
		standPerson.setPosition(27, wallkingPerson.getY());
		standPerson.setVisible(true);
		for (int i = 0; i < clouds.length; i++) {
			clouds[i].clearActions();
			clouds[i].setPosition(0, 0);
			clouds[i].setScale(1);
		}
		clouds[0].addAction(Actions.forever(Actions.sequence(
				Actions.parallel(Actions.scaleTo(1.1f, 1.1f, 1.5f),
						Actions.moveBy(3, 0, 1.5f), Actions.moveBy(0, 3, 1.5f)
				),
				Actions.parallel(Actions.scaleTo(0.95f, 0.95f, 1.5f),
						Actions.moveBy(-6, 0, 1.5f), Actions.moveBy(0, 3, 1.5f)
				),
				Actions.parallel(Actions.scaleTo(1, 1, 1.5f),
						Actions.moveBy(3, 0, 1.5f), Actions.moveBy(0, -6, 1.5f)
				)
		)));
		clouds[1].addAction(Actions.forever(Actions.sequence(
				Actions.parallel(Actions.scaleTo(0.95f, 1.1f, 2),
						Actions.moveBy(-5, 6, 2) ),
				Actions.parallel(Actions.scaleTo(1.05f, 0.95f, 2),
						Actions.moveBy(10, 3, 2) ),
				Actions.parallel(Actions.scaleTo(1, 1, 2),
						Actions.moveBy(-5, -9, 2) )
		)));
	}

	/**
	 * standPerson is the idle pose. wallkingPerson holds separate limbs whose origins are placed
	 * so that rotating them swings them at the joints.
	 */
	private void createPersonGroup() {
		standPerson = getColorDesignByParentGroup();
		standPerson.setSize(129, 300);
		standPerson.addActor(getColorDesignByParentImage("shade", 29, 7));
		standPerson.addActor(getColorDesignByParentImage("body1", 0, 13));
		standPersonHead = getColorDesignByParentImage("head3", -9, 147);
		standPerson.addActor(standPersonHead);

		wallkingPerson = getColorDesignByParentGroup();
		wallkingPerson.setSize(129, 300);
		wallkingPerson.setOrigin(wallkingPerson.getWidth() / 2,
				wallkingPerson.getHeight() / 2);

		leftLeg = getColorDesignByParentImage("leg", 48.5f, 12);
		// Pivot is set at twice the leg's height, above the image, so rotation swings the leg from
		// the hip.
		leftLeg.setOrigin(leftLeg.getWidth() / 2, leftLeg.getHeight() * 2);
		rightLeg = getColorDesignByParentImage("leg", 48.5f, 12);
		rightLeg.setOrigin(rightLeg.getWidth() / 2, rightLeg.getHeight() * 2);
		rightLeg.setRotation(27);

		leftHand = getColorDesignByParentImage("leftHand", 71, 73);
		leftHand.setOrigin(0, leftHand.getHeight());
		leftHand.setRotation(9.55f);
		rightHand = getColorDesignByParentImage("rightHand", 22.4f, 73);
		rightHand.setOrigin(49.6f, 54);
		wallkingPerson.addActor(getColorDesignByParentImage("head0", -8, 134));
		wallkingPerson.addActor(getColorDesignByParentImage("shade", 29, 7));
		wallkingPerson.addActor(leftLeg);
		wallkingPerson.addActor(rightLeg);
		wallkingPerson.addActor(leftHand);
		wallkingPerson
				.addActor(getColorDesignByParentImage("body0", 27, 46));
		wallkingPerson.addActor(rightHand);
	}

	/**
	 * The sunny scene shows during the 2 s intro and again after a win; blow is built here but
	 * only attached to standPerson on a win.
	 */
	private void createWinGroup() {
		winGroup = new Group();
		winGroup.setTransform(false);
		Image bg = getImage("shiningSky", 0, 0);
		bg.setSize(stage.getWidth(), stage.getHeight());
		Image tree1 = getImage("shiningTree", -30, 73);
		Image tree2 = getImage("shiningTree", 270, 73);
		Image grass = getImage("shiningGrass", 0, 0);
		Image can1 = getImage("shiningYun1", -34, 603);
		Image can2 = getImage("shiningYun0", 307, 573);
		blow = getImage("blow", 0, 0);
		blow.addAction(Actions.sequence(Actions.moveBy(-20, -20, 0.2f),
				Actions.alpha(0)));
		can1.addAction(Actions.forever(Actions.sequence(Actions.parallel(
				Actions.moveBy(3, 0, 1.5f), Actions.moveBy(0, 3, 1.5f)),
				Actions.parallel(Actions.moveBy(-6, 0, 1.5f),
						Actions.moveBy(0, 3, 1.5f)), Actions.parallel(
						Actions.scaleTo(1, 1, 1.5f), Actions.moveBy(3, 0, 1.5f),
						Actions.moveBy(0, -6, 1.5f)))));
		can2.addAction(Actions.forever(Actions.sequence(
				Actions.parallel(Actions.moveBy(-5, 6, 2)),
				Actions.parallel(Actions.moveBy(10, 3, 2)), Actions.parallel(
						Actions.scaleTo(1, 1, 2), Actions.moveBy(-5, -9, 2)))));
		colors = getImage("shiningColors", 20, 600);

		winGroup.addActor(bg);
		winGroup.addActor(grass);
		winGroup.addActor(colors);
		winGroup.addActor(can1);
		winGroup.addActor(can2);
		winGroup.addActor(tree1);
		winGroup.addActor(tree2);
	}

	/**
	 * Builds the death-flash actor from two regions, plus the fallen body and smoke images used by
	 * addDeadAction.
	 */
	private void createDeadGroup() {
		deadLight = new FlashActor(true);
		deadLight.addRegion(Resource.getTextureAsset()
				.findRegion("deadLight0"));
		deadLight.addRegion(Resource.getTextureAsset()
				.findRegion("deadLight1"));
		deadLight.addState(0, 0);
		deadLight.addState(1, -8);
		deadPerson = getImage("deadPerson", 0, 0);
		deadPerson.setOrigin(deadPerson.getWidth(), 0);
		smoke = getImage("smoke", 0, 0);
	}

	/**
	 * Swaps the idle figure for the walking one and drops any leftover limb or walk actions before
	 * a new walk is queued.
	 */
	private void initActions() {
		standPerson.setVisible(false);
		wallkingPerson.setVisible(true);
		leftHand.clearActions();
		rightHand.clearActions();
		leftLeg.clearActions();
		rightLeg.clearActions();
		wallkingPerson.clearActions();
	}

	/**
	 * dir 1 walks to the left spot and dir 0 to the right. The swipe is ignored if the figure
	 * already targets that side or is mid-walk. standPerson is moved to the destination first, so
	 * it appears there when the walk ends.
	 */
	private void addWallKingAction(int dir) {
		if (PreState == dir) {
			return;
		}
		if (isMoving) {
			return;
		}
		AndroidGame.playSound("sound/lighting_run.ogg");
		isMoving = true;
		PreState = dir;
		int x;
		if (dir > 0) {
			wallkingPerson.setScaleX(-1);
			x = 27;
		} else {
			wallkingPerson.setScaleX(1);
			x = 317;
		}
		// Duration scales with distance, 0.3 s per 290 px; a walk from 27 to 317 takes exactly 0.3
		// s.
		float time = 0.3f * (Math.abs(x - wallkingPerson.getX()) / 290f);
		standPerson.setPosition(x, wallkingPerson.getY());
		initActions();
		wallkingPerson.addAction(Actions.sequence(
				Actions.parallel(Actions.moveTo(x,
						wallkingPerson.getY(), time),
						Actions.run(new Runnable() {
									public void run() {
										leftHand.addAction(Actions.forever(Actions
												.sequence(Actions.rotateTo(-87,
														0.1f), Actions
														.rotateTo(9.55f, 0.1f))));
										rightHand.addAction(Actions.forever(Actions.sequence(Actions
												.rotateTo(90, 0.1f), Actions
												.rotateTo(0, 0.1f))));
										leftLeg.addAction(Actions.forever(Actions.sequence(Actions
												.rotateTo(27, 0.1f), Actions
												.rotateTo(-10, 0.1f))));
										rightLeg.addAction(Actions.forever(Actions.sequence(Actions
												.rotateTo(-10, 0.1f), Actions
												.rotateTo(27, 0.1f))));
									}
								})),
				Actions.run(new Runnable() {
					// Runs when the move ends: stops the limb loops, shows the idle figure at the
					// destination and allows the next swipe.
					public void run() {
						leftHand.clearActions();
						rightHand.clearActions();
						leftLeg.clearActions();
						rightLeg.clearActions();
						wallkingPerson.setVisible(false);
						standPerson.setVisible(true);
						isMoving = false;
					}
				})));
	}

	/**
	 * Sets up the 2 s intro. The sunny scene stays visible and the storm scene fades in from alpha
	 * 0 over it; then the sunny scene hides and the game is flagged as started. The head swaps to
	 * "head1" after 1 s.
	 */
	private void initState() {
		setIsGameStart(false);
		lightningIndex = 0;
		isMoving = false;
		deadLight.setVisible(false);
		deadPerson.setVisible(false);
		smoke.setVisible(false);
		colors.getColor().a = 0;
		colors.clearActions();
		PreState = 1;
		winGroup.setVisible(true);
		winGroup.getColor().a = 1;
		winGroup.clearActions();
		winGroup.addAction(Actions.sequence(Actions.delay(2),
				Actions.run(new Runnable() {
					public void run() {
						winGroup.setVisible(false);
						setIsGameStart(true);
						winGroup.getColor().a = 0;
					}
				})));
		standPersonHead.clearActions();
		standPersonHead.setDrawable(new TextureRegionDrawable(
				Resource.getTextureAsset().findRegion("head3") ));
		standPersonHead.addAction(Actions.sequence(Actions.delay(1),
				Actions.run(new Runnable() {
					public void run() {
						AndroidGame.playSound("sound/lighting_cloud.ogg", 0.7f);
						standPersonHead
								.setDrawable(new TextureRegionDrawable(
										Resource.getTextureAsset()
												.findRegion("head1") ));
					}
				})));
		playGroup.getColor().a = 0;
		playGroup.clearActions();
		playGroup.setVisible(true);
		playGroup.addAction(Actions.sequence(Actions.fadeIn(2f,
				Interpolation.pow2In)));
		// Re-inserts playGroup right after winGroup so the storm draws on top; survive does the
		// reverse.
		stage.getRoot().addActorAfter(winGroup, playGroup);
		wallkingPerson.clearActions();
		leftHand.clearActions();
		rightHand.clearActions();
		leftLeg.clearActions();
		rightLeg.clearActions();
		cloud[0].clearActions();
		cloud[1].clearActions();
		cloud[0].setPosition(-30, 655);
		cloud[1].setPosition(237, 645);
		lightning.setVisible(false);
		clouds[0].setColor(Color.WHITE);
		clouds[1].setColor(Color.WHITE);
	}

	/**
	 * Centres the flash on the walking figure's box and the body on the flash, using region 0's
	 * size. The strike side selects the body's pivot, its tilt direction, and where the smoke
	 * starts and which way it drifts. After 1 s the flash hides and the body tilts 30°, then 90°.
	 * The smoke fades in, drifts 65 px in 0.2 s and fades out, and 0.2 s later showGameEnd(false)
	 * runs.
	 */
	private void addDeadAction(int state) {
		standPerson.setVisible(false);
		wallkingPerson.clearActions();
		wallkingPerson.setVisible(false);
		deadLight.setPosition(wallkingPerson.getX()
				+ wallkingPerson.getWidth() / 2 - deadLight.getWidth(0) / 2,
				wallkingPerson.getY() + wallkingPerson.getHeight() / 2
						- deadLight.getHeight(0) / 2);
		deadPerson.setPosition(deadLight.getX() + deadLight.getWidth(0) / 2
				- deadPerson.getWidth() / 2, deadLight.getY()
				+ deadLight.getHeight(0) / 2 - deadPerson.getHeight() / 2);
		deadLight.setVisible(true);
		deadPerson.setVisible(true);
		smoke.getColor().a = 0;
		smoke.setVisible(true);

		if (state == 0) {
			deadPerson.setOriginX(deadPerson.getWidth());
			smoke.setScaleX(1);
			smoke.setPosition(333, 80);
			smoke.addAction(Actions.sequence(Actions.delay(1),
					Actions.run(new Runnable() {
						public void run() {
							AndroidGame.playSound("sound/dart_chi.ogg");
							deadLight.setVisible(false);
							deadPerson.setRotation(-30);
						}
					}), Actions.delay(0.02f), Actions.run(new Runnable() {
						public void run() {
							deadPerson.setPosition(
									deadPerson.getX()
											- deadPerson.getWidth() / 2 - 30,
									deadPerson.getY() - 40);
							deadPerson.setRotation(-90);
						}
					}), Actions.delay(0.02f), Actions.alpha(1),
					Actions.moveBy(65, 0, 0.2f), Actions.alpha(0),
					Actions.delay(0.2f), Actions.run(new Runnable() {
						public void run() {
							showGameEnd(false);
						}
					})));
		} else {
			smoke.setScaleX(-1);
			smoke.setPosition(170, 80);
			deadPerson.setOriginX(0);
			smoke.addAction(Actions.sequence(Actions.delay(1),
					Actions.run(new Runnable() {
						public void run() {
							deadLight.setVisible(false);
							deadPerson.setRotation(30);
						}
					}), Actions.delay(0.02f), Actions.run(new Runnable() {
						public void run() {
							deadPerson.setPosition(deadPerson.getX() + 100,
									deadPerson.getY() - 40);
							deadPerson.setRotation(90);
						}
					}), Actions.delay(0.02f), Actions.alpha(1),
					Actions.moveBy(-65, 0, 0.2f), Actions.alpha(0),
					Actions.delay(0.2f), Actions.run(new Runnable() {
						public void run() {
							showGameEnd(false);
						}
					})));
		}
	}

	private boolean judgeFailed() {
		// Needs both closeness and a visible bolt, so standing on the struck side is harmless
		// outside the 0.12 s flash.
		if (isUnderLightning() && lightning.isVisible()) {
			return true;
		}
		return false;
	}

	private boolean isUnderLightning() {
		// Left strike: |40 - 27| = 13 < 40, a hit. Right strike: |340 - 317| = 23, a hit. From the
		// opposite spot the gap is 290 or 313, so the figure is safe; mid-walk it is only in range
		// near either end.
		if (Math.abs(lightning.getX() - wallkingPerson.getX()) < 40)
			return true;
		else
			return false;
	}

	@Override
	public int isDeadOrSurvive() {
		if (judgeFailed()) {
			return 1;
		}
		if (passTime >= gameTime) {
			return 2;
		}
		return super.isDeadOrSurvive();
	}

	@Override
	public void die() {
		// isprocessOnce keeps the death sequence to a single run. Achievement 49 is added only
		// when the killing strike was the last scheduled one.
		if (isprocessOnce == false) {
			if (lightningIndex == lightningTimes.length) {
				AchieveManagement.getInstance().addComplete(49);
			}
			removeProcessBar();
			addDeadAction(LightningState);
			isprocessOnce = true;
		}
		super.die();
	}

	@Override
	public void survive() {

		// Runs once. The clouds slide 200 px apart over 2 s, winGroup is moved above the storm and
		// fades in after 1 s, and the rainbow fades in at 3 s. showGameEnd(true) runs at about 4
		// s. Meanwhile the head swaps to "head2" with the blow puff for 0.6 s, then back to
		// "head3".
		if (isprocessOnce == false) {
			AchieveManagement.getInstance().addComplete(27,
					game.getLevel() );
			isprocessOnce = true;
			removeProcessBar();
			cloud[0].clearActions();
			cloud[1].clearActions();
			cloud[0].addAction(Actions.moveBy(-200, 0, 2));
			cloud[1].addAction(Actions.moveBy(200, 0, 2));
			colors.addAction(Actions.sequence(Actions.delay(3),
					Actions.fadeIn(1), Actions.run(new Runnable() {
						public void run() {
							showGameEnd(true);
						}
					})));
			winGroup.setVisible(true);
			// winGroup's alpha was left at 0 by the intro, so the fadeIn below starts from
			// invisible.
			stage.getRoot().addActorAfter(playGroup, winGroup);
			winGroup.addAction(Actions.sequence(Actions.delay(1),
					Actions.run(new Runnable() {
						public void run() {
							AndroidGame.playSound("sound/lighting_bird.ogg");
						}
					}), Actions.fadeIn(2, Interpolation.pow2In)));
			playGroup.addAction(Actions.sequence(Actions.delay(1),
					Actions.parallel(Actions.delay(2), Actions.sequence(
							Actions.delay(1), Actions.run(new Runnable() {
								public void run() {
									blow.setPosition(
											standPersonHead.getX() + 40,
											standPersonHead.getY());
									standPerson.addActor(blow);
									standPersonHead
											.setDrawable(new TextureRegionDrawable(
													Resource.getTextureAsset()
															.findRegion("head2")));
								}
							}), Actions.delay(0.6f), Actions
									.run(new Runnable() {
										public void run() {
											standPersonHead
													.setDrawable(new TextureRegionDrawable(
															Resource.getTextureAsset()
																	.findRegion("head3")));
										}
									})))));
		}
		super.survive();
	}

	/**
	 * Launches at most one strike per frame; the index is advanced before the pick, so die can
	 * tell when every strike has fired.
	 */
	private void updateLightning() {
		if (isGameOver)
			return;
		if (lightningIndex >= lightningTimes.length) {
			return;
		}
		if (passTime >= lightningTimes[lightningIndex]) {
			int kind;
			lightningIndex++;
			// weighted pick that leans toward the side struck less often
			if (random.nextInt(Kind0Num + Kind1Num) < Kind0Num) {
				Kind1Num++;
				kind = 0;
			} else {
				Kind0Num++;
				kind = 1;
			}
			addLightningAction(kind);
		}
	}

	@Override
	public void act() {
		super.act();
		// Strike checks run each frame after the base update.
		updateLightning();
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (getIsPause()) {
			return false;
		}
		if (isGameOver)
			return false;
		// Start point of the swipe; drags are measured from here and it is not updated while
		// dragging.
		preX = screenX;
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		if (getIsPause()) {
			return false;
		}
		if (isGameOver)
			return false;
		// A leftward drag of more than 25 px (scaled to the screen) asks for the left spot (dir
		// 1); a rightward drag asks for the right spot (dir 0).
		if (preX - screenX > 25 * CGame.screen_scaleX) {
			addWallKingAction(1);
		} else if (screenX - preX > 25 * CGame.screen_scaleX) {
			addWallKingAction(0);
		}
		return super.touchDragged(screenX, screenY, pointer);
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if (getIsPause()) {
			return false;
		}
		if (isGameOver)
			return false;
		return super.touchUp(screenX, screenY, pointer, button);
	}

	@Override
	protected void tutorAct() {
		if (isGameOver == false && isGameStart == true
				&& !isShowTutorialed && getIsShowTutorial()) {
			if (isUnderLightning() && clouds[LightningState].getColor().r < 0.02f
					&& !isMoving) {
				statenow = PreState;
				isShowTutorialed = true;
				setIsPause(1);
				// Figure on the left, so the slide points right (x 120 to 360); otherwise it
				// points left.
				if (PreState == 1) {
					Tutorial.getInstance().addSlide(upStage, 120, 400, 360,
							400, 0.8f);
				} else {
					Tutorial.getInstance().addSlide(upStage, 360, 400, 120,
							400, 0.8f);
				}
			}
		}
		if (statenow != PreState && getIsShowTutorial()
				&& isShowTutorialed) {
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}
}
