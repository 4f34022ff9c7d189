/*
 * Runs a tap-to-strike mini game: each press on pointer 0 counts a strike, swings the stick onto
 * the fish and moves the fish to its next injury frame. Each release shrinks the bar toward the
 * required strike count. act drives the idle fish twitch until the first strike and puts the stick
 * back up if a press is held too long. When the strikes reach the target the round reports 2, and
 * when passTime reaches gameTime it reports 1. survive or die then fade the stage into a win or
 * dead scene whose action chains end in showGameEnd. The constructor builds every actor once, so
 * resetGame relies on initInfo to restore each position, frame, visibility and action.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class HitFishDeath extends CommonRole{
	/**
	 * playGroup is the whole play scene that die and survive take off the stage; head1 is the dead
	 * scene's head, which is removed partway through the dead animation.
	 */
	private 				Group				playGroup,head1;
	private 				Group				barGroup;
	private 				Image 				dirtBlood0,bar,stickShade;
	private 				FlashActor   		blood0,blood1,saliva;
	private 				Group				stickGroup;
	private 				FlashActor 			fishHead,fishBody;
	private 				Image 				hitEffect;
	/**
	 * Four wound overlays; like the blood overlays, each holds eight states in step with
	 * fishHead's frames.
	 */
	private					FlashActor			scar[];
	/**
	 * Seconds the current press has been held; once it reaches TouchUpTime (0.3 s), act shows the
	 * released pose.
	 */
	private 				float 				touchingTime;
	private 				float 				TouchUpTime=0.3f;
	/**
	 * touchCnt is the number of strikes, clamped to TotleTouchCnt by updateBar. isTouching counts
	 * presses currently down on any pointer, because touchDown and touchUp change it before they
	 * filter pointers.
	 */
	private 				int 				touchCnt,isTouching;
	/**
	 * isActionRemoved records that the idle stick bobbing was cleared after the first strike.
	 * isFishBodyUpState is the current twitch pose, so each twitch starts only once per window.
	 */
	private 				boolean 			isActionRemoved,isFishBodyUpState=true;
	/**
	 * Set to 2 once the strike target is reached; isDeadOrSurvive reports it directly.
	 */
	private 				int 				playKind=0;
	private 				Image 				dizziness,flyBlood;
	private 				Group 				deadGroup,winGroup;
	private 				Image 				leftHand,rightHand,deadBody,deadHead,leftEye,rightEye,winFish,deadFish1,winHead1,winHead2,cap,deadFace,deadFish2,winStick,arm;
	/**
	 * Strikes needed, taken from DeathData.DoorNumber; its thirds set the injury thresholds.
	 */
	private 				int					TotleTouchCnt;
	/**
	 * Set once the hold timeout has fired, so the timer stops until every touch is released.
	 */
	private					boolean				isUsed=false;
	/**
	 * Starts far in the past so the first strike always plays its sound.
	 */
	private 				float				preKickTime=-100;
	/**
	 * Cap, face and fish pieces that go onto the stage only after the dead fish's flight finishes.
	 */
	private 				Group 				hitPersonGroup;
	/**
	 * The base init runs first, and the strike target is set before any actors are built.
	 */
	public HitFishDeath(DeathData deathData,MyGame game) {
		init(deathData.time, game);
		setTotleTouchCnt(deathData.DoorNumber);
		initHitFishDeath();
		addProcessBar();
	}
	@Override
	public void resetGame(DeathData deathData){
		super.resetGame(deathData);
		setTotleTouchCnt(deathData.DoorNumber);
		initInfo();
		addProcessBar();
		showLabel("Kick", 100, 110, "Kick fish ASAP", 100, 80);
	}
	private void setTotleTouchCnt(int doorNumber) {
		this.TotleTouchCnt=doorNumber;
	}
	/**
	 * Looks the region up in the texture atlas and places a new Image of the region's size at x,y.
	 */
	private Image getImage(String name,float x,float y){
		Image image=new Image(Resource.getTextureAsset().findRegion(name));
		image.setPosition(x,y);
		return image;
	}
	/**
	 * With touchCnt at 0, updateBar restores a full bar (scale 1) and setTouchUpState(0) gives
	 * state 0 frames and the stick at rest.
	 */
	private void initInfo() {
		preKickTime=-100;
		touchCnt=0;
		touchingTime=0;
		isTouching=0;
		playKind=0;
		isActionRemoved=false;
		isFishBodyUpState=true;
		updateBar();
		setTouchUpState(touchCnt);
		
		this.fishHead.setIndex(0);
		this.fishHead.setIsActing(false);
		
		this.fishBody.setIndex(0);
		this.fishBody.setIsActing(false);
		
		this.saliva.setIndex(0);
		saliva.setIsActing(false);
		saliva.setVisible(true);
		
		for(int i=0;i<scar.length;i++){
			scar[i].setIsActing(false);
			scar[i].setIndex(0);
			scar[i].setVisible(false);
		}	
		
		blood0.setIsActing(false);
		blood0.setVisible(false);
		blood0.setIndex(0);
		
		blood1.setIsActing(false);
		blood1.setIndex(0);
		blood1.setVisible(false);
		hitEffect.setVisible(false);
		flyBlood.setVisible(false);
		
		// die and survive removed playGroup, and the previous ending may have left deadGroup or
		// winGroup on the stage.
		stage.addActor(playGroup);
		deadGroup.remove();
		winGroup.remove();

		// These re-arm the ending animations on groups that are off the stage; scene2d only runs
		// actions on actors being acted, so the animations start when a group is added.
		addDeadAction();
		setWinAction();
		
		// The dead action lifts deadFish1 to y 435, so its start height is restored here.
		deadFish1.setPosition(221,40);
		barGroup.clearActions();
		barGroup.setPosition(0, 0);
		stickGroup.clearActions();
		stickShade.clearActions();
		
		stickShade.setPosition(193,-36);
		stickGroup.setPosition(334,-36);
		
		dirtBlood0.clearActions();
		// survive fades this blood stain in, so it starts transparent again.
		dirtBlood0.getColor().a=0;
		addstickAction();
	}
	/**
	 * Builds every actor once and adds them to playGroup. The add order is the draw order, so the
	 * stick, its shade and the bar draw over the fish.
	 */
	private void initHitFishDeath() {
		
		this.playGroup=new Group();
		playGroup.setTransform(false);
		touchCnt=0;
		touchingTime=0;
		isTouching=0;
		playKind=0;
		isActionRemoved=false;
		fishHead = new FlashActor(false);
		fishHead.setIsActing(false);
		fishHead.setIndex(0);
		// Frames head0 to head6, plus a second copy of head6 as frame 7. That makes eight frames
		// to match the eight addState positions. States 6 and 7 share a picture but differ in
		// offset, and state 7 is tilted in setTouchDownState.
		for (int i=0;i<7;i++) {
			fishHead.addRegion(Resource.getTextureAsset().findRegion("head"+i));
		}
		fishHead.addRegion(new TextureRegion(Resource.getTextureAsset().findRegion("head6")));

		fishHead.addState(85,294);
		fishHead.addState(99,303);
		fishHead.addState(75,292);
		fishHead.addState(96,285);
		fishHead.addState(84,288);
		fishHead.addState(90,287);
		fishHead.addState(98,283);
		fishHead.addState(82,306);
	
		fishBody = new FlashActor(false);
		fishBody.setIsActing(false);
		fishBody.setIndex(0);
		for (int i=0;i<2;i++) {
			fishBody.addRegion(Resource.getTextureAsset().findRegion("body"+i));
		}
	
		// Two body frames: 0 at rest and 1 raised during a twitch or a strike.
		fishBody.addState(204,271);
		fishBody.addState(192,277);
	
		saliva = new FlashActor(false);
		saliva.setVisible(true);
		saliva.setIsActing(false);
		// One picture with eight positions, so saliva follows the head through each state.
		saliva.addRegion(Resource.getTextureAsset().findRegion("saliva"));
		saliva.setIndex(0);
		saliva.addState(167,320);
		saliva.addState(179,337);
		saliva.addState(177,334);
		saliva.addState(181,330);
		saliva.addState(180,333);
		saliva.addState(178,328);
		saliva.addState(190,324);
		saliva.addState(172,322);
		
		scar=new FlashActor[4];
		
		for(int i=0;i<scar.length;i++){
			scar[i]=new FlashActor(false);
			scar[i].addRegion(Resource.getTextureAsset().findRegion("scar"+i));
			scar[i].setIsActing(false);
			scar[i].setIndex(0);
			scar[i].setVisible(false);
		}
		
		blood0 = new FlashActor(false);
		blood0.addRegion(Resource.getTextureAsset().findRegion("blood1"));
		blood0.setIsActing(false);
		blood0.setIndex(0);
		blood0.setVisible(false);
		
		blood1 = new FlashActor(false);
		blood1.addRegion(Resource.getTextureAsset().findRegion("blood2"));
		blood1.setIsActing(false);
		blood1.setIndex(0);
		blood1.setVisible(false);
		
		
		// Each block of six calls appends one state to every scar and blood overlay. The eight
		// blocks give states 0 to 7 in order, matching fishHead; the calls without arguments fill
		// a state in which that overlay has no placement.
		scar[0].setState(142,383,1);
		scar[1].setState(199,341,1);
		scar[2].setState(252,333,1);
		scar[3].setState();
		blood0.setState();
		blood1.setState();
		
		
		scar[0].setState(154,386,1);
		scar[1].setState(199,341,1);
		scar[2].setState(252,333,1);
		scar[3].setState(294,371,1);
		blood0.setState();
		blood1.setState();
		
		scar[0].setState(142,383,1);
		scar[1].setState(199,341,1);
		scar[2].setState(252,333,1);
		scar[3].setState();
		blood0.setState(168,376,1);
		blood1.setState();
		
		scar[0].setState(159,398,1);
		scar[1].setState(199,341,1);
		scar[2].setState(252,333,1);
		scar[3].setState(294,371,1);
		blood0.setState(196,384,1);
		blood1.setState();
		
		scar[0].setState(127,384,1);
		scar[1].setState(189,323,1);
		scar[2].setState(252,333,1);
		scar[3].setState(289,382,1);
		blood0.setState(159,382,1);
		blood1.setState(160,342,1);
		
		scar[0].setState(145,408,1);
		scar[1].setState(191,335,1);
		scar[2].setState(252,333,1);
		scar[3].setState();
		blood0.setState();
		blood1.setState(187,347,1);
		
		scar[0].setState(149,397,1);
		scar[1].setState(196,328,1);
		scar[2].setState(252,333,1);
		scar[3].setState(295,387,1);
		blood0.setState();
		blood1.setState(182,340,1);
		
		scar[0].setState(140,412,1);
		scar[1].setState(181,340,1);
		scar[2].setState(252,333,1);
		scar[3].setState(295,392,1);
		blood0.setState();
		blood1.setState(178,355,1);
		
		Image bg=getImage("bg", 0, 0);
		// The background is stretched to the stage and added straight to the stage, so it stays
		// behind whichever scene is shown.
		bg.setSize(stage.getWidth(), stage.getHeight());
		
		Image board=getImage("board", 0, 200);
		Image barShade=getImage("barShade", 20, 84);
		// All three bar pieces are 580 tall; updateBar scales only bar on Y, so the fill shrinks
		// toward its origin.
		barShade.setSize(35, 580);
		Image barBack=getImage("barBack", 30, 100);
		barBack.setSize(35, 580);
		bar=getImage("bar", 30, 100);
		bar.setSize(35, 580);
		
		flyBlood=new Image(new TextureRegion(Resource.getTextureAsset().findRegion("blood0")));
		flyBlood.setVisible(false);
		flyBlood.setPosition(76,390);
		
		dirtBlood0=getImage("blood3", 97, 341);
		// Hidden until survive fades it in.
		dirtBlood0.getColor().a=0;
		
		stickGroup=new Group();
		stickGroup.setTransform(false);
		stickShade=getImage("stickShade", 193, -36);
		
		Image stick=getImage("stick", 0, 79);
		Image hand=getImage("hand", 52, 0);
		stickGroup.addActor(stick);
		stickGroup.addActor(hand);
		stickGroup.setPosition(334,-36);
		// Sized to cover the hand at y 0 and the stick raised 79 above it.
		stickGroup.setSize(stick.getWidth(), 79+stick.getHeight());
		
		hitEffect=getImage("hitEffect", 226, 403);
		hitEffect.setVisible(false);
		
		dizziness=getImage("dizziness", 171, 450);
		// A centred origin makes the endless 360-degree turn every 0.5 s spin in place. Alpha 0
		// hides it until setFishState shows state 6 or 7.
		dizziness.setOrigin(dizziness.getWidth()/2, dizziness.getHeight()/2);
		
		dizziness.getColor().a=0;
		dizziness.addAction(Actions.forever(Actions.rotateBy(360, 0.5f)));
		
		barGroup=new Group();
		barGroup.setTransform(false);
		
		playGroup.addActor(board);
		playGroup.addActor(dirtBlood0);
		playGroup.addActor(flyBlood);
		playGroup.addActor(fishBody);
		playGroup.addActor(fishHead);
		playGroup.addActor(dizziness);
		playGroup.addActor(saliva);
		playGroup.addActor(hitEffect);
		for(int i=0;i<4;i++)
		playGroup.addActor(scar[i]);
		playGroup.addActor(blood0);
		playGroup.addActor(blood1);
		playGroup.addActor(stickShade);
		playGroup.addActor(stickGroup);
		barGroup.addActor(barShade);
		barGroup.addActor(barBack);
		barGroup.addActor(bar);
		playGroup.addActor(barGroup);
		
		stage.addActor(bg);
		stage.addActor(playGroup);
		
		addstickAction();
		createWinGroup();
		createDeadGroup();
	}
	/**
	 * Idle bobbing before the first strike. Each 1.6 s loop moves out and back by equal amounts
	 * (shade +12,+28, stick -24,-14), so it returns to the rest pose that setHitState(0) also
	 * uses.
	 */
	private void addstickAction() {
		isActionRemoved=false;
		stickShade.clearActions();
		stickGroup.clearActions();
		stickShade.setPosition(193,-36);
		stickGroup.setPosition(334,-36);
		stickShade.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(6, 14,0.4f,Interpolation.sineIn),Actions.moveBy(6, 14,0.4f,Interpolation.sineOut),
				Actions.moveBy(-6, -14,0.4f,Interpolation.sineIn),Actions.moveBy(-6, -14,0.4f,Interpolation.sineOut)
				)));
		stickGroup.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(-12, -7,0.4f,Interpolation.sineIn),Actions.moveBy(-12, -7,0.4f,Interpolation.sineOut),
				Actions.moveBy(12, 7,0.4f,Interpolation.sineIn),Actions.moveBy(12, 7,0.4f,Interpolation.sineOut)
				)));
	}
	
	/**
	 * The origins set the pivots: arm at its centre, winFish at its bottom centre so the squash
	 * keeps its base, and winStick at its right edge 15 up.
	 */
	private void createWinGroup() {
		winGroup=new Group();
		winGroup.setTransform(false);
		arm=getImage("arm", 304.5f, 360.5f);
		arm.setOrigin(arm.getWidth()/2, arm.getHeight()/2);
		winFish=getImage("winFish", 76, 346);
		winFish.setOrigin(winFish.getWidth()/2, 0);
		Image winBoard=getImage("winBoard", 50, 200);
		winStick=getImage("winStick", 174, 361);
		winStick.setOrigin(winStick.getWidth(), 15);
		Image shade=getImage("shade", 300, 170);
		Image winBody=getImage("winBody", 313, 189);
		winHead2=getImage("winHead2", 277, 424);
		winHead2.setVisible(true);
		winHead1=getImage("winHead1", 282, 425);
		winHead1.setVisible(false);
		
		winGroup.addActor(arm);
		winGroup.addActor(winFish);
		winGroup.addActor(winBoard);
		winGroup.addActor(winStick);
		winGroup.addActor(shade);
		winGroup.addActor(winBody);
		winGroup.addActor(winHead2);
		winGroup.addActor(winHead1);
		setWinAction();
	}
	/**
	 * winHead1 bobs three times (0.6 s), then the run swaps in winHead2 and starts three strike
	 * phases at once on stick, arm and head. The phases are 2 swings, 2 faster swings, then 8
	 * quick ones. winHead2's bobbing lasts 0.4+0.2+0.4 = 1.0 s and then calls showGameEnd(true),
	 * while the stick sequence takes 1.1 s.
	 */
	private void setWinAction() {
		winHead2.setVisible(false);
		winHead1.setVisible(true);
		winHead1.clearActions();
		winStick.clearActions();
		winFish.clearActions();
		arm.clearActions();
		winHead2.clearActions();
		winHead1.setPosition(282,425);
		winHead2.setPosition(277,424);
		// Clearing actions mid-animation can leave rotation, scale or offsets partway, so they are
		// set back explicitly.
		winStick.setRotation(0);
		winFish.setScale(1);
		arm.setRotation(0);
		winHead1.addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(
				Actions.delay(0.1f),Actions.moveBy(0, -6),Actions.delay(0.1f),Actions.moveBy(0, 6))),
				Actions.run(new Runnable() {
					public void run() {
						winStick.addAction(Actions.sequence(Actions.repeat(2, Actions.sequence(
								Actions.rotateBy(48, 0.1f),Actions.run(new Runnable() {
									
									public void run() {
										// Squashes the fish to 60 % height for a moment at each
										// stick hit. Only the first four hits play the kick sound.
										winFish.addAction(Actions.sequence(Actions.scaleTo(1f, 0.6f),Actions.delay(0.04f),Actions.scaleTo(1f, 1f)));
										AndroidGame.playSound("sound/kickfish_kick.ogg", 0.5f);
									}
								}),
								Actions.rotateBy(-48, 0.1f))),
								Actions.repeat(2, Actions.sequence(
										Actions.rotateBy(48, 0.05f),Actions.run(new Runnable() {									
											public void run() {
												winFish.addAction(Actions.sequence(Actions.scaleTo(1f, 0.6f),Actions.delay(0.03f),Actions.scaleTo(1f, 1f)));
												AndroidGame.playSound("sound/kickfish_kick.ogg", 0.5f);
											}
										}),
										Actions.rotateBy(-48, 0.1f))),
								Actions.repeat(8, Actions.sequence(
										Actions.rotateBy(48, 0.025f),Actions.run(new Runnable() {									
											public void run() {
												winFish.addAction(Actions.sequence(Actions.scaleTo(1f, 0.6f),Actions.delay(0.02f),Actions.scaleTo(1f, 1f)));
											}
										}),
										Actions.rotateBy(-48, 0.025f)))
								));
						arm.addAction(Actions.sequence( Actions.repeat(2, Actions.sequence(
								Actions.rotateBy(20, 0.1f),
								Actions.rotateBy(-20, 0.1f))),Actions.repeat(2, Actions.sequence(
										Actions.rotateBy(20, 0.05f),
										Actions.rotateBy(-20, 0.05f))),Actions.repeat(8, Actions.sequence(
		
												Actions.rotateBy(20, 0.025f),
												Actions.rotateBy(-20, 0.025f)))
												));
						winHead1.setVisible(false);
						winHead2.setVisible(true);
						winHead2.addAction(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.delay(0.1f),Actions.moveBy(0, -4),Actions.delay(0.1f),Actions.moveBy(0, 4))),
								  Actions.repeat(2, Actions.sequence(Actions.delay(0.05f),Actions.moveBy(0, -4),Actions.delay(0.05f),Actions.moveBy(0, 4))),
								  Actions.repeat(8, Actions.sequence(Actions.delay(0.025f),Actions.moveBy(0, -4),Actions.delay(0.025f),Actions.moveBy(0, 4))),
								  Actions.run(new Runnable() {									
									public void run() {
										showGameEnd(true);
									}
								}))
								);
					}
				}
				)));
	}
	/**
	 * The eye origins lie beside each eye, so the opposite 60-degree rotations swing the eyes
	 * around outer pivots instead of spinning them in place.
	 */
	private void createDeadGroup() {
		deadGroup=new Group();
		deadGroup.setTransform(false);
		
		head1=new Group();
		head1.setTransform(false);
		
		leftHand=getImage("leftHand", -167, -53);
		rightHand=getImage("rightHand", 366, 66);
		deadBody=getImage("deadBody", 93, 0);
		deadBody.setOrigin(deadBody.getWidth()/2,deadBody.getHeight()/2);
		
		Image deadBoard=getImage("deadBoard", 50, 0);
		deadHead=getImage("deadHead", 131, 281);
		leftEye=getImage("eye", 228, 422);
		leftEye.setOrigin(-15, 18);
		rightEye=getImage("eye", 270, 422);
		rightEye.setOrigin(26, 18);
		
		deadFish1=getImage("deadFish1", 221, 40);
		deadFish1.setOrigin(deadFish1.getWidth()/2, deadFish1.getHeight()/2);
		deadFish1.setVisible(true);
		
		cap=getImage("cap", 123, 494);
		deadFace=getImage("deadFace", 115, 277);
		deadFace.setOrigin(deadFace.getWidth()/2, deadFace.getHeight()/2);
		deadFish2=getImage("deadFish2", 330, 486);
		deadFish2.setOrigin(deadFish2.getWidth()/2, deadFish2.getHeight()/2);
		
		// Kept out of deadGroup; addDeadAction's last run step puts it on the stage once the fish
		// has flown up.
		hitPersonGroup=new Group();
		hitPersonGroup.setTransform(false);
		hitPersonGroup.addActor(cap);
		hitPersonGroup.addActor(deadFace);
		hitPersonGroup.addActor(deadFish2);
		head1.addActor(deadHead);
		head1.addActor(leftEye);
		head1.addActor(rightEye);
		deadGroup.addActor(leftHand);
		deadGroup.addActor(rightHand);
		deadGroup.addActor(deadBody);
		deadGroup.addActor(deadBoard);
		deadGroup.addActor(head1);
		deadGroup.addActor(deadFish1);
		
		addDeadAction();
	}
	/**
	 * Arms the dead ending. The fish rises to y 435 in 0.3 s while flipping sides, waits 0.15 s,
	 * then swaps head1 and the fish for hitPersonGroup. That group alternates two poses every 0.05
	 * s ten times (1.0 s) with a slap sound, then calls showGameEnd(false).
	 */
	private void addDeadAction() {
		hitPersonGroup.clearActions();
		hitPersonGroup.addAction(Actions.sequence(Actions.repeat(10, Actions.sequence(
				Actions.run(new Runnable() {
					
					public void run() {
						setHitPeopleState(0);
						AndroidGame.playSound("sound/kickfish_papa.ogg",0.5f);
					}
				}),Actions.delay(0.05f),Actions.run(new Runnable() {
					
					public void run() {
						setHitPeopleState(1);
					}
				}),Actions.delay(0.05f))),Actions.run(new Runnable() {
					
					public void run() {
						showGameEnd(false);
					}
				})));
		// The previous run removed head1 and deadFish1, so they are appended again in their
		// original order and hitPersonGroup is detached until its turn.
		deadGroup.addActor(head1);
		deadGroup.addActor(deadFish1);
		hitPersonGroup.remove();
		
		deadFish1.clearActions();
		deadFish1.setScale(1);
		deadFish1.addAction(Actions.sequence(Actions.parallel(
				Actions.moveTo(deadFish1.getX(), 435, 0.3f),
				Actions.sequence(
						Actions.delay(0.1f),
						Actions.scaleTo(-1, 1),
						Actions.delay(0.1f),
						Actions.scaleTo(1, 1),
						Actions.delay(0.1f))
				
				),
				Actions.delay(0.15F),
				Actions.run(new Runnable() {									
					public void run() {
						head1.remove();
						deadFish1.remove();				
						stage.addActor(hitPersonGroup);						
					}
				})));
		
		leftEye.clearActions();
		leftEye.setRotation(0);
		leftEye.addAction(Actions.rotateTo(60, 0.3f));
		
		rightEye.clearActions();
		rightEye.setRotation(0);
		rightEye.addAction(Actions.rotateTo(-60, 0.3f));
	}
	/**
	 * State 0 is the rest pose; any other value knocks the cap up and tilts it, and mirrors the
	 * face and fish.
	 */
	private void setHitPeopleState(int state) {
		if(state==0){
			cap.setPosition(123,494);
			cap.setRotation(0);
			deadFace.setScaleX(1);
			deadFish2.setScaleX(1);
			deadFish2.setPosition(196,446);
			
			
		}
		else {
			cap.setPosition(209,546);
			cap.setRotation(-22);
			deadFace.setScaleX(-1);
			deadFish2.setScaleX(-1);
			deadFish2.setPosition(195,486);
			
		}
	}
	/**
	 * Applies one state index to the head, saliva and every overlay. States 6 and 7 are the
	 * knocked-out poses: they show the spinning dizziness at their own spot and hide the saliva,
	 * which stays hidden until initInfo.
	 */
	private void setFishState(int state){
		fishHead.setIndex(state);
		saliva.setIndex(state);
		for(int i=0;i<scar.length;i++){
			scar[i].setIndex(state);
		}
		blood0.setIndex(state);
		blood1.setIndex(state);
		
		
		if(state==7){
			dizziness.getColor().a=1f;
			dizziness.setPosition(171, 450);
			saliva.setVisible(false);
		}
		else if(state==6){
			dizziness.getColor().a=1f;
			dizziness.setPosition(176, 436);
			saliva.setVisible(false);
		}
		else {
			dizziness.getColor().a=0;
		}
	}
	private void setFishBodyState(int state){
		fishBody.setIndex(state);
	}
	// Short time windows during which the untouched fish twitches its body up.
	private boolean isFishBodyUp(){
		
		if(passTime>=0.6f&&passTime<=0.7f) return true;
		if(passTime>0.8f&&passTime<=0.9f) return true;
		// Worked example with gameTime 4: the windows are 0.6–0.7, 0.8–0.9, 1.0–1.1, 2.0–2.1,
		// 2.2–2.3 and 3.0–3.1 seconds.
		if(passTime>gameTime/4&&passTime<=gameTime/4+0.1f) return true;
		if(passTime>gameTime/2&&passTime<=gameTime/2+0.1f) return true;
		if(passTime>gameTime/2+0.2f&&passTime<=gameTime/2+0.3f) return true;
		if(passTime>gameTime*3/4&&passTime<=gameTime*3/4+0.1f) return true;
	
		return false;
	}
	private void updateFishBodyShake(float delta){
		// After the first strike, twitching stops and the head and saliva are pinned to rotation 0
		// and position 0,0 on every frame.
		if(touchCnt!=0) {
			fishHead.setRotation(0);
			fishHead.setPosition(0, 0);
			saliva.setIndex(0);
			saliva.setPosition(0, 0);
			return;
		}
		// Both branches flip isFishBodyUpState, so the pose change and the sound happen once when
		// a window opens and once when it closes.
		if(isFishBodyUp()&&!isFishBodyUpState){
			isFishBodyUpState=true;
			setFishBodyState(1);
			fishHead.setRotation(-2.5f);
			fishHead.setPosition(4, 4);
			saliva.setPosition(7, 5);
			AndroidGame.playSound("sound/kickfish_pada.ogg",0.5f);
		}
		else if(!isFishBodyUp()&&isFishBodyUpState){
			isFishBodyUpState=false;
			setFishBodyState(0);
			fishHead.setRotation(0);
			fishHead.setPosition(0, 0);
			saliva.setPosition(0, 0);
		}
		
	}
	/**
	 * State 1 swings the stick and its shade down onto the fish and shows the hit spark; state 0
	 * restores the rest pose used by addstickAction.
	 */
	private void setHitState(int state) {
		if(state==0){
			hitEffect.setVisible(false);
			stickGroup.setPosition(334,-36);
			stickGroup.setRotation(0);
			stickShade.setPosition(193,-36);
			stickShade.setRotation(0);
		}
		else if(state==1){
			hitEffect.setVisible(true);
			stickGroup.setPosition(243,-125);
			stickGroup.setRotation(15);
			stickShade.setPosition(115,15);
			stickShade.setRotation(-21);
		}
	}
	@Override
	public int isDeadOrSurvive() {
	
		// A reached target is checked first, so it wins over a timeout on the same frame.
		if(playKind==2){
			
			return 2;
		}
		if(passTime>=gameTime) return 1;

		return 0;
	}

	@Override
	public void die() {

		// isprocessOnce makes the scene swap run once however often die is called; super.die still
		// runs every time. The stage fades out for 0.2 s, swaps to deadGroup, then fades in.
		if(!isprocessOnce){
			AchieveManagement.getInstance().addComplete(51);
			removeProcessBar();
			isprocessOnce=true;
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
				public void run() {
					playGroup.remove();
					stage.addActor(deadGroup);
					AndroidGame.playSound("sound/kickfish_jump.ogg");
				}
			}),Actions.fadeIn(0.2f)));
		}
		super.die();
	}
	@Override
	public void survive() {
		// Runs once. It slides the bar left by its right edge (30+35 = 65) and the stick and shade
		// right by the stage width minus the shade's x, and fades the stain in over 0.8 s. After
		// 0.8 s the stage fades and swaps to winGroup.
		if(!isprocessOnce){
			AchieveManagement.getInstance().addComplete(7, game.getLevel());
			
			isprocessOnce=true;
			removeProcessBar();
			barGroup.addAction(Actions.moveBy(-(bar.getX()+bar.getWidth()), 0, 0.2f,Interpolation.pow2In));
			stickGroup.addAction(Actions.moveBy(stage.getWidth()-stickShade.getX(), 0, 0.2f,Interpolation.pow2In));
			stickShade.addAction(Actions.moveBy(stage.getWidth()-stickShade.getX(), 0, 0.2f,Interpolation.pow2In));
			dirtBlood0.addAction(Actions.sequence(Actions.fadeIn(0.8f)));
			stage.addAction(Actions.sequence(Actions.delay(0.8f),Actions.fadeOut(0.2f),Actions.run(new Runnable() {
				public void run() {
					playGroup.remove();
					stage.addActor(winGroup);
					AndroidGame.playSound("sound/kickfish_smile.ogg");
				}
			}),Actions.fadeIn(0.2f)));
		}
		super.survive();
	}
	@Override
	public void act() {
		super.act();
		// The first strike clears the idle bobbing so it does not add offsets on top of the
		// positions setHitState sets.
		if(!isActionRemoved){
			if(touchCnt!=0){
				isActionRemoved=true;
				stickShade.clearActions();
				stickGroup.clearActions();
			}
		}
		float delta=Gdx.graphics.getDeltaTime();
		updateFishBodyShake(delta);
		// While any press is down, the held time grows until it reaches 0.3 s. The released pose
		// is then shown once, and isUsed blocks repeats until every touch lifts.
		if(isTouching!=0){
			if(!isUsed)
			touchingTime+=delta;
			if(touchingTime>=TouchUpTime&&!isGameOver){
				isUsed=true;
				setTouchUpState(touchCnt);
				touchingTime=0;
			}
		}else{
			isUsed=false;
			touchingTime=0;
		}
	}
	/**
	 * Thresholds use integer thirds. With TotleTouchCnt 9, strikes 1–2 give state 1, strikes 3–6
	 * give state 3, strikes 7–8 give state 5 (since 9*2/3 = 6 and the test is >), and strike 9
	 * gives state 7. Scars and blood shown here stay visible until initInfo.
	 */
	private void setTouchDownState(int touchCnt) {
		setHitState(1);
		fishHead.setRotation(0);
		if(touchCnt>=TotleTouchCnt) {
			setFishState(7);
			scar[3].setVisible(true);
			fishHead.setRotation(-4.46f);
		}
		else if(touchCnt>TotleTouchCnt*2/3) {
			setFishState(5);
			scar[2].setVisible(true);
			blood1.setVisible(true);
		}
		else if(touchCnt>=TotleTouchCnt/3){
			setFishState(3);
			scar[1].setVisible(true);
			blood0.setVisible(true);
		}
		else if(touchCnt>=0) {
			setFishState(1);	
			scar[0].setVisible(true);
		}
		setFishBodyState(1);
		flyBlood.setVisible(true);		
	}
	/**
	 * Released poses use >= at each threshold. With a target of 9, counts 0–2 give state 0, 3–5
	 * state 2, 6–8 state 4 and 9 state 6.
	 */
	private void setTouchUpState(int touchCnt) {
		setHitState(0);
		fishHead.setRotation(0);
		if(touchCnt>=TotleTouchCnt) {
			setFishState(6);
		}
		else if(touchCnt>=TotleTouchCnt*2/3) {
			setFishState(4);
		}
		else if(touchCnt>=TotleTouchCnt/3){
			setFishState(2);
		}
		else if(touchCnt>=0) {
			setFishState(0);
		}
		setFishBodyState(0);
		flyBlood.setVisible(false);
	}
	/**
	 * Plays at most one kick sound per 0.1 s of passTime however fast the taps come.
	 */
	private void addKickSound(float passTime){
		if(passTime>preKickTime+0.1f){
			preKickTime=passTime;
			AndroidGame.playSound("sound/kickfish_kick.ogg",0.5f);
		}
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Counted before the pointer, pause and game-over checks, so every finger feeds the hold
		// timer in act.
		isTouching++;
		if (pointer != 0)
			return false;
		if (getIsPause())
			return false;
		if(isGameOver) return false;			
		touchCnt++;
		addKickSound(passTime);
		setTouchDownState(touchCnt);
		return super.touchDown(x, y, pointer, button);
	}
	

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		isTouching--;
		if (pointer != 0)
			return false;
		if (getIsPause())
			return false;
		if(isGameOver) return false;
		// The bar and the win check follow releases, not presses; touchCnt is clamped here before
		// the target test sets playKind.
		updateBar();
		
		setTouchUpState(touchCnt);
		if(touchCnt>=TotleTouchCnt)
			playKind=2;
		return super.touchUp(x, y, pointer, button);
	}
	private void updateBar(){
		// Counts above the target are clamped, so the scale never drops below 0. With a target of
		// 9 and 3 strikes, the scale is 1-3/9 ≈ 0.667.
		touchCnt=touchCnt>TotleTouchCnt*1?TotleTouchCnt*1:touchCnt;
		bar.setScaleY(1-touchCnt*1.0f/TotleTouchCnt);
	}
	
	@Override
	protected void tutorAct() {
		// The pointer hint is shown once, only before the first strike; once the game is over it
		// is removed and the tutorial flag is cleared.
		if(!isGameOver&&isGameStart&&!isShowTutorialed&&getIsShowTutorial()&&touchCnt==0){
			isShowTutorialed=true;
			Tutorial.getInstance().addPointAt(upStage, 240, 400, 0.25f, 0.25f, true);
		}
		if(isGameOver&&getIsShowTutorial()&&isShowTutorialed){
			setIsShowTutorial(false);
			Tutorial.getInstance().removePointAt(0);
		}
		super.tutorAct();
		
	}
}
