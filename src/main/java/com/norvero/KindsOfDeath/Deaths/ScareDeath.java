/*
 * Runs a "don't touch" round: blinking eyes and a progress bar are shown, any touch loses, and
 * surviving until the elapsed time reaches the game time wins. A stage capture listener sets
 * isTouched, and isDeadOrSurvive turns that flag and the timer into a code. die or survive then
 * plays one of two endings, and isprocessOnce keeps each ending's setup to a single run. The
 * constructor builds every actor once, and resetGame restores their visibility, scales and actions
 * for the next round. Both endings close through showGameEnd: the death after a timed stage
 * sequence, the survival when the mouse flash animation ends.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class ScareDeath extends CommonRole {

	/**
	 * preGroup holds the waiting scene, and surviveGroup and DeadGroup hold the two endings;
	 * DeadPeople1 and DeadPeople2 are two poses inside DeadGroup that changeVisible swaps.
	 */
	private Group DeadGroup, DeadPeople1, DeadPeople2, preGroup, surviveGroup;
	private Image mouse, mouseEyes;
	private Image black1, black2, black3, black4, back, circle;
	private ActorInFlash mouseFlash;
	//检测是否touch
	private boolean isTouched;
	/**
	 * Centre of the spotlight circle in stage coordinates; createSurviveGroup replaces these
	 * starting values before anything reads them.
	 */
	private float x = 90, y = 260;

	public ScareDeath(DeathData data, MyGame game) {
		init(data.time, game);
		addProcessBar();
		// Actors are created only here; resetGame reuses them rather than rebuilding.
		initScareDeath();
	}

	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		// The shared actors are put back in their waiting state, since they outlive a single
		// round.
		initInfo();
		showLabel("Don't touch", 100, 600, Color.WHITE);
		addProcessBar();
	}

	private void initInfo() {
		mouse.setVisible(false);
		mouseEyes.setVisible(true);
		isTouched = false;
		
		DeadGroup.setVisible(false);
		surviveGroup.setVisible(false);
		preGroup.setVisible(true);
		
		// A capture listener sees touches on the stage before other actors do; only the first
		// touch of a round, and only before game over, swaps the eyes for the mouse and sets
		// isTouched.
		stage.addCaptureListener(new InputListener(){

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				if (isTouched || isGameOver)
					return super.touchDown(event, x, y, pointer, button);
				AndroidGame.playSound("sound/shock_pa.ogg");
				mouse.setVisible(true);
				mouseEyes.setVisible(false);
				isTouched = true;
				return super.touchDown(event, x, y, pointer, button);
			}
			
		});
		
		// Both spotlight images return to scale 0 with their loops removed, so the next survival
		// starts fully closed and survive can add fresh loops.
		back.setScale(0);
		circle.setScale(0);
		back.clearActions();
		circle.clearActions();
		changeVisible(true);
	}

	private void initScareDeath() {
		mouse = new Image(Resource.getTextureAsset().findRegion("mouse"));
		mouseEyes = new Image(
				Resource.getTextureAsset().findRegion("mouseEyes"));
		mouseEyes.setPosition(240 - mouseEyes.getWidth() / 2, 300);
		
		preGroup = new Group();
		preGroup.setTransform(false);
		preGroup.addActor(mouse);
		preGroup.addActor(mouseEyes);
		stage.addActor(preGroup);
		preGroup.setVisible(true);
		
		// Each blink waits 0.2 s, then sets alpha to 0 for 0.1 s, so one blink takes 0.3 s; the
		// pattern of 2 blinks, 1 s, 1 blink, 2 s, 3 blinks and 1.5 s lasts 0.6 + 1 + 0.3 + 2 + 0.9
		// + 1.5 = 6.3 s and repeats.
		mouseEyes.addAction(Actions.forever(Actions.sequence(
				Actions.repeat(2, Actions.sequence(Actions.delay(0.2f),
						Actions.alpha(0), Actions.delay(0.1f),
						Actions.alpha(1))), Actions.delay(1.0f), 
						Actions.repeat(1, Actions.sequence(Actions.delay(0.2f),
						Actions.alpha(0), Actions.delay(0.1f),
						Actions.alpha(1))), Actions.delay(2.0f), 
						Actions.repeat(3, Actions.sequence(Actions.delay(0.2f),
								Actions.alpha(0), Actions.delay(0.1f),
								Actions.alpha(1))), Actions.delay(1.5f))));

		mouse.setPosition(stage.getWidth() / 2 - mouse.getWidth() / 2,
				stage.getHeight() / 2 - mouse.getHeight() / 2);
		mouse.setVisible(false);

		createSurviveGroup();
		stage.addActor(surviveGroup);
		surviveGroup.setVisible(false);

		createDeadGroups();
		stage.addActor(DeadGroup);
		DeadGroup.setVisible(false);
		// The two dead poses swap every 0.1 s, a 0.2 s shaking cycle, which is seen only while
		// DeadGroup is visible.
		DeadGroup.addAction(Actions.forever(Actions.sequence(
				Actions.run(new Runnable() {

					@Override
					public void run() {
						changeVisible(false);
					}
				}),
				Actions.delay(0.1f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						changeVisible(true);
					}
				}), Actions.delay(0.1f))));

	}

	private void createSurviveGroup() {
		surviveGroup = new Group();
		surviveGroup.setTransform(false);
		mouseFlash = new ActorInFlash("Flash/mouse01.xml", Resource.getTextureAsset()
				.getTextureAtlas(), new Vector2(120, 260), false);
		// The end of this animation, which survive starts, is what ends a surviving round.
		mouseFlash.addListener(new FlashListener() {

			@Override
			public void responeTimeEvent() 
			{}

			@Override
			public void playerEnd() {
				showGameEnd(true);
			}
			
		});
		
		// The spotlight centre sits at fixed offsets from the flash; if the flash reports the
		// (120, 260) it was built with, x = 120 + 118.5 = 238.5 and y = 260 + 76.35 = 336.35.
		x = mouseFlash.getPosition().x + 99 + 19.5f;
		y = mouseFlash.getPosition().y + 58.35f + 18;
		isTouched = false;
		black1 = new Image(Resource.getTextureAsset().findRegion("black"));
		black2 = new Image(Resource.getTextureAsset().findRegion("black"));
		black3 = new Image(Resource.getTextureAsset().findRegion("black"));
		// black3 and black4 are mirrored and anchored at the right and top edges, so they grow
		// inward from those edges; black1 and black2 stay at the origin, and the four strips
		// together frame the circle.
		black3.setScale(-1, 1);
		black3.setPosition(stage.getWidth(), 0);
		black4 = new Image(Resource.getTextureAsset().findRegion("black"));
		black4.setScale(1, -1);
		black4.setPosition(0, stage.getHeight());

		circle = new Image(Resource.getTextureAsset().findRegion("circle"));
		circle.setPosition(x - circle.getWidth() / 2,
				y - circle.getHeight() / 2);
		circle.setOrigin(circle.getWidth() / 2, circle.getHeight() / 2);
		circle.setScale(0);

		back = new Image(Resource.getTextureAsset().findRegion("bg"));
		// back is inset by 1 pixel on each side and scales around the same centre as circle, so it
		// fills the ring without showing past it.
		back.setSize(circle.getWidth() - 2, circle.getHeight() - 2);
		back.setPosition(circle.getX() + 1, circle.getY() + 1);
		back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
		back.setScale(0);

		// The add order sets the draw order: back first, then the flash, then the circle ring,
		// with the black frame on top.
		surviveGroup.addActor(back);
		surviveGroup.addActor(mouseFlash.getActor());
		surviveGroup.addActor(circle);
		surviveGroup.addActor(black1);
		surviveGroup.addActor(black2);
		surviveGroup.addActor(black3);
		surviveGroup.addActor(black4);
	}

	/**
	 * The strips leave a square hole, circle width times scale on a side, centred on (x, y). At
	 * scale 0, black1 is x wide and black3 is stage width minus x, so together they cover the
	 * screen; at scale 1, each strip gives up half the circle size.
	 */
	private void setBlackSize(float scale) {

		black1.setSize(x - circle.getWidth() * scale / 2, stage.getHeight());
		black2.setSize(stage.getWidth(), y - circle.getHeight() * scale / 2);
		black3.setSize(stage.getWidth() - x - circle.getWidth() * scale / 2,
				stage.getHeight());
		black4.setSize(stage.getWidth(),
				stage.getHeight() - y - circle.getHeight() * scale / 2);
	}

	private void createDeadGroups() {
		DeadGroup = new Group();
		DeadGroup.setTransform(false);
		
		DeadPeople1 = new Group();
		DeadPeople1.setTransform(false);
		DeadPeople2 = new Group();
		DeadPeople2.setTransform(false);
		
		changeVisible(true);
		
		Image light = new Image(Resource.getTextureAsset().findRegion("light"));
		light.setPosition(36, 137);
		Image lightCircle = new Image(Resource.getTextureAsset().findRegion(
				"lightCircle"));
		lightCircle.setPosition(37, 48);
		Image deadShade = new Image(Resource.getTextureAsset().findRegion(
				"DeadShade"));
		deadShade.setPosition(168, 125);
		Image head1 = new Image(Resource.getTextureAsset().findRegion("head1"));
		head1.setPosition(125, 312);
		Image body1 = new Image(Resource.getTextureAsset().findRegion("body1"));
		body1.setPosition(174, 140);
		Image scare1 = new Image(Resource.getTextureAsset().findRegion(
				"scare1"));
		scare1.setPosition(141, 281);
		Image head2 = new Image(Resource.getTextureAsset().findRegion("head2"));
		head2.setPosition(129, 316);
		Image body2 = new Image(Resource.getTextureAsset().findRegion("body2"));
		body2.setPosition(174, 140);
		Image scare2 = new Image(Resource.getTextureAsset().findRegion(
				"scare2"));
		// deadBg is stretched to 480 by 800 and added first, so it sits behind the rest of the
		// dead scene.
		Image deadBg = new Image(Resource.getTextureAsset().findRegion("deadBg"));
		deadBg.setSize(480, 800);
		scare2.setPosition(154, 283);
		DeadPeople1.addActor(scare1);
		DeadPeople1.addActor(body1);
		DeadPeople1.addActor(head1);
		
		DeadPeople2.addActor(scare2);
		DeadPeople2.addActor(body2);
		DeadPeople2.addActor(head2);
		DeadGroup.addActor(deadBg);
		DeadGroup.addActor(light);
		DeadGroup.addActor(lightCircle);
		DeadGroup.addActor(deadShade);
		DeadGroup.addActor(DeadPeople1);
		DeadGroup.addActor(DeadPeople2);
	}

	private void changeVisible(boolean is1) {
		if (is1){
			DeadPeople1.setVisible(true);
			DeadPeople2.setVisible(false);
		} else {
			DeadPeople1.setVisible(false);
			DeadPeople2.setVisible(true);
		}
	}
	
	@Override
	public void act() {
		super.act();
	}

	@Override
	public int isDeadOrSurvive() {
		if (isTouched)
			return 1;
		if (passTime >= gameTime)
			return 2;
		return 0;
	}

	@Override
	public void die() {
		// super.die still runs on every call; only the ending setup is limited to once.
		if (!isprocessOnce){
			isprocessOnce = true;
			mouseEyes.setVisible(false);
			removeProcessBar();
			// From the first call, the stage waits 1 s and fades to half alpha over 0.2 s. The
			// dead scene then replaces the mouse and the stage fades back in over 0.2 s. The sound
			// plays at about 1.4 s, and showGameEnd(false) follows 1.5 s later, near 2.9 s.
			stage.addAction(Actions.sequence(Actions.delay(1), Actions.alpha(0.5f, 0.2f), Actions.run(new Runnable(){
	
				@Override
				public void run() {
					mouse.setVisible(false);
					DeadGroup.setVisible(true);
					stage.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable(){
						@Override
						public void run() {
							AndroidGame.playSound("sound/shock_a.ogg");
						}
					}),  Actions.delay(1.5f), Actions.run(new Runnable(){
	
						@Override
						public void run() {
							showGameEnd(false);
						}
						
					})));
				}
				
			})));
		}
		super.die();
	}

	@Override
	public void survive() {
		if (!isprocessOnce){
			isprocessOnce = true;
			removeProcessBar();
			surviveGroup.setVisible(true);
			preGroup.setVisible(false);
			// Both back and circle open over 0.4 s, hold for 1.76 s and close over 0.4 s, a 2.56 s
			// cycle.
			back.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1,
					1, 0.4f), Actions.delay(1.76f), Actions.scaleTo(0, 0, 0.4f))));
			circle.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(
					1, 1, 0.4f), Actions.delay(1.76f), Actions.scaleTo(0, 0, 0.4f))));
			
			// The 0.4 s delay lines the sound up with the moment the circle finishes opening.
			stage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable(){
	
				@Override
				public void run() {
					AndroidGame.playSound("sound/smouth.ogg");
				}
				
			})));
			
			mouseFlash.play();
		}
		// This call sits outside the guard, so each call refits the black frame to the circle's
		// current scale; the frame follows the animation only as often as survive is called.
		setBlackSize(circle.getScaleX());
		super.survive();
	}

}
