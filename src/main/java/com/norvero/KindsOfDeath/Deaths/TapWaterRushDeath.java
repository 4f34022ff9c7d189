/*
 * A faucet mini-game: the player drags in a circle around the tap handle to turn it clockwise, and
 * each turn narrows a falling water stream until it stops. Touch handlers turn drag positions into
 * an accumulated handle angle. Each frame, act reads that angle to set the stream width and music
 * volume and spawns pooled BlowGroup effects along the stream. Over the round, waterUp grows and
 * lifts the stream's base. When a result is reached, die or survive fades the stage into a
 * prebuilt death or win scene, whose animations end by calling showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Pool.BlowGroup;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.MathUtil;
import com.norvero.util.SingleRandom;

public class TapWaterRushDeath extends CommonRole {
    private Group playGroup;
    private Image tapSwitch;

    private Group waterGroup;
    private Image waterShade;
    private Image water, waterUp;

    private Group deathGroup, winGroup, duckGroup;
    private Image leftWall1, rightWall1, leftWall2, rightWall2;
    private Image toothpaste, soap, soapBox, towels;

    private Image music0;
    private Image music1;
    private Image bubble0;
    private Image bubble1;
    private Image bubble2;
    private Image bubble3;
    private Image bubble4;

    private float midX, midY;
    /**
     * rotation is the angle offset added to the current atan reading while dragging, and holds the
     * handle's resting angle between touches; preRotation is the previous reading and is used to
     * detect the atan wrap at vertical.
     */
    private float preRotation, TouchX, TouchY, tmpRotation, rotation;

    private FlashActor deadPeople;

    private BlowGroup blowGroup;
    private Group tutorgroup;

    private Pool<BlowGroup> bulletPool;
    private Array<BlowGroup> activeBullets = new Array<BlowGroup>();

    /**
     * Number of full clockwise turns needed to shut the water off completely.
     */
    private int winCircleCnt;
    private float prePassTime;
    /**
     * Seconds the win scene animates before showGameEnd(true) fires.
     */
    private float showTime = 1.8f;
    /**
     * Interval until the next BlowGroup spawn (0.2 or 0.4 s); blowPassTime accumulates frame time
     * toward it.
     */
    private float blowTotleTime;
    private float blowPassTime;
    /**
     * Stage y of the stream's top edge; the stream is flipped and hangs downward from here.
     */
    private int waterHeight = 545;


    public TapWaterRushDeath(DeathData data, MyGame game) {
        // Starting far in the past lets the first tap sound play at once, because addTapMusic
        // needs the current time to exceed prePassTime + 0.5.
        prePassTime = -100;
        init(data.time, game);
        setWinCircleCnt(data.DoorNumber);
        initnewDeath();
    }

    private void getBlowTotleTime() {
        // nextInt(2) yields 0 or 1, so the interval is either 0.2 s or 0.4 s.
        blowTotleTime = (0.2f) * (SingleRandom.getInstance().getRandom().nextInt(2)+1);
    }


    private void setWinCircleCnt(int winCircleCnt) {
        this.winCircleCnt = winCircleCnt;
    }

    private Image getImage(float x, float y, String name) {
        Image newI = new Image(Resource.getTextureAsset().findRegion(name));
        newI.setPosition(x, y);
        return newI;
    }

    private void initInfo() {
        // waterUp grows from 0.4 to 1 over 7/12 of the round, then to 1.53×1.09 over the remaining
        // 5/12; updateWaterWidth ties the stream's base height to this scale.
        waterUp.setScale(0.4f);
        waterUp.clearActions();
        waterUp.addAction(Actions.sequence(Actions.scaleTo(1, 1, gameTime * 7f / 12.0f), Actions.scaleTo(1.53f, 1.09f, gameTime * 5.0f / 12.0f)));
        rotation = 0;
        playGroup.setVisible(true);
        blowPassTime = 0;
        getBlowTotleTime();
        addBlowGroup();
        // Removes either end scene left from the previous round before the play scene returns.
        deathGroup.remove();
        winGroup.remove();
        stage.addActor(playGroup);
        // Re-creates the end animations now; they run only once their group is added back to the
        // stage, because off-stage actors are not acted.
        initWinActions();
        initDeathAction();
        tapSwitch.setRotation(0);
        water.setScaleX(1);
        // Lets the first handle sound of the new round play immediately.
        prePassTime = -100;
    }

    public void resetGame(DeathData data) {
        super.resetGame(data);
        setWinCircleCnt(data.DoorNumber);
        showLabel("Turn", 80, 450, "Shut off the faucet", 80, 420);
        addProcessBar();
        initInfo();
    }

    private void initnewDeath() {
        rotation = 0;
        createPlayGroup();
        playGroup.setVisible(true);
        stage.addActor(playGroup);
        // newObject reads water, so createPlayGroup must run before the pool is used; every new
        // BlowGroup starts at the stream's centre x and top y.
        bulletPool = new Pool<BlowGroup>(3) {
            @Override
            protected BlowGroup newObject() {
                return new BlowGroup(water.getX() + water.getOriginX(), waterHeight);
            }
        };
        createWinGroup();
        createDeathGroup();
        blowPassTime = 0;
        getBlowTotleTime();
        addBlowGroup();
        // The handle pivot is converted from stage units to screen units, so touch coordinates
        // (also screen units) can be compared with it directly.
        midX = (tapSwitch.getX() + tapSwitch.getOriginX()) / stage.getWidth() * CGame.realWidth;
        midY = (tapSwitch.getY() + tapSwitch.getOriginY()) / stage.getHeight() * CGame.realHeight;
    }

    private void initWinActions() {
        music0.setPosition(325, 578);
        music0.clearActions();
        music1.setPosition(380, 598);
        music1.clearActions();
        bubble0.clearActions();
        bubble1.clearActions();
        bubble2.clearActions();
        bubble3.clearActions();
        bubble4.clearActions();
        duckGroup.clearActions();
        bubble0.setPosition(125, 400);
        bubble1.setPosition(215, 400);
        bubble2.setPosition(50, 265);
        bubble3.setPosition(210, 250);
        bubble4.setPosition(100, 150);
        duckGroup.setPosition(0, 0);
        // Only bubble0's sequence ends the game; because all win motions share showTime, the rest
        // finish at the same moment.
        bubble0.addAction(Actions.sequence(Actions.moveBy(100, 0, showTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameEnd(true);
            }
        })));
        bubble2.addAction(Actions.moveBy(100, 0, showTime));
        bubble4.addAction(Actions.moveBy(100, 0, showTime));
        bubble1.addAction(Actions.moveBy(-100, 0, showTime));
        bubble3.addAction(Actions.moveBy(-100, 0, showTime));
        // Each note drifts right while bobbing, up then down for music0 and down then up for
        // music1, each half taking showTime / 2.
        music0.addAction(Actions.parallel(Actions.moveBy(70, 0, showTime), Actions.sequence(Actions.moveBy(0, 20, showTime / 2), Actions.moveBy(0, -20, showTime / 2))));
        music1.addAction(Actions.parallel(Actions.moveBy(70, 0, showTime), Actions.sequence(Actions.moveBy(0, -20, showTime / 2), Actions.moveBy(0, 20, showTime / 2))));
        duckGroup.addAction(Actions.parallel(Actions.moveBy(-40, 0, showTime), Actions.moveBy(0, 30, showTime)));
    }

    private void createWinGroup() {
        winGroup = new Group();
        winGroup.setTransform(false);
        // This first bg is never added to winGroup; the one created below is the one that is used.
        Image bg = getImage(0, 0, "bg");
        bg.setSize(stage.getWidth(), stage.getHeight());
        music0 = getImage(325, 578, "music0");
        music1 = getImage(380, 598, "music1");
        bubble0 = getImage(125, 400, "bubble0");
        bubble1 = getImage(215, 400, "bubble1");
        bubble2 = getImage(50, 265, "bubble3");
        bubble3 = getImage(210, 250, "bubble4");
        bubble4 = getImage(100, 150, "bubble2");
        duckGroup = new Group();
        duckGroup.setTransform(false);
        Image duck = getImage(275, 190, "duck");
        FlashActor duckShade = new FlashActor(true);
        duckShade.addRegion(Resource.getTextureAsset().findRegion("duckShade0"));
        duckShade.addRegion(Resource.getTextureAsset().findRegion("duckShade1"));
        duckShade.addState(duck.getX(), duck.getY() - 33, 0.3f);
        duckShade.addState(duck.getX() + 15, duck.getY() - 32, 0.3f);
        duckGroup.addActor(duckShade);
        duckGroup.addActor(duck);
        // Starts the win animations before the actors are attached; they wait until winGroup is on
        // the stage.
        initWinActions();
        Image ren = getImage(0,0,"ren");
        bg = getImage(0,0,"bg");
        bg.setSize(stage.getWidth(), stage.getHeight());
        winGroup.addActor(bg);
        winGroup.addActor(ren);
        winGroup.addActor(music0);
        winGroup.addActor(music1);
        winGroup.addActor(bubble0);
        winGroup.addActor(bubble1);
        winGroup.addActor(bubble2);
        winGroup.addActor(bubble3);
        winGroup.addActor(duckGroup);
        winGroup.addActor(bubble4);

    }

    /**
     * Zig-zag path for the floating bathroom items: left and down, back right while rising, left
     * again, then right, shrinking from 1 to 0.4 over 3.4 s (four 0.8 s legs plus a 0.2 s pause).
     */
    private SequenceAction getActions() {
        ParallelAction action1 = Actions.parallel(Actions.moveBy(-480, 0, 0.8f), Actions.moveBy(0, -130, 0.8f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.8f));
        ParallelAction action2 = Actions.parallel(Actions.moveBy(354, 0, 0.8f, Interpolation.pow2In), Actions.moveBy(0, 250, 0.8f, Interpolation.pow2Out), Actions.scaleTo(0.7f, 0.7f, 0.8f));
        ParallelAction action3 = Actions.parallel(Actions.moveBy(-340, 0, 0.8f, Interpolation.pow2In), Actions.moveBy(0, 150, 0.8f), Actions.scaleTo(0.5f, 0.5f, 0.8f));
        ParallelAction action4 = Actions.parallel(Actions.moveBy(310, 0, 0.8f, Interpolation.pow2In), Actions.scaleTo(0.4f, 0.4f, 0.8f));
        return Actions.sequence(action1, action2, action3, Actions.delay(0.2f), action4);
    }

    private void initDeathAction() {
        // Same zig-zag as getActions, but with a shorter first leg and different rises, for the
        // drowning figure.
        ParallelAction action1 = Actions.parallel(Actions.moveBy(-390, 0, 0.8f), Actions.moveBy(0, -130, 0.8f, Interpolation.pow2Out), Actions.scaleTo(1, 1, 0.8f));
        ParallelAction action2 = Actions.parallel(Actions.moveBy(354, 0, 0.8f, Interpolation.pow2In), Actions.moveBy(0, 250, 0.8f, Interpolation.pow2Out), Actions.scaleTo(0.7f, 0.7f, 0.8f));
        ParallelAction action3 = Actions.parallel(Actions.moveBy(-340, 0, 0.8f, Interpolation.pow2In), Actions.moveBy(0, 70, 0.8f), Actions.scaleTo(0.5f, 0.5f, 0.8f));
        ParallelAction action4 = Actions.parallel(Actions.moveBy(310, 0, 0.8f, Interpolation.pow2In), Actions.moveBy(0, 30, 0.8f), Actions.scaleTo(0.4f, 0.4f, 0.8f));
        leftWall1.setVisible(true);
        rightWall1.setVisible(true);
        leftWall2.setVisible(false);
        rightWall2.setVisible(false);
        deadPeople.clearActions();
        deadPeople.setPosition(330, 200);
        // Swapping the wall copies changes draw order: leftWall1 and rightWall1 are drawn under
        // deadPeople, while leftWall2 and rightWall2 are added last and drawn over it, so the
        // figure seems to pass behind each wall after reaching it. The whole sequence lasts 3.4 s
        // before showGameEnd(false).
        deadPeople.addAction(Actions.sequence(action1, action2, Actions.run(new Runnable() {
            @Override
            public void run() {
                leftWall2.setVisible(true);
                leftWall1.setVisible(false);
            }
        }), action3, Actions.run(new Runnable() {
            @Override
            public void run() {
                rightWall2.setVisible(true);
                rightWall1.setVisible(false);
            }
        }), Actions.delay(0.2f), action4, Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameEnd(false);
            }
        })));
        // Items start just off the right edge and enter with staggered delays of 0.2, 0.3, 1.0 and
        // 2.0 s.
        toothpaste.setPosition(stage.getWidth(), 215);
        toothpaste.clearActions();
        soap.setPosition(stage.getWidth(), 225);
        soap.clearActions();
        soapBox.setPosition(stage.getWidth(), 220);
        soapBox.clearActions();
        towels.setPosition(stage.getWidth(), 230);
        towels.clearActions();
        soapBox.addAction(Actions.sequence(Actions.delay(0.2f), getActions()));
        toothpaste.addAction(Actions.sequence(Actions.delay(0.3f), getActions()));
        towels.addAction(Actions.sequence(Actions.delay(2.0f), getActions()));
        soap.addAction(Actions.sequence(Actions.delay(1f), getActions()));
    }


    private void createDeathGroup() {
        deathGroup = new Group();
        deathGroup.setTransform(false);
        Image bg = getImage(0, 500, "bg");
        bg.setSize(stage.getWidth(), 300);
        Image deepWater = getImage(0, 0, "water");
        deepWater.setSize(stage.getWidth(), 500);
        // Repeats the bg size set above.
        bg.setSize(stage.getWidth(), 300);
        Image wave1 = getImage(0, 395, "darkWave0");
        Image wave2 = getImage(0, 0, "darkWave1");
        leftWall1 = getImage(0, 442, "leftWall");
        leftWall2 = getImage(0, 442, "leftWall");
        leftWall2.setVisible(false);
        rightWall1 = getImage(240, 430, "rightWall");
        rightWall2 = getImage(240, 430, "rightWall");
        rightWall2.setVisible(false);

        FlashActor runSwimmingPerson = new FlashActor(true);
        runSwimmingPerson.addRegion(Resource.getTextureAsset().findRegion("a1"));
        runSwimmingPerson.addRegion(Resource.getTextureAsset().findRegion("a2"));
        runSwimmingPerson.addState(122, 426, 0.1f);
        runSwimmingPerson.addState(114, 426, 0.1f);

        FlashActor waterWave = new FlashActor(true);
        waterWave.addRegion(Resource.getTextureAsset().findRegion("wave1"));
        waterWave.addRegion(Resource.getTextureAsset().findRegion("wave2"));
        waterWave.addState(280, 424, 0.1f);
        waterWave.addState(280, 424, 0.1f);

        deadPeople = new FlashActor(true);
        deadPeople.addRegion(Resource.getTextureAsset().findRegion("1"));
        deadPeople.addRegion(Resource.getTextureAsset().findRegion("2"));
        deadPeople.setState(0, 0, 1f);
        deadPeople.setState(-40, 0, 1f);
        deadPeople.setPosition(330, 200);
        // Centres the pivot on the first frame so the scale actions shrink the figure in place.
        deadPeople.setOrigin(deadPeople.getWidth(0) / 2, deadPeople.getHeight(0) / 2);
        deadPeople.setIsUseCommenDelta(true);
        deadPeople.setCommenDelta(0.1f);
        deadPeople.setScale(0.85f);

        toothpaste = new Image(Resource.getTextureAsset().findRegion("toothpaste"));
        toothpaste.setPosition(stage.getWidth(), 215);
        soap = new Image(Resource.getTextureAsset().findRegion("soap"));
        soap.setPosition(stage.getWidth(), 225);
        soapBox = new Image(Resource.getTextureAsset().findRegion("soapBox"));
        soapBox.setPosition(stage.getWidth(), 220);
        towels = new Image(Resource.getTextureAsset().findRegion("towels"));
        towels.setPosition(stage.getWidth(), 230);
        initDeathAction();
        deathGroup.addActor(bg);
        deathGroup.addActor(deepWater);
        deathGroup.addActor(wave1);
        deathGroup.addActor(wave2);
        deathGroup.addActor(rightWall1);
        deathGroup.addActor(leftWall1);
        deathGroup.addActor(runSwimmingPerson);
        deathGroup.addActor(waterWave);
        deathGroup.addActor(deadPeople);
        deathGroup.addActor(soapBox);
        deathGroup.addActor(toothpaste);
        deathGroup.addActor(towels);
        deathGroup.addActor(soap);
        deathGroup.addActor(rightWall2);
        deathGroup.addActor(leftWall2);
    }

    private void createPlayGroup() {
        playGroup = new Group();
        playGroup.setTransform(false);
        Image bg = getImage(0, 0, "bg");
        bg.setSize(stage.getWidth(), stage.getHeight());
        Image board = getImage(0, 0, "board");
        waterUp = getImage(0, 0, "waterUp");
        Image tap = getImage(60, 105, "tap");
        tapSwitch = getImage(225, 120, "switch");
        // Pivot for the handle's rotation; touch angles are measured around this point.
        tapSwitch.setOrigin(107, 148);

        waterGroup = new Group();
        waterGroup.setTransform(false);
        water = getImage(65, waterHeight, "water");
        // Flipping vertically with origin at the bottom makes the image extend downward from y =
        // waterHeight, and setScaleX about the centre narrows the stream symmetrically.
        water.setScaleY(-1);
        water.setSize(75, waterHeight);
        water.setOrigin(water.getWidth() / 2, 0);
        water.getColor().a = 0.8f;

        waterShade = getImage(water.getX() - 3, 0, "waterShade");
        waterShade.setOrigin(waterShade.getWidth() / 2, waterShade.getHeight() / 2);
        // Covers everything above the stream's top, hiding where the stream starts; tap and
        // tapSwitch are added later and drawn over it.
        Image boardUp = getImage(0, water.getHeight(), "bg");
        boardUp.setSize(stage.getWidth(), stage.getHeight() - boardUp.getY());

        playGroup.addActor(bg);
        playGroup.addActor(board);
        playGroup.addActor(waterUp);
        playGroup.addActor(waterShade);
        waterGroup.addActor(water);
        playGroup.addActor(waterGroup);
        playGroup.addActor(boardUp);
        playGroup.addActor(tap);
        playGroup.addActor(tapSwitch);
    }

    public int isDeadOrSurvive() {
        // Checked before the time limit, so closing the tap on the same frame the time expires
        // still returns 2.
        if (water.getScaleX() <= MathUtil.EPS)
            return 2;
        if (passTime >= gameTime)
            return 1;
        return super.isDeadOrSurvive();
    }

    public void die() {
        // isprocessOnce makes the achievement, fade and scene swap happen once per round, while
        // super.die still runs on every call.
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(2);
            isprocessOnce = true;
            removeProcessBar();
            // Fades out for 0.2 s, swaps in the death scene while the screen is dark, then fades
            // back in over 0.2 s.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    playGroup.remove();
                    stage.addActor(deathGroup);
                    AndroidGame.playSound("sound/die.ogg");
                }
            }), Actions.fadeIn(0.2f)));
        }
        super.die();
    }

    public void survive() {
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(55,game.getLevel());
            removeProcessBar();
            isprocessOnce = true;
            // Same 0.2 s fade-out, swap and fade-in as die, showing the win scene instead.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    stage.addActor(winGroup);
                    playGroup.remove();
                    AndroidGame.playSound("sound/washroom_yinyue.ogg");
                }
            }), Actions.fadeIn(0.2f)));
        }
        super.survive();
    }

    private void updateWaterWidth() {
        blowPassTime += Gdx.graphics.getDeltaTime();
        // Subtracting the interval keeps leftover time, so spawns stay evenly spaced even when
        // frames are long.
        if (blowPassTime >= blowTotleTime) {
            blowPassTime -= blowTotleTime;
            getBlowTotleTime();
            addBlowGroup();
        }
        // The handle angle is negative when turned clockwise, so rate is the fraction of the
        // required turns done. For example, with winCircleCnt 2 and rotation −360, rate is 0.5
        // before clamping.
        float rate = -tapSwitch.getRotation() / (winCircleCnt * 360f);
        if (rate < 0)
            rate = 0;
        else if (rate > 1)
            rate = 1;

        // Converts turns done into remaining flow. After −360 of 720 degrees, water and music are
        // at half.
        rate = 1 - rate;
        AndroidGame.setMusicVolume("music/washroom_hulu.ogg", rate);

        water.setScaleX(rate);
        // Snapping below 0.06 to zero means the last 6% of turning ends the round, because
        // isDeadOrSurvive tests scaleX against EPS; with winCircleCnt 2, that happens at about
        // −677 degrees.
        if (water.getScaleX() < 0.06f)
            water.setScaleX(0);
        waterShade.setScale(water.getScaleX());
        // The shade rises with waterUp's growth up to 140 units and then stays there, since min
        // caps the scale at 1 during the later stretch.
        waterShade.setY(140 * Math.min(1, waterUp.getScaleX()));
        // Shortens the stream so its lower end meets the centre of the rising shade.
        water.setHeight(waterHeight - waterShade.getY() - waterShade.getHeight() / 2f);
    }


    private void addBlowGroup() {
        blowGroup = bulletPool.obtain();
        // The new effect is sized to the stream's current visible width and height.
        blowGroup.init(waterGroup, water.getScaleX() * water.getWidth(), water.getHeight());
        activeBullets.add(blowGroup);
    }


    private void updatePool() {
        BlowGroup blowGroup;
        // Iterating backwards lets removeIndex run without skipping the next element; dead effects
        // go back to the pool, and live ones track the current stream width.
        for (int i = activeBullets.size - 1; i >= 0; i--) {
            blowGroup = activeBullets.get(i);
            if (!blowGroup.alive) {
                activeBullets.removeIndex(i);
                bulletPool.free(blowGroup);
            } else {
                blowGroup.updateDisappear(water.getScaleX() * water.getWidth());
            }
        }
    }

    public void act() {
        super.act();
        // The pool is updated even after the game ends so that effects already spawned finish and
        // get freed; the stream and new spawns freeze.
        updatePool();
        if (isGameOver)
            return;
        updateWaterWidth();
    }


    public boolean touchDown(int x, int y, int pointer, int button) {
        if (pointer != 0 || getIsPause())
            return false;
        TouchX = x;
        // Screen y grows downward, so it is flipped to match the upward y used for midY.
        TouchY = CGame.realHeight - y;
        // atan of the slope only gives angles from −90 to 90 degrees, around the handle pivot.
        tmpRotation = (float) (Math.atan((TouchY - midY) / (TouchX - midX)) * 180 / Math.PI);
        // Subtracting the press angle makes the first drag continue from the handle's resting
        // angle instead of jumping to the finger's angle.
        rotation -= tmpRotation;
        return super.touchDown(x, y, pointer, button);
    }

    private void addTapMusic(float cur) {
        // Limits the turning sound to once per 0.5 s of game time.
        if (cur > prePassTime + 0.5f) {
            prePassTime = cur;
            AndroidGame.playSound("sound/washroom_xuanzhuan.ogg");
        }
    }

    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != 0 || getIsPause())
            return false;
        if (isGameOver)
            return false;
        TouchX = screenX;
        TouchY = CGame.realHeight - screenY;
        tmpRotation = (float) (Math.atan((TouchY - midY) / (TouchX - midX)) * 180 / Math.PI);
        // When the finger crosses the vertical through the pivot, atan jumps by about 180. For
        // example, a reading of 85 followed by −85 is really a 10 degree turn, so 180 is added to
        // the offset to keep the angle continuous.
        if (preRotation >= 50 && tmpRotation <= -50) {
            rotation += 180;
        } else if (preRotation <= -50 && tmpRotation >= 50) {
            rotation -= 180;
        }
        addTapMusic(passTime);

        preRotation = tmpRotation;
        float angle = tmpRotation + rotation;
        // The handle cannot turn counterclockwise past its start; the offset is reset so that
        // angle is exactly 0 and further turning counts from there.
        if (angle > 0) {
            rotation = -tmpRotation;
            angle = 0;
        }
        tapSwitch.setRotation(angle);
        return super.touchDragged(screenX, screenY, pointer);
    }

    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer != 0 || getIsPause())
            return false;
        // Folds the last reading into the offset, so rotation now holds the handle's resting angle
        // for the next touchDown.
        rotation += tmpRotation;
        preRotation = tmpRotation = 0;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    protected void tutorAct() {
        if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()) {
            isShowTutorialed = true;
            // Subtracting the group's rotation each frame keeps the pointer image upright while
            // the group spins it around the handle.
            Image ta = new Image(Resource.MenuAsset.findRegion("courseTouchDown")) {
                @Override
                public void act(float delta) {
                    setRotation(-tutorgroup.getRotation());
                    super.act(delta);
                }
            };
            tutorgroup = new Group();
            // Disabled so the tutorial overlay never takes the touches meant for the handle.
            tutorgroup.setTouchable(Touchable.disabled);
            tutorgroup.setSize(ta.getWidth(), 150);
            tutorgroup.setPosition(tapSwitch.getX() + tapSwitch.getOriginX() - 20, tapSwitch.getY() + 40);
            tutorgroup.addActor(ta);
            ta.setPosition(0, 130);
            // One clockwise turn per second, showing the gesture the player must make.
            tutorgroup.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1f))));
            upStage.addActor(tutorgroup);
        }
        // Once the round ends, the tutorial is turned off for later rounds and its overlay is
        // removed.
        if (isGameOver && getIsShowTutorial() && isShowTutorialed) {
            setIsShowTutorial(false);
            tutorgroup.remove();
        }
        super.tutorAct();
    }
}
