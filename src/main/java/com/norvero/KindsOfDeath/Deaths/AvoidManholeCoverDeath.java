/*
 * Runs a two-lane running minigame: the runner jumps between a bottom lane (holeY[0]) and a top
 * lane (holeY[1]) on vertical swipes, while a ScreenMovingGroup scrolls manholes, trees, road
 * signs and a bus leftward. Every frame, act() moves the floating han image with the runner's head
 * and tests whether the runner's feet overlap a hole in its own lane. A hit sets isDie, which
 * die() turns into the manhole fall scene. Lasting until gameTime runs out reaches survive()
 * instead, which plays the queued boarding animation and drives the bus away. resetGame() calls
 * initInfo() to rebuild the layout and undo the group moves made by die().
 */
package com.norvero.KindsOfDeath.Deaths;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.ElementPlayer;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.ScreenMovingGroup;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.RandomProductor;
import com.norvero.util.SingleRandom;
import com.norvero.util.Vector2Int;

public class AvoidManholeCoverDeath extends CommonRole {
	/**
	 * screenMovingTime is the seconds the road takes to scroll 480 units; manholeDistance is the
	 * extra gap added to the base 230 units between holes.
	 */
	private float screenMovingTime,runSpeed,manholeDistance;
	/**
	 * Head-anchor positions from this frame and the last one; only their difference is applied to
	 * han.
	 */
	private float hanX,hanY,preHanX,preHanY;
	/**
	 * The two lane heights, 35 (bottom, state 0) and 225 (top, state 1), used for holes, runner
	 * placement and lane tests.
	 */
	private float holeY[];
	/**
	 * preY is the screen y where the first finger of the current gesture went down; speed is the
	 * lane-switch duration.
	 */
	private float startDistance,speed,preY;
	/**
	 * preState is the lane the runner is in or moving to; statenow keeps that lane at the moment
	 * the tutorial pauses.
	 */
	private int preState,FootIndex,holeCnt,statenow;
	private int preFootIndex;
	/**
	 * Touching counts fingers currently down, so preY is taken only from the first one.
	 */
	private int manholeCnt,Touching;
	private Group playGroup;
	private Group deadGroup,manGroup;
	private Group bus,busGroup,manGroup2,frontDoor;
	private Image han,shade,sky,wall,black;
	private Image hole[],cover[],tree[],sign[],body,leftLeg,rightLeg;
	private RandomProductor rand;
	private ScreenMovingGroup movingGroup;
	private ActorInFlash runFlash,jinggaiFlash;
	private ElementPlayer head;
	private Vector2Int headIndex;
	/**
	 * isOverDie locks input and collision once a death or a win has started; isShowWinAction makes
	 * the bus ending start once.
	 */
	private boolean isDie,isDrawLine,isOverDie,isShowWinAction;
	private Rectangle rect;
	private ShapeRenderer render;
	/**
	 * The setters must run before initAvoidManholeCoverDeath, because setGameState reads
	 * manholeCnt, screenMovingTime and manholeDistance while the play group is built.
	 */
	public AvoidManholeCoverDeath(DeathData supply,MyGame game){
		manholeCnt=6;
		runSpeed=1;
		startDistance=0;
		preState=0;
		speed=0.1f;
		isDrawLine=false;
		isOverDie=false;
		holeCnt=0;
		isShowWinAction=false;
		preFootIndex=0;
		Touching=0;
		init(supply.time,game);
		setManholeCnt(supply.DoorNumber);
		setScreenMovingTime(supply.TouchRunSpeed);
		setManholeDistance(supply.MoveBackSpeed);
		initAvoidManholeCoverDeath();
	}
	private void setManholeCnt(int value){
		manholeCnt=value;
	}
	/**
	 * Short scroll times (1 or less) get a quicker lane switch of 0.08 s instead of 0.1 s.
	 */
	private void setScreenMovingTime(float time){
		screenMovingTime=time;
		if (screenMovingTime<=1) {
			speed=0.08f;
		}else {
			speed=0.1f;
		}
	}
	private void setManholeDistance(float dis){
		manholeDistance=dis;
	}
	private Image getImage(float x,float y,String path){
		Image temp=new Image(Resource.getTextureAsset().findRegion(path));
		temp.setPosition(x, y);
		return temp;
	}
	private Image getImage(String name,float x,float y,float w,float h){
		Image temp=new Image(Resource.getTextureAsset().findRegion(name));
		temp.setPosition(x, y);
		temp.setSize(w,h);
		return temp;
	}
	/**
	 * The runner is moved only when the lane actually changes, so repeated drags in the same
	 * direction never stack moves. Each switch shifts it by holeY[1]-holeY[0] = 190 units.
	 */
	private void setRunFlashPosition(int state,float time){
		if (state!=preState) {
			if (state==0) {
				runFlash.getActor().addAction(moveBy(0,holeY[0]-holeY[1],time));
			}else{
				runFlash.getActor().addAction(moveBy(0, holeY[1]-holeY[0], time));
			}
		}
		preState=state;
	}
	private void setRunFlashPosition(int state){
		setRunFlashPosition(state, speed);
	}
	@Override
	public void show(){
		super.show();
	}
	/**
	 * Restores the starting state for a new round and undoes die(). die() moved wall and
	 * movingGroup into deadGroup, so they are put back here in their old draw order, after sky and
	 * before the runner.
	 */
	private void initInfo(){
		startPrepare();
		playGroup.setVisible(true);
		deadGroup.setVisible(false);
		//移动背景
		movingGroup.setPosition(0, 0);
		movingGroup.clearActions();
		// Scrolls the road 480 units per screenMovingTime without end, until a death or the bus
		// ending clears the action.
		movingGroup.addAction(Actions.forever(Actions.moveBy(-480, 0,screenMovingTime)));
		setMoveSpeed();
		// Queues the whole win animation now. Its actors are off the stage, so nothing runs until
		// survive() adds black back.
		addBusMoveAction();
		// setGameState runs after startPrepare, so the holes are laid out with the new rand and
		// startDistance.
		setGameState();
		//死亡
		deadGroup.setVisible(false);
		playGroup.setVisible(true);
		// die() lowered wall by 245 and made it 20 taller; this restores y 400 and a height that
		// reaches 600.
		wall.setY(400);
		wall.setHeight(600-wall.getY());
		playGroup.addActorAfter(sky,wall);
		playGroup.addActorBefore(runFlash.getActor(), movingGroup);
		runFlash.getActor().clearActions();
		movingGroup.setIsdrawHoleAndWall(true);
		jinggaiFlash.stop();
		//树
		tree[0].setPosition(-154, 380);
		tree[1].setPosition(0, 380);
		tree[2].setPosition(190, 380);
		tree[3].setPosition(325, 380);
		tree[4].setPosition(481, 380);
		//中线
		sign[0].setX(0);
		sign[1].setX(160);
		sign[2].setX(320);
		sign[3].setX(481);
	}
	@Override
	public void resetGame(DeathData supply){
		super.resetGame(supply);
		setManholeCnt(supply.DoorNumber);
		setScreenMovingTime(supply.TouchRunSpeed);
		setManholeDistance(supply.MoveBackSpeed);
		showLabel("Swipe",100, 580,"Avoid the sewer", 100,550,Color.WHITE);
		addProcessBar();
		initInfo();
	}
	private void startPrepare() {
		rand=new RandomProductor(6);
		Touching=0;
		isShowWinAction=false;
		isDie=false;
		isOverDie=false;
		// The first hole starts 1.3 screen widths to the right, so the player sees open road
		// first.
		startDistance=stage.getWidth()*1.3f;
	}
	/**
	 * startPrepare comes first because setGameState needs rand. The bus group is built before the
	 * play group, which adds busGroup to movingGroup and uses body's width.
	 */
	private void initAvoidManholeCoverDeath() {
		startPrepare();
		createBusGroup();
		createPlayGroup();
		playGroup.setVisible(true);
		stage.addActor(playGroup);
		createDeadGroup();
		deadGroup.setVisible(false);
		stage.addActor(deadGroup);
	}
	private void createBusGroup() {
		// The bus and its figures are built only once; later rounds only reset their positions in
		// addBusMoveAction.
		if (bus!=null) {
			return;
		}
		bus=new Group();
		bus.setTransform(false);
		bus.setSize(1500, 550);
		busGroup=new Group();
		busGroup.setTransform(false);
		busGroup.setSize(1680, 680);
		frontDoor=new Group();
		frontDoor.setSize(170,463);
		frontDoor.setPosition(1100, 27);
		frontDoor.addActor(getImage("black", 0, 0,170,223));
		frontDoor.addActor(getImage("black", 0, 0,18,463));
		frontDoor.addActor(getImage("black", 152, 0,18,463));
		frontDoor.addActor(getImage("black", 0, 403,170,60));
		Image doorLine=getImage("black",18,223, 134, 180);
		doorLine.getColor().a=0.5f;
		frontDoor.addActor(doorLine);
		frontDoor.addActor(getImage("busBlue", 0, 0,170,210));
		Image background=getImage("black",45,27,1411,523);
		Image roof=getImage("busBlue",0,490,1470,60);
		Image roof2=getImage("busBlue", 45, 27,1210,205);
		Image glass=getImage("lightBlack", 1270, 70,170,420);
		glass.getColor().a=0.2f;
		Image glassFoot=getImage("busBlue", 1270, 27,170,10);
		Image doorFoot=getImage("black", frontDoor.getX(), frontDoor.getY(), frontDoor.getWidth(), frontDoor.getHeight());
		Image backDoor=getImage("black", 475, 27,200,463);
		Image window=getImage("lightBlack", 70, 250, 135, 180);
		window.getColor().a=0.2f;
		Image window1=getImage("lightBlack", 245, 250, 200, 180);
		window1.getColor().a=0.2f;
		Image window2=getImage("lightBlack", 506, 250, 135, 180);
		window2.getColor().a=0.2f;
		Image window3=getImage("lightBlack", 700, 250, 135, 180);
		window3.getColor().a=0.2f;
		Image window4=getImage("lightBlack", 855, 250, 200, 180);
		window4.getColor().a=0.2f;
		Image window5=getImage("lightBlack", 1080, 250, 135, 180);
		window5.getColor().a=0.2f;
		Image busLine=getImage("busBlue", 490, 27,170,210);
		Image wheel1=getImage(274,-26,"busWheel");
		Image wheel2=getImage(1059,-26,"busWheel");
		Image tail=getImage(0, 27, "busTail");
		Image head=getImage(1454, 27, "busHead");
		// manGroup is the figure standing beside the bus before boarding; manGroup2 is the same
		// figure drawn inside the bus afterwards.
		manGroup2=new Group();
		manGroup2.setTransform(false);
		manGroup=new Group();
		manGroup.setTransform(false);
		body=getImage(0, 55, "body");
		leftLeg=getImage(23, 0, "leftLeg");
		// The right leg reuses the leftLeg region, mirrored by a -1 x scale.
		rightLeg=getImage(114, 0, "leftLeg");
		rightLeg.setScale(-1, 1);
		shade=new Image(Resource.getTextureAsset().findRegion("Shade"));
		shade.setPosition(body.getWidth()/2-shade.getWidth()/2,-shade.getHeight()/2);
		shade.getColor().a=0.4f;
		manGroup.addActor(shade);
		manGroup.addActor(leftLeg);
		manGroup.addActor(rightLeg);
		manGroup.addActor(body);
		final Image shade2=new Image(Resource.getTextureAsset().findRegion("Shade"));
		shade2.setPosition(shade.getX(), shade.getY()+8);
		shade2.getColor().a=0.4f;
		shade2.setScaleY(0.5f);
		final Image rightLeg2=getImage(rightLeg.getX(), rightLeg.getY(), "leftLeg");
		rightLeg2.setScale(-1, 1);
		manGroup2.addActor(shade2);
		manGroup2.addActor(getImage(leftLeg.getX(), leftLeg.getY(), "leftLeg"));
		manGroup2.addActor(rightLeg2);
		manGroup2.addActor(getImage(body.getX(), body.getY(), "body"));
		bus.addActor(background);
		bus.addActor(roof);
		bus.addActor(glass);
		bus.addActor(glassFoot);
		manGroup2.setVisible(false);
		// manGroup2 is added before frontDoor, so the door is drawn over the figure when it
		// closes.
		manGroup2.setPosition(bus.getWidth()-215, 35);
		bus.addActor(manGroup2);
		bus.addActor(frontDoor);
		bus.addActor(doorFoot);
		bus.addActor(roof2);
		bus.addActor(backDoor);
		bus.addActor(window);
		bus.addActor(window1);
		bus.addActor(window2);
		bus.addActor(window3);
		bus.addActor(window4);
		bus.addActor(window5);
		bus.addActor(busLine);
		bus.addActor(wheel1);
		bus.addActor(wheel2);
		bus.addActor(head);
		bus.addActor(tail);
		busGroup.addActor(bus);
		busGroup.addActor(getImage("lightBlack", 480, 0, busGroup.getWidth()-480, 130));
		bus.setPosition(30, 120);
		// In busGroup coordinates manGroup2 sits at (bus.getWidth()-215+30, 155), and manGroup
		// stands 40 units below that, the height the jump animation lifts the body and legs.
		manGroup.setPosition(bus.getWidth()-215+30, 115);
		Image busSign=getImage(busGroup.getWidth()-165, 63, "busSign");
		busGroup.addActor(busSign);
	}
	/**
	 * The fall scene: sky, the lower hole image, the jinggai flash, then the upper hole image
	 * drawn over the flash. When the flash ends the round is reported as lost.
	 */
	private void createDeadGroup() {
		jinggaiFlash=new ActorInFlash("Flash/jinggai.xml",Resource.getTextureAsset().getTextureAtlas(),new Vector2(-10,-478),false);
		jinggaiFlash.setActionScale(runSpeed*1.5f);
		deadGroup=new Group();
		deadGroup.setTransform(false);
		jinggaiFlash.getActor().setPosition(120, 100);
		jinggaiFlash.addListener(new FlashListener(){
			@Override
			public void playerEnd() {
				showGameEnd(false);
			}
			@Override
			public void responeTimeEvent() {
			}
		});
		Image sky=getImage(0, 0,"sky");
		sky.setSize(stage.getWidth(),stage.getHeight());
		Image hole1=getImage(0, 0, "hole1");
		Image hole2=getImage(0, 0, "hole2");
		deadGroup.addActor(sky);
		deadGroup.addActor(hole1);
		deadGroup.addActor(jinggaiFlash.getActor());
		deadGroup.addActor(hole2);
		deadGroup.setVisible(false);
	}
	/**
	 * One cycle of han: it sinks 30 units over 1 s and fades out in the second half, then jumps
	 * back up and becomes opaque at once.
	 */
	private SequenceAction getHanAction(){
		return sequence(parallel(moveBy(0, -30,1),sequence(delay(0.5f), alpha(0,0.5f))),moveBy(0, 30),alpha(1));
	}
	private void createPlayGroup() {
		playGroup=new Group();
		playGroup.setTransform(false);
		runFlash=new ActorInFlash("Flash/run.xml", Resource.getTextureAsset().getTextureAtlas(),new Vector2(0,0),true,0.78f,0.78f);
		runFlash.play();
		// The head element of the run animation is looked up once by index; updateHanPosition
		// fetches it again each frame with that index.
		headIndex=runFlash.findElementPlayerIndex("Head0", "Head");
		head=runFlash.findElementPlayer(headIndex.x, headIndex.y);
		preHanX=getHanX();
		preHanY=getHanY();
		setMoveSpeed();
		han=getImage(0,0,"han");
		han.setScale(0.5f, 0.7f);
		han.setPosition(preHanX, preHanY);
		// The three small moveBy steps between cycles add up to zero, (10-5-5, 5-10+5), so han
		// drifts around without wandering off.
		han.addAction(forever(sequence(getHanAction(),moveBy(10, 5),getHanAction(),moveBy(-5, -10),getHanAction(),moveBy(-5, 5))));
		sky=getImage(0, 600, "sky");
		sky.setSize(500, stage.getHeight()-sky.getY());
		wall=getImage(0, 400, "bg2");
		wall.setSize(500, 600-wall.getY());
		Image bg1=getImage(0, 0,"bg");
		bg1.setSize(500, wall.getY());
		Image bg2=getImage(0, 345,"bg2");
		bg2.setSize(500, 15);
		movingGroup=new ScreenMovingGroup();
		movingGroup.setTransform(false);
		rect=new Rectangle(0, 0, stage.getWidth(),stage.getHeight());
		movingGroup.setCullingArea(rect);
		tree=new Image[5];
		tree[0]=getImage(-154, 380, "tree");
		// nextInt(20) gives 0 to 19, so each tree gets a scale between 0.80 and 0.99.
		tree[0].setScale((SingleRandom.getInstance().getRandom().nextInt(20)+80)/100f);
		movingGroup.addTreeActor(tree[0]);
		tree[1]=getImage(0, 380, "tree");
		tree[1].setScale((SingleRandom.getInstance().getRandom().nextInt(20)+80)/100f);
		movingGroup.addTreeActor(tree[1]);
		tree[2]=getImage(190, 380, "tree");
		tree[2].setScale((SingleRandom.getInstance().getRandom().nextInt(20)+80)/100f);
		movingGroup.addTreeActor(tree[2]);
		tree[3]=getImage(325, 380, "tree");
		tree[3].setScale((SingleRandom.getInstance().getRandom().nextInt(20)+80)/100f);
		movingGroup.addTreeActor(tree[3]);
		tree[4]=getImage(481, 380, "tree");
		tree[4].setScale((SingleRandom.getInstance().getRandom().nextInt(20)+80)/100f);
		movingGroup.addTreeActor(tree[4]);
		sign=new Image[4];
		// Road signs sit at half of bg2's y (345/2 - 8 = 164.5), between the two lanes.
		sign[0]=getImage(0, bg2.getY()/2-8, "roadSign");
		movingGroup.addSignActor(sign[0]);
		sign[1]=getImage(160, bg2.getY()/2-8, "roadSign");
		movingGroup.addSignActor(sign[1]);
		sign[2]=getImage(320, bg2.getY()/2-8, "roadSign");
		movingGroup.addSignActor(sign[2]);
		sign[3]=getImage(481, bg2.getY()/2-8, "roadSign");
		movingGroup.addSignActor(sign[3]);
		movingGroup.setPosition(0, 0);
		movingGroup.addAction(Actions.forever(Actions.moveBy(-480, 0,screenMovingTime)));
		holeY=new float[2];
		holeY[0]=35;
		holeY[1]=225;
		setGameState();
		playGroup.addActor(sky);
		playGroup.addActor(wall);
		playGroup.addActor(bg1);
		playGroup.addActor(bg2);
		playGroup.addActor(movingGroup);
		playGroup.addActor(runFlash.getActor());
		playGroup.addActor(han);
		// The bus is added to movingGroup, so it scrolls in with the road and arrives after the
		// last hole.
		movingGroup.addSignActor(busGroup);
		black=getImage("black",0,0,stage.getWidth(),stage.getHeight());
		black.getColor().a=0f;
		shade=new Image(Resource.getTextureAsset().findRegion("Shade"));
		shade.setPosition(body.getWidth()/2-shade.getWidth()/2,-shade.getHeight()/2);
		// Debug line drawing needs render, which is created only when isDrawLine is set.
		if (isDrawLine) {
			render = new ShapeRenderer();
		}
	}
	private void setMoveSpeed(){
		// The arctangent term stays within ±0.2, so runSpeed stays between 0.3 and 0.7. For
		// example, screenMovingTime 2 gives 0.5, and 3 gives 0.5+0.25*0.4 = 0.6.
		runSpeed=0.5f+(float)(Math.atan(screenMovingTime-2)*2/Math.PI*0.2f);
		runFlash.setActionScale(runSpeed);
	}
	/**
	 * 生成井盖
	 */
	private void setGameState() {
		// Worked example with a 480-wide stage and manholeDistance 70: length 300, holeCnt
		// 480/300+1 = 2, and the value passed to setDis is 2*300-480-70 = 50.
		float length=230+manholeDistance;
		// Removes the hole and cover actors of the last layout, using its holeCnt, before the
		// arrays are replaced.
		for (int i = 0; i < holeCnt; i++) {
			if (hole[i]!=null) {
				movingGroup.removeHoleActor(hole[i]);
			}
			if (cover[i]!=null) {
				movingGroup.removeHoleActor(cover[i]);
			}
		}
		holeCnt=(int) (stage.getWidth()/length)+1;
		float tempDis=(holeCnt*length-stage.getWidth()-manholeDistance);
		movingGroup.setDis(tempDis);
		hole=new Image[holeCnt];
		cover=new Image[holeCnt];
		// After each pick the other lane's counter grows, while the threshold count1 is compared
		// with a draw over count1+count2. Picking lane 0 therefore makes lane 0 need a lower draw
		// next time, and picking lane 1 raises the threshold.
		int count1=1,count2=1;
		for (int i = 0; i < hole.length; i++) {
			int id=0;
			if (rand.getRandomNum(count1+count2)<count1) {
				id=0;
				count2++;
			}else {
				id=1;
				count1++;
			}
			hole[i]=getImage(startDistance+i*length, holeY[id], "manHole");
			// Each cover sits 70 right and 50 above its hole, and its region name is the next
			// number from rand.
			cover[i]=getImage(hole[i].getX()+70, hole[i].getY()+50, rand.getNextNum()+"");
			movingGroup.addHoleActor(hole[i]);
			movingGroup.addHoleActor(cover[i]);
		}
		// Round length in seconds: the distance to the last hole, less 120, in screen widths times
		// the scroll time. With 6 holes, length 300, startDistance 624 and a 480 stage:
		// (1800+624-120)/480*2 = 9.6 s.
		setGameTime((manholeCnt*length+startDistance-120)/stage.getWidth()*screenMovingTime );
		// The bus is placed half a screen past the last hole.
		busGroup.setPosition(manholeCnt*length+startDistance+stage.getWidth()/2, 0);
		movingGroup.setRandomProductor(rand);
		// Only holeCnt hole actors exist; movingGroup receives the number of holes beyond those.
		movingGroup.setHoleCnt(manholeCnt-holeCnt);
		// The runner starts at x 60 in the bottom lane, and preState is set to match.
		runFlash.getActor().setPosition(60, holeY[0]+10);
		preState=0;
		runFlash.getActor().clearActions();
		FootIndex=runFlash.findLayerPlayerIndex("LFoot0");
	}
	/**
	 * Resets every bus-ending actor. It then queues the boarding sequence on leftLeg and the fade
	 * on black, and detaches both manGroup and black so neither sequence runs yet.
	 */
	private void addBusMoveAction(){
		leftLeg.clearActions();
		leftLeg.setPosition(23, 0);
		rightLeg.setPosition(114, 0);
		rightLeg.clearActions();
		shade.clearActions();
		shade.setPosition(body.getWidth()/2-shade.getWidth()/2, -shade.getHeight()/2);
		shade.setScale(1);
		frontDoor.clearActions();
		frontDoor.setPosition(1100, 27);
		manGroup2.setVisible(false);
		manGroup.setVisible(true);
		bus.clearActions();
		bus.setPosition(30, 120);
		han.setScale(0.5f, 0.7f);
		han.setVisible(true);
		runFlash.getActor().setVisible(true);
		manGroup.remove();
		body.setPosition(0, 55);
		// leftLeg rises 48 then drops 8, a net 40 like the body and right leg. The figure then
		// swaps into the bus, the door slides shut over 0.8 s, the bus accelerates off by its own
		// width over 2 s, and the round ends as a win.
		leftLeg.addAction(sequence(delay(0.2f),moveBy(0,48,0.1f),moveBy(0, -8,0.020000001f),delay(0.1f),run(new Runnable() {
			@Override
			public void run() {
				body.addAction(moveBy(0, 40, 0.1f));
				rightLeg.addAction(moveBy(0, 40, 0.1f));
				shade.addAction(parallel(moveBy(0, 48, 0.1f),scaleTo(1, 0.5f,0.1f)));
				frontDoor.addAction(sequence(delay(0.2f),Actions.run(new Runnable() {
					@Override
					public void run() {
						manGroup2.setVisible(true);
						manGroup.setVisible(false);
						AndroidGame.playSound("sound/bus_close.ogg",0.5f);
					}
				}),moveBy(frontDoor.getWidth(), 0,0.8f),Actions.run(new Runnable() {
					@Override
					public void run() {
						bus.addAction(sequence(moveBy(bus.getWidth(), 0,2,Interpolation.circleIn),Actions.run(new Runnable() {
							@Override
							public void run() {
								showGameEnd(true);
							}
						})));
					}
				})));
			}
		})));
		black.getColor().a=0f;
		black.clearActions();
		black.remove();
		// Runs once survive() puts black on the stage. Under full black the runner is hidden,
		// scrolling stops, and the bus is moved so its right edge meets the screen's right edge.
		// manGroup is then attached, which starts the leg sequence, and black fades out.
		black.addAction(sequence(fadeIn(0.5f),run(new Runnable() {
			@Override
			public void run() {
				han.setVisible(false);
				runFlash.getActor().setVisible(false);
				movingGroup.clearActions();
				busGroup.setPosition(-movingGroup.getX()-busGroup.getWidth()+stage.getWidth(), 0);
				busGroup.addActor(manGroup);
			}
		}),delay(0.3f),fadeOut(0.2f)));
	}
	@Override 
	public int isDeadOrSurvive(){
		if (isDie) {
			return 1;
		}
		if (passTime>=gameTime) {
			return 2;
		}
		return 0;
	}
	/**
	 * Death is tested before the timer, so a fall at the time limit still counts as a death. 1
	 * means dead, 2 survived, 0 still running.
	 */
	@Override 
	public void die(){
		// isprocessOnce limits the scene switch to the first call; super.die() still runs on every
		// call.
		if (!isprocessOnce) {
			isprocessOnce=true;
			stage.addAction(
					sequence(fadeOut(0),run(new Runnable() {
						@Override
						public void run() {
							AndroidGame.pauseMusic("music/run_chuanqi.ogg");
							deadGroup.setVisible(true);
							playGroup.setVisible(false);
							wall.setY(wall.getY()-245);
							wall.setHeight(wall.getHeight()+20);
							// addActorBefore takes wall and then movingGroup out of playGroup and
							// puts them in deadGroup under the flash. initInfo puts them back.
							deadGroup.addActorBefore(jinggaiFlash.getActor(), wall);
							deadGroup.addActorBefore(jinggaiFlash.getActor(), movingGroup);
							// Lowers the road by 225 and turns off hole and wall drawing, so the
							// road only frames the fall animation.
							movingGroup.setY(-225);
							movingGroup.clearActions();
							movingGroup.setIsdrawHoleAndWall(false);
							jinggaiFlash.play();
						}
					}),fadeIn(0.2f),
					delay(1),run(new Runnable() {
					@Override
					public void run() {
						AndroidGame.playSound("sound/bus_die.ogg", 0.5f);
					}
				})));
		}
		super.die();
	}
	/**
	 * The first call records the achievement, locks input and collision with isOverDie, and moves
	 * the runner to the bottom lane, next to the bus. Later calls wait until the bus's screen x
	 * drops below 60, then add black to start the queued ending.
	 */
	@Override
	public void survive(){
		if (!isprocessOnce) {
			AchieveManagement.getInstance().addComplete(8, game.getLevel());
			isprocessOnce=true;
			isOverDie=true;
			removeProcessBar();
			setRunFlashPosition(0,0.5f);
		}
		if (busGroup.getX()+movingGroup.getX()<60&&!isShowWinAction) {
			AndroidGame.pauseMusic("music/run_chuanqi.ogg");
			isShowWinAction=true;
			stage.addActor(black);
		}
		super.survive();
	}
	/**
	 * 检测人是否踩到同一路线上的井口，踩到则进入死亡流程
	 * @return 始终返回 false
	 */
	private boolean isStandOverHole(){
		if (hole==null) {
			return false;
		}
		// The blue line marks the runner's foot span, which is x+80 to x+142 on the actor.
		if (isDrawLine) {
			render.setProjectionMatrix(stage.getCamera().combined);
			render.setColor(Color.BLUE);
			render.begin(ShapeType.Line);
			render.line(runFlash.getActor().getX()+80, runFlash.getActor().getY(), runFlash.getActor().getX()+142, runFlash.getActor().getY());
			render.end();
		}
		for (int i = 0; i < hole.length; i++) {
			if (isDrawLine) {
				render.setColor(Color.YELLOW);
				render.begin(ShapeType.Line);
				render.line(hole[i].getX()+movingGroup.getX(),hole[i].getY(),hole[i].getX()+movingGroup.getX()+hole[i].getWidth(),hole[i].getY());
				render.end();
			}
			// The lane test uses heights, not preState. A bottom hole counts only while the
			// runner's y is below 55, and a top hole only while it is above 225. The runner sits
			// at 45 or 235, so while switching lanes it lies between the two and is safe.
			if (hole[i].getY()<holeY[0]+20&&runFlash.getActor().getY()<holeY[0]+20||hole[i].getY()>holeY[1]-10&&runFlash.getActor().getY()>holeY[1]){
				float x1=hole[i].getX()+movingGroup.getX();
				// The hole's x is moved by movingGroup's offset into screen space, so it can be
				// compared with the runner's foot span.
				int point=isInsect(x1, x1+hole[i].getWidth(), runFlash.getActor().getX()+80, runFlash.getActor().getX()+142);
				if (point!=0&&!isOverDie) {
					isOverDie=true;
					removeProcessBar();
					movingGroup.clearActions();
					// If the hole is still ahead, the runner slides onto it before isDie is set.
					// Example: a gap of 90 with screenMovingTime 2 gives 90/480*2 = 0.375 s,
					// capped at 0.25 s.
					float rolldis=x1-runFlash.getActor().getX();
					if (rolldis>0) {
						runFlash.getActor().addAction(sequence(moveBy(rolldis, 0,Math.min(rolldis/480*screenMovingTime, 0.25f)),run(new Runnable() {
							@Override
							public void run() {
								isDie=true;
							}
						})));
					}else {
						isDie=true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * han hangs from a fixed corner of the head element, offset by 23 in x and 70 in y.
	 */
	private float getHanX(){
		return head.element.vertex4.x0+runFlash.getActor().getX()+23;
	}
	private float getHanY(){
		return head.element.vertex4.y0+runFlash.getActor().getY()+70;
	}
	private void updateHanPosition() {
		head=runFlash.findElementPlayer(headIndex.x, headIndex.y);
		hanX=getHanX();
		hanY=getHanY();
		// Only the head's movement since the last frame is added, so han's own drift animation
		// offsets are kept.
		han.setPosition(han.getX()+hanX-preHanX,han.getY()+hanY-preHanY);
		preHanX=hanX;
		preHanY=hanY;
	}
	/**
	 * han is moved before the hole test, each frame after the base update.
	 */
	@Override
	public void act(){
		super.act();
		updateHanPosition();
		isStandOverHole();
	}
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		if (getIsPause()) {
			return false;
		}
		if (isOverDie) {
			return false;
		}
		// Only the first finger of a gesture sets preY, and preY stays fixed while dragging, so
		// swipe distance is measured from where the gesture began.
		if (Touching==0) {
			preY=y;
		}
		Touching++;
		return super.touchDown(x, y, pointer, button);
	}
	@Override
	public boolean touchDragged(int x, int y, int pointer){
		if (getIsPause()) {
			return false;
		}
		if (isOverDie) {
			return false;
		}
		// Screen y grows downward: dragging more than 25 scaled units down picks the bottom lane
		// and up picks the top. The sound plays only on a real lane change.
		if (y-preY>25*CGame.screen_scaleY) {
			if (preState!=0) {
				AndroidGame.playSound("sound/bus_xiu.ogg");
			}
			setRunFlashPosition(0);
		}else if (preY-y>25*CGame.screen_scaleY) {
			if (preState!=1) {
				AndroidGame.playSound("sound/bus_xiu.ogg");
			}
			setRunFlashPosition(1);
		}
		return super.touchDragged(x, y, pointer);
	}
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		if (isOverDie) {
			return false;
		}
		// The count is not lowered after isOverDie is set; startPrepare sets it back to 0 for the
		// next round.
		Touching--;
		return super.touchUp(x, y, pointer, button);
	}
	/**
	 * Runs the tutorial once per round. It pauses as soon as a hole in the runner's lane lies
	 * wholly ahead of its feet and ends before x 480, and shows a swipe to the other lane. It
	 * resumes when preState differs from the lane recorded at the pause.
	 */
	@Override
	protected void tutorAct() {
		if (!isGameOver&&isGameStart&&!isShowTutorialed&&getIsShowTutorial()) {
			for (int i = 0; i < hole.length; i++) {
				if (hole[i].getY()<holeY[0]+20&&runFlash.getActor().getY()<holeY[0]+20||hole[i].getY()>holeY[1]-10&&runFlash.getActor().getY()>holeY[1]){
					float adjust=movingGroup.getX();
					float x1=hole[i].getX()+adjust;
					float x2=hole[i].getWidth()+x1;
					if (x1>runFlash.getActor().getX()+142&&x2<480) {
						statenow=preState;
						isShowTutorialed=true;
						setIsPause(1);
						if (preState==0) {
							Tutorial.getInstance().addSlide(upStage, 240, holeY[0], 240, holeY[1],0.8f);
						}else {
							Tutorial.getInstance().addSlide(upStage, 240, holeY[1], 240, holeY[0],0.8f);
						}
					}
				}
			}
		}
		if (statenow!=preState&&getIsShowTutorial()&&isShowTutorialed) {
			setIsPause(-1);
			setIsShowTutorial(false);
			Tutorial.getInstance().removeSlide();
		}
		super.tutorAct();
	}
	/**
	 * 判断点是否在某个线段之间
	 * @param x1 线段起点
	 * @param x2 线段终点
	 * @param add 第一个点
	 * @param print 第二个点
	 * @return 1 第一个点在之间 2 第二个点在之间 0 都不在
	 */
	private int isInsect(float x1,float x2,float add,float print){
		if (add>=x1&&add<=x2) {
			return 1;
		}
		if (print>=x1&&print<=x2) {
			return 2;
		}
		return 0;
	}
}
