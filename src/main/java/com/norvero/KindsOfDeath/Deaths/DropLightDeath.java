/*
 * Runs a swinging ceiling-light minigame on Box2D: a dynamic circle hangs from a static ceiling
 * body by a revolute joint, the accelerometer Controller drives the world's gravity, and act()
 * steps the world and rotates the light image to the body's angle. resetGame rebuilds the joint
 * and visuals for a round, and isDeadOrSurvive reveals cracks as the swing grows and reports the
 * outcome. Both survive() and die() first destroy the joint so the light falls. survive() follows
 * the falling light into a flash sequence before showGameEnd(true). die() waits for the light to
 * leave the screen, shakes the camera, bursts glass chips trailed by blood, then shows the dead
 * scene and ghost before showGameEnd(false).
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;
import com.norvero.util.MathUtil;

import java.util.ArrayList;

/**
 * 下吊灯物理引擎，指定首次倾斜角度以及倾斜最大角度即可。
 *
 */
public class DropLightDeath extends CommonRole{
    /**
     * True whenever no live joint exists, so that initJoint and removeJoint never destroy the same
     * joint twice.
     */
    private boolean removedJoin;
    private OrthographicCamera camera;
    /**
     * Pixels per Box2D unit. Chip images map a body at box (x, y) to stage (240 + 120x, 400 +
     * 120y).
     */
    public static float BOX_TO_WORLD = 120;
    /**
     * Computed once at class initialisation, so reassigning BOX_TO_WORLD later leaves this value
     * unchanged.
     */
    public static float WORLD_TO_BOX = 1/BOX_TO_WORLD;
    private Matrix4 matrix;
    private Image Light;
    private Group playGroup;
    /**
     * Six crack overlays: index 0 is always visible after a reset, and indices 1 to 5 appear as
     * the swing angle passes fifths of surviveAngle.
     */
    private Image[] crack;

    //存活时间超过界面过度
    private ActorInFlash surviveActor ;
    private boolean isShowGameEnd;//游戏结束后只显示一次

    private Group DeadGroup;
    private Image leftEye;
    private Image rightEye;
    private FlashActor ghost;

    /**
     * chips and body are index-aligned: chips[i] is drawn at the position and angle of body[i].
     */
    private Image[] chips;
    private Image[] bloods;
    private boolean isChips;
    /**
     * Previous-frame chip positions for the four blood images; getDegree compares them with the
     * current positions to get a direction.
     */
    private float[] preX;
    private float[] preY;

    /**
     * Camera-shake script: parallel lists of offset and duration, walked by shakeIndex while
     * shakePassedTime accumulates frame time.
     */
    private int shakeIndex;
    private ArrayList<Float> shakeTime;
    private ArrayList<Float> shakeX;
    private ArrayList<Float> shakeY;
    private float shakePassedTime;

    private Group chipBloodGroup;

    private Body[] body;

    //死亡特效用
    private boolean isPlayFlash = false; // 是否已经闪过
    private boolean isShake = false; // 是否已经开始震动

    private float surviveTime = 0;//存活时间

    private World mWorld;

    private Body wall;

    private Joint joint;

    private Body LightBody;
    /**
     * Radius in pixels. die() adds it to the centre height to find the top edge of the circle.
     */
    private float lightBodyR = 170.5f;
    private Vector2 PositionDistance = new Vector2(); //存储DropLight和LightActor的初始距离
    /**
     * Degrees either side of vertical. resetGame overwrites it from the round's data.
     */
    private float surviveAngle = 60; //在 这个范围内算生存，否则算死亡


    /**
     * Camera shake offset in pixels. Both backgrounds are enlarged and shifted by this amount so
     * that a shifted camera never shows past their edges.
     */
    private float shakeWaveLenth = 30;

    private Controller ctr;

    public DropLightDeath(DeathData data,MyGame game){
        super();
        init(data.time, game);
        removedJoin=false;
        initDropLightDeath();
        // Created after initDropLightDeath because setWorld needs the world that method builds.
        ctr = new Controller(this.game.context,1.0f);//初始化加速度计
        ctr.setWorld(mWorld);
    }


    @Override
    public void resetGame(DeathData data) {
        super.resetGame(data);

        // The round's TouchRunSpeed is used as the gravity ratio, and its MoveBackSpeed as the
        // threshold angle in degrees.
        setGravityEffect(data.TouchRunSpeed);
        setSurviveAngle(data.MoveBackSpeed);

        initInfo();

        addProcessBar();

        showLabel("Swing with it", 240, 140, "Put it down ASAP", 240, 100, true);
    }

    private void setSurviveAngle(float surviveAngle) {
        this.surviveAngle = surviveAngle;
    }

    private void setGravityEffect(float ratio){
        ctr.setGRAVITY(game.context,ratio);
        ctr.setGravityEffect(true);
        ctr.setIsFinished(false);
    }

    /**
     * Resets per-round flags, rebuilds the joint and returns every actor to its starting state.
     */
    private void initInfo(){
        surviveTime =0 ;// 初始化存活时间为0
        initJoint();
        isPlayFlash = false;
        isShowGameEnd = false;
        isChips = false;
        isShake = false;
        initShake();

        //action
        ghost.remove();
        // Detaching the ghost here means it is only added back by the delayed action below.
        ghost.init();

        stage.addActor(playGroup);

        surviveActor.play();
        // The flash actor is detached until survive() puts it back on stage.
        surviveActor.getActor().remove();

        //action
        DeadGroup.remove();
        DeadGroup.clearActions();
        // Actions only run while DeadGroup is on stage, so the ghost appears 1.2 s after
        // addDieState attaches the group.
        DeadGroup.addAction(Actions.sequence(Actions.delay(1.2f),Actions.run(new Runnable() {
            @Override
            public void run() {
                DeadGroup.addActor(ghost);
            }
        })));

        // Centres the 480-wide stage horizontally with the top edge at y 724, the screen height of
        // the joint anchor (box y 324 plus the 400 offset).
        Light.setPosition(240 - Light.getWidth()/2,724 - Light.getHeight());
        for (int i = 0; i < crack.length; i++) {

            if(i>0){
                crack[i].setVisible(false);
            }else{
                crack[i].setVisible(true);
            }
            // addActor on an actor already in the group moves it to the end of the child list, so
            // after a reset the cracks draw above Light.
            playGroup.addActor(crack[i]);
        }
        chipBloodGroup.remove();
    }

    /**
     * 游戏入口的初始化
     *
     */
    private void initDropLightDeath() {
        camera = new OrthographicCamera(480, 800);
        // Gravity of -10 on y until the Controller replaces it. The second argument allows bodies
        // to sleep.
        mWorld = new World(new Vector2(0,-10), true);

        body = new Body[7];
        chips = new Image[7];
        bloods = new Image[4];
        preX = new float[bloods.length];
        preY = new float[bloods.length];

        createJoint();
        createGameGroup();
        creatDeadGroup();

        removedJoin = true;

        isPlayFlash = false;
        isShowGameEnd = false;
        isChips = false;
        isShake = false;
        // The seven chip bodies are created once here at the box origin. initChipsState later
        // repositions them and sets their speeds.
        createBoomChips(0,0);

    }

    /**
     * Builds the swinging circle (centre box y 152.5 px, radius 170.5 px) and the ceiling body.
     * Any earlier instances are destroyed first.
     */
    private void createJoint() {

        //每次重新创建Joint都是删除了LightBody  和 wall then repair
        if(LightBody != null){
            mWorld.destroyBody(LightBody);
        }

        if(wall != null){
            mWorld.destroyBody(wall);
        }

        LightBody = createCircleBody(0*WORLD_TO_BOX, 152.5f*WORLD_TO_BOX, lightBodyR*WORLD_TO_BOX);
        // createWalls halves its position arguments, so this ceiling is centred at box (0, 555 px)
        // and measures 480 by 10 px.
        wall = createWalls(0*WORLD_TO_BOX,1110*WORLD_TO_BOX,480*WORLD_TO_BOX,10*WORLD_TO_BOX);
    }

    private void removeJoint() {//根据条件删除关节

        // Callers must make sure a joint exists: JointDrop runs only once per round, and
        // removedJoin is set right after.
        mWorld.destroyJoint(joint);
        removedJoin = true;
    }

    private void initJoint() {

        if(!removedJoin){
            removeJoint();
        }

        // Puts the light back at rest under the anchor. An angular velocity of 2 rad/s starts a
        // counter-clockwise swing.
        LightBody.setTransform(0*WORLD_TO_BOX,  152.5f*WORLD_TO_BOX,0);
        LightBody.setAngularVelocity(2);

        RevoluteJointDef revoluteJointDef = new RevoluteJointDef();
        Vector2 p = new Vector2(0, 324 * WORLD_TO_BOX);
        revoluteJointDef.initialize(wall,LightBody,p);
        revoluteJointDef.collideConnected = true;
        // Limits of plus or minus pi/4 are filled in, but with enableLimit false the swing is
        // unbounded, so isDeadOrSurvive can see angles past 45 degrees.
        revoluteJointDef.lowerAngle = -0.7853982f;
        revoluteJointDef.upperAngle = 0.7853982f;
        revoluteJointDef.enableLimit = false;

        joint = mWorld.createJoint(revoluteJointDef);

        removedJoin = false;
    }

    /**
     * Records the pixel offset between the body centre and the image's corner, so the image can
     * follow the falling body without jumping.
     */
    private void initDistance(){
        PositionDistance.x = LightBody.getPosition().x * BOX_TO_WORLD - Light.getX();
        PositionDistance.y = LightBody.getPosition().y * BOX_TO_WORLD - Light.getY();
    }

    private void createGameGroup() {

        playGroup = new Group();
        playGroup.setTransform(false);

        crack = new Image[6];

        Light = new Image(Resource.getTextureAsset().findRegion("deng1"));
        Light.setPosition(240-Light.getWidth()/2,724 - Light.getHeight());
        // The pivot is the top centre, so setRotation swings the image about the joint anchor.
        Light.setOrigin(Light.getWidth()/2,Light.getHeight());

        //屋顶背景类似的
        Image bg2 = new Image(Resource.getTextureAsset().findRegion("bg2"));
        bg2.setSize(stage.getWidth() + shakeWaveLenth * 2,125 + shakeWaveLenth);
        bg2.setPosition(-shakeWaveLenth,stage.getHeight() - bg2.getHeight() + shakeWaveLenth);

        //背景
        Image bg = new Image(Resource.getTextureAsset().findRegion("bg"));
        bg.setSize(stage.getWidth() + shakeWaveLenth * 2,stage.getHeight() + shakeWaveLenth * 2);
        bg.setPosition(-shakeWaveLenth,-shakeWaveLenth);

        //add
        playGroup.addActor(bg2);

        //裂缝系列
        for (int i = 0; i < crack.length; i++) {
            crack[i] = new Image(Resource.getTextureAsset().findRegion("crack" + (i + 1)));
            if(i>0){
                crack[i].setVisible(false);
            }
            playGroup.addActor(crack[i]);
        }
        //裂缝位置
        crack[0].setPosition(209,718);
        crack[1].setPosition(191,701);
        crack[2].setPosition(169,690);
        crack[3].setPosition(193,709);
        crack[4].setPosition(152,688);
        crack[5].setPosition(79,674);

        playGroup.addActor(Light);

        stage.addActor(bg);
        stage.addActor(playGroup);

        //存活时间极限闪现效果  闪现效果
        surviveActor = new ActorInFlash("Flash/win0.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(0,0),false);//和Actor不一样
        surviveActor.play();
        //和shakeEarth一样的
        createShake();
    }


    private void creatDeadGroup() {
        DeadGroup = new Group();
        DeadGroup.setTransform(false);

        Image DeadPeople = new Image(Resource.getTextureAsset().findRegion("deadPeople"));
        DeadPeople.setPosition(36,101);


        leftEye = new Image(Resource.getTextureAsset().findRegion("leftEye"));
        leftEye.setPosition(320,236);
        leftEye.setOrigin(leftEye.getWidth()/2,leftEye.getHeight()/2);

        rightEye = new Image(Resource.getTextureAsset().findRegion("rightEye"));
        rightEye.setPosition(326,203);
        rightEye.setOrigin(rightEye.getWidth()/2,rightEye.getHeight()/2);

        ghost = new FlashActor(false);
        ghost.setPosition(350, 300);
        ghost.addRegion(Resource.getTextureAsset().findRegion("1"));
        ghost.addState(0, 0, 0.1f);
        ghost.addRegion(Resource.getTextureAsset().findRegion("2"));
        ghost.addState(0, 0, 0.1f);
        ghost.addRegion(Resource.getTextureAsset().findRegion("3"));
        ghost.addState(30, 10, 0.1f);
        ghost.addRegion(Resource.getTextureAsset().findRegion("4"));
        ghost.addState(35, 15, 0.1f);
        ghost.addRegion(Resource.getTextureAsset().findRegion("5"));
        ghost.addState(40, 30, 0.1f);
        ghost.addRegion(Resource.getTextureAsset().findRegion("6"));
        ghost.addState(45, 90, 0.15f);
        ghost.addRegion(Resource.getTextureAsset().findRegion("7"));
        ghost.addState(30, 130, 0.15f);
        TextureRegion region = Resource.getTextureAsset().findRegion("8");
        ghost.addRegion(region);
        ghost.addState(25, 150, region.getRegionWidth(), region.getRegionHeight(), 0.5f, 0.15f);

        DeadGroup.addActor(DeadPeople);
        DeadGroup.addActor(leftEye);
        DeadGroup.addActor(rightEye);

        for (int i = 0; i < chips.length; i++) {
            chips[i] = new Image(Resource.getTextureAsset().findRegion("chip" + i));
        }

        for (int i = 0; i < bloods.length; i++) {
            bloods[i] = new Image(Resource.getTextureAsset().findRegion("blood" + i));
            bloods[i].setOrigin(bloods[i].getWidth()/2,bloods[i].getHeight()/2);
        }

        chipBloodGroup = new Group();
        chipBloodGroup.setTransform(false);
        for (int i = 0; i < chips.length; i++) {
            chipBloodGroup.addActor(chips[i]);
        }
        for (int i = 0; i < bloods.length; i++) {
            chipBloodGroup.addActor(bloods[i]);
        }

    }


    /**
     * 创建静态的墙体
     *
     * @param x      坐标x的两倍
     * @param y      坐标y的两倍
     * @param width  宽度
     * @param height 高度
     */

    private Body createWalls(float x, float y, float width, float height) {
        PolygonShape groundBox = new PolygonShape();

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = groundBox;

        BodyDef groundBodyDef = new BodyDef();
        groundBodyDef.type = BodyDef.BodyType.StaticBody;

        // Position arguments are halved but size arguments are halved only as box half-extents, so
        // x and y are in doubled units.
        groundBodyDef.position.set(x / 2, y / 2);

        Body wall = mWorld.createBody(groundBodyDef);
        groundBox.setAsBox(width / 2, height / 2);

        wall.createFixture(fixtureDef);
        wall.createFixture(fixtureDef);

        groundBox.dispose();

        return wall;
    }

    public Body createCircleBody(float x, float y, float r) {
        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        Body body = mWorld.createBody(bodyDef);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(r);

        FixtureDef fixtureCircleDef = new FixtureDef();
        // A density of 100 makes these bodies 100 times heavier per area than those from
        // createLightCircleBody.
        fixtureCircleDef.density = 100.0f;
        fixtureCircleDef.friction = 0f;
        fixtureCircleDef.restitution = 0f;
        fixtureCircleDef.shape = circleShape;
        body.createFixture(fixtureCircleDef);
        return body;
    }

    public Body createLightCircleBody(float x, float y, float r) {//返回刚体
        BodyDef bodyDef = new BodyDef();

        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(x, y);
        Body body = mWorld.createBody(bodyDef);
        CircleShape circleShape = new CircleShape();
        circleShape.setRadius(r);

        FixtureDef fixtureCircleDef = new FixtureDef();
        fixtureCircleDef.density = 1f;
        fixtureCircleDef.friction = 0f;
        fixtureCircleDef.restitution = 0f;
        fixtureCircleDef.shape = circleShape;
        body.createFixture(fixtureCircleDef);
        return body;
    }

    private float getLightAngle() {
        if(LightBody == null)
            return 0;

        // Converts radians to degrees, counter-clockwise positive like scene2d rotation. For
        // example, pi/3 gives 60.
        return (float) (LightBody.getAngle()/ Math.PI * 180);
    }

    /**
     * Lays out six radius-20 px chips on a 40 px grid, two rows of three centred on (x, y), with a
     * radius-25 px chip 40 px below. Only body[0] uses the lighter density.
     */
    private void createBoomChips(float x, float y) {
//        阵型的构建
        body[0] = createLightCircleBody(x ,y, WORLD_TO_BOX * 20);
        body[1] = createCircleBody(WORLD_TO_BOX * 40 +  x, y , WORLD_TO_BOX * 20);
        body[4] = createCircleBody( x - WORLD_TO_BOX * 40, y  , WORLD_TO_BOX * 20);
        body[2] = createCircleBody(WORLD_TO_BOX * 40 +  x, WORLD_TO_BOX * 40 +  y , WORLD_TO_BOX * 20);
        body[3] = createCircleBody(x , WORLD_TO_BOX * 40 +  y , WORLD_TO_BOX * 20);
        body[5] = createCircleBody(x - WORLD_TO_BOX * 40, WORLD_TO_BOX * 40 +  y ,  WORLD_TO_BOX * 20);
        body[6] = createCircleBody(x, y -WORLD_TO_BOX * 40 ,  WORLD_TO_BOX * 25);
    }

    private void initChipsState(float x, float y) {
        //玻璃碎片的刚体初始化
        //计算刚体的初速度
        float vx = x < 0 ? 2 : -2;


        body[0].setTransform(x, y, 0);
        body[0].setLinearVelocity(vx,16);

        body[1].setTransform(WORLD_TO_BOX * 40 +  x, y, 0);
        // The right column gets vx - 2 and the left column vx + 2, so the burst spreads out. The
        // bottom row rises at 16, the top row at 8 and body[6] at 24.
        body[1].setLinearVelocity(vx - 2 , 16);

        body[4].setTransform( x - WORLD_TO_BOX * 40, y, 0);
        body[4].setLinearVelocity(vx + 2 , 16);

        body[2].setTransform(WORLD_TO_BOX * 40 +  x, WORLD_TO_BOX * 40 +  y, 0);
        body[2].setLinearVelocity(vx - 2 , 8);

        body[3].setTransform(x , WORLD_TO_BOX * 40 +  y, 0);
        body[3].setLinearVelocity(vx  , 8);

        body[5].setTransform(x - WORLD_TO_BOX * 40, WORLD_TO_BOX * 40 +  y, 0);
        body[5].setLinearVelocity(vx + 2  , 8);

        // body[6] is recreated at the launch point instead of moved there with setTransform.
        body[6] = createCircleBody(x ,y-WORLD_TO_BOX * 40, WORLD_TO_BOX * 25);
        body[6].setLinearVelocity(vx, 24);



        stage.addActor(chipBloodGroup);

        // Positions the images and seeds preX and preY, so the first blood update sees zero
        // motion.
        updateChipsState();
        getPreStation();
    }


    private void updateChipsState(){
        for (int i = 0; i < chips.length; i++) {
            // Example: a body at box (1, -3.75) draws at stage (360, -50).
            chips[i].setPosition(240 + body[i].getPosition().x * BOX_TO_WORLD, body[i].getPosition().y * BOX_TO_WORLD + 400);
            chips[i].setRotation((float) (body[i].getAngle() / Math.PI * 180));
        }
    }

    /**
     * Maps blood indices 0 to 3 onto chips 0, 5, 3 and 2.
     */
    private int getIndex(int i){
        if(i == 1){
            return 5;
        }else if(i == 2){
            return 3;
        }else if(i == 3){
            return 2;
        }else {
            return i;
        }
    }
    /**
     * Computes a trail angle from the followed chip's motion since the last frame. Horizontal
     * motion is weighted by 10, and asin ignores its sign. Straight up gives 0, straight down
     * gives -180, and no motion gives 0.
     */
    private float getDegree(int i){//角度的获取
        float cX = chips[getIndex(i)].getX();
        float pX = preX[i];
        float cY = chips[getIndex(i)].getY();
        float pY = preY[i];

        float vX = (cX - pX)*10;
        float vY = cY - pY;
        float d = (float) Math.sqrt(vX * vX + vY * vY);
        if(d <= MathUtil.EPS)
            return 0;
        return   (float)(Math.asin( vY/d) / Math.PI * 180) - 90;
    }

    private void updateBloodsState() {
        for (int i = 0; i < bloods.length; ) {
            // The x position is halfway between this chip's and the next followed chip's previous
            // x, wrapping from index 3 back to 0.
            bloods[i].setPosition((preX[i] + preX[(i + 1) % bloods.length]) / 2.f, preY[i]);
            bloods[i].setRotation( getDegree(i));
            i++;
        }
    }

    private void getPreStation(){
        for (int i = 0; i < bloods.length; i++) {
            preX[i] = chips[getIndex(i)].getX();
            preY[i] = chips[getIndex(i)].getY();
        }
    }

    @Override
    public void act() {
        // Steps the simulation by real frame time with 6 velocity and 2 position iterations.
        mWorld.step(Gdx.graphics.getDeltaTime(), 6, 2);

        matrix = camera.combined.cpy();
        matrix.scale(BOX_TO_WORLD, BOX_TO_WORLD ,1.0f); //单位转换

        // Keeps the drawn light aligned with the body every frame, including while it falls.
        Light.setRotation(getLightAngle());

        super.act();
    }

    @Override
    public void draw() {
        super.draw();
    }

    @Override
    public int isDeadOrSurvive() {
        // The timeout is checked first, so reaching gameTime counts as death (the light falls on
        // him) even if it is past surviveAngle on that frame. Returns 1 for die, 2 for survive
        // (swung past surviveAngle, the light breaks off early) and 0 while still playing.
        if(passTime >= gameTime){
            return 1;
        }

        float angle = getLightAngle();

        // The checks run from the widest band down. With surviveAngle 60, crack 1 shows at 12
        // degrees, crack 2 at 24, 3 at 36, 4 at 48 and 5 at 60. Revealed cracks stay visible until
        // initInfo.
        if (isOutOfAngle(angle, surviveAngle))
            crack[5].setVisible(true);
        else if (isOutOfAngle(angle, surviveAngle * 4.0f / 5))
            crack[4].setVisible(true);
        else if (isOutOfAngle(angle, surviveAngle * 3.0f / 5))
            crack[3].setVisible(true);
        else if (isOutOfAngle(angle, surviveAngle * 2.0f / 5))
            crack[2].setVisible(true);
        else if (isOutOfAngle(angle, surviveAngle / 5))
            crack[1].setVisible(true);


        if (angle >= surviveAngle || angle <= -surviveAngle) {
            return 2;
        }

        return 0;
    }

    private void createShake() {//震动预处理，添加shakeState（状态）
        shakeTime = new ArrayList<Float>();
        shakeX = new ArrayList<Float>();
        shakeY = new ArrayList<Float>();
        initShake();
    }

    /**
     * Script: offset (30, -30) for 0.1 s, then (0, -30) for 0.1 s, then centred for 0.6 s. This is
     * 0.8 s in total, and the camera ends centred.
     */
    private void initShake() {//震动预处理
        shakePassedTime = 0;
        shakeIndex = 0;

        shakeTime.clear();
        shakeX.clear();
        shakeY.clear();

        addShakeState(shakeWaveLenth, -shakeWaveLenth , 0.1f);
        addShakeState(0, -shakeWaveLenth , 0.1f);
        addShakeState(0, 0, 0.6f);
    }

    private void addShakeState(float x, float y, float time) {
        shakeTime.add(time);
        shakeX.add(x);
        shakeY.add(y);
    }

    /**
     * Returns true once every state has run. Time left over after a state ends carries into the
     * next one, but at most one state advances per call.
     */
    private boolean updateShake(float passTime) {//震动实现

        if(shakeIndex >= shakeTime.size()){
            return true;
        }

        shakePassedTime += passTime;

        float deltatime = shakeTime.get(shakeIndex);
        stage.getCamera().position.set(shakeX.get(shakeIndex) + stage.getWidth()/2, shakeY.get(shakeIndex) + stage.getHeight()/2, 0);
        if (shakePassedTime > deltatime) {
            shakePassedTime -= deltatime;
            shakeIndex++;
        }

        return false;
    }

    @Override
    public void survive() {

        //碰撞图入口
        if(!isprocessOnce){
            // Guarded by isprocessOnce, so the achievement is recorded and the joint dropped only
            // once per round.
            AchieveManagement.getInstance().addComplete(6,game.getLevel());

            JointDrop();
            isprocessOnce = true;
            //初始化掉落和开始掉落时，需要初始化的地方
            initDistance();
        }

        surviveTime+= Gdx.graphics.getDeltaTime();

        //效果图中灯和刚体移动
        Light.setPosition(LightBody.getPosition().x * BOX_TO_WORLD - PositionDistance.x, LightBody.getPosition().y * BOX_TO_WORLD - PositionDistance.y);

        //回调图入口
        if((LightBody.getPosition().y < 0 || surviveTime >2)&& !isPlayFlash){
            isPlayFlash = true;//只调用一次
            // Fades the whole stage out, swaps the play scene for the flash actor while it is
            // invisible, fades back in, then plays the breaking sound 0.15 s later.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    removeProcessBar();//去掉倒数时间
                    playGroup.remove();
                    AndroidGame.pauseMusic("music/beijing.ogg");//回调时停止背景音乐
                    stage.addActor(surviveActor.getActor());

                }
            }),Actions.fadeIn(0.2f),Actions.delay(0.15f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/droplight_sui.ogg", 0.5f);

                }
            })));
        }

        //回调图播放完毕后，有关gameEnd的显示以及之类的操作
        if (surviveActor.getIsEnd()
                && !isShowGameEnd) {//播放完毕方法

            isShowGameEnd = true;
            showGameEnd(true);
        }

        super.survive();
    }

    /**
     * Releases the light so it falls freely, and marks the Controller finished.
     */
    private void JointDrop() {
//        联合下落
        removeJoint();
        ctr.setIsFinished(true);
    }

    @Override
    public void die() {
        ////碰撞图入口
        if(!isprocessOnce){
            removeProcessBar();

            JointDrop();

            isprocessOnce = true;
            //效果图
            stage.addAction(Actions.sequence(Actions.delay(2.7f),Actions.fadeOut(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    chipBloodGroup.remove();
                    playGroup.remove();
                    addDieState();
                    AndroidGame.pauseMusic("music/beijing.ogg");

                }
            }),Actions.fadeIn(0.2f)));

            initDistance();
        }

        //灯随刚体移动
        Light.setPosition(LightBody.getPosition().x * BOX_TO_WORLD - PositionDistance.x, LightBody.getPosition().y * BOX_TO_WORLD - PositionDistance.y);

        // Starts the shake once the top of the circle is below box y -400 px, stage y 0. For
        // example, a centre at -576 px gives -405.5.
        if(LightBody.getPosition().y * BOX_TO_WORLD + lightBodyR < -400 && !isShake){
            isShake = true;
        }

        //震动图
        if(isShake && updateShake(Gdx.graphics.getDeltaTime()) && !isChips){
            AndroidGame.playSound("sound/droplight_sui.ogg", 0.5f);

            isChips = true;
            //碎片参数设置
            initChipsState(MathUtils.clamp(LightBody.getPosition().x, -2, 2), -450*WORLD_TO_BOX);
        }

        // The order matters: chips move first, bloods compare the new positions with the stored
        // ones, then the new positions are stored for the next frame.
        if(isChips){
            updateChipsState();
            updateBloodsState();

            getPreStation();
        }

        //灯完全掉落图
        if(ghost.isFinished() && !isShowGameEnd){
            isShowGameEnd = true;
            showGameEnd(false);
        }
    }

    private void addDieState() {
        AndroidGame.playSound("sound/die.ogg");
        //眼部
        leftEye.clearActions();
        rightEye.clearActions();
        //在原地转两圈
        leftEye.addAction(Actions.rotateBy(-4*180, 1.2f));
        rightEye.addAction(Actions.rotateBy(-4*180, 1.2f));

        stage.addActor(DeadGroup);

    }

    @Override
    public void onPause() {
        // The accelerometer controller is paused and resumed with the screen's lifecycle, here and
        // in show/hide.
        ctr.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        ctr.onResume();
        super.onResume();
    }

    @Override
    public void disPose() {
        super.disPose();
        // Destroys the world and every body and joint in it.
        mWorld.dispose();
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
        // Adds the shake hint once, after the game starts and before it ends.
        if(!isGameOver
                && isGameStart
                && !isShowTutorialed  && getIsShowTutorial()){
            isShowTutorialed = true;
            Tutorial.getInstance().addShakeRight(upStage,240,250);
        }
        if(getIsShowTutorial()
                && isShowTutorialed
                && LightBody != null){
            // Mirrors the hint to match the swing direction: counter-clockwise swing keeps it
            // unflipped, otherwise it is flipped.
            if(LightBody.getAngularVelocity() > 0)
                Tutorial.getInstance().getShakeRightImage().setScaleX(1);
            else
                Tutorial.getInstance().getShakeRightImage().setScaleX(-1);
        }
        if(isGameOver && getIsShowTutorial()){
            setIsShowTutorial(false);
            Tutorial.getInstance().removeShakeRight();
        }
        super.tutorAct();
    }

    /**
     * Both bounds are inclusive. For example, with threshold 60, both 60 and -60 count as outside.
     */
    private boolean isOutOfAngle(float angle, float surviveAngle) {
        return angle >= surviveAngle || angle <= -surviveAngle;
    }
}
