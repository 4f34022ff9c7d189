/*
 * A timed boat level in which the player presses and holds leaking holes so that the water inside
 * the boat stays below a line until the round's time runs out. Four actor groups take turns on the
 * stage: an opening scene, the play scene with holes and fountains, a sinking animation and a win
 * animation. Each reset puts the opening scene on the stage, rebuilds every scene's start state
 * and swaps in the play scene one second later. Every frame, updateWaterLine counts the open holes
 * and raises the water. When the water reaches the top it sets isDie, and the die or survive
 * handler fades the play scene out and brings in the matching ending.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.FountainGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class BlockHoleDeath extends CommonRole {
	/**
	 * Sets the size of the holes and Fgroups arrays, so at most four holes can ever be active
	 * whatever data.DoorNumber asks for.
	 */
	private final int maxHoleCnt = 4;
	private final float WaterApha = 0.7f;

	/**
	 * Set only by updateWaterLine when the water is full, and read by isDeadOrSurvive.
	 */
	private boolean isDie;
	/**
	 * The number of active holes, from index 0 up; holes and fountains at or above this index are
	 * hidden and skipped by every loop.
	 */
	private int holeCnt;

	private Image boatFront, boatBack;
	private Image shadeUp, shadeDown;
	private Image personBegin, personDead;
	private Image safeLine, water;// 水位线
	private Image cloud;
	private FlashActor bird, star;
	private Group skyBackGroup, boatGroup, dieGroup, winGroup, deadPersonPanel;

	// 游戏的主组, 洞、水柱等
	private Group playGroup;
	// 游戏开始先把这个加入主舞台
	private Group prepareGroup;
	private Image[] holes;
	private FountainGroup[] Fgroups;

	// 死亡动画
	private Group boatDownGroup;
	private FountainGroup f1, f2, f3, f4, f5, f6;
	private Image leftArm1, leftArm2, rightArm1, rightArm2, head, leftLeg1,
			leftLeg2, rightLeg1, rightLeg2, han1, han2, han3, han4;
	private Image winWater;

	private Image leftHand, rightHand, handup;

	/**
	 * Extra margin, in the hole's own coordinates, added on every side of a hole's touch area; a
	 * hole of width w accepts x from -60 up to w+60.
	 */
	private float dd = 60;//增大热区

	/**
	 * waterPassTime and waterHeightPersent are zeroed here as well as in their declarations,
	 * because the field initialisers run after super() returns.
	 */
	public BlockHoleDeath(DeathData data, MyGame game) {
		super();
		this.waterPassTime = 0;
		this.waterHeightPersent = 0f;
		init(data.time, game);
		initnewDeath();
	}

	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		// Each active hole must be held by its own finger, so without multi-touch only one hole is
		// used whatever the level data says.
		if (MyGame.isSupportMultiTouch) {
			setHoleCnt(data.DoorNumber);
		} else {
			setHoleCnt(1);
		}
		addProcessBar();
		showLabel("Press", 70, 650, "stop leaking", 70, 620);
		initInfo();
	}

	/**
	 * The order matters: playGroup is taken off the stage before prepareGroup is added, so that
	 * only one scene shows during the one-second intro.
	 */
	private void initInfo() {
		this.waterPassTime = 0;
		this.waterHeightPersent = 0f;

		isDie = false;
		this.setIsGameStart(false);
		playGroup.remove();
		stage.addActor(prepareGroup);
		initPrepareGroup();
		initPlayState();
		initDieState();
		dieGroup.remove();
		initWinGroupState();
		// Clears actions still pending on the root from an earlier round, such as the
		// fade-and-swap of die or survive, so they cannot fire after the reset.
		stage.getRoot().clearActions();
		stage.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {

			@Override
			public void run() {
				prepareGroup.remove();
				setIsGameStart(true);
				stage.addActor(playGroup);
			}
		})));
	}

	/**
	 * Builds every scene once; the create methods read stage sizes and each other's fields, so
	 * prepare runs first and die runs before win.
	 */
	private void initnewDeath() {
		// 时间为0
		this.waterPassTime = 0;
		isDie = false;
		this.setIsGameStart(false);
		// 创建动画节点
		createPrepareGroup();// 开场动画
		createPlayGroup();// 游戏场景
		createDieGroup();// 死亡动画
		createWinGroup();// 胜利动画

		// 开始流程
		stage.addActor(prepareGroup);
		// fadeOut(0) makes the stage transparent at once, so the swap to playGroup is hidden and
		// then faded in over 0.2 s.
		stage.addAction(Actions.sequence(Actions.delay(1.0f), Actions.fadeOut(0),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						prepareGroup.remove();
						setIsGameStart(true);
						stage.addActor(playGroup);
					}
				}), Actions.fadeIn(0.2f)));
	}

	private void setHoleCnt(int cnt) {
		this.holeCnt = cnt;
	}

	// 创建图片且定位
	private Image getImage(String name, float x, float y) {
		Image img = new Image(Resource.getTextureAsset().findRegion(name));
		img.setPosition(x, y);
		return img;
	}

	private void createPlayGroup() {
		// Each frame passes the current water height to every active fountain, so their jets
		// follow the rising water.
		playGroup = new Group() {
			@Override
			public void act(float delta) {
				super.act(delta);
				for (int j = 0; j < holeCnt; j++) {
					Fgroups[j].update(delta, water.getHeight());
				}
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		playGroup.setTransform(false);

		// The sky starts at y = 500 and stretches to the top of the stage, whatever the stage
		// height is.
		Image sky = getImage("sky", 0, 500);
		sky.setSize(stage.getWidth(), stage.getHeight() - sky.getY());
		Image boat = getImage("boat", 0, 0);
		safeLine = new Image(Resource.getTextureAsset().findRegion("safeLine"));
		safeLine.setPosition((stage.getWidth() - safeLine.getWidth()) / 2f, 300f);
		water = getImage("water", 0, 0);
		// 115 is the empty-boat water height; updateWaterLine adds up to 200 to it.
		water.setSize(stage.getWidth(), 115);
		water.getColor().a = WaterApha;
		holes = new Image[maxHoleCnt];
		Fgroups = new FountainGroup[maxHoleCnt];
		for (int j = 0; j < maxHoleCnt; j++) {
			holes[j] = getImage("hole", 0, 0);
			// Widens the hit test by dd on each side so a finger slightly off the hole still
			// counts; a non-touchable hole returns null as usual.
			holes[j] = new Image(Resource.getTextureAsset().findRegion("hole")) {
				@Override
				public Actor hit(float x, float y, boolean touchable) {
					Image res = null;
					if (touchable && getTouchable() != Touchable.enabled)
						return null;
					return x >= -dd && x < getWidth() + dd && y >= -dd && y < getHeight() + dd ? this
							: res;

				}
			};
		}

		playGroup.addActor(sky);
		playGroup.addActor(boat);
		for (int j = 0; j < maxHoleCnt; j++) {
			playGroup.addActor(holes[j]);
		}

		// Each case centres one hole: for example, index 0 goes at (200, 420) with a slow
		// velocityPer of 0.01 and a limit of 300, while indices 2 and 3 use 0.03 and 150.
		for (int j = 0; j < maxHoleCnt; j++) {
			if (j == 0) {
				addFountainGroup(j, 0.01f, 300, 200, 420);
			} else if (j == 1) {
				addFountainGroup(j, 0.01f, 300, 300, 500);
			} else if (j == 2) {
				addFountainGroup(j, 0.03f, 150, 100, 350);
			} else if (j == 3) {
				addFountainGroup(j, 0.03f, 150, 350, 400);
			}
			Fgroups[j].setDealta(0.14f);
		}
		// water and safeLine are added after the holes so they are drawn on top of them.
		playGroup.addActor(water);
		playGroup.addActor(safeLine);
		initPlayState();
	}

	/**
	 * Resets every fountain and shows only the first holeCnt holes, so it must run after holeCnt
	 * is set; it also shrinks the water back to its empty height.
	 */
	private void initPlayState() {
		for (int j = 0; j < maxHoleCnt; j++) {
			if (Fgroups[j] != null) {
				Fgroups[j].init();
				if (j < holeCnt) {
					Fgroups[j].setVisible(true);
					holes[j].setVisible(true);
				} else {
					Fgroups[j].setVisible(false);
					holes[j].setVisible(false);
				}
			}
		}
		water.setSize(stage.getWidth(), 115);
	}

	private void createDieGroup() {
		// Uses winWater's scaled height (height times scaleY), because the sinking animation grows
		// it by scaling rather than by resizing.
		dieGroup = new Group() {
			@Override
			public void act(float delta) {
				float waterHeight = winWater.getHeight() * winWater.getScaleY();
				f1.update(delta, waterHeight);
				f2.update(delta, waterHeight);
				f3.update(delta, waterHeight);
				f4.update(delta, waterHeight);
				f5.update(delta, waterHeight);
				f6.update(delta, waterHeight);
				super.act(delta);
			}
		};
		dieGroup.setTransform(false);
		Image sky = getImage("sky", 0, 500);
		sky.setSize(480, 300);

		winWater = getImage("water", 0, 0);
		winWater.getColor().a = WaterApha;

		Image boat = getImage("boat", 0, 0);
		Image hole1 = getImage("hole", 49, 320);
		Image hole3 = getImage("hole", 84, 86);
		Image hole4 = getImage("hole", 389, 215);
		Image hole5 = getImage("hole", 372, 315);
		Image hole2 = getImage("hole", 61, 174);
		Image hole6 = getImage("hole", 268, 406);

		// Body parts sit relative to the figure at (128, 123); pairs such as leftArm1 and leftArm2
		// are alternate poses that setState shows one at a time.
		Group figure = new Group();
		figure.setTransform(false);
		figure.setPosition(128, 123);
		leftArm1 = getImage("leftArm1", -78, 43);
		leftArm2 = getImage("leftArm2", -100, 105);
		rightArm2 = getImage("rightArm2", 114, 153);
		rightArm1 = getImage("rightArm1", 119, 142);
		Image body = getImage("body", 24, 86);
		head = getImage("head", -21, 154);
		leftLeg1 = getImage("leftLeg1", 35, -101);
		leftLeg2 = getImage("leftLeg2", -41, -53);
		rightLeg1 = getImage("rightLeg1", 106, 44);
		rightLeg2 = getImage("rightLeg2", 109, 43);
		han1 = getImage("han1", -74, 213);
		han3 = getImage("han3", -30, 236);
		han2 = getImage("han2", -27, 242);
		han4 = getImage("han4", 14, 258);
		han1.setVisible(false);
		han3.setVisible(false);
		han2.setVisible(false);
		han4.setVisible(false);

		figure.addActor(leftArm1);
		figure.addActor(leftArm2);
		figure.addActor(rightArm2);
		figure.addActor(rightArm1);
		figure.addActor(body);
		figure.addActor(head);
		figure.addActor(han1);
		figure.addActor(han3);
		figure.addActor(han2);
		figure.addActor(han4);
		figure.addActor(leftLeg1);
		figure.addActor(leftLeg2);
		figure.addActor(rightLeg1);
		figure.addActor(rightLeg2);

		boatDownGroup = new Group();

		dieGroup.addActor(sky);
		boatDownGroup.addActor(boat);
		boatDownGroup.addActor(hole1);
		boatDownGroup.addActor(hole2);
		boatDownGroup.addActor(hole3);
		boatDownGroup.addActor(hole6);
		boatDownGroup.addActor(hole5);
		boatDownGroup.addActor(hole4);

		// Six decoration fountains on the sinking boat, each centred on its hole; setState pauses
		// and resumes them to make them flicker.
		f1 = addHoleWater(hole1, 0.01f, 300);
		f2 = addHoleWater(hole2, 0.01f, 300);
		f3 = addHoleWater(hole3, 0.01f, 300);
		f4 = addHoleWater(hole6, 0.01f, 300);
		f5 = addHoleWater(hole5, 0.01f, 300);
		f6 = addHoleWater(hole4, 0.01f, 300);
		boatDownGroup.addActor(figure);
		dieGroup.addActor(boatDownGroup);
		dieGroup.addActor(winWater);
		initDieState();
	}

	/**
	 * Queues the sinking timeline, which only runs once dieGroup is on the stage, because scene2d
	 * acts only on attached actors. Poses 1 to 6 take 1.5 s, seven loops of poses 7 and 6 add 1.4
	 * s, and the loss is reported after about 2.9 s.
	 */
	private void initDieState() {
		dieGroup.clearActions();

		setState(0);

		dieGroup.addAction(Actions.sequence(Actions.run(new Runnable() {

			@Override
			public void run() {
				setState(1);
			}

		}),
				Actions.delay(0.4f), Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(2);
					}

				}),
				Actions.delay(0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(3);
					}

				}),
				Actions.delay(0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(4);
					}

				}),
				Actions.delay(0.3f), Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(5);
					}

				}),

				Actions.delay(0.1f), Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(6);
					}

				}),

				Actions.delay(0.1f), Actions.run(new Runnable() {

					@Override
					public void run() {
						AndroidGame.playSound("sound/boat_shoujiao.ogg");
					}

				}),

				Actions.repeat(7, Actions.sequence(Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(7);
					}

				}),

				Actions.delay(0.1f), Actions.run(new Runnable() {

					@Override
					public void run() {
						setState(6);
					}

				}),

				Actions.delay(0.1f))),

				Actions.run(new Runnable() {

					@Override
					public void run() {
						showGameEnd(false);
					}
				})

		));

		boatDownGroup.clearActions();
		boatDownGroup.setPosition(0, 0);
		// Over 4 s the boat sinks 100 units while winWater scales from 1 to 2, which takes its
		// visible height from 100 to 200.
		boatDownGroup.addAction(Actions.moveBy(0, -100, 4));

		winWater.setSize(480, 100);
		winWater.clearActions();
		winWater.setScale(1f);
		winWater.addAction(Actions.scaleTo(1, 2, 4));

	}

	private void createWinGroup() {
		winGroup = new Group();
		winGroup.setTransform(false);
		Image shade = getImage("shade", -51, 114);
		Image boatBack2 = getImage("boatBack", -83, 261);
		Image boatFront2 = getImage("boatFront", -88, 153);
		Image body2 = getImage("body2", -2, 268);
		FlashActor head3 = new FlashActor(true);
		head3.addRegion(Resource.getTextureAsset().findRegion("head1"));
		head3.addRegion(Resource.getTextureAsset().findRegion("head2"));
		head3.addState(-25, 316, 0.2f);
		head3.addState(-27, 317, 0.2f);
		Image hand = getImage("hand", -23, 293);
		Image leg = getImage("leg", 223, 263.5f);
		leg.setOrigin(13, 65.5f);
		leg.addAction(Actions.forever(Actions.sequence(
				Actions.delay(0.2f), Actions.rotateTo(24f), Actions.delay(0.2f),
				Actions.rotateTo(0f))));
		Image holes = getImage("holes", 133, 188);
		winGroup.addActor(shade);
		winGroup.addActor(boatBack2);
		winGroup.addActor(boatFront2);
		winGroup.addActor(body2);
		winGroup.addActor(head3);
		winGroup.addActor(hand);
		winGroup.addActor(leg);
		winGroup.addActor(holes);
	}

	/**
	 * Places the fountain at the centre of the given hole, in boatDownGroup's coordinates.
	 */
	private FountainGroup addHoleWater(Image hole, float velocityPer,
			float velocityLimit) {
		return new FountainGroup(boatDownGroup, velocityPer, velocityLimit, hole
				.getX() + hole.getWidth() / 2, hole.getY() + hole.getHeight() / 2);
	}

	/**
	 * Applies one pose of the sinking animation: visible body parts, head offset and rotation, and
	 * which of f1 to f6 are paused. State 0 also restarts all six fountains; every value above 6
	 * uses the last branch.
	 */
	private void setState(int state) {
		if (state == 0) {
			head.setPosition(-21, 154);
			head.setRotation(0f);
			han1.setVisible(false);
			han3.setVisible(false);
			han2.setVisible(false);
			han4.setVisible(false);

			f1.init();
			f2.init();
			f3.init();
			f4.init();
			f5.init();
			f6.init();

			leftArm1.setVisible(true);
			leftArm2.setVisible(true);
			rightArm1.setVisible(true);
			rightArm2.setVisible(true);
			leftLeg1.setVisible(true);
			leftLeg2.setVisible(true);
			rightLeg1.setVisible(true);
			rightLeg2.setVisible(true);
		} else if (state == 1) {
			leftArm2.setVisible(false);
			rightArm2.setVisible(false);
			leftLeg2.setVisible(false);
			rightLeg2.setVisible(false);

			head.setRotation(15f);

			f2.setPause(true);
			f4.setPause(true);
			f6.setPause(true);
		} else if (state == 2) {
			rightArm2.setVisible(true);
			leftLeg2.setVisible(true);
			leftLeg1.setVisible(false);
			rightArm1.setVisible(false);

			f2.setPause(true);
			f3.setPause(true);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);
		} else if (state == 3) {
			head.setPosition(-24, 172);
			head.setRotation(0f);
			leftArm1.setVisible(false);
			leftArm2.setVisible(true);
			leftLeg2.setVisible(false);
			leftLeg1.setVisible(true);

			f1.setPause(true);
			f2.setPause(false);
			f3.setPause(false);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);
		} else if (state == 4) {
			head.setPosition(-21, 154);
			head.setRotation(15f);
			leftArm1.setVisible(true);
			leftArm2.setVisible(false);

			f1.setPause(false);
			f2.setPause(true);
			f3.setPause(false);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);

		} else if (state == 5) {
			rightArm1.setVisible(true);
			rightArm2.setVisible(false);
			han1.setVisible(true);
			han3.setVisible(true);

			f1.setPause(false);
			f2.setPause(true);
			f3.setPause(true);
			f4.setPause(false);
			f5.setPause(false);
			f6.setPause(true);

		} else if (state == 6) {
			head.setPosition(-24, 172);
			head.setRotation(0f);
			han1.setVisible(false);
			han3.setVisible(false);
			han2.setVisible(true);
			han4.setVisible(true);
			leftArm1.setVisible(false);
			leftArm2.setVisible(true);
			rightArm1.setVisible(false);
			rightArm2.setVisible(true);
			leftLeg1.setVisible(false);
			leftLeg2.setVisible(true);
			rightLeg1.setVisible(false);
			rightLeg2.setVisible(true);

			f1.setPause(true);
			f2.setPause(false);
			f3.setPause(true);
			f4.setPause(false);
			f5.setPause(true);
			f6.setPause(true);

		} else {
			head.setPosition(-21, 154);
			head.setRotation(15f);
			han1.setVisible(true);
			han3.setVisible(true);
			han2.setVisible(false);
			han4.setVisible(false);
			leftArm1.setVisible(true);
			leftArm2.setVisible(false);
			rightArm1.setVisible(true);
			rightArm2.setVisible(false);
			leftLeg1.setVisible(true);
			leftLeg2.setVisible(false);
			rightLeg1.setVisible(true);
			rightLeg2.setVisible(false);

			f1.setPause(false);
			f2.setPause(true);
			f3.setPause(false);
			f4.setPause(true);
			f5.setPause(false);
			f6.setPause(true);
		}
	}

	/**
	 * The opening scene: the sky, the bird and the sea sit in skyBackGroup; the boat and its crew
	 * sit in boatGroup between the shadeUp and shadeDown layers.
	 */
	private void createPrepareGroup() {
		prepareGroup = new Group();
		prepareGroup.setTransform(false);
		Image sky = getImage("sky", 0, 260);
		sky.setSize(stage.getWidth(), stage.getHeight() - sky.getY());
		bird = new FlashActor(true);
		bird.addRegion(Resource.getTextureAsset().findRegion("bird1"));
		bird.addRegion(Resource.getTextureAsset().findRegion("bird2"));
		bird.addState(351, 675);
		bird.addState(354, 682);
		bird.setIsUseCommenDelta(true);
		bird.setCommenDelta(0.2f);

		Image waterBg = getImage("water", 0, 0);
		waterBg.setSize(stage.getWidth(), sky.getY());
		cloud = getImage("cloud", -46, sky.getY());
		Image seaUp = getImage("seaUp", 0, sky.getY());
		shadeUp = getImage("shadeUp", 0, 132);
		shadeUp.setOrigin(shadeUp.getWidth() / 2, 0);
		shadeDown = getImage("shadeDown", 0, 92);
		// shadeUp is anchored at its bottom edge and shadeDown at its top edge, so scaling either
		// grows it away from the boat.
		shadeDown.setOrigin(shadeDown.getWidth() / 2, shadeDown.getHeight());

		boatGroup = new Group();
		boatGroup.setTransform(false);
		boatGroup.setPosition(11, 145);
		boatBack = getImage("boatBack", -71, 93);

		FlashActor fountain1 = new FlashActor(true);
		fountain1.addRegion(Resource.getTextureAsset().findRegion("fountain"));
		fountain1.addState(116, 47);
		fountain1.addState(116, 80);
		fountain1.setIsUseCommenDelta(true);
		fountain1.setCommenDelta(0.2f);

		FlashActor fountain2 = new FlashActor(true);
		fountain2.addRegion(Resource.getTextureAsset().findRegion("fountain"));
		fountain2.addState(328, 76f);
		fountain2.addState(328, 47f);
		fountain2.setIsUseCommenDelta(true);
		fountain2.setCommenDelta(0.2f);

		star = new FlashActor(true);
		star.addRegion(Resource.getTextureAsset().findRegion("star1"));
		star.addRegion(Resource.getTextureAsset().findRegion("star2"));
		star.addState(141, 247);
		star.addState(161, 250);
		star.setIsUseCommenDelta(true);
		star.setCommenDelta(0.2f);

		boatFront = getImage("boatFront", -81, -13);
		personBegin = getImage("personBegin", 144, 104);
		Image fountains = getImage("fountains", 137, -32);

		Image waterBg2 = getImage("water", 0, 0);
		waterBg2.setSize(stage.getWidth(), shadeUp.getY());
		// Must come before deadPersonPanel is used below, because this call creates that group.
		createDeathItem();
		boatGroup.addActor(boatBack);
		boatGroup.addActor(fountain1);
		boatGroup.addActor(fountain2);
		boatGroup.addActor(star);
		deadPersonPanel.setVisible(false);
		boatGroup.addActor(deadPersonPanel);
		boatGroup.addActor(boatFront);
		boatGroup.addActor(personBegin);
		boatGroup.addActor(fountains);

		skyBackGroup = new Group();
		skyBackGroup.setTransform(false);
		skyBackGroup.addActor(sky);
		skyBackGroup.addActor(bird);
		skyBackGroup.addActor(waterBg);
		skyBackGroup.addActor(cloud);
		skyBackGroup.addActor(seaUp);

		prepareGroup.addActor(skyBackGroup);
		prepareGroup.addActor(shadeUp);
		prepareGroup.addActor(boatGroup);
		prepareGroup.addActor(waterBg2);
		prepareGroup.addActor(shadeDown);
		initPrepareGroup();
	}

	/**
	 * Moves the bird, the cloud and the boat back to their start positions and replays their 1.5 s
	 * intro moves; clearing actions first stops old moves from adding to the offsets.
	 */
	private void initPrepareGroup() {
		bird.clearActions();
		cloud.clearActions();
		boatGroup.clearActions();

		bird.setPosition(0, 0);
		cloud.setPosition(-46, 260);
		boatGroup.setPosition(11, 145);

		bird.addAction(Actions.moveBy(-170, 45, 1.5f));
		cloud.addAction(Actions.moveBy(46, 0, 1.5f));
		boatGroup.addAction(Actions.moveBy(0, -50, 1.5f));
	}

	private void createDeathItem() {
		deadPersonPanel = new Group();
		deadPersonPanel.setTransform(false);
		deadPersonPanel.setPosition(114, 102);
		personDead = getImage("personDead", 48, 0);
		personDead.setOrigin(personDead.getWidth() / 2, personDead.getHeight() / 2);
		leftHand = getImage("rightHand", 58.7f, -15.4f);
		leftHand.setScaleX(-1);
		leftHand.setOrigin(6.3f, 9.4f);
		rightHand = getImage("rightHand", 153.7f, -10.4f);
		rightHand.setOrigin(6.3f, 9.4f);
		handup = getImage("handup", 159, -52);
		handup.setVisible(false);
		deadPersonPanel.addActor(personDead);
		deadPersonPanel.addActor(leftHand);
		deadPersonPanel.addActor(rightHand);
		deadPersonPanel.addActor(handup);
	}

	/**
	 * Adding skyBackGroup to the stage takes it out of prepareGroup. The bird's 3 s move undoes
	 * its intro offset of (-170, 45), and when the move ends the win is reported.
	 */
	private void showWinGroup() {
		stage.addActor(skyBackGroup);
		stage.addActor(winGroup);
		winGroup.setX(30);
		playGroup.remove();
		bird.addAction(Actions.sequence(Actions.moveBy(170, -45, 3), Actions.run(new Runnable() {

			@Override
			public void run() {
				showGameEnd(true);
			}
		})));
		winGroup.addAction(Actions.sequence(Actions.moveBy(40, 0, 3)));
		cloud.addAction(Actions.moveBy(-46, 0, 3));
	}

	/**
	 * Puts skyBackGroup back into prepareGroup just under shadeUp, undoing showWinGroup's move,
	 * and resets winGroup to its start.
	 */
	private void initWinGroupState() {
		prepareGroup.addActorBefore(shadeUp, skyBackGroup);
		winGroup.remove();
		winGroup.setX(30);
		winGroup.clearActions();
	}

	// 水位的参数
	private float waterPassTime;
	private float waterHeightPersent = 0f;

	/**
	 * x and y give the hole's centre. water must already exist, since its height seeds the
	 * fountain, and the index is captured by the listener below.
	 */
	private void addFountainGroup(final int index, float velocityPer,
			float velocityLimit, float x, float y) {
		holes[index].setPosition(x - holes[index].getWidth() / 2, y - holes[index].getHeight() / 2);
		Fgroups[index] = new FountainGroup(playGroup, velocityPer, velocityLimit, x, y);
		Fgroups[index].addMoreFountain(water.getHeight());
		holes[index].addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Pressing a hole hides its tutorial pointer and pauses its fountain; returning
				// true makes this listener receive the drag and up events.
				if (BlockHoleDeath.this.getIsShowTutorial()) {
					Tutorial.getInstance().removePointAt(index);
				}
				Fgroups[index].setPause(true);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Sliding the finger off the enlarged area starts the leak again and sliding back
				// stops it, with the same dd margin as hit but an inclusive upper edge.
				if (x >= -dd && y >= -dd && x <= holes[index].getWidth() + dd && y <= holes[index].getHeight() + dd) {
					Fgroups[index].setPause(true);
				} else {
					Fgroups[index].setPause(false);
				}
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer,
					int button) {
				// Lifting the finger always reopens the leak, and during the tutorial the pointer
				// comes back over that hole.
				Fgroups[index].setPause(false);
				if (BlockHoleDeath.this.getIsShowTutorial()) {
					Tutorial.getInstance().addPointAt(upStage, index,
							Fgroups[index].getX(), Fgroups[index].getY(), 0.2f,
							1.5f, true);
				}
				super.touchUp(event, x, y, pointer, button);
			}

		});
	}

	// 判断生存或死亡
	@Override
	public int isDeadOrSurvive() {
		// Returns 1 when dead, 2 when the time is up and 0 while playing; death is checked first,
		// so it wins when both happen in the same frame.
		if (isDie) {
			return 1;
		} else if (passTime >= gameTime) {
			return 2;
		} else {
			return 0;
		}
	}

	@Override
	public void die() {
		// isprocessOnce keeps the sound, the achievement and the scene swap to one run, while
		// super.die() still runs on every call.
		if (!isprocessOnce) {
			AndroidGame.playSound("sound/die.ogg");
			AchieveManagement.getInstance().addComplete(33);
			isprocessOnce = true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							removeProcessBar();
							playGroup.remove();
							stage.addActor(dieGroup);
						}

					}), Actions.fadeIn(0.2f)));
		}
		super.die();
	}

	@Override
	public void survive() {
		// Same one-time guard as die; here the fade leads to the win scene instead of the sinking
		// one.
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(37, game.getLevel());
			AndroidGame.playMusic("music/sun_huala.ogg");
			isprocessOnce = true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions
					.run(new Runnable() {
						@Override
						public void run() {
							removeProcessBar();
							showWinGroup();
						}

					}), Actions.fadeIn(0.2f)));
		}
		super.survive();
	}

	/**
	 * Water only rises while at least one active hole is leaking, at delta times (1 + cnt /
	 * holeCnt / 4). With 4 holes, 2 open and delta 0.016, that is 0.016 + 0.002 = 0.018, and all
	 * open gives at most 1.25 times real time. Height runs from 115 at 0% to 315 at 100%.
	 */
	private void updateWaterLine(float delta) {
		if (!isGameStart)
			return;
		// After game over the water stops changing and the leak sound is muted.
		if (isGameOver) {
			AndroidGame.setMusicVolume("music/boat_gudu.ogg", 0);
			return;
		}
		// 水位逐渐上升
		int cnt = 0;
		for (int j = 0; j < holeCnt; j++) {
			if (!Fgroups[j].getIsPaused()) {
				cnt++;
			}
		}
		if (cnt != 0) {
			waterPassTime += delta + cnt * delta / holeCnt / 4f;
		}
		// The leak sound's volume is the share of open holes, from 0 to 1.
		AndroidGame.setMusicVolume("music/boat_gudu.ogg", cnt * 1f / holeCnt);
		if (waterPassTime >= gameTime) {
			isDie = true;
			waterHeightPersent = 1f;
		} else {
			waterHeightPersent = waterPassTime / gameTime;
		}
		water.setHeight(115 + 200 * waterHeightPersent);
	}

	@Override
	public void act() {
		super.act();
		// Uses the raw frame delta from Gdx, after the base update.
		updateWaterLine(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void draw() {
		super.draw();
	}

	@Override
	protected void tutorAct() {
		updateTutorial();
		super.tutorAct();
	}

	// 更新教程
	private void updateTutorial() {
		if (!this.getIsShowTutorial())
			return;
		if (passTime > 0.5f && !isShowTutorialed && getIsShowTutorial()) {
			isShowTutorialed = true;
			setIsPause(1);
			for (int j = 0; j < holeCnt; j++) {
				Tutorial.getInstance().addPointAt(upStage, j, Fgroups[j].getX(),
						Fgroups[j].getY(), 0.2f, 1.5f, true);
			}
		}
		// Stays true only if no pointer is visible, which is when the pause is lifted.
		boolean isChanged = true;
		for (int j = 0; j < holeCnt; j++) {
			if (Tutorial.getInstance().isPointAtVisible(j)) {
				if (Fgroups[j].getIsPaused()) {
					Tutorial.getInstance().removePointAt(j);
				}
				isChanged = false;
			}
		}
		if (isChanged && isShowTutorialed) {
			setIsPause(-1);
		}
		// At game over, any pointers left are removed and the tutorial is switched off, so this
		// method does nothing after that.
		if (isGameOver && getIsShowTutorial()) {
			for (int j = 0; j < holeCnt; j++) {
				if (Tutorial.getInstance().isPointAtVisible(j)) {
					Tutorial.getInstance().removePointAt(j);
				}
			}
			setIsShowTutorial(false);
		}
	}
}
