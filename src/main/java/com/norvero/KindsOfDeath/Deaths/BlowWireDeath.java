/*
 * A round in which a fuse burns down and the player shakes the device to shrink the flame at its
 * tip before time runs out. Each frame, act trims the fuse by processPrecent and updateShake turns
 * recent gravity samples from ctr into fireScale. isDeadOrSurvive reads passTime, gameTime and
 * fireScale to pick the outcome, and die or survive then runs its ending. Each ending first pans
 * the stage root right by 480, which brings the scene groups placed at x = -480 into view.
 * resetGame calls initInfo to restore every actor a previous ending moved, removed or animated.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Actors.LoadingActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;

import java.util.LinkedList;
import java.util.Queue;

public class BlowWireDeath extends CommonRole
{
    /**
     * wireGroup, surviveGroup, deadGroup, boomGroup and (after initBlowWireDeath) fishingGroup sit
     * at x = -480, off screen, until an ending shifts the root by 480. playGroup sits at 0 and is
     * the in-play view.
     */
    private Group playGroup, wireGroup, fishingGroup, deadGroup, surviveGroup, boomGroup;
    /**
     * wire and deadWire show only part of their region, scaled through setRegionWidthScale, so the
     * visible width is the unburnt fuse.
     */
    private LoadingActor wire, deadWire, saliva;
    /**
     * fire is moved to the tip of the fuse each frame. On survival, smoke takes its place.
     */
    private GifActor fire, smoke;

    //鱼，表情
    private Image fish2, leftEye, rightEye, blush;
    //完整导线的长度
    private float deadWireWidth;
    /**
     * Guards the explosion in die so that the sounds and actions start only once per round.
     */
    private boolean isBoom;

    /**
     * 1 is a full flame and 0 is out. isDeadOrSurvive treats 0.05 or less as extinguished.
     */
    private float fireScale;

    /**
     * Supplies gravity samples. It is paused and resumed alongside the screen's pause/resume and
     * show/hide.
     */
    private Controller ctr;
    /**
     * passTime of each detected shake, oldest at the head. Its size is the number of shakes within
     * the last shakeDuring seconds.
     */
    private Queue<Float> que;
    /**
     * Culling area for the root, kept in root coordinates by upDateRect.
     */
    private Rectangle rect;
    //摇动时间间隔
    private float preTime;
    //爆炸需要的时间
    private float boomTime;

    /**
     * Explosion and smoke keyframe players. They are added to the stage only through boomGroup and
     * are re-initialised each round in initInfo.
     */
    private FlashActor boomFlashActor, smokeFlashActor;

    /**
     * Length in seconds of the sliding window in which shakes are counted. It is taken from
     * deathData.TouchRunSpeed.
     */
    private float shakeDuring;
    /**
     * Number of shakes inside the window needed to drive fireScale to 0. For example, with 10,
     * five recent shakes give a flame scale of 0.5.
     */
    private int shakeTime;

    /**
     * Set only when the death pan finishes, so the remaining fuse starts burning once it is on
     * screen.
     */
    private boolean isWireFire;

    public BlowWireDeath(DeathData deathData, MyGame Game)
    {
        this.init(deathData.time, Game);
        initBlowWireDeath();

        setShakeDuring(deathData.TouchRunSpeed);
        setShakeTime(deathData.DoorNumber);
    }

    /**
     * Undoes everything an ending changed. Re-adding fishingGroup and deadGroup to the stage moves
     * them to the top of the draw order again. Clearing root actions stops a leftover explosion
     * shake. boomTime makes the remaining fuse burn 1.5 times faster than a full 480-wide fuse
     * takes in gameTime. For example, a width of 96 and a gameTime of 10 give 96/480*10/1.5 ≈ 1.33
     * s.
     */
    private void initInfo()
    {
        boomFlashActor.init();
        smokeFlashActor.init();

        que.clear();

        playGroup.addActor(fire);
        smoke.remove();

        surviveGroup.remove();
        // Cancels any pan or shake still running on the root from the previous ending.
        stage.getRoot().clearActions();

        fishingGroup.setVisible(false);

        isBoom = false;
        boomGroup.remove();

        stage.addActor(fishingGroup);

        stage.addActor(deadGroup);
        deadGroup.setVisible(false);

        fish2.clearActions();
        leftEye.clearActions();
        rightEye.clearActions();
        blush.clearActions();

        // Restores the face to the pose it has before its delayed animation, then replays that
        // animation: rotate, move the eyes, fade the blush to 0.5.
        fish2.setRotation(29.08f);
        blush.getColor().a = 1;
        leftEye.setPosition(277, 468);
        rightEye.setPosition(304, 469);

        fish2.addAction(Actions.sequence(Actions.delay(0.6f), Actions.rotateTo(-8.85f, 1)));
        leftEye.addAction(Actions.sequence(Actions.delay(0.6f), Actions.moveTo(279, 476, 1)));
        rightEye.addAction(Actions.sequence(Actions.delay(0.6f), Actions.moveTo(308, 477, 1)));
        blush.addAction(Actions.sequence(Actions.delay(0.6f), Actions.alpha(0.5f, 1)));

        fireScale = 1;

        preTime = 0;
        boomTime = deadWireWidth / 480 * gameTime / 1.5f;

    }

    /**
     * The base reset runs first. The shake settings are then reapplied from the new data before
     * initInfo clears the queue and sets the timings.
     */
    @Override
    public void resetGame(DeathData deathData)
    {
        super.resetGame(deathData);
        setShakeDuring(deathData.TouchRunSpeed);
        setShakeTime(deathData.DoorNumber);

        addProcessBar();

        initInfo();
        showLabel("Rapidly shake", 240, 590, "Put out gunpowder", 240, 550, true);
    }

    public void setShakeDuring(float shakeDuring)
    {
        this.shakeDuring = shakeDuring;
    }

    public void setShakeTime(int shakeTime)
    {
        this.shakeTime = shakeTime;
    }

    /**
     * Order matters. The background is added inside createPlayGroup and so draws first. wireGroup
     * and playGroup follow, with fishingGroup and deadGroup above them. boomGroup is only built
     * here and is added to the stage at explosion time.
     */
    private void initBlowWireDeath()
    {
        createPlayGroup();
        createFishingGroup();
        createDeadGroup();
        createWireGroup();

        // Overrides the 0 position set in createFishingGroup, placing the fishing scene with the
        // other left-hand scenes.
        fishingGroup.setPosition(-480, 0);

        stage.addActor(wireGroup);
        stage.addActor(playGroup);

        rect = new Rectangle(0, 0, 480, 800);
        stage.getRoot().setCullingArea(rect);

        createBoomGroup();

        stage.addActor(fishingGroup);
        stage.addActor(deadGroup);

        createSurviveGroup();

        ctr = new Controller(game.context, 10);
        que = new LinkedList<Float>();
    }

    //处理处理爆炸的导线,小火苗。。。
    private void createPlayGroup()
    {
        // The background spans x from -500 to 480 and y from -20 to 800. It therefore covers both
        // the play view and the left-hand scene after the 480 pan, with margin for the ±10
        // explosion shake.
        playGroup = new Group();
        playGroup.setTransform(false);

        Image bg = new Image(Resource.getTextureAsset().findRegion("bg"));
        bg.setSize(480 + 500, 800 + 20);
        bg.setPosition(-500, -20);

        Image wireShade = new Image(Resource.getTextureAsset().findRegion("wireShade"));
        wireShade.setPosition(0, 250);

        Image wireBurnd = new Image(Resource.getTextureAsset().findRegion("wireBurned"));
        // Places the burned strip two thirds of the way up the shade. wire is laid exactly over
        // it, so the burned part shows as wire shrinks.
        wireBurnd.setPosition(0, wireShade.getY() + wireShade.getHeight() / 1.5f);

        wire = new LoadingActor(Resource.getTextureAsset().findRegion("wire"));
        wire.setPosition(wireBurnd.getX(), wireBurnd.getY());

        fire = new GifActor(true);
        fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
        fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
        fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
        fire.setDeltaTime(0.1f);
        fire.setXYMid(true, false);

        // Played once at the flame's last position on survival. Its total time sets how long
        // survive waits before panning.
        smoke = new GifActor(false);
        smoke.addTexture(Resource.getTextureAsset().findRegion("smoke1"));
        smoke.addTexture(Resource.getTextureAsset().findRegion("smoke2"));
        smoke.addTexture(Resource.getTextureAsset().findRegion("smoke3"));
        smoke.addTexture(Resource.getTextureAsset().findRegion("smoke4"));
        smoke.addTexture(Resource.getTextureAsset().findRegion("smoke5"));
        smoke.addTexture(Resource.getTextureAsset().findRegion("smoke6"));
        smoke.setXYMid(true, false);
        smoke.setDeltaTime(0.1f);

        stage.addActor(bg);

        playGroup.addActor(wireShade);
        playGroup.addActor(wireBurnd);
        playGroup.addActor(wire);
        playGroup.addActor(fire);

        playGroup.setPosition(0, 0);
        playGroup.setSize(480, 800);

        fireScale = 1;
        isWireFire = false;
    }

    /**
     * After the 480 pan the root's X is 480, so the rect starts at -480 and covers the left-hand
     * scene. During the explosion shake it follows the offsets.
     */
    public void upDateRect()
    {
        rect.set(-stage.getRoot().getX(), 0, 480, 800);
    }

    private Image getImage(String s)
    {
        return new Image(Resource.getTextureAsset().findRegion(s));
    }


    /**
     * The fuse in the death scene starts at x = 386, so only the right part remains. Its region
     * width is scaled to 1 - 386/480 ≈ 0.196 of the full 480. That width is saved in
     * deadWireWidth, which die shrinks over boomTime.
     */
    private void createWireGroup()
    {
        wireGroup = new Group();
        wireGroup.setPosition(-480, 0);
        wireGroup.setSize(480, 800);
        wireGroup.setTransform(false);

        Image wireShade = new Image(Resource.getTextureAsset().findRegion("wireShade"));
        wireShade.setPosition(386, 250);

        Image wireBurnd = new Image(Resource.getTextureAsset().findRegion("wireBurned"));
        wireBurnd.setPosition(wireShade.getX(), wireShade.getY() + wireShade.getHeight() / 1.5f);

        deadWire = new LoadingActor(Resource.getTextureAsset().findRegion("wire"));
        deadWire.setTrueRegionWidth(480);
        deadWire.setPosition(wireBurnd.getX(), wireBurnd.getY());
        deadWire.setRegionWidthScale(1 - wireBurnd.getX() / 480);

        wireGroup.addActor(wireShade);
        wireGroup.addActor(wireBurnd);
        wireGroup.addActor(deadWire);

        deadWireWidth = deadWire.getRegionWidth();
        // Computed here as well as in initInfo, so boomTime is set before the first resetGame.
        boomTime = deadWireWidth / 480 * gameTime / 1.5f;

        isBoom = false;
    }

    /**
     * The winning scene. The face animation queued here plays at construction, and initInfo resets
     * and replays it each round. Children are added back to front, so fish2 draws beneath the
     * fire, shelf and person.
     */
    private void createSurviveGroup()
    {
        surviveGroup = new Group();
        surviveGroup.setPosition(-480, 0);
        surviveGroup.setSize(480, 800);
        surviveGroup.setTransform(false);

        Image shelf = getImage("fishShelf");
        shelf.setPosition(30, 211);

        Image per = getImage("person");
        per.setPosition(230, 213);

        GifActor fire = new GifActor(true);
        fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
        fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
        fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
        fire.setPosition(108, 222);
        fire.setXYMid(true, false);

        fish2 = getImage("fish2");
        fish2.setPosition(181, 324);
        fish2.setOrigin(72, 21);
        fish2.setRotation(29.08f);

        Image face = getImage("face");
        face.setPosition(258, 405);

        leftEye = getImage("eye");
        leftEye.setPosition(277, 468);

        rightEye = getImage("eye");
        rightEye.setPosition(304, 469);

        blush = getImage("blush");
        blush.setPosition(256, 453);
        blush.getColor().a = 0;

        saliva = new LoadingActor(Resource.getTextureAsset().findRegion("saliva"));
        saliva.setPosition(312, 387);

        fish2.addAction(Actions.sequence(Actions.delay(0.6f), Actions.rotateTo(-8.85f, 1)));
        leftEye.addAction(Actions.sequence(Actions.delay(0.6f), Actions.moveTo(279, 476, 1)));
        rightEye.addAction(Actions.sequence(Actions.delay(0.6f), Actions.moveTo(308, 477, 1)));
        blush.addAction(Actions.sequence(Actions.delay(0.6f), Actions.alpha(0.5f, 1)));

        surviveGroup.addActor(fish2);
        surviveGroup.addActor(fire);
        surviveGroup.addActor(shelf);
        surviveGroup.addActor(per);
        surviveGroup.addActor(face);
        surviveGroup.addActor(leftEye);
        surviveGroup.addActor(rightEye);
        surviveGroup.addActor(blush);
        surviveGroup.addActor(saliva);
    }

    /**
     * The scene shown during the death pan. It stays hidden until die makes it visible and is
     * removed once the explosion is over.
     */
    private void createFishingGroup()
    {
        fishingGroup = new Group();
        fishingGroup.setPosition(0, 0);
        fishingGroup.setSize(480, 800);
        fishingGroup.setTransform(false);
        fishingGroup.setVisible(false);

        Image roll = getImage("fish1");
        roll.setPosition(48, 316);

        Image shelf = getImage("fishShelf");
        shelf.setPosition(53, 225);

        Image per = getImage("person");
        per.setPosition(230, 213);

        Image hand = getImage("hand1");
        hand.setPosition(199, 323);

        GifActor fire = new GifActor(true);
        fire.addTexture(Resource.getTextureAsset().findRegion("fire1"));
        fire.addTexture(Resource.getTextureAsset().findRegion("fire2"));
        fire.addTexture(Resource.getTextureAsset().findRegion("fire3"));
        fire.setPosition(131, 236);
        fire.setXYMid(true, false);

        fishingGroup.addActor(roll);
        fishingGroup.addActor(fire);
        fishingGroup.addActor(shelf);
        fishingGroup.addActor(hand);
        fishingGroup.addActor(per);
    }

    /**
     * The burnt result shown 1.4 s after the explosion starts, with two looping smoke animations.
     */
    private void createDeadGroup()
    {
        deadGroup = new Group();
        deadGroup.setPosition(-480, 0);
        deadGroup.setSize(480, 800);
        deadGroup.setTransform(false);
        deadGroup.setVisible(false);

        Image blackPer = getImage("blackPerson");
        blackPer.setPosition(41, 211);

        Image blackFish = getImage("blackFish");
        blackFish.setPosition(84, 305);

        GifActor perSmoke = new GifActor(true);
        perSmoke.addTexture(Resource.getTextureAsset().findRegion("personSmoke1"));
        perSmoke.addTexture(Resource.getTextureAsset().findRegion("personSmoke2"));
        perSmoke.setPosition(269, 561);
        perSmoke.setDeltaTime(0.2f);

        GifActor fishSmoke = new GifActor(true);
        fishSmoke.addTexture(Resource.getTextureAsset().findRegion("fishSmoke1"));
        fishSmoke.addTexture(Resource.getTextureAsset().findRegion("fishSmoke2"));
        fishSmoke.setPosition(109, 365);
        fishSmoke.setDeltaTime(0.2f);

        deadGroup.addActor(blackPer);
        deadGroup.addActor(blackFish);
        deadGroup.addActor(perSmoke);
        deadGroup.addActor(fishSmoke);
    }

    /**
     * Smoke is added before the blast, so the blast draws on top of it.
     */
    private void createBoomGroup()
    {
        boomGroup = new Group();

        boomGroup.setTransform(false);
        boomGroup.setSize(480, 800);
        boomGroup.setPosition(-480, 0);

        boomFlashActor = new FlashActor();

        boomFlashActor.addRegion(Resource.getTextureAsset().findRegion("boom"));

        boomFlashActor.addState(300, 285, 78, 44);
        boomFlashActor.addState(47, 268, 406, 206);
        boomFlashActor.addState(0, 215, 515, 270, 1, 0.2f);
        boomFlashActor.addState(40, 310, 403, 196, 1, 0.2f);
        boomFlashActor.addState(40, 275, 403, 196, 1, 0.2f);
        boomFlashActor.addState(60, 240, 403, 196, 1, 0.2f);
        boomFlashActor.addState(40, 310, 403, 196, 1, 0.2f);
        boomFlashActor.addState(40, 275, 403, 196, 1, 0.2f);
        boomFlashActor.addState(60, 240, 403, 196, 0.4f, 0.2f);
        boomFlashActor.addState(40, 310, 403, 196, 0.2f, 0.2f);
        boomFlashActor.addState(40, 275, 403, 196, 0.1f, 0.2f);

        smokeFlashActor = new FlashActor();

        smokeFlashActor.addRegion(Resource.getTextureAsset().findRegion("boomSmoke1"));
        smokeFlashActor.addRegion(Resource.getTextureAsset().findRegion("boomSmoke2"));
        smokeFlashActor.addRegion(Resource.getTextureAsset().findRegion("boomSmoke3"));

        smokeFlashActor.addState(300, 275, 84, 70);
        smokeFlashActor.addState(75, 205, 354, 305);
        smokeFlashActor.addState(-75, 155, 610, 500, 1, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 1, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 1, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 1, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 1, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 1, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 0.4f, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 0.2f, 0.2f);
        smokeFlashActor.addState(-75, 155, 610, 500, 0.1f, 0.2f);

        boomGroup.addActor(smokeFlashActor);
        boomGroup.addActor(boomFlashActor);
    }

    //是否摇晃
    private float preX = 0, preY = 0;

    /**
     * A shake is a squared distance above 1800 from the last accepted sample. From (0,0), a sample
     * of (30,30) gives 1800 and does not count. A sample of (31,30) gives 1861, counts, and
     * becomes the new reference.
     */
    private boolean isShake(float x, float y)
    {
        if ((x - preX) * (x - preX) + (y - preY) * (y - preY) > 30 * 60)
        {
            preX = x;
            preY = y;
            return true;
        }
        return false;
    }

    /**
     * Plays the sound only while preTime is effectively 0. With sj of 0.016, preTime reaches 0.112
     * on the seventh shake and resets, so one sound plays per seven shakes.
     */
    private void addShakeMusic(float sj)
    {
        if (dbclamp(preTime) == 0) AndroidGame.playSound("sound/eatfish_huhu.ogg");
        preTime += sj;
        if (preTime > 0.1f) preTime = 0;
    }

    /**
     * Once the game is over the flame is left as it is.
     */
    private void updateShake(float sj)
    {
        if (isGameOver) return;
        // Drops shakes older than the window. A shake exactly shakeDuring old still counts.
        while (!que.isEmpty() && que.peek() + shakeDuring < passTime)
            que.poll();
        Vector2 v = ctr.getGravity();
        // With no sample this frame, no shake is added, though the count can still fall as old
        // entries expire.
        if (v != null)
        {
            if (isShake(v.x, v.y))
            {
                que.add(passTime);
                addShakeMusic(sj);
            }
        }
        // The count is clamped at 1, so extra shakes cannot push fireScale below 0. With shakeTime
        // 10, reaching 0.05 or less needs all 10 shakes in the window.
        fireScale = 1 - Math.min(1, que.size() * 1f / shakeTime);
        fire.setScale(fireScale);
    }

    @Override
    public void act()
    {
        super.act();
        if (!isGameOver)
        {
            // The fuse shrinks as the progress grows, and the flame is placed at its right end,
            // the region width from x = 0.
            wire.setRegionWidthScale(1 - processPrecent);
            fire.setPosition(wire.getRegionWidth(), wire.getY());
        }
        // Runs every frame. upDateRect must also run after game over because the root moves during
        // the endings.
        updateShake(Gdx.graphics.getDeltaTime());
        upDateRect();
    }

    /**
     * Called repeatedly. The block guarded by isprocessOnce grants the achievements, removes the
     * bar and starts the pan once. The burn-down and explosion are then updated on every later
     * call.
     */
    @Override
    public void die()
    {
        if (!isprocessOnce)
        {
            AchieveManagement.getInstance().addComplete(31);
            if(game.getLevel() == 0)
            {
                AchieveManagement.getInstance().addComplete(47);
            }

            isprocessOnce = true;
            removeProcessBar();
            fishingGroup.setVisible(true);

            stage.addAction(Actions.sequence(Actions.moveBy(480, 0, 0.2f, Interpolation.circleOut),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            isWireFire = true;
                        }
                    })));
        }

        if(isWireFire)
        {
            // Burns the remaining fuse down as passTime grows past gameTime. With boomTime 1.33,
            // at 0.665 s past gameTime the scale is half of deadWireWidth/480.
            if (passTime - gameTime <= boomTime)
                deadWire.setRegionWidthScale((1 - (passTime - gameTime) / boomTime) * deadWireWidth / 480);
            else if(!isBoom)
            {
                isBoom = true;
                AndroidGame.pauseMusic("music/eatfish_cici.ogg");
                AndroidGame.playSound("sound/eatfish_bomb.ogg");
                stage.addActor(boomGroup);
                // After 0.2 s, the root jitters through eight cycles of three 0.05 s moves that
                // sum to zero, then one smaller cycle. It returns to its starting offset after
                // 1.55 s.
                stage.getRoot().addAction(Actions.sequence(Actions.delay(0.2f), Actions.repeat(8, Actions.sequence(
                        Actions.moveBy(10, 10, 0.05f), Actions.moveBy(-20, 0, 0.05f), Actions.moveBy(10, -10, 0.05f))), Actions.moveBy(5, 5, 0.05f),
                        Actions.moveBy(-10, 0, 0.05f), Actions.moveBy(5, -5, 0.05f)));
                // At 1.4 s the flame and fishing scene are swapped for the burnt scene. The
                // game-end screen follows 1.2 s later.
                stage.addAction(Actions.sequence(Actions.delay(1.4f), Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        AndroidGame.playSound("sound/sun_zizi.ogg");
                        fire.remove();
                        fishingGroup.remove();
                        deadGroup.setVisible(true);
                    }
                }), Actions.delay(1.2f), Actions.run(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showGameEnd(false);
                    }
                })));
            }
            // deadWire lives in wireGroup at -480 while fire lives in playGroup at 0, so
            // subtracting 480 places the flame at the fuse tip.
            fire.setPosition(deadWire.getRegionWidth() + deadWire.getX() - 480, deadWire.getY());
        }

        super.die();
    }

    /**
     * Like die, the ending runs once. The flame is replaced by smoke in the same place. The pan
     * waits until the smoke has finished plus 0.2 s, then the win sound plays, and the end screen
     * appears after another second.
     */
    @Override
    public void survive()
    {
        if (!isprocessOnce)
        {
            AchieveManagement.getInstance().addComplete(35, game.getLevel());

            isprocessOnce = true;

            smoke.setPosition(fire.getX(), fire.getY());
            fire.remove();
            AndroidGame.pauseMusic("music/eatfish_cici.ogg");
            smoke.init();
            stage.addActor(smoke);
            stage.addActor(surviveGroup);
            stage.addAction(Actions.sequence(Actions.delay(smoke.getTotleTime() + 0.2f), Actions.moveBy(480, 0, 0.2f, Interpolation.circleOut),
                    Actions.run(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            AndroidGame.playSound("sound/win.ogg");
                        }
                    }), Actions.delay(1f), Actions.run(new Runnable()
            {
                @Override
                public void run()
                {
                    showGameEnd(true);
                }
            })));
        }

        super.survive();
    }

    /**
     * Returns 1 for death, 2 for survival and 0 to keep playing. Time running out is checked
     * first, so it wins over a flame put out on the same frame.
     */
    @Override
    public int isDeadOrSurvive()
    {
        if (passTime > gameTime)
        {
            return 1;
        }
        else
        if (passTime <= gameTime && fireScale <= 0.05f)
        {
            return 2;
        }
        return 0;
    }


    @Override
    public void onPause()
    {
        ctr.onPause();
        super.onPause();
    }

    @Override
    public void onResume()
    {
        ctr.onResume();
        super.onResume();
    }

    @Override
    public void show()
    {
        ctr.onResume();
        super.show();
    }

    @Override
    public void hide()
    {
        ctr.onPause();
        super.hide();
    }

    /**
     * Shows the shake hint once when a running game starts. After game over it removes the hint
     * and clears the flag.
     */
    @Override
    protected void tutorAct()
    {
        if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial())
        {
            isShowTutorialed = true;

            Tutorial.getInstance().addShakeLeftRight(upStage, 240, 500);
            Tutorial.getInstance().addLeftRightShakeAction(0.1f);
        }

        if (isGameOver && getIsShowTutorial() && isShowTutorialed)
        {
            Tutorial.getInstance().removeShakeLeftRight();
            setIsShowTutorial(false);
        }

        super.tutorAct();
    }

    /**
     * Sign of the value with a ±0.0001 tolerance. addShakeMusic uses it so that a preTime reset to
     * 0 counts as zero.
     */
    private int dbclamp(float value)
    {
        if (value < -0.0001f) return -1;
        if (value > 0.0001) return 1;
        return 0;
    }
}
