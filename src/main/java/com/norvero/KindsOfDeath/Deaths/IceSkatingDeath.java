/*
 * Runs a timing mini-game in which a marker sweeps back and forth across a bar, and each tap must
 * land while the marker is inside a central zone. A hit turns the skater animation through a cycle
 * of time states (1, then 0 while turning, then 2, and back) and awards one of three stars. A miss
 * sets a failure flag and stops the marker. isDeadOrSurvive reads the stars, that flag, the
 * elapsed time and the skater's time state; die or survive then swaps in a losing or winning
 * animation whose end calls showGameEnd. The constructor builds every actor once, and resetGame
 * reuses them through initInfo and initPlayState for each round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.ElementPlayer;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.ActorInFlash_timeChagable;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;
import com.norvero.util.Vector2Int;

import java.util.Random;

public class IceSkatingDeath extends CommonRole {
    /**
     * Skater animation whose time state drives the game: -1 is the intro, 0 any transition or
     * turn, and 1 and 2 the two looping segments between which a hit switches.
     */
    private ActorInFlash_timeChagable iceskating;

    private Group playGroup, processPanel;
    private Image stone2;
    private Image processColor, pinkColor, yellowColor, dieColor, sign, dieCover;
    /**
     * Lower and upper marker x between which a tap counts; set once in createPlayGroup from the
     * zone image.
     */
    private float edgx1, edgx2;
    private FlashListener flashListener1, flashListener2;
    /**
     * Width of the central zone, taken from DeathData.MoveBackSpeed; it must be set before
     * createPlayGroup, which sizes the zone from it.
     */
    private float processWidth;
    /**
     * processmovingTime is the duration of one one-way marker sweep; screenMoveTime is how long
     * the mountains slide, recomputed in initPlayState.
     */
    private float processmovingTime, screenMoveTime;
    private Image[] star;

    /**
     * gameOverKind becomes 1 on a missed tap and is reset to 0 each round; gotStarNum counts
     * awarded stars, from 0 to 3.
     */
    private int gameOverKind, gotStarNum;
    private float delayTime;
    private Group mountainPanel;
    private Image stone1;
    /**
     * Set once the die animation is showing; from then on each die call makes stone2 follow the
     * hole in that animation.
     */
    private boolean isStatic;
    private ActorInFlash iceskatingDie, iceskatingWin;
    private ElementPlayer hole;
    private Vector2Int holeIndex;
    /**
     * x positions captured when the die animation starts, used as the origin for stone2's offset.
     */
    private float stone2PreX = 0, holePreX = 0;
    private boolean isTouchDown = false;

    /**
     * Order matters: both speeds are stored before initnewDeath builds the play group, because the
     * zone width and the marker sweep are computed from them.
     */
    public IceSkatingDeath(DeathData deathData, MyGame game) {
        super();
        init(deathData.time, game);
        setProcessmovingTime(deathData.TouchRunSpeed);
        setProcessWidth(deathData.MoveBackSpeed);
        initnewDeath();
    }

    /**
     * One-time setup: builds the scene, puts the play group on the stage with the bar hidden, and
     * prepares the win and die animations without adding them to the scene.
     */
    private void initnewDeath() {
        delayTime = 0.5f;
        createPlayGroup();

        stage.addActor(playGroup);
        setIsGameStart(false);
        processPanel.getColor().a = 0;

        gameOverKind = 0;
        gotStarNum = 0;
        this.isStatic = false;

        creatWinGroup();
        creatDieGroup();
    }

    /**
     * Starts a new round; the new sweep time takes effect because initPlayState rebuilds the
     * marker action from it. Then the bar and the hint labels are shown.
     */
    @Override
    public void resetGame(DeathData deathData) {
        super.resetGame(deathData);
        setProcessmovingTime(deathData.TouchRunSpeed);
        setProcessWidth(deathData.MoveBackSpeed);
        initInfo();


        addProcessBar();
        showLabel("Click", 70, 660, "At appropriate time", 70, 630);
    }

    /**
     * Returns shared state to its start values for a replay: rewinds and detaches the win and die
     * animations and the cover, stops pending panel and group actions, and hides the blinking
     * failure overlay. The hole is looked up again after the die animation is rewound.
     */
    private void initInfo() {
        delayTime = 0.5f;
        this.isTouchDown = false;
        stage.addActor(playGroup);
        setIsGameStart(false);

        processPanel.getColor().a = 0;
        processPanel.clearActions();

        gameOverKind = 0;
        gotStarNum = 0;
        this.isStatic = false;

        iceskatingWin.rePlay();
        iceskatingDie.rePlay();

        stone2.setX(382);
        iceskatingDie.getActor().remove();
        iceskatingWin.getActor().remove();
        dieCover.remove();

        playGroup.clearActions();
        findHole();
        initPlayState();

        dieColor.setVisible(false);
        dieColor.clearActions();
    }

    /**
     * Looks up the die animation's hole element by layer and name; if none is found, holeIndex and
     * hole keep their previous values.
     */
    private void findHole() {
        Vector2Int index = iceskatingDie.findElementPlayerIndex("layer_hole2", "hole2");
        if (index != null) {
            holeIndex = index;
            hole = iceskatingDie.findElementPlayer(holeIndex.x, holeIndex.y);
        }
    }

    private void setProcessWidth(float processWidth) {
        this.processWidth = processWidth;
    }

    private void setProcessmovingTime(float processmovingTime) {
        this.processmovingTime = processmovingTime;
    }

    private Image getImage(String regionName, float x, float y) {
        Image image = new Image(Resource.getTextureAsset().findRegion(regionName));
        image.setPosition(x, y);
        return image;
    }
    private Image getImage(String regionName, float x, float y, float width, float height) {
        Image image = new Image(Resource.getTextureAsset().findRegion(regionName));
        image.setPosition(x, y);
        image.setSize(width, height);
        return image;
    }

    /**
     * Builds the winning animation once; when it finishes playing, showGameEnd(true) ends the
     * round.
     */
    private void creatWinGroup() {

        iceskatingWin = new ActorInFlash("Flash/iceskatingWin.xml",
                Resource.getTextureAsset().getTextureAtlas(), new Vector2(81.15f, 150), false);
        iceskatingWin.play();
        iceskatingWin.addListener(new FlashListener() {
            @Override
            public void playerEnd() {
                showGameEnd(true);
            }

            @Override
            public void responeTimeEvent() {
            }
        });
    }

    /**
     * Builds the losing animation, which ends with showGameEnd(false), plus a 480 by 116.3 strip
     * from the iceColor region that is laid over the scene while it plays.
     */
    private void creatDieGroup() {
        iceskatingDie = new ActorInFlash("Flash/iceSkatingDie.xml",
                Resource.getTextureAsset().getTextureAtlas(), new Vector2(-282.9f, -356.5f), false);
        iceskatingDie.play();

        iceskatingDie.addListener(new FlashListener() {
            @Override
            public void playerEnd() {
                showGameEnd(false);
            }

            @Override
            public void responeTimeEvent() {
            }
        });

        dieCover = getImage("iceColor", 0, 0, 480, 116.3f);
        findHole();
    }

    /**
     * addActor order is draw order: background, sky, mountains, bar, stones, then the skater added
     * in initPlayState.
     */
    private void createPlayGroup() {
        playGroup = new Group();
        playGroup.setTransform(false);

        Image background = getImage("iceColor", 0, 0, 480, 235);
        Image sky = getImage("sky", 0, 235, 480, 565);
        Image mountain = getImage("mountain", -183, 234);
        Image tree1 = getImage("tree", -93, 235);

        Image tree2 = getImage("tree", -23, 235);
        Image tree3 = getImage("tree", 227, 235);
        Image tree4 = getImage("tree", 378, 235);

        mountainPanel = new Group();
        mountainPanel.setTransform(false);
        mountainPanel.addActor(mountain);
        mountainPanel.addActor(tree1);
        mountainPanel.addActor(tree2);
        mountainPanel.addActor(tree3);
        mountainPanel.addActor(tree4);

        processPanel = new Group();
        processPanel.setTransform(false);
        processPanel.setPosition(39, 55);
        Image processShade = getImage("processShade", 13, 0, 387, 38);
        processColor = getImage("processColor", 4, 10, 387, 38);
        dieColor = getImage("dieColor", 4, 10, 387, 38);
        // The zone's x is (387 - processWidth) / 2, so with processWidth 100 it spans 143.5 to
        // 243.5 inside the panel.
        pinkColor = getImage("pinkColor", (processColor.getWidth() - processWidth) / 2, 10, processWidth, 38);
        yellowColor = getImage("yellowColor", pinkColor.getX(), pinkColor.getY(), pinkColor.getWidth(),
                pinkColor.getHeight());
        yellowColor.setVisible(false);
        sign = getImage("sign", processColor.getX() - 6 + processColor.getWidth(), processColor.getY(), 6,
                processColor.getHeight());

        edgx1 = pinkColor.getX();
        // The upper limit subtracts the 6-pixel marker width so the whole marker lies in the zone:
        // with that zone, taps count for marker x from 143.5 to 237.5.
        edgx2 = pinkColor.getX() + pinkColor.getWidth() - sign.getWidth();

        processPanel.addActor(processShade);
        processPanel.addActor(processColor);
        processPanel.addActor(dieColor);
        processPanel.addActor(yellowColor);
        processPanel.addActor(pinkColor);

        star = new Image[3];
        Image[] starBack = new Image[star.length];
        for (int i = 0; i < star.length; i++) {
            // Star slots stack upward at x 351 with y 455, 525 and 595 in panel coordinates; only
            // the empty backs are shown now.
            float starPosY = 510 + 70 * i - 55;
            starBack[i] = getImage("starBack", 351, starPosY);
            star[i] = getImage("star", 351, starPosY);
            star[i].setOrigin(star[i].getWidth() / 2, star[i].getHeight() / 2);
            // Stars start transparent and three times larger; their pop-in actions only advance
            // after addStar attaches them, because a detached actor is not acted.
            star[i].getColor().a = 0;
            star[i].setScale(3);
            star[i].addAction(Actions.parallel(Actions.fadeIn(0.4f, Interpolation.circleIn),
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.circleIn)));
            processPanel.addActor(starBack[i]);

        }


        stone1 = getImage("stone1", 72, 202);
        stone2 = getImage("stone2", 382, 124);
        playGroup.addActor(background);
        playGroup.addActor(sky);
        playGroup.addActor(mountainPanel);
        playGroup.addActor(processPanel);
        playGroup.addActor(stone1);
        playGroup.addActor(stone2);

        iceskating = new ActorInFlash_timeChagable("Flash/iceskating3.xml",
                Resource.getTextureAsset().getTextureAtlas(), new Vector2(100, 150), true);
        // Intro segment, from 0.92 to 1.56 seconds of the animation.
        iceskating.setRunTime(0.92f);
        iceskating.setFlashEndTime(1.56f);
        iceskating.play();
        // When the turn out of state 1 finishes, switches to state 2, looping 1.2 to 1.64 seconds.
        flashListener1 = new FlashListener() {

            @Override
            public void playerEnd() {
                iceskating.setTimeState(2);
                iceskating.setRunTime(1.2f);
                iceskating.setFlashStartTime(1.2f);
                iceskating.setFlashEndTime(1.64f);
            }

            @Override
            public void responeTimeEvent() {
            }
        };
        // When the turn out of state 2 finishes, returns to state 1, looping 0.32 to 0.88 seconds.
        flashListener2 = new FlashListener() {

            @Override
            public void playerEnd() {
                iceskating.setTimeState(1);
                iceskating.setRunTime(0.32f);
                iceskating.setFlashStartTime(0.32f);
                iceskating.setFlashEndTime(0.88f);
            }

            @Override
            public void responeTimeEvent() {
            }
        };

        initPlayState();

    }

    /**
     * Resets all per-round motion; it is also called at the end of createPlayGroup, so it runs at
     * construction and on every replay.
     */
    private void initPlayState() {
        // With gameTime 5 the mountains take 6.5 seconds to move 183 pixels, which brings the
        // mountain image from x -183 to 0.
        screenMoveTime = gameTime + 1 + delayTime;
        mountainPanel.clearActions();
        mountainPanel.setX(0);
        mountainPanel.addAction(Actions.moveBy(183, 0, screenMoveTime));

        sign.clearActions();
        sign.remove();
        sign.setPosition(processColor.getX() - 6 + processColor.getWidth(), processColor.getY());
        // The marker starts at x 385 (4 - 6 + 387) and sweeps 381 pixels to x 4 and back, each leg
        // taking processmovingTime.
        float sidx = processColor.getWidth() - sign.getWidth();
        sign.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-sidx, 0, processmovingTime),
                Actions.moveBy(sidx, 0, processmovingTime))));

        for (int i = 0; i < star.length; i++) {
            star[i].remove();
            star[i].getColor().a = 0;
            star[i].setScale(3);
            // Each star pops in over 0.4 seconds, with a sound 0.3 seconds after it is attached.
            star[i].addAction(Actions.parallel(Actions.fadeIn(0.4f, Interpolation.circleIn),
                    Actions.scaleTo(1, 1, 0.4f, Interpolation.circleIn), Actions.sequence(Actions.delay(0.3f),
                            Actions.run(new Runnable() {

                                @Override
                                public void run() {
                                    AndroidGame.playSound("sound/skating_bling.ogg", 0.5f);
                                }
                            }))));
        }

        iceskating.rePlay();
        iceskating.setRunTime(0.92f);
        iceskating.setFlashEndTime(1.56f);
        iceskating.setTimeState(-1);
        // Drives the opening: when the intro (-1) ends, plays 0 to 0.32 as state 0; when that
        // ends, the game starts, the bar fades in, the marker is attached and the skater enters
        // state 1.
        iceskating.addListener(new FlashListener() {

            @Override
            public void playerEnd() {
                if (iceskating.getTimeState() == -1) {
                    iceskating.setRunTime(0);
                    iceskating.setFlashEndTime(0.32f);
                    iceskating.setTimeState(0);
                } else if (iceskating.getTimeState() == 0) {
                    setIsGameStart(true);

                    processPanel.addAction(Actions.fadeIn(0.2f));
                    processPanel.addActor(sign);
                    iceskating.setRunTime(0.32f);
                    iceskating.setFlashStartTime(0.32f);
                    iceskating.setFlashEndTime(0.88f);
                    iceskating.setTimeState(1);
                }
            }

            @Override
            public void responeTimeEvent() {
            }
        });

        stone1.setPosition(72, 202);
        stone1.setScale(0.7f);
        stone2.setPosition(382, 124);
        stone1.clearActions();
        stone2.clearActions();
        // Each stone loops over 480 plus stone2's width; the two legs split a fixed lap time in
        // proportion to their lengths, so speed is constant: 3 seconds per lap for stone1, 1.2 for
        // stone2.
        float width = 480 + stone2.getWidth();
        // E.g. stone1 at x 72 with stone2 150 wide gives width 630: the 408-pixel leg takes
        // 3*408/630 ≈ 1.94 s and the 222-pixel leg ≈ 1.06 s.
        float timeL = 3 * (stone1.getX() + stone2.getWidth()) / width;// 运动时间的比例
        float timeL2 = 3 * (480 - stone1.getX()) / width;// 运动时间的比例
        float y1 = stone1.getY();
        float y2 = stone2.getY();
        float timeL3 = 1.2f * (stone2.getX() + stone2.getWidth()) / width;// 运动时间的比例
        float timeL4 = 1.2f * (480 - stone2.getX()) / width;// 运动时间的比例

        Random ran = SingleRandom.getInstance().getRandom();
        // The wrap jump is instant and lands just off the left edge; its y offset, from -5 to 4,
        // is drawn once when the action is built, so it repeats every lap until the next round.
        stone1.addAction(Actions.forever(Actions.sequence(Actions.moveBy(480 - stone1.getX(), 0, timeL2),
                Actions.moveTo(-stone2.getWidth(), y1 + ran.nextInt(10) - 5), Actions.moveBy(stone1.getX() + stone2
                        .getWidth(), 0, timeL))));
        stone2.addAction(Actions.forever(Actions.sequence(Actions.moveBy(480 - stone2.getX(), 0, timeL4),
                Actions.moveTo(-stone2.getWidth(), y2 + ran.nextInt(10) - 5), Actions.moveBy(stone2.getX() + stone2
                        .getWidth(), 0, timeL3))));

        playGroup.addActor(iceskating.getActor());
    }

    /**
     * Plays the swap sound on every call, but starts a turn only from state 1 or 2; in state 0 or
     * -1 it returns false and no star is given.
     */
    private boolean setFlashState() {
        AndroidGame.playSound("sound/skating_swap.ogg");
        if (iceskating.getTimeState() == 1) {
            addTurnBodyAction1();
        } else if (iceskating.getTimeState() == 2) {
            addTurnBodyAction2();
        } else
            return false;
        return true;
    }

    /**
     * Turn out of state 1: plays 0.92 to 1.16 as state 0, then flashListener1 moves to state 2.
     */
    private void addTurnBodyAction1() {
        iceskating.reset();
        iceskating.setRunTime(0.92f);
        iceskating.setFlashStartTime(0.92f);
        iceskating.setFlashEndTime(1.16f);
        iceskating.setTimeState(0);
        iceskating.addListener(flashListener1);
    }

    /**
     * Turn out of state 2: plays 0 to 0.32 as state 0, then flashListener2 moves to state 1. A
     * miss in state 2 also calls it, so the skater turns back before the loss is reported.
     */
    private void addTurnBodyAction2() {
        iceskating.reset();
        iceskating.setRunTime(0);
        iceskating.setFlashStartTime(0);
        iceskating.setFlashEndTime(0.32f);
        iceskating.setTimeState(0);
        iceskating.addListener(flashListener2);
    }

    /**
     * Returns 1 when time has run out with fewer than three stars and no miss, 2 once three stars
     * are held and the skater is in state 2, and 1 after a miss once the skater is in state 1;
     * otherwise 0.
     */
    @Override
    public int isDeadOrSurvive() {
        if (passTime >= gameTime && gameOverKind == 0) {
            if (gotStarNum < star.length) {
                return 1;
            }
        }

        // The third star is added while the turn is still in state 0, so this waits for
        // flashListener1 to reach state 2.
        if (iceskating.getTimeState() == 2 && gotStarNum >= star.length) {
            return 2;
        }
        if (gameOverKind == 1) {
            if (iceskating.getTimeState() == 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * The isprocessOnce block runs once; the hole tracking below it runs on every call while the
     * round is not cleared.
     */
    @Override
    public void die() {
        if (!isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");
            AndroidGame.playSound("sound/die.ogg");
            AchieveManagement.getInstance().addComplete(54);
            AchieveManagement.getInstance().addComplete(40);

            isprocessOnce = true;
            // After delayTime the bar fades and the die animation and cover replace the skater;
            // stone2 stops at once, and its x and the hole's x are captured as a shared origin.
            processPanel.addAction(Actions.sequence(Actions.delay(delayTime), Actions.fadeOut(0.2f)));
            removeProcessBar();
            stage.addAction(Actions.sequence(Actions.delay(delayTime), Actions.run(new Runnable() {

                @Override
                public void run() {
                    iceskating.getActor().remove();
                    playGroup.addActor(iceskatingDie.getActor());
                    playGroup.addActor(dieCover);
                    isStatic = true;

                    stone2.clearActions();
                    holePreX = hole.element.vertex4.x0;
                    stone2PreX = stone2.getX();
                    // 0.44 seconds later the other stone and the mountains stop; 0.52 seconds
                    // after that the drop sound plays.
                    playGroup.addAction(Actions.sequence(Actions.delay(0.44f), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            stone1.clearActions();
                            mountainPanel.clearActions();
                        }
                    }), Actions.delay(0.52f), Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/skating_drop.ogg", 0.3f);
                        }
                    })));
                }
            })));
        }
        if (!isGameClear) {
            if (isStatic) {
                // keep the stone moving along with the hole in the die animation
                hole = iceskatingDie.findElementPlayer(holeIndex.x, holeIndex.y);
                // stone2 moves by the hole's displacement since capture: if the hole started at
                // 100 and is now at 130, stone2 sits 30 pixels right of its captured x.
                if (hole != null) {
                    float x = hole.element.vertex4.x0 - holePreX;
                    stone2.setX(stone2PreX + x);
                }
            }
        }

        super.die();
    }

    /**
     * Runs its setup once: records achievement 56 with the current level, fades the bar after 0.4
     * seconds and, after one second, swaps the skater for the win animation.
     */
    @Override
    public void survive() {
        if (!isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");

            AchieveManagement.getInstance().addComplete(56, game.getLevel());
            isprocessOnce = true;
            removeProcessBar();
            processPanel.addAction(Actions.sequence(Actions.delay(0.4f), Actions.fadeOut(0.2f)));
            stage.addAction(Actions.sequence(Actions.delay(1f), Actions.run(new Runnable() {

                @Override
                public void run() {
                    iceskating.getActor().remove();
                    playGroup.addActor(iceskatingWin.getActor());
                    AndroidGame.playSound("sound/win.ogg");
                }
            })));
        }

        super.survive();
    }

    /**
     * Shows the yellow overlay while the marker x is within edgx1..edgx2 inclusive; act runs it
     * every frame, and the tap handler uses the overlay's visibility as its hit test.
     */
    private boolean updateProcessColor() {
        float x = sign.getX();

        if (x >= edgx1 && x <= edgx2) {
            yellowColor.setVisible(true);
            return true;
        } else {
            yellowColor.setVisible(false);
        }
        return false;
    }

    @Override
    public void act() {
        super.act();
        updateProcessColor();
    }

    /**
     * Attaches the next star, never more than three, and reports whether all three are collected.
     */
    private boolean addStar() {
        if (gotStarNum < star.length) {
            processPanel.addActor(star[gotStarNum]);
            gotStarNum++;
        }

        if (gotStarNum >= star.length) {
            return true;
        }

        return false;
    }

    /**
     * A tap in the zone counts as a hit even when no turn starts, but a star is given only when
     * one does. Outside the zone it returns false, and in state 2 the skater is first turned back.
     */
    private boolean addFlash_StarAction() {
        if (yellowColor.isVisible()) {
            if (setFlashState()) {
                addStar();
            }
            return true;
        } else {
            if (iceskating.getTimeState() == 2) {
                addTurnBodyAction2();
            }
            return false;
        }
    }

    /**
     * isTouchDown is set before the start and game-over checks, so taps during the intro also set
     * it. A miss sets gameOverKind, freezes the marker where it is and makes the dieColor overlay
     * blink every 0.1 seconds.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        if (getIsPause())
            return false;

        isTouchDown = true;
        if (!isGameStart) {
            return false;
        }
        if (isGameOver)
            return false;
        if (!addFlash_StarAction()) {
            gameOverKind = 1;
            sign.clearActions();
            dieColor.setVisible(true);
            dieColor.getColor().a = 0;
            dieColor.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.1f), Actions.fadeOut(0.1f))));
        }

        return super.touchDown(screenX, screenY, pointer, button);
    }

    /**
     * Pauses the game and shows a pointer the first time the marker is between edgx1 and the
     * midpoint of the zone. Once isTouchDown is true, the pause and pointer are removed and the
     * tutorial is switched off.
     */
    @Override
    protected void tutorAct() {

        float x = sign.getX();

        if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial() && x >= edgx1 && x <= (edgx1 + edgx2) / 2) {
            isShowTutorialed = true;
            setIsPause(1);
            Tutorial.getInstance().addPointAt(upStage, 360, 400, 0.25f, 0.25f, true);
        }

        if (isTouchDown && getIsShowTutorial() && isShowTutorialed) {
            setIsPause(-1);
            setIsShowTutorial(false);
            Tutorial.getInstance().removePointAt(0);

        }
        super.tutorAct();
    }


}
