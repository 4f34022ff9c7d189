/*
 * A tilt-controlled swimming round: the device's gravity reading, scaled by a per-level speed,
 * accelerates a swimmer while an oxygen bottle drifts along a looping path and bubbles rise in the
 * background. The constructor builds four groups once (background with pooled bubbles, play, die
 * and win), and resetGame re-attaches the background and play groups and rewinds every animation.
 * Each act() frame passes the accelerometer to the swimmer, spawns bubbles on two random timers
 * and returns finished bubbles to the pool. die() and survive() run their scene change once per
 * round, guarded by isprocessOnce, and swap the play group for a die or win scene whose animation
 * ends by calling showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.MoveCtrlActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Pool.BubblePool;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class SwimmingDeath extends CommonRole {

	
	private Controller ctr;
	private Group bgGroup, playGroup, dieGroup, winGroup;
	private Random random;
	private BubblePool bubble;
	private Pool<BubblePool> bubblePool;
	private Array<BubblePool> Bullets = new Array<BubblePool>();
	private ActorInFlash swimmingDie, swimmingWin, swiming;
	private Group fish1, fish2;
	private Image bottle;
	private float t1, t2, ltime, rtime;
	private MoveCtrlActor person;
	float scaleY = 1;
	private float acSpeed; 
	/**
	 * init runs first because initnewDeath reads game.context and adds actors to stage.
	 */
	public SwimmingDeath(DeathData data, MyGame g) {
		super();
		init(data.time, g);
		initnewDeath();
	}
	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		setAcSpeed(data.TouchRunSpeed);
		initInfo();
		addProcessBar();
		showLabel("Tilt", 70, 690, "Get the oxygen cylinder", 70, 660);
	}
	/**
	 * die() and survive() detach playGroup and attach a result group, so a new round re-adds
	 * background and play and detaches both result groups. It rewinds the win animation and puts
	 * the swimmer back at (100,100). Zeroing t1 and t2 makes the first bubble on each side spawn
	 * on the first frame.
	 */
	private void initInfo() {
		stage.addActor(bgGroup);
		stage.addActor(playGroup);
		swiming.initActionState();
		dieGroup.remove();
		winGroup.remove();
		swimmingDie.rePlay();
		initDieAction();
		person.setPosition(100,100);
		person.init();
		scaleY = 1;
		ltime = 0;
		rtime = 0;
		t1 = 0;
		t2 = 0;
	}
	private void initnewDeath() {
		ctr = new Controller(game.context, 10);
		random = SingleRandom.getInstance().getRandom();
		createBgGroup();
		createPlayGroup();
		createDieGroup();
		createWinGroup();
		stage.addActor(bgGroup);
		stage.addActor(playGroup);
	}
	private void setAcSpeed(float time){
		// The speed is taken as a percentage: a TouchRunSpeed of 150 gives a multiplier of 1.5 on
		// the tilt acceleration.
		acSpeed = time / 100;
	}
	private Image getImage(String name, float x, float y) {
		Image image = new Image(
				Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	private Image getImage(String name, float x, float y, float width, float height) {
		Image image = new Image(
				Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		image.setSize(width, height);
		return image;
	}
	private void createBgGroup(){
		bgGroup = new Group();
		bgGroup.setTransform(false);
		Image bg = getImage("bg", 0, 0, 480, 800);
		bgGroup.addActor(bg);
		
		// The constructor argument is the pool's initial capacity; each pooled bubble is created
		// against bgGroup with the "pao" region.
		bubblePool = new Pool<BubblePool>(3){

			@Override
			protected BubblePool newObject() {
				return new BubblePool(bgGroup, "pao");
			}
			
		};
		
	}

	private void createWinGroup() {
		winGroup = new Group();
		winGroup.setTransform(false);
		swimmingWin = new ActorInFlash("Flash/swimmingWin.xml", 
				Resource.getTextureAsset().getTextureAtlas(),
				new Vector2(80, -350), true);
		swimmingWin.play();
		swimmingWin.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				
			}
		});
		fish1 = createFishPanel(0, 470, -1);
		fish2 = createFishPanel(350, 100, 1);
		// This must come after fish1, fish2 and swimmingWin are created, because initDieAction
		// positions and animates all three.
		initDieAction();
		winGroup.addActor(fish1);
		winGroup.addActor(fish2);
		winGroup.addActor(swimmingWin.getActor());
	}
	/**
	 * Despite the name, this rewinds the win scene. The fish swim 480 across in 6 and 7 seconds,
	 * and the win flash rises 400 + 100 + 400 = 900 over 1.344 + 0.672 + 1.344 = 3.36 s before
	 * reporting a win through showGameEnd(true).
	 */
	private void initDieAction() {
		fish1.setPosition(0, 470);
		fish2.setPosition(350, 100);
		fish1.clearActions();
		fish2.clearActions();
		fish1.addAction(Actions.moveBy(480, 0, 6));
		fish2.addAction(Actions.moveBy(-480, 0, 7));
		swimmingWin.getActor().clearActions();
		swimmingWin.getActor().setPosition(0, 0);
		swimmingWin.getActor().addAction(
				Actions.sequence(
						Actions.moveBy(0, 400, 1.344f,
								Interpolation.pow2Out),
						Actions.moveBy(0, 100, 0.672f),
						Actions.moveBy(0, 400, 1.344f,
								Interpolation.pow2In),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								showGameEnd(true);
							}
						})));
	}
	private void createDieGroup() {
		dieGroup = new Group();
		dieGroup.setTransform(false);
		swimmingDie = new ActorInFlash("Flash/swimmingDie.xml", 
				Resource.getTextureAsset().getTextureAtlas(),
				new Vector2(60, 150), false);
		swimmingDie.play();
		swimmingDie.addListener(new FlashListener() {
			
			@Override
			public void responeTimeEvent() {
				
			}
			
			@Override
			public void playerEnd() {
				// The death ends only when the die flash finishes playing, so the result screen
				// waits for the whole animation.
				showGameEnd(false);
			}
		});
		dieGroup.addActor(swimmingDie.getActor());
	}

	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setTransform(false);
	
		person = new MoveCtrlActor();
		swiming = new ActorInFlash("Flash/swimming.xml", 
				Resource.getTextureAsset().getTextureAtlas(),
				new Vector2(-100, -100), true);
		swiming.play();
		person.addActor(swiming.getActor());
		
		// This 116x230 size is the hit box that isDeadOrSurvive tests the bottle against.
		person.setSize(116, 230);
		person.setOrigin(person.getWidth()/2, person.getHeight()/2);
		bottle = new Image(Resource.getTextureAsset().findRegion("yangqiping"));
		// The bottle starts centred at x 240, and leftWidth bounds its sideways swing. With
		// leftWidth L, the four moves are +L, -(40+L), -(L-40), +L, which net to zero. The
		// vertical moves 50, -80, 70, -40 and the rotations 18, -9, 9, -18 also sum to zero, so
		// each 12-second loop returns to its start.
		float leftWidth = 180 - bottle.getWidth()/2;
		bottle.setPosition(240 - bottle.getWidth()/2, 500);
		bottle.setOrigin(bottle.getWidth()/2, bottle.getHeight()/2);
		bottle.setRotation(-30f);
		float direction;
		// The random sign picks whether the first sweep goes left or right.
		if(random.nextBoolean()) direction = -1;
		else
			direction = 1;
		scaleY = 1;
		bottle.addAction(
				Actions.forever(
				Actions.sequence(
						Actions.parallel( Actions.moveBy(direction * leftWidth, 0,  3,
								Interpolation.pow2Out), 
									Actions.rotateBy(18, 3), Actions.moveBy(0, 50 * scaleY, 3)),
						Actions.parallel(Actions.moveBy(-direction *(40 + leftWidth), 0,  3,
								Interpolation.pow2In), 
									Actions.rotateBy(-9, 3), Actions.moveBy(0, -80 * scaleY, 3)),
						Actions.parallel( Actions.moveBy(-direction *(leftWidth - 40), 0,  3,
									Interpolation.pow2Out), 
									Actions.rotateBy(9, 3), Actions.moveBy(0, 70 * scaleY , 3)),
						Actions.parallel( Actions.moveBy(direction * leftWidth, 0,  3,
								Interpolation.pow2In), 
									Actions.rotateBy(-18, 3), Actions.moveBy(0, -40  * scaleY , 3)),
						Actions.run(new Runnable() {
							
							@Override
							public void run() {
								scaleY *= -1;
							}
						})
				)));
		playGroup.addActor(bottle);
		playGroup.addActor(person);
	}

	private Group createFishPanel(float x, float y, float dir) {
		Group fish = new Group();
		fish.setSize(125, 95);
		fish.setOrigin(fish.getWidth() / 2, fish.getHeight() / 2);
		// The tail flaps between -10 and 10 degrees every 0.1 s about its hinge at (3.2, 23.8).
		Image tail = getImage("fishTail", 93.8f, 2.2000008f);
		tail.setOrigin(3.2f, 23.8f);
		tail.setRotation(-10);
		tail.addAction(Actions.forever(Actions.sequence(Actions.rotateTo(10, 0.1f), Actions
				.rotateTo(-10, 0.1f))));
		Image body = getImage("fishBody", 0, 0);

		fish.addActor(tail);
		fish.addActor(body);
		fish.setPosition(x, y);
		Actions.scaleTo(-1, 1);
		// A dir of -1 mirrors the fish about its centre, so fish1 faces right as it moves +480 and
		// fish2 faces left as it moves -480.
		fish.setScaleX(dir);
		return fish;
	}
	
	
	@Override
	public int isDeadOrSurvive() {
		if(passTime >= gameTime)
			return 1;
		// The bottle's centre is its position plus its origin, which is half its size. With the
		// swimmer at (100,100), the box spans x 100..216 and y 100..330. The result is 1 once time
		// is up and 2 on contact; otherwise the parent class decides.
		if(isPointInSqr(bottle.getX() + bottle.getOriginX(), bottle.getY() + bottle.getOriginY(),
				person.getX(), person.getY(),
				person.getX() + person.getWidth(),
				person.getHeight() + person.getY()))
			return 2;
		return super.isDeadOrSurvive();
	}
	private boolean isPointInSqr(float x, float y,
			float minx, float miny, float maxx, float maxy) {
		if(x >= minx&& x <= maxx&&y >= miny&&y <= maxy)
			return true;
		return false;
	}
	@Override
	public void die() {
		// Achievement 46 is counted only on level 0. The flag keeps repeated calls during the fade
		// from restarting the sequence.
		if (!isprocessOnce) {
			if (game.getLevel() == 0)
				AchieveManagement.getInstance().addComplete(46);
			isprocessOnce = true;
			AndroidGame.pauseMusic("music/diving_baidong.ogg");
			removeProcessBar();
			// The stage fades out over 0.2 s, swaps play for the die group while invisible, snaps
			// back to full opacity, and plays the gurgle one second later.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),
					Actions.run(new Runnable() {

						@Override
						public void run() {
							playGroup.remove();
							stage.addActor(dieGroup);
						}
					}), Actions.fadeIn(0), Actions.delay(1), Actions.run(new Runnable() {
						
						@Override
						public void run() {
							AndroidGame.playSound("sound/diving_gudu.ogg");
						}
					})));
		}
		super.die();
	}
	@Override
	public void survive() {
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(26, game.getLevel());
			AndroidGame.pauseMusic("music/diving_baidong.ogg");
			AndroidGame.playSound("sound/win.ogg");
			isprocessOnce = true;
			removeProcessBar();
			playGroup.remove();
			stage.addActor(winGroup);
		}
		super.survive();
	}

	private void createBubbleAuto(float delta){
		// Left bubbles start at x 0..239 and right ones at 240..479, both at y 0. Each new
		// interval is 1.5 to 2.4 s in 0.1 s steps.
		float leftLeft = random.nextInt(240);
		float leftRight = 240 + random.nextInt(240);
		ltime += delta;
		rtime += delta;
		if (ltime >= t1) {
			ltime -= t1;
			addBubble(leftLeft, 0);
			t1 = 1.5f + random.nextInt(10) / 10f;
		}
		if(rtime >= t2){
			t2 = 1.5f + random.nextInt(10) / 10f;
			rtime -= t2;
			addBubble(leftRight, 0);
		}
	}
	private void addBubble(float x, float y) {
		bubble = bubblePool.obtain();
		bubble.init(x, y);
		Bullets.add(bubble);
	}
	private void updatePool(){

		// The loop runs backwards so that removeIndex does not shift an unvisited element into the
		// current slot.
		for(int i = Bullets.size - 1; i >= 0; i--){
			BubblePool bullet = Bullets.get(i);
			if(!bullet.alive){
				Bullets.removeIndex(i);
				bubblePool.free(bullet);
			}

		}
	}
	@Override
	public void act() {
		super.act();
		Vector2 gravity = ctr.getGravity();
		if (gravity != null) {
			// a is the squared tilt magnitude, capped at 1600 (magnitude 40). The animation scale
			// runs from 1/1.5 ≈ 0.67 at rest down to 1/2.5 = 0.4 at the cap. For gravity (2,3)
			// with acSpeed 1.5, the acceleration is (2·4.8·1.5, 3·8·1.5) = (14.4, 36).
			float a = gravity.x * gravity.x + gravity.y * gravity.y;
			if (a > 1600)
				a = 1600;
			swiming.setActionScale(1 / (1.5f  + a / 1600));
			person.setAc(gravity.cpy().scl(4.8f, 8).scl(acSpeed));
		}
		float delta = Gdx.graphics.getDeltaTime();
		person.update(delta);
		createBubbleAuto(delta);
		updatePool();
	}
	@Override
	public void onPause() {
		// The controller is paused and resumed together with the screen so that it is not active
		// while the round is hidden.
		ctr.onPause();
		super.onPause();
	}
	@Override
	public void onResume() {
		ctr.onResume();
		super.onResume();
	}
	@Override
	public void show() {
		ctr.onResume();
		super.show();
	}

	@Override
	public void hide() {
		ctr.onPause();
		super.hide();
	}
	@Override
	protected void tutorAct() {
		// The shake hint is added once after the round starts and removed at game over, which also
		// turns the tutorial flag off for later rounds.
		if (!isGameOver && isGameStart&& !isShowTutorialed
				&& getIsShowTutorial()) {
			isShowTutorialed = true;
			Tutorial
					.getInstance().addShakeUpDown(upStage,240, 400, 0.2f);
		}

		if (isGameOver && getIsShowTutorial()) {
			setIsShowTutorial(false);
			Tutorial.getInstance().removeShakeUpDown();
		}
		super.tutorAct();
	}
}
