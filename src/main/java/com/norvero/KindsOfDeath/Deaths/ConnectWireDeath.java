/*
 * Runs a mini-game in which the player traces a wire path with one finger until the traced strokes
 * cover more than 95% of the level's checkpoints, then plays a survive scene or an electrocution
 * scene. Touch events pass points and segments to drawRender for display and, in unflipped screen
 * coordinates, to drawAreaCounter, whose coverage fraction isDeadOrSurvive compares with the
 * elapsed time. resetGame calls initInfo, which rebuilds the action sequences, resets the counters
 * and loads the level's checkpoints and images. Through startGame it also holds input back until a
 * 1.2 s delay has passed, and that delay switches the scene into play. The scene work in die and
 * survive is guarded by isprocessOnce: it fades the stage and starts deadAction or surviveAction
 * on overGroup. setGameState switches overGroup between the broken-wire intro (0), the
 * electrocuted ending (1) and normal play (2).
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Actors.Lights;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.Shader.DrawRender;
import com.norvero.Shader.DrawStatistic;
import com.norvero.Shader.PositionPointedAtActor;
import com.norvero.util.MathUtil;
import com.norvero.util.Settings;

/**
 * The overrides here call the matching CommonRole methods; isGameOver, isGameStart, passTime,
 * gameTime, stage, upStage, game and isprocessOnce are inherited state that this class reads.
 */
public class ConnectWireDeath  extends CommonRole {

    /**
     * Result bits of the last accepted addLineAndFinalPoint call. When touchDragged merges a
     * straight step, it reads this to know what to pop: 1 means a point was added, 3 means a point
     * and a segment.
     */
    private int preState;

    /**
     * Stroke width from Settings.data.DrawLenth. It sizes DrawRender and DrawStatistic, sets the
     * minimum point spacing to a fifth and the coverage radius to a half, e.g. 40 gives 8 and 20.
     */
    private float Lenth;
    /**
     * Coverage counter over the checkpoints, created by setStatisticCoveredArea(true). touchDown
     * and isDeadOrSurvive use it without checking the flag, so it must exist before play begins.
     */
    private DrawStatistic drawAreaCounter;
    /**
     * Draws the traced line; it receives Y-flipped coordinates from changedY, unlike
     * drawAreaCounter.
     */
    private DrawRender drawRender;
    /**
     * gameGroup holds the level's wire images during play, overGroup the end scene, and person the
     * standing figure inside overGroup.
     */
    private Group gameGroup,overGroup,person;

    //图片
    private Image leftArm,leftHand,rightArm,
            rightHand,line2,leftFire,rightFire,
            shade,deadPerson,star,personShade,personHead1,
            personHead2;
    private Lights light;
    private GifActor electric;

    private boolean isPointAtTest = false; //是否是可以指点的测试（有键，可删取数据）

    private boolean isShowPointInfect = false; //是否测试轨迹（无键，不可删取数据）
    /**
     * Checkpoints for levels up to 1, as x,y pairs in a 480 by 800 layout. initConnectWireDeath
     * scales them in place once per instance, e.g. x 99 becomes 148.5 on a 720-wide screen.
     */
    private float[] points = new float[]{
            99,715,128,716,158,706,189,701,216,698,244,679,265,662,281,650,293,633,302,608,
            308,582,299,552,288,521,276,491,260,467,250,449,233,430,222,402,203,375,192,353,191,337,
            172,316,169,295,166,274,172,246,181,219,190,196,203,186,222,177,231,160,253,155,274,146,292,141,314,
            131,342,127,367,130,388,127,103,727,147,725,175,706,228,694,258,671,304,629,
            310,598,301,564,289,542,281,514,282,495,260,487,269,484,254,460,232,442,
            224,417,240,419,202,388,220,395,186,364,204,364,181,338,179,317,171,303,165,280,167,256,183,
            271,175,231,182,202,244,166,268,157,292,154,319,145,345,133,359,125,282,641
    };
    /**
     * Checkpoints for levels above 1, with the same pair layout and in-place scaling as points.
     */
    private float[] points1 = new float[]{
            407,684,372,700,327,708,294,712,256,711,216,705,182,693,145,671,112,
            637,103,608,99,559,110,527,134,495,168,486,223,473,261,465,306,463,338,452,370,
            440,404,405,409,373,404,342,376,310,349,307,332,300,291,299,255,287,219,285,175,274,
            134,246,116,224,99,187,85,142,92,108,89,70,390,696,348,702,313,713,274,708,232,708,196,
            698,164,684,132,659,107,627,99,584,100,548,125,509,156,490,190,481,236,467,282,465,323,
            460,352,448,388,427,408,394,412,362,389,327,314,305,276,297,236,289,194,280,158,265,126,239,
            100,211,96,164,94,125,93,92

    };
    /**
     * Gates all touch input; it stays false until the delayed run in startGame fires.
     */
    private boolean isStartPlay;
    /**
     * When false, addSignalPoints and the coverage updates in touchDragged are skipped.
     */
    private boolean isStatisticCoveredArea = false;



    //滑动操作测试
    private int state;
    /**
     * Counts pointer-0 presses after the game has started, including presses made while paused.
     * initInfo resets it, and a value of exactly 1 at survive grants achievement 48.
     */
    private int touchCnt = 0;
    private int MaxTouchFingerCnt = 10; //最多容纳的手指个数
    /**
     * A preX or preY of -1 means no stroke has started for that pointer, so touchDragged ignores
     * the drag. A prepreX of -1 means there is no earlier point to merge with.
     */
    private float[] preX, //上一个值
            prepreX, //上上个值
            preY,prepreY;

    /**
     * Built by createActions and rebuilt on every initInfo; survive and die attach them to
     * overGroup.
     */
    private SequenceAction surviveAction,deadAction;
    /**
     * Only created when one of the two test flags is set.
     */
    private PositionPointedAtActor pointAtTest;

    private float scaleX,scaleY; //缩放X大小，缩放Y大小

    /**
     * The level images and checkpoints are not added here; initLineState adds them when resetGame
     * runs initInfo.
     */
    public ConnectWireDeath(DeathData deathData, MyGame myGame) {
        super();
        init(deathData.time, myGame);
        initConnectWireDeath();
        addProcessBar();
    }

    /**
     * Resets one round. startGame hides the play field while setGameState(0) shows the sparking
     * broken-wire scene; after 1.2 s, startGame switches to state 2 and enables input.
     * initLineState runs last, so the checkpoints are added after drawAreaCounter.init().
     */
    private void initInfo(){
        touchCnt = 0;
        drawRender.initInfo();
        gameGroup.setVisible(true);
        overGroup.setVisible(false);
        overGroup.clearActions();
        // Fresh survive and dead sequences for this round, since overGroup's actions were just
        // cleared.
        createActions();
        star.setVisible(false);
        light.clearActions();
        drawAreaCounter.init();
        startGame();
        setGameState(0);
        setLightsState(0);
        light.addLightUpSteplyAction(1);
        light.setisLightUpSteply(false);
        initLineState();
    }
    @Override
    public void resetGame(DeathData deathData){
        super.resetGame(deathData);
        initInfo();
        // In either test mode the time limit becomes 10000 and the helper actor is attached again:
        // to stage when it takes key input, to upStage when it only shows the trace.
        if(isPointAtTest ||isShowPointInfect){
            setGameTime(10000);
            if(isPointAtTest) {
                stage.addActor(pointAtTest);
            }else {
                upStage.addActor(pointAtTest);
            }
        }
        //设置文字
        showLabel("Connect", 150, 570, "Broken leads", 150, 530, Color.WHITE, true);
        // The progress bar is added again on each reset because die and survive remove it.
        addProcessBar();
    }

    private void initConnectWireDeath() {
        gameGroup = new Group();
        gameGroup.setTransform(false);
        // Lenth must be read before DrawRender and DrawStatistic are built from it, and
        // drawAreaCounter must exist before the test actor asks for its used group.
        Lenth = Settings.data.DrawLenth;
        drawRender = new DrawRender(Lenth, new Color(58.0f / 255, 242.0f / 255, 1, 1));
        // Points closer than a fifth of the stroke width are not added as new points.
        drawRender.setMinDistance(Lenth / 5);
        initTouchFingerInf();
        isStartPlay = false;
        isStatisticCoveredArea = false;
        // Turns statistics on, which creates drawAreaCounter with the width just read.
        setStatisticCoveredArea(true);
        // Stretched to the stage size and added first, so it draws beneath everything else.
        Image backGroundImage = new Image(Resource.getTextureAsset().findRegion("backGround"));
        backGroundImage.setSize(stage.getWidth(),stage.getHeight());
        stage.addActor(backGroundImage);
        stage.addActor(gameGroup);
        gameGroup.setVisible(false);

        // Factors from the 480 by 800 layout to the real screen, e.g. 720 by 1280 gives 1.5 and
        // 1.6. They scale the checkpoints and widen the straight-line tolerance in isPointOnLine.
        scaleX = CGame.realWidth * 1.0f / 480;
        scaleY = CGame.realHeight * 1.0f / 800;

        if(isPointAtTest || isShowPointInfect) {
            pointAtTest = new PositionPointedAtActor();
            if (isPointAtTest) {
                pointAtTest.addListener();
            }
            if (isShowPointInfect) {
                pointAtTest.setPoints(points);
                pointAtTest.setUsedGroup(drawAreaCounter.getUsedGroup());
            }
            if(isPointAtTest) {
                stage.addActor(pointAtTest);
            }else {
                upStage.addActor(pointAtTest);
            }
        }
        // Even indices are x and odd indices are y in the pair arrays.
        for (int i = 0; i < points.length; i++) {
            if (i % 2 == 0) {
                points[i] *= scaleX;
            } else {
                points[i] *= scaleY;
            }
        }
        for (int i = 0; i < points1.length; i++) {
            if (i % 2 == 0) {
                points1[i] *= scaleX;
            } else {
                points1[i] *= scaleY;
            }
        }

        // overGroup is added to the stage after gameGroup, so the end scene draws over the play
        // field.
        createOverGroup();
        isStartPlay = false;
        startGame();
    }

    /**
     * Rebuilds the play field for the current level. Levels up to 1 use points and the 11 image
     * set; higher levels use points1 and the 33 set. tutorAct makes the same split with level
     * below 2.
     */
    private void initLineState(){
        // Cleared first, so a reset does not stack a second set of images.
        gameGroup.clearChildren();
        if (game.getLevel() <= 1) {
            addSignalPoints(points);
            Image _33 = new Image(Resource.getTextureAsset().findRegion("11"));
            _33.setPosition(93, 122);
            Image up = new Image(Resource.getTextureAsset().findRegion("1up"));
            up.setPosition(0, 704);
            Image down = new Image(Resource.getTextureAsset().findRegion("1down"));
            down.setPosition(397, 109);
            gameGroup.addActor(_33);
            gameGroup.addActor(up);
            gameGroup.addActor(down);
        } else{
            addSignalPoints(points1);
            Image _33 = new Image(Resource.getTextureAsset().findRegion("33"));
            _33.setPosition(81, 14);
            Image up = new Image(Resource.getTextureAsset().findRegion("3up"));
            up.setPosition(363, 563);
            Image down = new Image(Resource.getTextureAsset().findRegion("3down"));
            down.setPosition(75, 0);
            gameGroup.addActor(_33);
            gameGroup.addActor(up);
            gameGroup.addActor(down);
        }
    }

    /**
     * Blocks input and hides the play field. After 1.2 s of stage time it shows the field, marks
     * the game started and switches the scene to play state 2.
     */
    private void startGame(){
        isStartPlay = false;
        setIsGameStart(false);
        gameGroup.setVisible(false);
        stage.addAction(Actions.sequence(Actions.delay(1.2f),Actions.run(new Runnable(){
            @Override
            public void run() {
                gameGroup.setVisible(true);
                setIsGameStart(true);
                setGameState(2);
                isStartPlay = true;
            }
        })));
    }

    /**
     * Builds the end scene once, in layout pixels. The add order at the end is the draw order, so
     * the arms and hands, added last, appear over the wires, fires and figures.
     */
    private void createOverGroup(){
        overGroup = new Group();
        overGroup.setTransform(false);

        person = new Group();
        person.setTransform(false);
        person.setPosition(269,117);
        person.setSize(118,322);

        light = new Lights();
        light.setColor(new Color(0.5f,0.5f,0.5f,0.5f));

        Image shu = new Image(Resource.getTextureAsset().findRegion("shu"));
        shu.setPosition(35,350);


        star = new Image(Resource.getTextureAsset().findRegion("star"));
        star.setPosition(106,689);

        Image line1 = new Image(Resource.getTextureAsset().findRegion("line1"));
        line1.setPosition(124,231);


        Image personBody = new Image(Resource.getTextureAsset().findRegion("personBody"));
        personBody.setPosition(12,0);


        personHead1 = new Image(Resource.getTextureAsset().findRegion("personHead1"));
        personHead1.setPosition(0,172);

        personHead2 = new Image(Resource.getTextureAsset().findRegion("personHead2"));
        personHead2.setPosition(0,172);

        person.addActor(personBody);
        person.addActor(personHead2);
        person.addActor(personHead1);


        Image shade1 = new Image(Resource.getTextureAsset().findRegion("shade1"));
        shade1.setPosition(43,317);

        personShade = new Image(Resource.getTextureAsset().findRegion("shade2"));
        personShade.setPosition(282,101);

        leftHand = new Image(Resource.getTextureAsset().findRegion("leftHand"));
        leftHand.setPosition(277,229);

        leftArm = new Image(Resource.getTextureAsset().findRegion("leftArm"));
        leftArm.setPosition(273,237);
        // Origin at the top-right corner so the arm pivots at that end in setArmState; the right
        // arm below uses its top-left corner.
        leftArm.setOrigin(leftArm.getWidth(),leftArm.getHeight());

        rightHand = new Image(Resource.getTextureAsset().findRegion("rightHand"));
        rightHand.setPosition(345,229);

        rightArm = new Image(Resource.getTextureAsset().findRegion("rightArm"));
        rightArm.setPosition(361,243);
        rightArm.setOrigin(0,rightArm.getHeight());


        line2 = new Image(Resource.getTextureAsset().findRegion("line2"));
        line2.setPosition(328,34);


        shade = new Image(Resource.getTextureAsset().findRegion("shade"));
        // Centered under person: 269 plus half of 118 gives 328, minus half the shade's width.
        shade.setPosition(person.getX() + person.getWidth() / 2 - shade.getWidth() / 2, person.getY());
        // Endless jitter of 2 pixels left and right, one move every 0.1 s.
        shade.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-2, 0, 0.1f), Actions.moveBy(2, 0, 0.1f))));


        deadPerson = new Image(Resource.getTextureAsset().findRegion("deadPerson"));
        // Sits 14 pixels right of the shade and jitters the same way.
        deadPerson.setPosition(14 + shade.getX(), shade.getY());
        deadPerson.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-2, 0, 0.1f), Actions.moveBy(2, 0, 0.1f))));

        electric = new GifActor(true);
        electric.addTexture(Resource.getTextureAsset().findRegion("electric1"));
        electric.addTexture(Resource.getTextureAsset().findRegion("electric2"));
        electric.setDeltaTime(0.1f);
        // Two frames, 0.1 s each, placed 29 left of and 19 below the shade; setGameState(1)
        // recomputes this after moving the shade.
        electric.setPosition(shade.getX() - 29, shade.getY() - 19);

        rightFire = new Image(Resource.getTextureAsset().findRegion("fire"));
        // Uses the same fire region as leftFire, mirrored horizontally by the negative x scale.
        rightFire.setScale(-1,1);
        rightFire.setPosition(372,230);

        leftFire = new Image(Resource.getTextureAsset().findRegion("fire"));
        leftFire.setPosition(327,230);

        // The second head bobs 2 pixels up and down; it is only seen after setPersonState(1).
        personHead2.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 2, 0.1f), Actions.moveBy(0,-2, 0.1f))));

        personHead2.setVisible(false);
        deadPerson.setVisible(false);
        rightFire.setVisible(false);
        leftFire.setVisible(false);
        shade.setVisible(false);
        electric.setVisible(false);
        shade.setVisible(false);



        overGroup.addActor(shade1);
        overGroup.addActor(shu);
        overGroup.addActor(light);
        overGroup.addActor(star);
        overGroup.addActor(personShade);
        overGroup.addActor(person);
        overGroup.addActor(electric);
        overGroup.addActor(shade);
        overGroup.addActor(line1);
        overGroup.addActor(line2);
        overGroup.addActor(leftFire);
        overGroup.addActor(rightFire);
        overGroup.addActor(deadPerson);
        overGroup.addActor(leftArm);
        overGroup.addActor(leftHand);
        overGroup.addActor(rightArm);
        overGroup.addActor(rightHand);

        // Initial sequences; initInfo rebuilds them on each reset.
        createActions();
        overGroup.setVisible(false);
        stage.addActor(overGroup);
    }

    private void createActions(){

        // Restores the first head, since surviveAction switches to the bobbing one.
        setPersonState(0);
        // Flickers three times at 0.2 s per pose, 1.2 s in all, with the arm pose and light
        // alternating. It then steps the light up, swaps the head, and one second later calls
        // showGameEnd(true).
        surviveAction = Actions.sequence(
                Actions.repeat(3,Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                light.setisLightUpSteply(false);
                                setArmState(1);
                                setLightsState(0);
                            }
                        }),
                        Actions.delay(0.2f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                setArmState(0);
                                setLightsState(1);
                            }
                        }),
                        Actions.delay(0.2f)
                )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        light.addLightUpSteplyAction(1.0f);
                        setPersonState(1);
                    }
                }),
                Actions.delay(1.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(true);
                    }
                })
        );
        // Two 0.2 s arm poses, then the electrocuted state. The star appears 1.3 s later, and
        // showGameEnd(false) follows after 2 s, 2.4 s from the start.
        deadAction = Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setArmState(0);
                        setLightsState(0);
                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setArmState(1);

                    }
                }),
                Actions.delay(0.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        setGameState(1);
                        light.addLightUpSteplyAction(1.0f);
                        light.setisLightUpSteply(true);
                        light.addAction(Actions.sequence(Actions.delay(1.3f), Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                star.setVisible(true);
                            }
                        })));
                    }
                }),
                Actions.delay(2.0f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(false);
                    }
                })
        );
    }


    /**
     * Two fixed poses. 0 rests the arms; any other value rotates them about their origins by 11.5
     * and -11.35 degrees, moves the hands outward, and shifts line2 with the right hand from
     * (328,34) to (345,39).
     */
    private void setArmState(int state){
        if(state == 0){
            rightArm.setRotation(0);
            rightHand.setPosition(345,229);
            line2.setPosition(328,34);
            leftHand.setPosition(277, 229);
            leftArm.setRotation(0);
        }else {
            rightArm.setRotation(11.5f);
            rightHand.setPosition(357, 231);
            line2.setPosition(345, 39);
            leftHand.setPosition(267, 229);
            leftArm.setRotation(-11.35f);
        }
    }

    /**
     * 0 dims the light to half-alpha grey and hides the star; 1 sets full white and shows the
     * star; other values change nothing.
     */
    private void setLightsState(int state){
        if(state == 0) {
            light.setColor(new Color(0.5f, 0.5f, 0.5f, 0.5f));
            star.setVisible(false);
        }else if(state == 1){
            light.setColor(Color.WHITE);
            star.setVisible(true);
        }
    }


    /**
     * 0 shows the still head; any other value shows the bobbing head.
     */
    private void setPersonState(int state){
        if(state == 0){
            personHead1.setVisible(true);
            personHead2.setVisible(false);
        }else{
            personHead1.setVisible(false);
            personHead2.setVisible(true);
        }
    }

    /**
     * 1 is the electrocuted ending, 0 the sparking broken-wire intro, and any other value (only 2
     * is passed) the play state, which hides overGroup and resets the figure.
     */
    private void setGameState(int state) {

        if (state == 1) {
            overGroup.setVisible(true);

            // Raises the dead figure and its shade by 11 from where they are, so repeated calls
            // keep climbing. State 2 rebuilds both positions from person, and startGame schedules
            // it in every round.
            deadPerson.setPosition(deadPerson.getX(), deadPerson.getY() + 11);
            shade.setPosition(shade.getX(), shade.getY() + 11);
            electric.setPosition(shade.getX() - 29, shade.getY() - 19);


            deadPerson.setVisible(true);
            shade.setVisible(true);
            electric.setVisible(true);

            person.setVisible(false);
            leftArm.setVisible(false);
            rightArm.setVisible(false);
            leftHand.setVisible(false);
            rightHand.setVisible(false);
            personShade.setVisible(false);
        } else if(state == 0){
            deadPerson.setVisible(false);
            shade.setVisible(false);
            electric.setVisible(false);

            person.setVisible(false);
            leftArm.setVisible(false);
            rightArm.setVisible(false);
            leftHand.setVisible(false);
            rightHand.setVisible(false);
            star.setVisible(false);

            overGroup.setVisible(true);
            leftFire.setVisible(true);
            rightFire.setVisible(true);

            line2.setPosition(371,32);

            personShade.setVisible(false);

            // Old flicker actions are cleared first, so calling state 0 again does not stack a
            // second loop.
            leftFire.clearActions();
            rightFire.clearActions();
            // The fires blink by switching alpha between 0 and 1 every 0.1 s; the right one also
            // plays a sound on each 0.2 s cycle.
            leftFire.addAction(Actions.forever(Actions.sequence(Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1),Actions.delay(0.1f))));
            rightFire.addAction(Actions.forever(Actions.sequence(Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1), Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/christmas_zizi.ogg",0.5f);
                }
            }),Actions.delay(0.1f))));
        }else {
            // Stops the sparks and puts the figure, wire and dead-figure shade back at their start
            // positions.
            leftFire.clearActions();
            rightFire.clearActions();
            overGroup.setVisible(false);
            leftFire.setVisible(false);
            rightFire.setVisible(false);

            person.setVisible(true);
            leftArm.setVisible(true);
            rightArm.setVisible(true);
            leftHand.setVisible(true);
            rightHand.setVisible(true);

            personShade.setVisible(true);

            line2.setPosition(328,34);
            person.setPosition(269,117);
            shade.setPosition(person.getX() + person.getWidth() / 2 - shade.getWidth() / 2, person.getY());
            deadPerson.setPosition(14 + shade.getX(), shade.getY());
        }
    }

    /**
     * 设置是否封闭区域数据
     *
     * @param isCoveredStatistics true--需要统计封闭区 false--不需要统计封闭区
     */
    public void setStatisticCoveredArea(boolean isCoveredStatistics) {
        this.isStatisticCoveredArea = isCoveredStatistics;
        // A true value replaces drawAreaCounter with a new DrawStatistic; false keeps the old
        // counter but stops feeding it.
        if (isCoveredStatistics)
            drawAreaCounter = new DrawStatistic(Lenth);
    }

    /**
     * 设置向合法点集
     *
     * @param p 设置有合法点的集合
     */
    public void addSignalPoints(float[] p) {
        // Points are dropped silently while statistics are off.
        if (isStatisticCoveredArea) {
            drawAreaCounter.addSignalPoints(p);
        }
    }

    /**
     * Only preX and preY get -1 here; the prepre arrays stay 0 until touchDown sets them to -1.
     */
    private void initTouchFingerInf() {
        preX = new float[MaxTouchFingerCnt];
        prepreX = new float[MaxTouchFingerCnt];
        preY = new float[MaxTouchFingerCnt];
        prepreY = new float[MaxTouchFingerCnt];
        for (int i = 0; i < MaxTouchFingerCnt; i++) {
            preX[i] = preY[i] = -1;
        }
    }

    @Override
    public void act() {
        super.act();

    }

    @Override
    public void draw() {
        stage.draw();
        // The traced line draws over the stage with the stage's batch and disappears once the game
        // is over. upStage acts and draws last, so the tutorial slide stays on top.
        if (!isGameOver && !isPointAtTest)
            drawRender.Render(stage.getSpriteBatch());
        tutorAct();
        upStage.act();
        upStage.draw();
    }

    @Override
    public int isDeadOrSurvive() {
        //检测做的点集是否完全覆盖完成所有点
        if(drawAreaCounter.getPointsCoveredPrecent() > 0.95f){
            return 2;
        }
        // Checked after coverage, so coverage above 0.95 on the frame the time runs out still
        // returns 2 rather than 1.
        if(passTime >= gameTime){
            return 1;
        }
        return 0;
    }

    @Override
    public void die() {
        // Only the first call builds the death scene; super.die runs on every call.
        if(!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(1);
            gameGroup.setVisible(false);
            isprocessOnce = true;
            removeProcessBar();
            // Fades out for 0.2 s, swaps in the end scene and sound while dark, then fades back in
            // for 0.2 s.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/christmas_die.ogg",0.5f);
                    overGroup.setVisible(true);
                    overGroup.clearActions();
                    overGroup.addAction(deadAction);
                }
            }), Actions.fadeIn(0.2f)));
        }
        super.die();
    }

    @Override
    public void survive() {
        if(!isprocessOnce) {
            // Achievement 48 needs a single press in the round; achievement 58 is credited with
            // the current level.
            if(touchCnt == 1) AchieveManagement.getInstance().addComplete(48);
            AchieveManagement.getInstance().addComplete(58,game.getLevel());
            gameGroup.setVisible(false);
            removeProcessBar();
            isprocessOnce = true;
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/win.ogg");
                    overGroup.addAction(surviveAction);
                    overGroup.setVisible(true);
                }
            }),Actions.fadeIn(0.2f)));
        }
        super.survive();
    }

    @Override
    public void disPose() {
        // Frees the renderer first, then lets the base class dispose the rest.
        if (drawRender != null) {
            drawRender.Dispose();
        }
        super.disPose();
    }

    /**
     * Turns top-origin touch Y into bottom-origin drawing Y, e.g. 100 on a 1280-high screen
     * becomes 1180; changedX keeps x as is.
     */
    private float changedY(float y) {
        return CGame.realHeight - y;
    }

    private float changedX(float x){
        return x;
    }

    /**
     * Three points count as one straight run when MathUtil.Area of them is below segmentEPS plus
     * 10 times the scale product. On a 720 by 1280 screen that adds 24.
     */
    private boolean isPointOnLine(float x0,float y0,float x1,float y1,float x2,float y2){
        return MathUtil.Area(new Vector2(x0,y0),new Vector2(x1,y1),new Vector2(x2,y2))
        < Settings.data.segmentEPS + 10.0f * scaleX * scaleY;
    }
    /**************************************手势事件************************************************/

    //当发生点接触事件：会判断新的点的合法性，判断新的线的合法性，将合法的新的线段数据加入到绘图系统当中
    //同时记录下这个合法的数据，记录下最新的点的数据，计算封闭区域的面积百分比，根据面积的百分比判断是否胜利！
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Only the first finger draws; other pointers are rejected before anything is counted.
        if(pointer != 0)return false;
        if(isGameStart){ //游戏开始后统计触摸次数
            touchCnt ++;
        }
        // Presses made while paused are counted above but add nothing.
        if(getIsPause())return false;
        if (isStartPlay && !isGameOver) {
            if (pointer < MaxTouchFingerCnt) {
                // The renderer decides whether the point is kept. Only a kept point marks a circle
                // of radius Lenth/2 as covered, in unflipped screen coordinates.
                if (drawRender.addPoint(changedX(screenX), changedY(screenY))) {
                   drawAreaCounter.updateCircleCoverInf(screenX,screenY,Lenth / 2,passTime);
                }
                //更新pre点
                preX[pointer] = screenX;
                preY[pointer] = screenY;
                // A new stroke has no earlier point, so its first drag cannot merge with the
                // previous stroke.
                prepreX[pointer] = prepreY[pointer] = -1;
            }
            return super.touchDown(screenX, screenY, pointer, button);
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if(pointer != 0) return false;
        if(getIsPause())return false;
        if(isStartPlay && !isGameOver) {
            // No press has been recorded for this pointer yet.
            if(preX[pointer] < 0){
                return false;
            }

            // Merges straight runs. With prepre (100,100), pre (110,100) and a drag to (120,100),
            // pre falls back to (100,100) and the last point or segment is popped, so one segment
            // is drawn to (120,100). A further straight drag merges again from (100,100).
            if(prepreX[pointer] >= -MathUtil.EPS && isPointOnLine(prepreX[pointer],prepreY[pointer],preX[pointer],preY[pointer],screenX,screenY)){
                //更新preX,preY
                preX[pointer] = prepreX[pointer];
                preY[pointer] = prepreY[pointer];
                if(preState == 1){
                    drawRender.popPoint();
                }else if(preState == 3){
                    drawRender.popPoint();
                    drawRender.popSegment();
                }
            }

            // state is a bit set: 1 means a new point, 2 a new segment. A result of 0 or less
            // leaves pre unchanged, so the next drag starts from the last accepted point.
            state = drawRender.addLineAndFinalPoint(changedX(preX[pointer]), changedY(preY[pointer]), changedX(screenX), changedY(screenY));
            if (state > 0) {//当状态归为>0代表当前绘图合法
                //更新
                prepreX[pointer] = preX[pointer];
                prepreY[pointer] = preY[pointer];
                preState = state;
                if((state & 1) != 0 && isStatisticCoveredArea){ //产生新的点
                   drawAreaCounter.updateCircleCoverInf(screenX,screenY,Lenth / 2,passTime);
                }
                if((state & 2) != 0 && isStatisticCoveredArea){ //产生新的线段
                    // Runs before pre moves, so the counted segment spans from the old point to
                    // the new one.
                    drawAreaCounter.updateSegmentCoverInf(preX[pointer],preY[pointer],screenX,screenY,passTime);
                }
                preX[pointer] = screenX;
                preY[pointer] = screenY;
            }
            return super.touchDragged(screenX, screenY, pointer);
        }
        return false;
    }


    @Override
    public boolean keyDown(int keycode) {
        // In key-input test mode any key deletes the helper's last point and is not passed on.
        if(isPointAtTest && !isShowPointInfect){
            pointAtTest.deletLastPoint();
            return false;
        }
        return super.keyDown(keycode);
    }

    //提示用户游戏时的滑动轨迹
    private int[] trace = {104, 724, 144, 713, 186, 702, 222, 690, 259, 668, 289, 641, 305, 611, 307, 573, 293, 527,
            272, 495, 256, 461, 234, 431, 214, 394, 196, 362, 181, 323, 169, 280, 171, 245, 189, 203, 217, 178, 250,
            155, 285, 145, 326, 134, 369, 129, 406, 127};
    /**
     * Guide path for levels 2 and up; trace is the guide for lower levels. Both are x,y pairs
     * passed unscaled to moveTo.
     */
    private int[] trace2 = {406, 691, 368, 700, 336, 706, 295, 709, 252, 707, 214, 700, 183, 695, 139, 669, 116, 636,
            102, 600, 97, 558, 106, 521, 135, 495, 177, 481, 217, 475, 256, 466, 292, 461, 342, 457, 376, 440, 407, 410,
            410, 371, 406, 335, 372, 312, 329, 299, 289, 294, 256, 293, 214, 281, 180, 271, 143, 248, 109, 219, 99, 186,
            88, 149, 90, 105, 89, 66};


    @Override
    protected void tutorAct() {
        // Starts the guide once per round, only after the game has started and while the tutorial
        // is enabled.
        if (isGameOver == false && isGameStart && !isShowTutorialed && getIsShowTutorial()){
            isShowTutorialed = true;

            Image slide = Tutorial.getInstance().getSlide();
            SequenceAction seqAct = new SequenceAction();
            if(game.getLevel()<2) {
                // The slide image is offset by -16 and -96 from each path point; the first move
                // has no duration, so each loop jumps back to the start.
                seqAct.addAction(Actions.moveTo(trace[0] - 16, trace[1] - 96));
                // dt divides by the count of values, not points: trace has 48 values, so dt is
                // about 0.042 s and its 23 moves take about 0.96 s per loop.
                float dt = 2f / trace.length;
                for (int i = 1; i < trace.length / 2; i++) {
                    seqAct.addAction(Actions.moveTo(trace[2 * i] - 16, trace[2 * i + 1] - 96, dt));
                }
            } else {
                seqAct.addAction(Actions.moveTo(trace2[0] - 16, trace2[1] - 96));
                float dt = 2f / trace2.length;
                for (int i = 1; i < trace2.length / 2; i++) {
                    seqAct.addAction(Actions.moveTo(trace2[2 * i] - 16, trace2[2 * i + 1] - 96, dt));
                }
            }
            slide.addAction(Actions.forever(seqAct));

            upStage.addActor(slide);
        }
        // Once the game ends, the tutorial is switched off and the slide removed, so it is not
        // shown again.
        if (isGameOver && getIsShowTutorial() && isShowTutorialed) {
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }
        super.tutorAct();
    }

}
