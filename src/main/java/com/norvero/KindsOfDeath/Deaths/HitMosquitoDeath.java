/*
 * Runs a timed round in which mosquitoes drift along random trails and the player must tap every
 * one before the clock runs out. The constructor builds the play, win and dead scenes once, and
 * resetGame rebuilds only the mosquitoes and returns pooled effects. act advances the mosquitoes
 * in fixed 1/60 s steps while the game is running. Each tap on a mosquito counts a kill and lowers
 * the buzzing music. isDeadOrSurvive compares kills with the mosquito count against the timer, and
 * die or survive then fades once to its ending scene before calling showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Pool.DeadMosquito;
import com.norvero.KindsOfDeath.Pool.HitFlash;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.CircleTrail;
import com.norvero.util.RandomTrail;

public class HitMosquitoDeath extends CommonRole {
	/**
	 * Parallel arrays: trails[i] drives mosquitos[i], and setMosquitoCnt sizes both.
	 */
	private FlashActor[] mosquitos;
	private RandomTrail[] trails;
	private Pool<HitFlash> hitFlashPool;
	/**
	 * Flashes in use; updatePool returns each one to its pool once it is no longer alive.
	 */
	private Array<HitFlash> hitFlashBullets = new Array<HitFlash>();
	private Pool<DeadMosquito> deadMosquitoPool;
	/**
	 * Dead-mosquito effects in use; these go back to the pool only in initPool.
	 */
	private Array<DeadMosquito> deadMosquitoBullets = new Array<DeadMosquito>();

	private HitFlash hitFlash;
	private DeadMosquito deadMosquito;

	private Group playGroup, deadGroup, winGroup;
	private Image z0, z1, z2;
	private Image eyes;
	private CircleTrail eyesAction;
	private float eyeMovingTime;
	private int getMosquitoNum;
	/**
	 * t is the fixed simulation step, mPassTime carries leftover frame time between frames, and
	 * prePassTime is when the kick sound last played.
	 */
	private float prePassTime, t = 1f / 60f, mPassTime = 0f;
	private float movingSpeed;
	/**
	 * Number of mosquitoes moved into the dead scene, capped at 3.
	 */
	private int minCnt;

	/**
	 * Speed and count must be set before initnewDeath, because createPlayGroup calls
	 * acreateMosquito, which reads movingSpeed and mosquitos.length.
	 */
	public HitMosquitoDeath(DeathData data, MyGame game) {
		init(data.time, game);
		setMovingSpeed(data.TouchRunSpeed);
		setMosquitoCnt(data.DoorNumber);
		initnewDeath();
	}

	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		// setMosquitoCnt removes the old mosquito actors and replaces both arrays before initInfo
		// fills them again.
		setMovingSpeed(data.TouchRunSpeed);
		setMosquitoCnt(data.DoorNumber);
		showLabel("Click", 100f, 650f, "Kill mosquitoes", 100f, 620f);
		addProcessBar();
		initInfo();
	}

	private void initInfo() {
		getMosquitoNum = 0;
		mPassTime = 0;
		prePassTime = 0;
		acreateMosquito();
		// Hides the sleep letters and swaps the ending scenes off the stage so the play scene is
		// the only one shown.
		z0.setVisible(false);
		z1.setVisible(false);
		z2.setVisible(false);
		winGroup.remove();
		deadGroup.remove();
		stage.addActor(playGroup);
		initPool();
	}

	private void initnewDeath() {
		getMosquitoNum = 0;
		mPassTime = 0;
		createPlayGroup();
		createWinGroup();
		createDeadGroup();
		// Both pools build their actors inside playGroup; 3 is only the starting capacity of the
		// flash pool.
		hitFlashPool = new Pool<HitFlash>(3) {
			@Override
			protected HitFlash newObject() {
				return new HitFlash(playGroup);
			}
		};
		deadMosquitoPool = new Pool<DeadMosquito>() {
			@Override
			protected DeadMosquito newObject() {
				return new DeadMosquito(playGroup);
			}
		};
		stage.addActor(playGroup);
	}

	private void setMovingSpeed(float movingSpeed) {
		this.movingSpeed = movingSpeed;
	}

	/**
	 * Detaches any previous mosquitoes from their parents, then allocates empty arrays. For
	 * example, cnt 5 gives minCnt 3 and cnt 2 gives minCnt 2.
	 */
	private void setMosquitoCnt(int cnt) {
		if (mosquitos != null) {
			for (int i = 0; i < mosquitos.length; i++) {
				if (mosquitos[i] != null) {
					mosquitos[i].remove();
				}
			}
		}
		mosquitos = new FlashActor[cnt];
		trails = new RandomTrail[cnt];
		minCnt = Math.min(cnt, 3);
	}

	private Image getImage(String name, float x, float y) {
		Image image = new Image(Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		return image;
	}

	private void addHitFlash(float x, float y) {
		hitFlash = hitFlashPool.obtain();
		hitFlash.init(x, y);
		hitFlashBullets.add(hitFlash);
	}

	private void addKickMisic(float passTime) {
		// Throttles the kick sound to one play per 0.1 s: with prePassTime at 1.0, a kill at 1.05
		// is silent and a kill at 1.15 plays it.
		if (this.prePassTime + 0.1f < passTime) {
			this.prePassTime = passTime;
			AndroidGame.playSound("sound/kickfish_kick.ogg", 0.3f);
		}
	}

	private void addDeadMosquito(float x, float y) {
		addKickMisic(passTime);
		getMosquitoNum++;
		// The volume falls with each kill. With 4 mosquitoes it goes 0.75, 0.5, 0.25 and then 0;
		// the 1f keeps the division in float.
		AndroidGame.setMusicVolume("music/sleep_wengweng.ogg", 1f - getMosquitoNum * 1f
				/ mosquitos.length);
		deadMosquito = deadMosquitoPool.obtain();
		deadMosquito.init(x, y);
		deadMosquitoBullets.add(deadMosquito);
	}

	private void createPlayGroup() {
		playGroup = new Group();
		playGroup.setName("playGroup");
		playGroup.setPosition(0, 0);
		playGroup.setSize(stage.getWidth(), stage.getHeight());
		// 新建一个背景放在playgroup里
		Image image = getImage("bg", 0, 0);
		image.setName("bg");
		image.setSize(stage.getWidth(), stage.getHeight());
		playGroup.addActor(image);
		acreateMosquito();
	}

	/**
	 * Each mosquito is a two-frame FlashActor switching every 0.05 s. The staggered start position
	 * is overwritten by its trail on the first fixed step. The trail bounds subtract the sprite
	 * size so the whole sprite stays on the stage.
	 */
	private void acreateMosquito() {
		for (int i = 0; i < mosquitos.length; i++) {
			mosquitos[i] = new FlashActor(true);
			trails[i] = new RandomTrail(movingSpeed);
			mosquitos[i].addRegion(Resource.getTextureAsset().findRegion("fly1"));
			mosquitos[i].addRegion(Resource.getTextureAsset().findRegion("fly2"));
			mosquitos[i].addState(0, 0);
			mosquitos[i].addState(0, 0);
			mosquitos[i].setIsUseCommenDelta(true);
			mosquitos[i].setCommenDelta(0.05f);
			mosquitos[i].setPosition(i * 70, i * 100);
			trails[i].setEdg(0, 0, stage.getWidth() - mosquitos[i].getWidth(), stage.getHeight()
					- mosquitos[i].getHeight());
			addMosquitoAction(i);
			playGroup.addActor(mosquitos[i]);
		}
	}

	private void addMosquitoAction(final int index) {
		mosquitos[index].addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Only the first pointer counts. Returning false means this listener gets no later
				// drag or up events for the touch.
				if (pointer != 0)
					return false;
				mosquitos[index].setVisible(false);
				mosquitos[index].remove();
				// The position is read after remove, which detaches the actor but keeps its
				// coordinates.
				addDeadMosquito(mosquitos[index].getX(), mosquitos[index].getY());
				return false;
			}
		});
	}

	@Override
	public int isDeadOrSurvive() {
		// Returns 1 when time is up and kills fall short, e.g. 4 of 5. Returns 2 when every
		// mosquito is down before time ends. Otherwise the base class decides.
		if (passTime >= gameTime && getMosquitoNum != mosquitos.length) {
			return 1;
		}
		if (passTime < gameTime && getMosquitoNum >= mosquitos.length) {
			return 2;
		}
		return super.isDeadOrSurvive();
	}

	/**
	 * Dead scene. The eyes follow eyesAction, a 1 s CircleTrail set up here, and act copies its
	 * position onto the eyes every frame.
	 */
	private void createDeadGroup() {
		deadGroup = new Group();
		deadGroup.setTransform(false);
		Image image = new Image(Resource.getTextureAsset().findRegion("bg"));
		image.setSize(stage.getWidth(), stage.getHeight());
		Image shade, deadman, arm, hand;
		shade = getImage("shade", 185, 143);
		deadman = getImage("deadPerson", 140, 156);
		eyes = getImage("eyes", 219, 382);
		arm = getImage("arm", 258, 300);
		arm.setRotation(-21.3f);
		hand = getImage("hand", 264, 312);
		deadGroup.addActor(image);
		deadGroup.addActor(shade);
		deadGroup.addActor(deadman);
		deadGroup.addActor(eyes);
		deadGroup.addActor(arm);
		deadGroup.addActor(hand);
		eyeMovingTime = 1f;
		eyesAction = new CircleTrail(true);
		eyesAction.setTotleTime(eyeMovingTime);
		eyesAction.setScaleY(0.5f);
		eyesAction.setOrigin(209, 382);
		eyesAction.setPosition(219, 382);
		eyesAction.calcLenth();
	}

	@Override
	public void die() {
		// The guarded block runs once. The rotation step below it runs on every call.
		if (!isprocessOnce) {
			// Extra achievement when the player ends exactly one kill short, e.g. 4 of 5.
			if(getMosquitoNum + 1==mosquitos.length){
				AchieveManagement.getInstance().addComplete(50);
			}
			AchieveManagement.getInstance().addComplete(32);
			isprocessOnce = true;
			AndroidGame.pauseMusic("music/sleep_wengweng.ogg");
			removeProcessBar();
			// Fades out over 0.2 s, then swaps in the dead scene, fades in, waits 2.3 s and shows
			// the losing end screen.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							AndroidGame.playSound("sound/sleep_weng.ogg");
							playGroup.remove();
							for (int i = 0; i < minCnt; i++) {
								mosquitos[i].setVisible(true);
								mosquitos[i].setScale(0.3f);
								// The far-left origin makes later rotation swing the shrunken
								// mosquitoes around a point left of (685, 380).
								mosquitos[i].setOrigin(-450, 0);
								mosquitos[i].setPosition(685, 380);
								deadGroup.addActor(mosquitos[i]);
							}
							stage.addActor(deadGroup);
						}
					}), Actions.fadeIn(0.2f), Actions.delay(2.3f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							showGameEnd(false);
						}
					})));
		}
		// Scale drops below 0.8 only after the fade callback has shrunk the mosquitoes to 0.3.
		// From then on they follow the eye rotation r with offsets: r, r-20, r-40.
		if (mosquitos[0].getScaleX() < 0.8f) {
			for (int i = 0; i < minCnt; i++) {
				mosquitos[i].setRotation(eyesAction.getRotation() + -i * 20);
			}
		}
		super.die();
	}

	private void createWinGroup() {
		winGroup = new Group();
		winGroup.setTransform(false);
		Image image = new Image(Resource.getTextureAsset().findRegion("bg"));
		image.setSize(stage.getWidth(), stage.getHeight());
		Image winperson = new Image(Resource.getTextureAsset().findRegion("winPereson"));
		winperson.setPosition((stage.getWidth() - winperson.getWidth()) / 2, 30);
		// The snot animation cycles four regions plus a null frame, 0.2 s each.
		GifActor actor = new GifActor(true);
		actor.addTexture(Resource.getTextureAsset().findRegion("snot0"));
		actor.addTexture(Resource.getTextureAsset().findRegion("snot1"));
		actor.addTexture(Resource.getTextureAsset().findRegion("snot2"));
		actor.addTexture(Resource.getTextureAsset().findRegion("snot1"));
		actor.addTexture(null);
		actor.setDeltaTime(0.2f);
		actor.setPosition(winperson.getX() + 201, winperson.getY() + 451);
		z0 = getImage("z", winperson.getX() + 264, winperson.getY() + 410);
		z0.setScale(0.5f);
		z1 = getImage("z", winperson.getX() + 295, winperson.getY() + 445);
		z1.setScale(0.7f);
		z2 = getImage("z", winperson.getX() + 306, winperson.getY() + 499);
		z0.setVisible(false);
		z1.setVisible(false);
		z2.setVisible(false);
		// The forever loop reveals z0, z1 and z2 0.2 s apart, hides all three, then repeats. It
		// lives on z0, so it advances only while z0 is on the stage.
		z0.addAction(Actions.forever(Actions.sequence(Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						z0.setVisible(true);
					}
				}), Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						z1.setVisible(true);
					}
				}), Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						z2.setVisible(true);
					}
				}), Actions.delay(0.2f), Actions.run(new Runnable() {
					@Override
					public void run() {
						z0.setVisible(false);
						z1.setVisible(false);
						z2.setVisible(false);
					}
				}),

				Actions.delay(0.2f))));
		winGroup.addActor(image);
		winGroup.addActor(winperson);
		winGroup.addActor(actor);
		winGroup.addActor(z0);
		winGroup.addActor(z1);
		winGroup.addActor(z2);

	}

	@Override
	public void survive() {
		if (!isprocessOnce) {
			// Unlike die, this achievement call also passes the current level.
			AchieveManagement.getInstance().addComplete(36, game.getLevel());
			AndroidGame.pauseMusic("music/sleep_wengweng.ogg");
			removeProcessBar();
			isprocessOnce = true;
			// Same fade timing as die, ending on the win scene and the winning end screen.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							playGroup.remove();
							stage.addActor(winGroup);
							AndroidGame.playSound("sound/win.ogg");
						}
					}), Actions.fadeIn(0.2f), Actions.delay(2.3f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							showGameEnd(true);
						}
					})));

		}
		super.survive();
	}

	private void initPool() {
		// Walks backward so removeIndex never shifts an entry that has not been visited yet. Each
		// effect is reset before it is freed.
		for (int i = hitFlashBullets.size - 1; i >= 0; i--) {
			HitFlash flash = hitFlashBullets.get(i);
			flash.reset();
			hitFlashBullets.removeIndex(i);
			hitFlashPool.free(flash);
		}
		hitFlashBullets.clear();
		for (int i = deadMosquitoBullets.size - 1; i >= 0; i--) {
			DeadMosquito mosquito = deadMosquitoBullets.get(i);
			mosquito.reset();
			deadMosquitoBullets.removeIndex(i);
			deadMosquitoPool.free(mosquito);
		}
	}

	private void updatePool() {
		// Only dead flashes are freed here; live ones keep playing.
		for (int i = hitFlashBullets.size - 1; i >= 0; i--) {
			HitFlash flash = hitFlashBullets.get(i);
			if (!flash.alive) {
				hitFlashBullets.removeIndex(i);
				hitFlashPool.free(flash);
			}
		}
	}

	@Override
	public void show() {
		super.show();
	}

	private void updateMosquitoPosition() {
		// Every trail advances, including those of mosquitoes already hidden and removed.
		for (int i = 0; i < mosquitos.length; i++) {
			trails[i].update();
			mosquitos[i].setPosition(trails[i].getPositionX(),
					trails[i].getPositionY());
		}
	}

	@Override
	public void act() {
		super.act();
		float delta = Gdx.graphics.getDeltaTime();
		// The eyes animate every frame, even during play, so the dead scene is already in motion
		// when it appears.
		eyesAction.upDate(delta);
		eyes.setPosition(eyesAction.getPositionX(), eyesAction.getPositionY());
		updatePool();
		if (!isGameOver) {
			mPassTime += delta;
			// Fixed-step loop. A 0.04 s frame runs two 1/60 s steps and carries about 0.0067 s
			// into the next frame. The strict comparison leaves exactly one step's worth for
			// later.
			while (mPassTime > t) {
				mPassTime -= t;
				updateMosquitoPosition();
			}
		}
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if (pointer != 0)
			return false;
		// Ignores touches during a normal pause and during pause level 1, which tutorAct sets
		// while its pointer is shown.
		if (getIsPause())
			return false;
		if (getIsPause(1))
			return false;
		// Converts screen pixels to stage units and flips y from the top-origin screen to the
		// bottom-origin stage. Every accepted touch leaves a flash, hit or miss.
		addHitFlash(screenX / CGame.screen_scaleX, (CGame.realHeight - screenY) / CGame.screen_scaleY);
		return super.touchDown(screenX, screenY, pointer, button);
	}

	@Override
	protected void tutorAct() {
		// The tutorial pointer appears once, 0.5 s into the round, and only if the first mosquito
		// is still visible. It pauses at level 1 and points at that mosquito's centre on upStage.
		if ((!isGameOver) && isGameStart
				&& (!isShowTutorialed)
				&& getIsShowTutorial()
				&& passTime > 0.5f
				&& mosquitos[0].isVisible()) {
			isShowTutorialed = true;
			setIsPause(1);
			Tutorial
					.getInstance()
					.addPointAt(
							upStage,
							mosquitos[0].getX()
									+ mosquitos[0].getWidth() / 2,
							mosquitos[0].getY()
									+ mosquitos[0].getHeight() / 2, 0.25f,
							0.25f, true);
		}
		// The tutorial ends at the first hidden mosquito, that is, once any one has been tapped.
		// It lifts the pause with -1 and removes the pointer.
		if (mosquitos != null && getIsShowTutorial() && isShowTutorialed) {
			for (int i = 0; i < mosquitos.length; i++) {
				if (!mosquitos[i].isVisible()) {
					setIsPause(-1);
					setIsShowTutorial(false);
					Tutorial.getInstance().removePointAt(0);
					break;
				}
			}
		}
		super.tutorAct();
	}
}
