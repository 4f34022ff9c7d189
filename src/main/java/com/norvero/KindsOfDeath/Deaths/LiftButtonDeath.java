/*
 * Runs a lift-button mini-game in which six round buttons carry the labels 1 to 6 in shuffled
 * slots, and the player must release them in label order before the timer ends. Each round opens
 * on the lift-interior scene (pdGroup holding liftGroup) while the door edges close in and the arm
 * swings. One second later playGroup with the buttons replaces it. Button listeners advance
 * rightButton and set playKind, which isDeadOrSurvive reports. die and survive then fade to the
 * falling-person scene or to the building with the rising lift, and each of those ends in
 * showGameEnd. resetGame rebuilds the buttons and rewinds every animated actor, so the groups
 * built once in the constructor are reused.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.LevelProductor;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class LiftButtonDeath extends CommonRole {
    /**
     * These groups are swapped on and off the stage: playGroup during play, pdGroup (wrapping
     * liftGroup) in the intro and death scenes, winGroup after a win.
     */
    private Group playGroup, winGroup, pdGroup, personGroup, liftGroup, godGroup;
    private Image[] blackCircles;
    private Group[] buttons;
    private Image rightDoor, leftDoor, deepDoor2, deepDoor3, hand, arm, shade, smoke;
    private Image cover1, cover2, cover01, cover02, godHead, lift;
    /**
     * Half the gap between the inner door edges as built: (347 - 121 - 12) / 2 = 107. The intro
     * closes each edge by a third of it, and the death scene opens each edge by the full amount.
     */
    private float liftWidth;
    private Random random;
    /**
     * 16 of each, in two columns of eight rows; lights change frame as the lift passes them.
     */
    private GifActor[] lights, windows;
    /**
     * Maps a zero-based label order to the slot index of the button that bears it, so tutorAct can
     * find the next button to press.
     */
    private int[] buttonList;
    /**
     * playKind: 0-hasn't touched anyone,1-touched the wrong one,2-touched all right
     */
    private int rightButton = 0, playKind = 0, buttonCnt, preIndex;
    /**
     * isTouching blocks a second pointer while one button is held; isArmMoving lets
     * updateHandPosition run only while the arm's rotate action plays.
     */
    private boolean isTouching, isArmMoving;
    /**
     * About 24.04 px, the distance from the arm's pivot to the point the hand follows.
     */
    private float armLenth = (float) (17 * Math.sqrt(2));

    /**
     * setButtonCnt must precede initnewDeath because setGamePrepare sizes its arrays from
     * buttonCnt; blackCircles is still null here, so nothing is removed.
     */
    public LiftButtonDeath(DeathData data, MyGame game) {
        init(data.time, game);
        setButtonCnt(6);
        initnewDeath();
        addProcessBar();
    }

    @Override
    public void resetGame(DeathData data) {
        super.resetGame(data);
        // Runs while buttonCnt still holds the previous round's count, so the old circles and
        // buttons are detached before initInfo builds a new set.
        setButtonCnt(6);
        showLabel("Tap", 20, 430, "From 1 to 6", 20, 400);
        addProcessBar();
        initInfo();
    }

    /**
     * Restores a built level to its opening state: flags, hidden death-scene actors, a fresh
     * button shuffle, the replayed intro, window lights and the lift.
     */
    private void initInfo() {
        isArmMoving = false;
        isTouching = false;
        playKind = 0;
        godGroup.setVisible(false);
        smoke.setVisible(false);
        cover02.setVisible(false);
        cover01.setVisible(false);
        setGamePrepare();
        setPrepareGroup();
        initLightState();
        lift.setPosition(209, 0);
        lift.clearActions();
        // The lift rises 340 px while accelerating and 340 px while slowing, 680 px in 2.4 s, then
        // reports a win. winGroup is off the stage until survive adds it, so this action only
        // advances from then on.
        lift.addAction(Actions.sequence(Actions.moveBy(0, 340, 1.2f, Interpolation.pow2In),
                Actions.moveBy(0, 340, 1.2f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(true);
                    }
                })));
        winGroup.remove();
        initDieGroupState();
    }

    /**
     * 初始化新的关卡
     */
    private void initnewDeath() {
        // Fetched first because createWinGroup's initLightState draws from it.
        random = SingleRandom.getInstance().getRandom();
        isArmMoving = false;
        isTouching = false;
        playKind = 0;
        // The order matters: createLiftGroup builds personGroup, hand and arm; createPlayGroup
        // needs playGroup before buttons are added; setPrepareGroup uses all of them.
        createLiftGroup();
        createPrepareOrDieGroup();
        createPlayGroup();
        setPrepareGroup();
        createWinGroup();
    }

    /**
     * Removes the current buttons using the old count, then stores the new one; the arrays
     * themselves are reallocated only in setGamePrepare.
     */
    private void setButtonCnt(int cnt) {
        if (blackCircles != null) {
            for (int i = 0; i < buttonCnt; i++) {
                blackCircles[i].remove();
                buttons[i].remove();
            }
        }
        buttonCnt = cnt; // equals to button number;
    }

    private Image getImage(String string, float x, float y) {
        Image image = new Image(Resource.getTextureAsset().findRegion(string));
        image.setPosition(x, y);
        return image;
    }

    private Image getImage(String name, float x, float y, float width, float height) {
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setPosition(x, y);
        image.setSize(width, height);
        return image;
    }

    private void createPlayGroup() {
        playGroup = new Group();
        playGroup.setTransform(false);
        Image bg = getImage("bg", 0, 0);
        bg.setSize(stage.getWidth(), stage.getHeight());
        playGroup.addActor(bg);
        setGamePrepare();
    }

    private void setGamePrepare() {
        // rightButton is the next expected order, 0 meaning label "1"; preIndex follows it so the
        // tutorial pointer starts on the right button.
        rightButton = 0;
        preIndex = rightButton;
        blackCircles = new Image[buttonCnt];
        buttons = new Group[buttonCnt];
        buttonList = new int[buttonCnt];
        LevelProductor p = new LevelProductor(buttonCnt);
        int startButton = p.getNextLevel();
        int curButton = startButton;
        // each button is labelled with the order of the button that follows it
        for (int i = 0; i < buttons.length; i++) {
            int nextButton = p.getNextLevel();
            if (nextButton != -1) {
                // Buttons form one column at x 190, with slot s at y 8 + 122 * s (slot 0 at 8,
                // slot 5 at 618). For example, if the draws are 2, 0, 5, then slot 2 gets label 1
                // (order 0), slot 0 gets label 6, and buttonList[0] = 2.
                createButton(curButton, nextButton, 0 + 190, 0 + 8 + curButton * 122);
                curButton = nextButton;
            } else
                createButton(curButton, startButton, 0 + 190, 0 + 8 + curButton * 122);
        }
        initButtons();
    }

    private void initButtons() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setTouchable(Touchable.enabled);
        }
    }

    private void createWinGroup() {
        // Recomputes light frames on every frame before drawing, so they follow the lift's current
        // height.
        winGroup = new Group() {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                updateLights();
                super.draw(batch, parentAlpha);
            }
        };
        winGroup.setTransform(false);
        final Image background = getImage("winBg", 0, 0, stage.getWidth(), stage.getHeight());
        final Image building = getImage("buildingColor", 55, 0, 370, 750);
        final Image topBuilding = getImage("buildingColor", 105, 750, 270, 20);
        final Image buildingUp = getImage("buildingUp", 105, 750 + 20, 270, 10);
        Image wall1 = getImage("liftBg", 209, 0, 62, 720);
        final Image wall2 = getImage("winBg", 209 + 10 + 52, 0, 10, 750);
        final Image wall3 = getImage("winBg", 209 - 10, 0, 10, 750);
        lift = getImage("lift", 209, 0);
        windows = new GifActor[16];
        lights = new GifActor[16];
        for (int i = 0; i < windows.length; i++) {
            float x, y;
            // x first holds the row offset (95 px per row) and is then replaced by the column's x.
            // For example, i = 10 gives row 2, a window at (334, 215) and a light at (289, 267).
            x = (i % 8) * 95;
            y = x + 25;
            float lightX, lightY;
            lightY = x + 69 + 8;
            if (i < 8) {
                lightX = 191;
                x = 100;
            } else {
                lightX = 289;
                x = 334;
            }
            windows[i] = new GifActor(false);
            windows[i].setIsActing(false);
            windows[i].addTexture(Resource.getTextureAsset().findRegion("window1"));
            windows[i].addTexture(Resource.getTextureAsset().findRegion("window2"));
            windows[i].setPosition(x, y);
            windows[i].setXYMid(false, false);
            windows[i].setIndex(0);
            lights[i] = new GifActor(false);
            lights[i].setIsActing(false);
            lights[i].addTexture(Resource.getTextureAsset().findRegion("light1"));
            lights[i].addTexture(Resource.getTextureAsset().findRegion("light2"));
            lights[i].setPosition(lightX, lightY);
            lights[i].setXYMid(true, true);
            lights[i].setIndex(0);
        }
        // Actors draw in the order added: background and building first, the lift over the shaft
        // wall, windows and lights on top.
        winGroup.addActor(background);
        winGroup.addActor(building);
        winGroup.addActor(topBuilding);
        winGroup.addActor(buildingUp);
        winGroup.addActor(wall1);
        winGroup.addActor(wall2);
        winGroup.addActor(wall3);
        winGroup.addActor(lift);
        for (int i = 0; i < windows.length; i++) {
            winGroup.addActor(windows[i]);
            winGroup.addActor(lights[i]);
        }
        initLightState();
        lift.setPosition(209, 0);
        lift.clearActions();
        lift.addAction(Actions.sequence(Actions.moveBy(0, 340, 1.2f, Interpolation.pow2In),
                Actions.moveBy(0, 340, 1.2f, Interpolation.pow2Out),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(true);
                    }
                })));
    }

    /**
     * Windows show a random frame 0 or 1; every light starts on frame 1.
     */
    private void initLightState() {
        for (int i = 0; i < windows.length; i++) {
            windows[i].setIndex(random.nextInt(2));
        }
        for (int i = 0; i < lights.length; i++) {
            lights[i].setIndex(1);
        }
    }

    private void updateLights() {
        for (int i = 0; i < lights.length; i++) {
            // A light switches to frame 0 once the lift's top edge passes its y. It stays there
            // until initLightState, so the lower rows switch first as the lift climbs.
            if ((lift.getY() + lift.getHeight()) > lights[i].getY()) {
                lights[i].setIndex(0);
            }
        }
    }

    /**
     * index is the slot and order is the zero-based label. The button sits 7 px left of and above
     * its shadow circle, so moving it onto the shadow makes it look pressed.
     */
    private void createButton(final int index, final int order, float x, float y) {
        blackCircles[index] = getImage("circle2", x + 7, y);
        buttonList[order] = index;
        buttons[index] = new Group();
        buttons[index].setTransform(false);
        buttons[index].setSize(blackCircles[index].getWidth(), blackCircles[index].getHeight());
        buttons[index].setPosition(x, y + 7);
        Image circle1 = getImage("circle1", 0, 0);
        // The label comes from the texture region named by the one-based number.
        Image label = new Image(Resource.getTextureAsset().findRegion("" + (order + 1)));
        label.setPosition(circle1.getWidth() / 2 - label.getWidth() / 2,
                circle1.getHeight() / 2 - label.getHeight() / 2);
        circle1.setName("circle");
        buttons[index].addActor(circle1);
        buttons[index].addActor(label);
        buttons[index].addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Refusing the touch here also means touchUp never fires for this pointer, so only
                // the touch that set isTouching clears it.
                if (isTouching) {
                    return false;
                }
                isTouching = true;
                // Alternates between two click sounds by slot parity.
                if (index % 2 == 0) {
                    AndroidGame.playSound("sound/elevator_click.ogg", 0.5f);
                } else {
                    AndroidGame.playSound("sound/elevator_click2.ogg", 0.5f);
                }
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // While dragging outside the button, it returns to its raised spot; inside, it
                // sits on the shadow. touchDown alone does not move it.
                if (x < 0 || y < 0 || x > buttons[index].getWidth() || y > buttons[index].getHeight()) {
                    buttons[index].setPosition(blackCircles[index].getX() - 7,
                            blackCircles[index].getY() + 7);
                } else {
                    buttons[index].setPosition(blackCircles[index].getX(), blackCircles[index].getY());
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only a release inside the bounds counts. Disabling the button stops it counting
                // twice, so a wrongly pressed label can never be matched later and rightButton can
                // then never reach buttonCnt.
                if (x >= 0 && y >= 0 && x <= buttons[index].getWidth() && y <= buttons[index].getHeight()) {
                    buttons[index].setTouchable(Touchable.disabled);
                    // For example, with rightButton 0, releasing label "1" makes rightButton 1;
                    // releasing label "3" instead sets playKind 1 and shows circle3. The sixth
                    // correct release sets playKind 2.
                    if (order == rightButton) {
                        rightButton++;
                        if (rightButton >= buttonCnt) {
                            playKind = 2;
                        }
                    } else {
                        playKind = 1;
                    }
                    if (playKind == 1) {
                        ((Image) buttons[index].findActor("circle")).setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("circle3")));
                    } else {
                        ((Image) buttons[index].findActor("circle")).setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("circle4")));
                    }
                }
                // Cleared on every release, inside or outside, so the next touch is accepted.
                isTouching = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });
        playGroup.addActor(blackCircles[index]);
        playGroup.addActor(buttons[index]);
    }

    /**
     * 创建壳子的电梯组
     */
    private void createLiftGroup() {
        // Built first because liftGroup adds personGroup as one of its layers.
        createPersonGroup();
        // Door panel widths and the hand pose are recomputed on every frame from the actors that
        // the actions move.
        liftGroup = new Group() {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                updateLiftDoor();
                updateHandPosition();
                super.draw(batch, parentAlpha);
            }
        };
        liftGroup.setTransform(false);
        godGroup = new Group();
        godGroup.setTransform(false);
        Image godBody = getImage("godBody", 109, 0);
        godHead = getImage("godHead", 0, 70);
        godGroup.addActor(godBody);
        godGroup.addActor(godHead);
        // Layers are added back to front. The god sits behind the door panels, so it shows only
        // where they part. upTrap is drawn over the person as it drops, and smoke is drawn on top.
        Image prepareBg = getImage("prePareBg", 0, 0);
        prepareBg.setSize(480, 800);
        Image upTrip = getImage("upTrip", 0, 651 + 76);
        Image platfond = getImage("platfond", 0 + 29, upTrip.getY());
        platfond.setSize(stage.getWidth() - platfond.getX(),
                stage.getHeight() - platfond.getY());
        Image wall = getImage("wall", 0 + 29, 73 + 76);
        wall.setSize(70, 578);
        Image upTrap = getImage("upTrap", 0, 0);
        Image downTrap = getImage("downTrap", 0, -76 + 152);
        Image wall2 = getImage("wall2", 0, wall.getY() - 3);
        wall2.setSize(29, 581);
        Image downTrip = getImage("downTrip", 0, 118);
        Image deepDoor = getImage("deepDoor", wall2.getX() + 29 + 70, wall.getY());
        deepDoor.setSize(6, 578);
        leftDoor = getImage("wall2", deepDoor.getX() + 6, deepDoor.getY());
        leftDoor.setSize(16, 578);
        deepDoor2 = getImage("deepDoor", leftDoor.getX() + 16, leftDoor.getY());
        deepDoor2.setSize(12, 578);
        deepDoor3 = getImage("deepDoor", 347, wall.getY());
        deepDoor3.setSize(12, 578);
        // Evaluated once, at the built edge positions (121 and 347), giving 107.
        liftWidth = (deepDoor3.getX() - deepDoor2.getX() - deepDoor3.getWidth()) / 2;
        rightDoor = getImage("wall2", deepDoor3.getX() + deepDoor3.getWidth(), deepDoor3.getY(), 16, 578);
        Image deepDoor4 = getImage("deepDoor", rightDoor.getX() + rightDoor.getWidth(), rightDoor.getY(), 6, 578);
        Image wall5 = getImage("wall", deepDoor4.getX() + deepDoor4.getWidth(), deepDoor4.getY(), 480 - deepDoor4.getX() - deepDoor4.getWidth(), 578);

        // This local image is the decorative button panel and shadows the buttons field.
        Image buttons = getImage("buttons", 410, 172 + 108);
        cover1 = getImage("cover1", 246, 35);
        cover2 = getImage("cover1", 246, 35);
        // The negative x scale mirrors this copy of the cover image, pairing it with cover1 at the
        // same position; cover01 is mirrored the same way against cover02.
        cover2.setScaleX(-1);
        cover01 = getImage("cover2", 185, 35);
        cover01.setScaleX(-1);
        cover02 = getImage("cover2", 308, 35);
        smoke = getImage("smoke", 238, 232);
        liftGroup.addActor(prepareBg);
        liftGroup.addActor(godGroup);
        liftGroup.addActor(upTrip);
        liftGroup.addActor(platfond);
        liftGroup.addActor(wall);
        liftGroup.addActor(wall2);
        liftGroup.addActor(deepDoor);
        liftGroup.addActor(leftDoor);
        liftGroup.addActor(deepDoor2);
        liftGroup.addActor(deepDoor3);
        liftGroup.addActor(rightDoor);
        liftGroup.addActor(deepDoor4);
        liftGroup.addActor(wall5);
        liftGroup.addActor(buttons);
        liftGroup.addActor(cover1);
        liftGroup.addActor(cover2);
        liftGroup.addActor(cover02);
        liftGroup.addActor(cover01);
        liftGroup.addActor(downTrap);
        liftGroup.addActor(downTrip);
        liftGroup.addActor(personGroup);
        liftGroup.addActor(upTrap);
        liftGroup.addActor(smoke);
        // These appear only in the death scene.
        godGroup.setVisible(false);
        smoke.setVisible(false);
        cover02.setVisible(false);
        cover01.setVisible(false);
    }

    /**
     * Edge strips move and panels stretch to meet them. The left panel spans from its fixed x 105
     * to deepDoor2, and the right panel spans from just past deepDoor3 to x 375. After the intro,
     * deepDoor2 is at about 156.7, making the left panel about 51.7 wide, and the right panel
     * matches.
     */
    private void updateLiftDoor() {
        final Image leftDoor = this.leftDoor;
        final Image rightDoor = this.rightDoor;
        float deltaX = deepDoor2.getX() - leftDoor.getX();
        leftDoor.setWidth(deltaX);
        rightDoor.setX(deepDoor3.getX() + deepDoor3.getWidth());
        rightDoor.setWidth(375 - rightDoor.getX());
    }

    private void createPersonGroup() {
        // The person parts are made once and reused on later resets.
        if (personGroup != null) {
            return;
        }
        personGroup = new Group();
        personGroup.setTransform(false);
        hand = getImage("hand", 117.5f, 58.0f);
        arm = getImage("arm", 101.8f, 94);
        // Origins are the pivot points used for rotation and for placing the hand on the arm's
        // tip.
        arm.setOrigin(5.2f, 26f);
        hand.setOrigin(6.5f, 45);
        shade = getImage("shade", 27, -11);
        Image person = getImage("person", 0, 0);
        personGroup.addActor(hand);
        personGroup.addActor(arm);
        personGroup.addActor(shade);
        personGroup.addActor(person);
    }

    private void createPrepareOrDieGroup() {
        pdGroup = new Group();
        pdGroup.setTransform(false);
    }

    private void updateHandPosition() {
        if (!isArmMoving) {
            return;
        }
        // The arm's rotation, offset by 55.7 degrees, gives the direction to its tip. The hand's
        // pivot is placed there, and its rotation eases from 138 at rotation 0 to 110 at 61.5 (124
        // halfway).
        double angle = (arm.getRotation() - 55.7f) / 180 * Math.PI;
        float y = (float) (arm.getY() + arm.getOriginY() + Math.sin(angle) * armLenth);
        float x = (float) (arm.getX() + arm.getOriginX() + Math.cos(angle) * armLenth);
        hand.setPosition(x - hand.getOriginX(), y - hand.getOriginY());
        hand.setRotation(138 - 28 * arm.getRotation() / 61.5f);
    }

    private void setPrepareGroup() {
        // The round is held unstarted for the one-second intro; the delayed action below starts it
        // and brings in the buttons.
        setIsGameStart(false);
        personGroup.setPosition(0 + 230, 97);
        pdGroup.addActor(liftGroup);
        // Edge strips return to their built x before closing in by liftWidth / 3 (about 35.7 px)
        // over 1 s.
        deepDoor2.setPosition(121, 149);
        deepDoor3.setPosition(347, 149);
        deepDoor2.clearActions();
        deepDoor3.clearActions();
        deepDoor2.addAction(Actions.moveBy(liftWidth / 3, 0, 1));
        deepDoor3.addAction(Actions.moveBy(-liftWidth / 3, 0, 1));
        hand.setRotation(138f);
        hand.setPosition(117.5f, 58.0f);
        arm.setPosition(101.8f, 94);
        arm.setRotation(0.0f);
        arm.clearActions();
        // The run actions bracket the 0.5 s, 61.5-degree swing, so the hand follows the arm only
        // while it turns.
        arm.addAction(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                isArmMoving = true;
            }
        }), Actions.rotateBy(61.5f, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                isArmMoving = false;
            }
        })));
        playGroup.remove();
        stage.addActor(pdGroup);
        stage.addAction(Actions.sequence(Actions.delay(1.0f), Actions.run(new Runnable() {
            @Override
            public void run() {
                setIsGameStart(true);
                pdGroup.remove();
                stage.addActor(playGroup);
            }
        })));
    }

    private void setDieGroup() {
        // The death scene places the arm and hand in a fixed pose, shuts the door edges at the
        // stage centre, and opens each one by liftWidth over 1 s.
        arm.setRotation(0);
        hand.setRotation(0);
        hand.setPosition(124 - hand.getOriginX(), 103 - hand.getOriginY());
        deepDoor2.clearActions();
        deepDoor3.clearActions();
        deepDoor2.setX(stage.getWidth() / 2 - deepDoor2.getWidth());
        deepDoor3.setX(stage.getWidth() / 2);
        personGroup.setPosition(0 + 170, 92);
        godGroup.setPosition(0 + 349, 149);
        godGroup.setVisible(true);
        pdGroup.addActor(liftGroup);
        // At 0.6 s the shade and resting covers are hidden, and the mirrored cover pair flashes
        // for 0.1 s.
        pdGroup.addAction(Actions.sequence(Actions.delay(0.6f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        shade.setVisible(false);
                        cover1.setVisible(false);
                        cover2.setVisible(false);
                        cover01.setVisible(true);
                        cover02.setVisible(true);
                    }
                }), Actions.delay(0.1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        cover01.setVisible(false);
                        cover02.setVisible(false);
                    }
                }), Actions.delay(0.1f)
        ));
        // At 0.8 s the sound plays and the person drops 360 px in 0.2 s; smoke shows 0.05 s into
        // the drop and is hidden once the drop ends.
        personGroup.addAction(Actions.sequence(Actions.delay(0.8f), Actions.parallel(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AndroidGame.playSound("sound/bus_xiu.ogg");
                    }
                }), Actions.moveBy(0, -360, 0.2f, Interpolation.pow2),
                Actions.sequence(Actions.delay(0.05f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        smoke.setVisible(true);
                    }
                })))
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        smoke.setVisible(false);
                    }
                })
        ));
        // From 1.1 s to 1.4 s the god slides from (349, 149) to (192, 280).
        godGroup.addAction(Actions.sequence(Actions.delay(1.1f),
                Actions.moveBy(-157, 131, 0.3f, Interpolation.pow2In)));
        deepDoor2.addAction(Actions.moveBy(-liftWidth, 0, 1));
        deepDoor3.addAction(Actions.moveBy(liftWidth, 0, 1));
        // The head shakes three times, 0.2 s each, from 1.5 s, then the round ends as lost at
        // about 2.1 s.
        godHead.addAction(Actions.sequence(Actions.delay(1.5f),
                Actions.repeat(3, Actions.sequence(Actions.moveBy(6, -6, 0.1f), Actions.moveBy(-6, 6, 0.1f))),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(false);
                    }
                })));
    }

    /**
     * Undoes the death scene's leftovers that setPrepareGroup leaves alone: pending actions, the
     * shade and cover visibility, and the head offset.
     */
    private void initDieGroupState() {
        personGroup.clearActions();
        godGroup.clearActions();
        pdGroup.clearActions();
        shade.setVisible(true);
        cover1.setVisible(true);
        cover2.setVisible(true);
        godHead.setPosition(0, 70);
        godHead.clearActions();
    }

    @Override
    public int isDeadOrSurvive() {
        // Timeout takes precedence and reports 1, the same code as a wrong press.
        if (passTime >= gameTime) {
            return 1;
        }

        return playKind;
    }

    @Override
    public void die() {
        // isprocessOnce makes the scene switch run once, while super.die() runs on every call.
        if (!isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");
            AchieveManagement.getInstance().addComplete(3);
            isprocessOnce = true;
            removeProcessBar();
            // The scene swaps inside a 0.2 s fade-out and fade-in, so the switch is hidden.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/die.ogg");
                    playGroup.remove();
                    setDieGroup();
                    stage.addActor(pdGroup);
                }
            }), Actions.fadeIn(0.2f)));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");
            // Unlike die, the progress bar is removed only after the fade-out, inside the run
            // action.
            AchieveManagement.getInstance().addComplete(11, game.getLevel());
            isprocessOnce = true;
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/win.ogg");
                    playGroup.remove();
                    removeProcessBar();
                    stage.addActor(winGroup);
                }
            }), Actions.fadeIn(0.2f)));
        }
        super.survive();
    }

    @Override
    public void act() {
        super.act();
    }

    @Override
    protected void tutorAct() {
        // The pointer targets the button with the next expected label, found through buttonList.
        if (!getIsShowTutorial()) {
            return;
        }
        Group toOperateSprite = null;
        if (rightButton < buttonCnt && rightButton >= 0) {
            toOperateSprite = buttons[buttonList[rightButton]];
        }
        // When play first starts, a pointer is placed at the target button's centre.
        if (isGameStart && !isShowTutorialed && getIsShowTutorial()) {
            isShowTutorialed = true;
            preIndex = rightButton;
            Tutorial.getInstance().addPointAt(upStage, toOperateSprite.getX() + toOperateSprite.getWidth() / 2, toOperateSprite.getY() + toOperateSprite.getHeight() / 2, 0.25f, 0.25f, true);
        }
        // Whenever rightButton has advanced since the pointer was placed, the pointer moves to the
        // new target.
        if (preIndex != rightButton && rightButton < buttonCnt) {
            Tutorial.getInstance().removePointAt(0);
            Tutorial.getInstance().addPointAt(upStage, toOperateSprite.getX() + toOperateSprite.getWidth() / 2, toOperateSprite.getY() + toOperateSprite.getHeight() / 2, 0.25f, 0.25f, true);
            preIndex = rightButton;
        }
        // Reads as (all pressed and tutorial shown) or game over; either case removes the pointer
        // and ends the tutorial.
        if (rightButton >= buttonCnt && getIsShowTutorial() || isGameOver) {
            Tutorial.getInstance().removePointAt(0);
            setIsShowTutorial(false);
        }
    }
}
