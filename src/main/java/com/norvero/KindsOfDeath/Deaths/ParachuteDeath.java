/*
 * Runs a tilt-to-balance parachute minigame in which the player keeps a swinging canopy upright
 * until the round timer ends. The constructor builds the play, win and die actor groups once, and
 * resetGame reads the round's tuning from DeathData before initInfo puts every actor back in its
 * starting pose. Each frame, act redraws the ropes, feeds device gravity from the Controller into
 * the parachute and times how long the scared face stays visible. isDeadOrSurvive turns that state
 * into a result, and die or survive then runs its ending animation once, guarded by isprocessOnce.
 * renSanPanel, which holds the ropes, canopy and person, is shared between playGroup and winGroup
 * and is moved between them.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.LineActor;
import com.norvero.KindsOfDeath.Actors.ParachuteActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;

public class ParachuteDeath extends CommonRole{
	/**
	 * Longest unbroken time, in seconds, that the scared face may stay visible; isDeadOrSurvive
	 * reports death only once dangerTime is strictly greater than this.
	 */
	private float failedTime;
	private Controller ctr;
	private float systemSpeed;// the aspeed of the parachute;
	/**
	 * Multiplier that turns the sideways gravity reading into canopy acceleration in
	 * updateParachute.
	 */
	private float acSpeed;
	private float failedAngle=30;//if the angle of parachute over this angle,then the face become scard
	private Image personShade,parachuteShade;
	/**
	 * renSanPanel is added to winGroup on a win and put back into playGroup by initInfo, so it
	 * always has exactly one of the two as its parent.
	 */
	private Group winGroup,playGroup,personPanel,renSanPanel,person1;
	private ParachuteActor parachute;
	private LineActor line1, line2, line3, line4, line5, line6;
	private FlashActor hole; // parachute pops out holes
	
	private Image person2, leg1, leg2;      // leg2 is the leg which has been shorten   
	private Image face,downFace,leftArm,leftHand,rightArm,rightHand;
	private FlashActor scareFace;
	private Image han;
	private float dangerTime;//the time which face keep in the state of scard;
	private Image head;
	/**
	 * Becomes true the first time the face turns scared in a round and is cleared only by
	 * initInfo, so survive can tell whether the player was ever in danger.
	 */
	private boolean isdanger=false;
	private float waitTime;
	
	//DieGroup
	private Image dieBody;
	private FlashActor tear,dieHead;
	private Group DieGroup,diePerson;
	//0:default state;-1,1:scared
	private int preState=0;

	/**
	 * The actor groups are built here once; resetGame has to run before each round to load the
	 * tuning values and reset the actors.
	 */
	public ParachuteDeath(DeathData data,MyGame game){
		init(data.time, game);
		this.initnewDeath();
	}

	@Override
	public void resetGame(DeathData data) {
		super.resetGame(data);
		this.setFailedTime(data.TouchRunSpeed);//face keep scared time bigger than this,die
		this.setWaitTime(data.MoveBackSpeed);
		this.setSystemSpeed(data.WeakenSpeed);
		this.setAcSpeed(data.DoorNumber);
		// Must come after the setters above, because initInfo passes systemSpeed and waitTime on
		// to the parachute.
		this.initInfo();
		addProcessBar();
		this.showLabel("Tilt", 70, 670, "Keep balance", 70, 640);
	}
	
	/**reset the actors state for a new round*/
	private void initInfo(){
		isdanger=false;
		dangerTime=0;
		//play group
		this.stage.addActor(playGroup);
		parachute.init();
		parachute.setAspeed(systemSpeed);
		parachute.setWaitTime(waitTime);
		//set person state
		initPlayState();
		//winGroup
		winGroup.remove();
		personPanel.setPosition(140, 80);
		personPanel.setRotation(0);
		personPanel.clearActions();
		// Every round, make person panel repeat two actions,one arm spread,another shrink
		personPanel.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
			@Override
			public void run() {
				setPersonState(2);
			}
		}),Actions.delay(0.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				// arms spread and person is ok
				setPersonState(1);
			}
		}), Actions.delay(0.1f))));		
		// Puts the arm, hand and canopy positions back to absolute values, undoing any ±3 offset
		// left over from a bobbing loop that stopped halfway through a cycle.
		initPersenState();
		setArmState(0);
		preState=0;
		setFaceState(0);
		this.personShade.clearActions();
		this.parachuteShade.clearActions();
		this.parachuteShade.setPosition(27, 80);
		this.renSanPanel.clearActions();
		this.renSanPanel.setPosition(0, 0);
		this.renSanPanel.setRotation(0);
		// Takes the panel back from winGroup after a won round.
		this.playGroup.addActor(this.renSanPanel);
		parachute.clearActions();
		parachute.setScale(1);
		head.setPosition(5, 174);
		head.clearActions();
		this.scareFace.setScaleX(1);
		//remove animation 
		this.han.remove();
		this.diePerson.remove();
		// Sets up the die person's shaking loop again for the coming round.
		initDieAction();
	}
	
	private void initnewDeath(){
		dangerTime = 0;
		createPlayGroup();
		createWinGroup();
		createDieGroup();
		stage.addActor(playGroup);
		// Supplies the gravity vector that updateParachute reads; it is paused and resumed
		// together with the screen lifecycle methods below.
		ctr = new Controller(game.context, 10);
	}

	private void setAcSpeed(float acSpeed){
		this.acSpeed=acSpeed;
	}
	
	private void setSystemSpeed(float speed){
		this.systemSpeed=speed;
	}
	
	private void setFailedTime(float time){
		this.failedTime=time;
	}
	
	private void setWaitTime(float waitTime){
		this.waitTime=waitTime;
	}
	
	private Image getImage(String name,float x,float y){
		Image image = new Image(Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	
	private Image getImage(String name,float x,float y,float width,float height){
		Image image  = new Image(Resource.getTextureAsset().findRegion(name));
		image.setPosition(x, y);
		image.setSize(width, height);
		return image;
	}
	
	private void createPlayGroup(){
		playGroup = new Group();
		playGroup.setTransform(false);
		Image bg = getImage("bg", 0, 0, 480, 800);

		line1 = new LineActor(Resource.getTextureAsset().findRegion("line")); 
		line2 = new LineActor(Resource.getTextureAsset().findRegion("line")); 
		line3 = new LineActor(Resource.getTextureAsset().findRegion("line")); 
		line4 = new LineActor(Resource.getTextureAsset().findRegion("line")); 
		line5 = new LineActor(Resource.getTextureAsset().findRegion("line")); 
		line6 = new LineActor(Resource.getTextureAsset().findRegion("line"));
		line1.setWidth(5);
		line4.setWidth(5);
		line2.setWidth(3);
		line5.setWidth(3);
		line3.setWidth(4);
		line6.setWidth(4);
		
		parachute = new ParachuteActor(Resource.getTextureAsset().findRegion("parachute"));
		// The two flashing hole frames stay hidden until setDieGroup reveals them on death.
		hole = new FlashActor(true);
		hole.addRegion(Resource.getTextureAsset().findRegion("hole1"));
		hole.addRegion(Resource.getTextureAsset().findRegion("hole2"));
		hole.addState(163, 132, 0.1f);
		hole.addState(128, 145, 0.1f);
		parachute.addActor(hole);
		parachute.setPosition(25, 490);
		// The pivot sits 240 below the canopy, at y = 490 − 240 = 250 in panel space, close to
		// personPanel's own pivot at 80 + 175 = 255, so the canopy swings around the person.
		parachute.setOrigin(parachute.getWidth() / 2, -240);
		parachute.setAspeed(systemSpeed);
		parachute.setWaitTime(waitTime);
		parachute.setMaxRotation(45);
		
		personPanel = new Group();
		personPanel.setPosition(140, 80);
		personPanel.setSize(190, 340);
		personPanel.setOrigin(personPanel.getWidth()/2, 175);
	    //person1 and person2 can do hand action at the same time
		this.leftArm = getImage("arm",18, 127);
		this.leftArm.setOrigin(33, 27);
		this.leftHand = getImage("hand", 8, 128);		
		this.rightArm=getImage("arm", 109, 126);
		this.rightArm.setOrigin(33, 27);
		// A scaleX of -1 mirrors the single arm texture so it can serve as the right arm.
		this.rightArm.setScaleX(-1);
		this.rightHand= getImage("hand",185, 128);
		this.rightHand.setScaleX(-1);
		
		// Stretched-arms pose. It is shown by setPersonState(1), while the single person2 image is
		// the other pose, and only one of the two is visible at a time.
		person1 = new Group();
		person1.setTransform(false);
		person1.setSize(144, 334);
		person1.setOrigin(person1.getWidth() / 2, 175);
		person1.setPosition(27, 0);
		
		//the players has fallen down,and the length of legs change
		
		leg1 = getImage("leg1",3, 0);
		// The shortened leg stays hidden until the landing animation swaps it in for leg1.
		leg2 = getImage("leg2",22, -4); // for person 1
		Image dress1 = getImage("body", 0, 64);
		head = getImage("head", 5, 174);
		person1.addActor(leg1);
		person1.addActor(leg2);
		person1.addActor(dress1);
		person1.addActor(head);
		
		person2 = getImage("person2", 28, 0); 
		face = getImage("face", 48, 178);
		face.setOrigin(face.getWidth()/2, face.getHeight()/2);
		downFace = getImage("downFace", 52, 181);
		// Two-frame scared face. setPersonState picks its frame, and it only becomes visible on
		// death.
		scareFace=new FlashActor(true);
		scareFace.addRegion(Resource.getTextureAsset().findRegion("scareFace1"));
		scareFace.addRegion(Resource.getTextureAsset().findRegion("scareFace2"));
		scareFace.setPosition(46,184);
		scareFace.addState(0, 0, 0.1f);
		scareFace.addState(0, -5, 0.1f);
		scareFace.setIsActing(false);
		scareFace.setOrigin(scareFace.getWidth()/2,scareFace.getHeight()/2);
		// drop sliding down and fading out
		han = getImage("han", 51, 231);
		han.addAction(Actions.parallel(Actions.moveBy(0, -15, 0.4f, Interpolation.pow2Out),
				Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.1f))));
		
		personPanel.addActor(leftArm);
		personPanel.addActor(leftHand);
		personPanel.addActor(rightArm);
		personPanel.addActor(rightHand);
		personPanel.addActor(person1);
		personPanel.addActor(person2);	
		personPanel.addActor(face);
		personPanel.addActor(downFace);
		personPanel.addActor(scareFace);
		// add group ,personPanel in the group, renSanPanel 
		renSanPanel = new Group();
		renSanPanel.addActor(line1);
		renSanPanel.addActor(line2);
		renSanPanel.addActor(line3);
		renSanPanel.addActor(line4);
		renSanPanel.addActor(line5);
		renSanPanel.addActor(line6);
		renSanPanel.addActor(parachute);
		renSanPanel.addActor(personPanel);

		playGroup.addActor(bg);
		playGroup.addActor(renSanPanel);

		// Clouds 3 and 4 reuse the first two textures mirrored, with different start delays so the
		// four do not rise in step.
		Image yun1 = addYunAction("yun1", 1.2f, 0, -38, 1);
		Image yun2 = addYunAction("yun2", 1.2f, 0.18f, 300, 1);
		Image yun3 = addYunAction("yun1", 1.2f, 3.18f, 510, -1);
		Image yun4 = addYunAction("yun2", 1.2f, 2.628f, 195, -1);

		playGroup.addActor(yun1);
		playGroup.addActor(yun2);
		playGroup.addActor(yun3);
		playGroup.addActor(yun4);
		initPlayState();
	}
	
	private void initPlayState(){
		leg1.setVisible(true);
		hole.setVisible(false);
		leg2.setVisible(false);
		person1.setVisible(false);
		person2.setVisible(true);
		face.setVisible(false);
		downFace.setVisible(false);
		scareFace.setVisible(false);
		
		han.setPosition(51, 231);
		han.clearActions();
		han.getColor().a=1;
		han.addAction(Actions.parallel(Actions.moveBy(0, -15, 0.4f, Interpolation.pow2Out),
				Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.1f))));
	}
	
	/**
	 * Shifts the arms, hands and canopy relative to where they are now, so a state-1 call and a
	 * non-1 call must alternate or the offsets pile up.
	 */
	private void setPersonState(int state){
		if(state==1){
			person2.setVisible(false);
			person1.setVisible(true);
			face.setY(184);
			leftArm.setY(leftArm.getY()+3);	
			leftHand.setY(leftHand.getY()+3);
			rightArm.setY(rightArm.getY()+3);
			rightHand.setY(rightHand.getY()+3);
			this.parachute.setY(this.parachute.getY()+3);
			this.scareFace.setIndex(0);
		}else{
			person2.setVisible(true);
			person1.setVisible(false);
			face.setY(178);	
			this.scareFace.setIndex(1);
			leftArm.setY(leftArm.getY()-3);	
			leftHand.setY(leftHand.getY()-3);
			rightArm.setY(rightArm.getY()-3);
			rightHand.setY(rightHand.getY()-3);
			this.parachute.setY(this.parachute.getY()-3);
		}
	}
	
	/**
	 * Absolute home positions that clear the relative offsets added by setPersonState.
	 */
	private void initPersenState(){
		leftArm.setY(127);	
		leftHand.setY(128);
		rightArm.setY(126);
		rightArm.setScaleX(-1);
		rightHand.setY(128);
		rightHand.setScaleX(-1);
		this.scareFace.setIndex(0);
		this.parachute.setPosition(25, 490);
	}

	private void createWinGroup(){
		winGroup =new Group();
		winGroup.setTransform(false);
		// The ground fills the bottom 195 pixels and the sky fills the remaining 605, reaching the
		// 800 screen top.
		Image groud=getImage("groud", 0,0, 480,195);
		Image bg=getImage("bg", 0,195, 480,605);
		this.personShade=getImage("personShade", 165, 60);//back
		this.personShade.setOrigin(personShade.getWidth()/2, personShade.getHeight()/2);
		this.parachuteShade=getImage("parachuteShade", 27, 80);//back
		parachuteShade.setOrigin(parachuteShade.getWidth()/2, parachuteShade.getHeight()/2);
		winGroup.addActor(groud);
		winGroup.addActor(bg);	
		winGroup.addActor(personShade);
		winGroup.addActor(parachuteShade);
	}
	//person1 and person2 can not be showed at the same time
	private void setWinGroup() {
		personPanel.clearActions();
		setPersonState(1);
		setArmState(0);
		setFaceState(0);
		personShade.setScale(0.8f);
		this.personShade.addAction(Actions.scaleTo(1, 1, 1.5f));
		parachuteShade.setScale(0.8f);
		parachuteShade.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions
				.moveBy(15,0, 0.375f, Interpolation.pow2Out),
				Actions.moveBy(-15, 0, 0.375f, Interpolation.pow2In),
				Actions.moveBy(-15, 0, 0.375f,
						Interpolation.pow2Out), Actions.moveBy(15, 0, 0.375f,
						Interpolation.pow2In)), Actions.scaleTo(0.9f, 0.9f, 1.5f)),
				Actions.parallel(Actions.moveBy(-20,30,
						1), Actions.scaleTo(1f, 1f, 1f))));
		personPanel.addAction(Actions.sequence(Actions.rotateBy(3, 0.375f, Interpolation.pow2Out),
				Actions.rotateBy(-3, 0.375f, Interpolation.pow2In), Actions.rotateBy(-3, 0.375f, Interpolation.pow2Out),
				Actions.rotateBy(3, 0.375f, Interpolation.pow2In)));
		parachute.setRotation(0);
		parachute.addAction(Actions.sequence(Actions.rotateBy(-3, 0.375f, Interpolation.pow2Out),
				Actions.rotateBy(3, 0.375f, Interpolation.pow2In), Actions.rotateBy(3, 0.375f, Interpolation.pow2Out),
				Actions.rotateBy(-3, 0.375f, Interpolation.pow2In)));

		downFace.setVisible(true);
		// Starts the panel 200 up so the moveBy of -200 below lands it at y = 0.
		renSanPanel.setY(200);
		//lie dow to win
		renSanPanel.addAction(Actions.sequence(Actions.moveBy(0, -200, 1.5f), Actions.run(new Runnable() {
			@Override
			public void run() {
				leg1.setVisible(false);
				leg2.setVisible(true); // change leg1 to leg2
				downFace.setVisible(false);
				renSanPanel.setPosition(0, -5);
				// The canopy collapses by halving its height while sliding 50 down and to the left
				// over 1 s; updateLines scales the rope anchors so they follow it.
				parachute.addAction(Actions.parallel(Actions.moveBy(-50,
						-50, 1, Interpolation.pow2In), Actions.scaleTo(1, 0.5f, 1)));
				// After 0.2 s the head bobs three times at 0.2 s each, so the win screen is
				// requested about 0.8 s after landing.
				head.addAction(Actions.sequence(Actions.delay(0.2f), Actions.repeat(3, Actions.sequence(
						Actions.moveBy(0, -5), Actions.delay(0.1f), Actions.moveBy(0, 5), Actions.delay(0.1f))),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								showGameEnd(true);
								}
							})));
				}
			})));
		
		// Adding the panel here also removes it from playGroup.
		winGroup.addActor(renSanPanel);
	}	
	
	//die
	private void createDieGroup() {
		this.DieGroup = new Group();
		DieGroup.setTransform(false);
		this.diePerson=new Group();
		diePerson.setTransform(false);
		diePerson.setPosition(27, 0);
		diePerson.setSize(144, 334);
		this.dieBody=getImage("dieBody",-11,-18);
		// The pivot at x = 79 means the flips in initDieAction mirror the body around that point.
		this.dieBody.setOrigin(79, 0);
		this.dieHead = new FlashActor(true);
		dieHead.addRegion(Resource.getTextureAsset().findRegion("head1"));
		dieHead.addRegion(Resource.getTextureAsset().findRegion("head2"));
		dieHead.addState(0, 0, 0.1f);
		dieHead.addState(0, 0, 0.1f);
		dieHead.setPosition(2, 169);
		dieHead.setIsActing(false);

		this.tear = new FlashActor(true);
		tear.addRegion(Resource.getTextureAsset().findRegion("tear1"));
		tear.addRegion(Resource.getTextureAsset().findRegion("tear2"));
		tear.addRegion(Resource.getTextureAsset().findRegion("tear3"));
		tear.addRegion(Resource.getTextureAsset().findRegion("tear4"));
		// Each tear frame has its own offset, applied when initDieAction selects that index.
		tear.addState(27, 230, 0.1f);
		tear.addState(-39, 202, 0.1f);
		tear.addState(-28, 205, 0.1f);
		tear.addState(-35, 190, 0.1f);
		tear.setIsActing(false);

		this.diePerson.addActor(dieBody);
		this.diePerson.addActor(dieHead);
		this.diePerson.addActor(tear);
		this.initDieAction();
	}
	
	/**add the slight shaking like real action*/
	private void initDieAction(){
		//animation
		this.diePerson.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable(){
			@Override
			public void run() {
				dieHead.setIndex(0);
				dieBody.setScaleX(1);
				tear.setIndex(0);
			}
		}),Actions.delay(0.1f),Actions.run(new Runnable(){
			@Override
			public void run() {
				dieHead.setIndex(1);
				dieBody.setScaleX(-1);
				tear.setIndex(1);
			}
		}),Actions.delay(0.1f),Actions.run(new Runnable(){
			@Override
			public void run() {
				dieHead.setIndex(0);
				dieBody.setScaleX(1);
				tear.setIndex(2);
			}
		}),Actions.delay(0.1f),Actions.run(new Runnable(){
			@Override
			public void run() {
				dieHead.setIndex(1);
				dieBody.setScaleX(-1);
				tear.setIndex(3);
			}
		}),Actions.delay(0.1f))));
	}
	
	/**
	 * The panel jumps off one side, waits 0.3 s, sweeps across for 1.5 s, jumps again after 0.2 s
	 * and sweeps back for 2 s. That makes about 4 s in all before showGameEnd(false), and isLeft
	 * mirrors the whole path.
	 */
	private void addDiePersonFlyAction(boolean isLeft){
		float x1,y1,angle,x2,y2,x3,y3,angle2,x4,y4;
		if(isLeft){
			x1=-772;
			y1=-210;
			angle=-39;
			x2=1072;
			y2=868;
			x3=1038;
			y3=-206;
			angle2=60;
			x4=-1200;
			y4=693;
		}else{
			x1=866;
			y1=-517;
			angle=39;
			x2=-1066;
			y2=863;
			x3=-800;
			y3=163;
			angle2=-60;
			x4=1100;
			y4=635;
		}

		renSanPanel.addAction(Actions.sequence(Actions.moveTo(x1,y1),
				Actions.rotateTo(angle),
				Actions.delay(0.3f),
				Actions.parallel(
						Actions.sequence(
								Actions.delay(0.25f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
									}
								})
						),
						Actions.moveBy(x2, y2, 1.5f)
				),
				Actions.delay(0.2f),Actions.moveTo(x3, y3),
				Actions.rotateTo(angle2),
				Actions.parallel(
						Actions.sequence(
								Actions.delay(0.5f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
									}
								})
						),
						Actions.moveBy(x4, y4,2)
				),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						showGameEnd(false);
					}
				})
		));
		// Added as a separate action, so it adds a 5-pixel bob every 0.2 s on top of the sweeping
		// moves.
		renSanPanel.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 5, 0.1f),Actions.moveBy(0, -5, 0.1f))));	
	}
	
	private void setDieGroup(){
		// let one of the hole appear
		hole.setVisible(true);
		// The scared face points the same way as the calm face it replaces.
		this.scareFace.setScaleX(face.getScaleX());
		this.scareFace.setVisible(true);
		personPanel.addActor(han);
		parachute.addAction(Actions.forever(Actions.sequence(
				Actions.scaleTo(1, 1.1f, 0.12f, Interpolation.pow2Out), 
				Actions.scaleTo(1, 1, 0.12f, Interpolation.pow2In))));
		// The tilt is captured before the runnables run, because they later reset the parachute
		// rotation to 0.
		final float angle=parachute.getRotation();
		// Horizontal travel is fixed at 410 and the vertical part is 410 / tan(angle), which is
		// then made positive so the panel always flies upward, away from the tilt. For example, at
		// 45° it moves (-410, 410), at -45° it moves (410, 410), and at 30° the vertical part is
		// about 710.
		float tan=(float) Math.tan(angle / 180 * Math.PI);
		float x=410;
		float y=x/tan;
		if (angle > 0) {
			x = -x;
		} else {
			y = -y;
		}
		// After 0.4 s the panel is flung off for 0.3 s while personPanel rotates by the same tilt.
		// The die person is then swapped in, and the fly-across animation starts.
		renSanPanel.addAction(Actions.sequence(Actions.delay(0.4f),
				Actions.parallel(
						Actions.sequence(
								Actions.moveBy(x, y, 0.3f, Interpolation.pow2In),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										personPanel.addActor(diePerson);
										person1.setVisible(false);
										person2.setVisible(false);
										parachute.setRotation(0);
										personPanel.setRotation(0);
										addDiePersonFlyAction(angle>0);
									}
								})),
						Actions.run(new Runnable() {
							@Override
							public void run() {
								personPanel.clearActions();
								personPanel.addAction(Actions.rotateBy(angle, 0.3f, Interpolation.pow2Out));
							}
						}))));
	}
	
	/**
	 * The cloud starts just below the screen, rises 800 plus its own height over the given
	 * duration, snaps back and waits three durations. With 1.2 s that is a 4.8 s cycle, begun
	 * after delayTime.
	 */
	private Image addYunAction(String actorName, float duration, float delayTime, float x, float scaleX) {
		Image actor = new Image(Resource.getTextureAsset().findRegion(actorName));
		final float height = actor.getHeight();
		actor.setPosition(x, -height);
		actor.setScaleX(scaleX);
		actor.getColor().a = 0.5f;	
		final float height2 = 800;
		actor.addAction(Actions.sequence(Actions.delay(delayTime, 
						Actions.forever(
								Actions.sequence(
										Actions.moveBy(0, height2 + actor.getHeight(), duration),
										Actions.moveBy(0, -height2 - actor.getHeight()),
										Actions.delay(duration * 3)))
						)
					)
				);
		return actor;
	}
	
	/**
	 * 2 means survived and 1 means died. The timer is checked first, so a round that reaches its
	 * end time wins even if dangerTime is over the limit.
	 */
	@Override
	public int isDeadOrSurvive() {
		// keeping the balance until the time runs out wins
		if (passTime >= gameTime) {
			return 2;
		} else if (dangerTime > failedTime){
			return 1;
		}
		return super.isDeadOrSurvive();
	}
	
	@Override
	public void die() {
		// die can be called more than once, so the sounds, completions and death animation run
		// only on the first call, while super.die() runs every time.
		if (!this.isprocessOnce) {
			AndroidGame.pauseMusic("music/jump_huhu.ogg");
			AndroidGame.playSound("sound/die.ogg");
			AchieveManagement.getInstance().addComplete(29);
			if (game.getLevel()==0) {
				AchieveManagement.getInstance().addComplete(45);
			}
			this.isprocessOnce = true;
			this.removeProcessBar();
			setDieGroup();
		}
		super.die();
	}
	
	@Override
	public void survive() {
		if (!this.isprocessOnce) {
			AndroidGame.pauseMusic("music/jump_huhu.ogg");
			AndroidGame.playSound("sound/die.ogg");
			// The extra completion is granted only when the face never turned scared during the
			// round.
			if (!this.isdanger) {
				AchieveManagement.getInstance().addComplete(19);
			}
			AchieveManagement.getInstance().addComplete(30, game.getLevel());
			this.isprocessOnce = true;
			this.removeProcessBar();
			AndroidGame.pauseMusic("music/jump_huhu.ogg");
			// The stage fades out for 0.2 s, swaps playGroup for winGroup while invisible, then
			// fadeIn(0) brings it back to full alpha at once.
			stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable(){
				@Override
				public void run() {
					AndroidGame.playSound("sound/win.ogg");
					playGroup.remove();
					setWinGroup();
					stage.addActor(winGroup);
				}
			}),Actions.fadeIn(0)));
		}
		super.survive();
	}
	
	/**
	 * Rotates (x, y) counterclockwise by degree around the origin point. For example, (1, 0)
	 * turned 90° around (0, 0) gives (0, 1).
	 */
	private Vector2 getRotatePositon(float originx,float originy,float x,float y,float degree){
		Vector2 v =new Vector2();
		double angle = degree/180*Math.PI;
		v.x=(float) ((x-originx)*Math.cos(angle)-(y-originy)*Math.sin(angle))+originx;
		v.y=(float) ((x-originx)*Math.sin(angle)+(y-originy)*Math.cos(angle))+originy;
		return v;
	}
	
	private void updateLines(){
		float px=this.personPanel.getX();
		float py=this.personPanel.getY();
		
		float x=this.parachute.getX();
		float y=this.parachute.getY();
		Vector2 Pos1=getRotatePositon(x+parachute.getOriginX(),y+parachute.getOriginY(),x+30 , y+parachute.getOriginY()+(-parachute.getOriginY()+15)*parachute.getScaleY(), parachute.getRotation());
		Vector2 Pos2=getRotatePositon(x+parachute.getOriginX(),y+parachute.getOriginY(),x+50 , y+parachute.getOriginY()+(-parachute.getOriginY()+110)*parachute.getScaleY(), parachute.getRotation());
		Vector2 Pos3=getRotatePositon(x+parachute.getOriginX(),y+parachute.getOriginY(),x+parachute.getWidth()-30 , y+parachute.getOriginY()+(-parachute.getOriginY()+15)*parachute.getScaleY(), parachute.getRotation());
		Vector2 Pos4=getRotatePositon(x+parachute.getOriginX(),y+parachute.getOriginY(),x+parachute.getWidth()-50 , y+parachute.getOriginY()+(-parachute.getOriginY()+110)*parachute.getScaleY(), parachute.getRotation());
		line1.updatePosition(px+leftHand.getX()+9, py + leftHand.getY()+70, Pos1.x, Pos1.y);
		line2.updatePosition(px+leftHand.getX()+9, py + leftHand.getY()+70, Pos2.x, Pos2.y);
		line3.updatePosition(px + 49,py + 167,px+leftHand.getX()+12, py + leftHand.getY()+72);
		line4.updatePosition(px+rightHand.getX()-13, py + rightHand.getY()+70, Pos3.x, Pos3.y);
		line5.updatePosition(px+rightHand.getX()-13, py + rightHand.getY()+70, Pos4.x, Pos4.y);
		line6.updatePosition(px +145,py + 167,px+rightHand.getX()-12, py + rightHand.getY()+72);
	}

	/**
	 * Gravity is mapped to acceleration as -gx / 100 × acSpeed, so gx = 50 with acSpeed 2 gives
	 * -1. Readings beyond ±20 raise one arm, and a null reading leaves the acceleration and arms
	 * unchanged for this frame.
	 */
	private void updateParachute(float time) {
		this.parachute.update(time);
		Vector2 gravity = ctr.getGravity();
		if (gravity != null) {
			this.parachute.setAc(-gravity.x / 100 * acSpeed);
			if (gravity.x < -20) {
				setArmState(-1);
			} else if (gravity.x > 20) {
				setArmState(1);
			} else {
				setArmState(0);
			}
		}
		// The face reacts to the canopy's rotation, not to the device tilt, using the symmetric
		// ±failedAngle band.
		if (parachute.getRotation() < -failedAngle) {
			setFaceState(-1);
		} else if (parachute.getRotation() > failedAngle) {
			setFaceState(1);
		} else {
			setFaceState(0);
		}		
	}
	
	/**
	 * scaleX of -1 or 1 points the scared face toward the side the canopy leans to.
	 */
	private void setFaceState(int state){
		if (preState==state) return;
		if (state==-1){
			AndroidGame.playSound("sound/jump_wu.ogg",0.6f);
			this.face.setVisible(true);
			this.face.setScaleX(-1);
			this.isdanger=true;
		}else if (state==1) {
			AndroidGame.playSound("sound/jump_wu.ogg",0.6f);
			this.face.setVisible(true);
			this.isdanger=true;
			this.face.setScaleX(1);
		}else {
			this.face.setVisible(false);
		}
		preState=state;
	}

	/**
	 * States -1 and 1 change only one arm and hand; state 0 puts both back to the home positions
	 * given below.
	 */
	private void setArmState(int state){
		//default: left hand 8,128; right hand 185,128
		if (state==-1){
			this.leftArm.setRotation(35);
			this.leftHand.setPosition(22, 108);
		}else if(state==1){
			this.rightArm.setRotation(-35);
			this.rightHand.setPosition(170, 108);
		}
		else{
			this.leftArm.setRotation(0);
			this.rightArm.setRotation(0);
			this.leftHand.setPosition(8, 128);
			this.rightHand.setPosition(185, 128);
		}
	}
	
	/**
	 * Only time the face stays visible without a break counts: with failedTime 2, being scared for
	 * 1.5 s, then calm, then 1.5 s again resets to 0 in between and does not kill the player.
	 */
	private void updateFaceTime(float time){
		if (this.face.isVisible()&&isGameStart&&!isGameOver) {
			dangerTime+=time;
		}else{
			dangerTime=0;
		}
	}

	
	/**
	 * Ropes are redrawn even after the game is over so they follow the win and death animations,
	 * while the physics and the danger timer stop.
	 */
	@Override
	public void act() {
		super.act();
		this.updateLines();
		if (!this.isGameOver) {
			float time=Gdx.graphics.getDeltaTime();
			this.updateParachute(time);
			updateFaceTime(time);
		}
	}

	@Override
	public void onPause() {
		// The Controller is paused and resumed together with the screen, in onPause/onResume as
		// well as hide/show.
		this.ctr.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		this.ctr.onResume();
		super.onResume();
	}

	@Override
	public void show() {
		this.ctr.onResume();
		super.show();
	}

	@Override
	public void hide() {
		this.ctr.onPause();
		super.hide();
	}

	/**
	 * The shake hint is added once after the game starts, is mirrored toward the side the canopy
	 * leans to, and is removed when the game ends.
	 */
	@Override
	protected void tutorAct() {	
		if (!getIsShowTutorial()) return;
		if(!isGameOver&&isGameStart&&!isShowTutorialed&&getIsShowTutorial()){
			isShowTutorialed = true;
			Tutorial.getInstance().addShakeRight(upStage, 240, 500);
		}
		
		if (isShowTutorialed&&!isGameOver) {
			if(parachute.getRotation()<0){
				Tutorial.getInstance().getShakeRightImage().setScaleX(-1);
			}else{
				Tutorial.getInstance().getShakeRightImage().setScaleX(1);
			}		
		}
		if((isGameOver&&getIsShowTutorial()&&isShowTutorialed)){
			setIsShowTutorial(false);
			Tutorial.getInstance().removeShakeRight();
		}
		super.tutorAct();
	}

}
