/*
 * Runs one timed round in which the player drags a finger across a beach figure to apply
 * sunscreen, while an ErazeRender records the strokes and reports what fraction is covered. The
 * constructor builds three layers once: the figure and eraser for play, a star for the win ending,
 * and a beach scene with looping waves and smoke that both endings share. resetGame puts these
 * back in their starting state before each round, touch input feeds the eraser while the round
 * runs, and isDeadOrSurvive turns the coverage at time-out into a result code. die and survive
 * each run their ending once per round, then call showGameEnd when their animations finish.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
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
import com.norvero.Shader.ErazeRender;
import com.norvero.Shader.PositionPointedAtActor;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class SunShineDeath extends CommonRole {
    /**
     * Records the sunscreen strokes and is drawn over the stage while the round runs; its covered
     * fraction decides the outcome and hides the tutorial.
     */
    private ErazeRender eraze;
    private Image beachGirl;
    /**
     * deadGroup holds the whole ending scene and starts hidden; deadPanel inside it carries the
     * glasses and crab, shown only on death; SmokeGroup is hidden for the win ending.
     */
    private Group deadGroup, deadPanel, SmokeGroup;
    /**
     * Start pose of each wave: suffix 0 for wave_0, no suffix for wave, suffix 1 for wave_1;
     * waveTime is the length of one wave step in seconds.
     */
    private float x0, y0, alpha0, scaleY0, x, y, alpha, scaleY, waveTime, x1, y1, alpha1, scaleY1;
    private Image glasses, wave_0, wave, wave_1, deadPeople, star;
    /**
     * When true, resetGame lengthens the round and keyDown removes the last pointed-at position
     * instead of passing the key on; initSunShineDeath sets it false before checking it.
     */
    private boolean isPointAtTest = false;
    private PositionPointedAtActor pointAtTest;

    /**
     * init runs first with the round time, then every actor is built once; per-round state is set
     * later by resetGame, which relies on eraze, deadGroup and star existing.
     */
    public SunShineDeath(DeathData data, MyGame game) {
        init(data.time, game);
        initSunShineDeath();
    }

    /**
     * Draw order inside deadGroup is background, waves, figure, panel, then smoke, so the smoke
     * puffs sit on top of everything else in the scene.
     */
    private void createDeathGroup() {
        deadGroup = new Group();
        deadGroup.setTransform(false);
        deadGroup.setTouchable(Touchable.disabled);

        deadPanel = new Group();
        deadPanel.setTransform(false);

        Group group = new Group();
        group.setTransform(false);

        group.addActor(getImage("sea", 0f, 264f, 480f, 196f));
        group.addActor(getImage("sky", 0f, 460f, 480f, 340f));
        group.addActor(getImage("island", 136f, 447f));
        group.addActor(getImage("beach", 0f, 0f));
        // The three waves share one texture and sit at stepped positions and vertical scales (0.3,
        // 0.5, 1), so each looks like a later stage of the same wave rolling in.
        wave_0 = getImage("wave", -140f, 317f);
        wave_0.setOrigin(wave_0.getWidth() / 2f, wave_0.getHeight() / 2f);
        wave_0.setRotation(-3f);
        wave = getImage("wave", -262f, 373f);
        wave.setOrigin(wave_0.getWidth() / 2f, wave_0.getHeight() / 2f);
        wave.setScale(1, 0.5f);
        wave.setRotation(-3f);
        wave_1 = getImage("wave", -339f, 406f);
        wave_1.setOrigin(wave_1.getWidth() / 2f, wave_1.getHeight() / 2f);
        wave_1.setScale(1, 0.3f);
        wave_1.setRotation(-3f);
        // Its drawable is swapped by die and survive, so this one image shows either ending.
        deadPeople = getImage("deadPeople", 45f, 112f);


        SmokeGroup = new Group();
        SmokeGroup.setTransform(false);
        // Each puff starts its frame cycle at a different index, so the puffs do not animate in
        // step.
        SmokeGroup.addActor(ChangeSmokeActor(0, 407f, 497f));
        SmokeGroup.addActor(ChangeSmokeActor(2, 331f, 495f));
        SmokeGroup.addActor(ChangeSmokeActor(5, 97f, 195f));
        SmokeGroup.addActor(ChangeSmokeActor(4, 166f, 220f));
        SmokeGroup.addActor(ChangeSmokeActor(1, 233f, 248f));


        glasses = getImage("glasses", 294f, 380f);
        glasses.setRotation(-3.2f);
        deadPanel.addActor(glasses);
        deadPanel.addActor(getImage("crab", 9f, 0f));

        deadGroup.addActor(group);
        deadGroup.addActor(wave);
        deadGroup.addActor(wave_0);
        deadGroup.addActor(wave_1);
        deadGroup.addActor(deadPeople);
        deadGroup.addActor(deadPanel);
        deadGroup.addActor(SmokeGroup);


        // Captured after the positions, scales and rotations above are set, so each loop restarts
        // from exactly this layout.
        x1 = wave_1.getX();
        y1 = wave_1.getY();
        alpha1 = wave_1.getColor().a;
        scaleY1 = wave_1.getScaleY();
        x = wave.getX();
        y = wave.getY();
        alpha = wave.getColor().a;
        scaleY = wave.getScaleY();
        x0 = wave_0.getX();
        y0 = wave_0.getY();
        alpha0 = wave_0.getColor().a;
        scaleY0 = wave_0.getScaleY();
        // Every step takes 5 seconds: wave_1 goes from (-339,406) at scaleY 0.3 to (-262,373) at
        // 0.5, wave goes from there to (-140,317) at 1, and wave_0 moves by (124,-55) to (-16,262)
        // while fading to alpha 0.2; then each snaps back.
        waveTime = 5f;
        // each wave repeatedly resets to its start and moves into the next wave's starting state
        wave_1.addAction(
                forever(
                        sequence(
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        wave_1.setPosition(x1, y1);
                                        wave_1.setScaleY(scaleY1);
                                        wave_1.getColor().a = alpha1;
                                    }
                                }),
                                parallel(
                                        moveTo(x, y, waveTime),
                                        alpha(alpha, waveTime),
                                        scaleTo(1f, scaleY, waveTime)
                                )
                        )
                )
        );
        wave.addAction(
                forever(
                        sequence(
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        wave.setPosition(x, y);
                                        wave.setScaleY(scaleY);
                                        wave.getColor().a = alpha;
                                    }
                                }),
                                parallel(
                                        moveTo(x0, y0, waveTime),
                                        alpha(alpha0, waveTime),
                                        scaleTo(1f, scaleY0, waveTime)
                                )
                        )
                )
        );
        // wave_0 has no following wave to take over, so it moves by a fixed offset and fades out
        // instead.
        wave_0.addAction(
                forever(
                        sequence(
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        wave_0.setPosition(x0, y0);
                                        wave_0.setScaleY(scaleY0);
                                        wave_0.getColor().a = alpha0;
                                    }
                                }),
                                parallel(
                                        moveBy(124f, -55f, waveTime),
                                        alpha(0.2f, waveTime),
                                        scaleTo(1f, 1f, waveTime)
                                )
                        )
                )
        );
    }

    /**
     * Keeps the texture region's own size; the other overloads force a size.
     */
    private Image getImage(String name, float x, float y) {
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setPosition(x, y);
        return image;
    }

    private Image getImage(String name, float x, float y, float width, float height) {
        // Delegates with no rotation and unit scale, so only size and position are set.
        return getImage(name, x, y, width, height, 0f, 1f);
    }

    private Image getImage(String name, float x, float y, float width, float height, float rotation, float scale) {
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setSize(width, height);
        image.setPosition(x, y);
        image.setRotation(rotation);
        image.setScale(scale);
        return image;
    }

    /**
     * After the base reset, initInfo restores the actors, then the progress bar and instruction
     * label are added for the new round.
     */
    @Override
    public void resetGame(DeathData data) {
        super.resetGame(data);
        if (isPointAtTest) {
            setGameTime(10000);
        }
        initInfo();
        addProcessBar();
        showLabel("Apply", 105, 680, "Apply sunscreen on back", 105, 650);
    }

    /**
     * The figure is added to the stage before the ending scene, so the scene draws over it when
     * shown.
     */
    private void createPlayGroup() {
        eraze = new ErazeRender();
        beachGirl = new Image(Resource.getTextureAsset().findRegion("beachGirlDown"));
        stage.addActor(beachGirl);
    }

    /**
     * Created here but only added to the stage by survive.
     */
    private void createWinGroup() {
        star = new Image(Resource.getTextureAsset().findRegion("star"));
        star.setOrigin(star.getWidth() / 2f, star.getHeight() / 2f);
    }

    private void createDeadGroup() {
        createDeathGroup();
        stage.addActor(deadGroup);
    }

    /**
     * deadGroup.clearActions drops a leftover fade-in from the last ending, but not the wave loops
     * running on its children.
     */
    private void initInfo() {
        eraze.init();
        deadGroup.clearActions();
        glasses.clearActions();
        // die moves and rotates the glasses, so the pose set in createDeathGroup is restored here.
        glasses.setPosition(294f, 380f);
        glasses.setRotation(-3.2f);
        SmokeGroup.setVisible(true);
        deadGroup.setVisible(false);
        beachGirl.setVisible(true);
        star.setPosition(383, 373);
        // Detached and shrunk to zero; the sequence queued below only advances once survive adds
        // the star to the stage, since a detached actor is not acted.
        star.remove();
        star.setScale(0);
        star.clearActions();
        star.getColor().a = 1f;
        // Once shown: 0.5 s pause, 1 s grow while spinning a full turn, 0.8 s shrink and fade, 0.5
        // s pause, then the win end screen, 2.8 s in all.
        star.addAction(
                sequence(
                        delay(0.5f),
                        parallel(
                                scaleTo(1f, 1f, 1f),
                                rotateBy(360f, 1f)
                        ),
                        parallel(
                                scaleTo(0, 0, 0.8f),
                                alpha(0f, 0.8f)
                        ),
                        delay(0.5f),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(true);
                            }
                        })
                )
        );
    }

    private void initSunShineDeath() {
        createPlayGroup();
        createWinGroup();
        createDeadGroup();

        isPointAtTest = false;
        if (isPointAtTest) {
            pointAtTest = new PositionPointedAtActor();
            stage.addActor(pointAtTest);
            pointAtTest.addListener();
        }
    }

    /**
     * Builds a six-frame animation from regions named 1 to 6, rotated by index: index 2 gives
     * frames 3, 4, 5, 6, 1, 2.
     */
    private GifActor ChangeSmokeActor(int index, float x, float y) {
        GifActor actor = new GifActor(true);
        actor.setPosition(x, y);
        actor.setDeltaTime(0.2f);
        for (int j = 0; j < 6; j++) {
            actor.addTexture(Resource.getTextureAsset().findRegion("" + ((index + j) % 6 + 1)));
        }
        return actor;
    }

    @Override
    public void act() {
        super.act();
    }

    /**
     * The stage draws first, then the strokes on the same batch so they appear over the figure;
     * strokes stop once the round is over. upStage is both acted and drawn here, after tutorAct
     * may have added its slide to it.
     */
    @Override
    public void draw() {
        stage.draw();
        if (!isGameOver) {
            eraze.Render(stage.getSpriteBatch());
        }
        tutorAct();
        upStage.act();
        upStage.draw();
    }

    /**
     * The isprocessOnce guard runs the ending once per round even if die is called repeatedly;
     * super.die runs every time regardless.
     */
    @Override
    public void die() {
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(0);
            AndroidGame.pauseMusic("music/sun_huala.ogg");
            AndroidGame.playSound("sound/die.ogg");
            removeProcessBar();
            isprocessOnce = true;
            // Alpha is zeroed before the group is made visible, so fadeIn starts from transparent.
            deadGroup.getColor().a = 0;
            deadPanel.setVisible(true);
            deadGroup.setVisible(true);
            beachGirl.setVisible(false);
            // A previous round's survive may have swapped in the surviving drawable, so the dead
            // one is restored.
            deadPeople.setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("deadPeople")));
            deadGroup.addAction(
                    sequence(
                            fadeIn(0.5f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidGame.playSound("sound/sun_zizi.ogg");
                                }
                            })
                    )
            );
            // 1.5 s after death the glasses drop 54 units and tilt 12 degrees in 0.2 s, and 1 s
            // later the losing end screen appears, 2.7 s in all.
            glasses.addAction(
                    sequence(
                            delay(1.5f),
                            parallel(
                                    moveBy(-10f, -54f, 0.2f, Interpolation.exp5),
                                    rotateBy(-12f, 0.2f)
                            ),
                            delay(1f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    showGameEnd(false);
                                }
                            })
                    )
            );
        }
        super.die();
    }

    @Override
    public void disPose() {
        // Base cleanup runs first, then the eraser's own resources are released.
        super.disPose();
        if (eraze != null) {
            eraze.dispose();
        }
    }

    /**
     * Returns 0 until passTime reaches gameTime; then 2 if more than 85% of the points are
     * covered, else 1. Coverage 0.90 gives 2, exactly 0.85 gives 1.
     */
    @Override
    public int isDeadOrSurvive() {
        if (passTime >= gameTime) {
            if (eraze.getPointsCoveredPrecent() > 0.85f)
                return 2;
            else return 1;
        } else return 0;
    }

    /**
     * Reuses the death scene with the surviving drawable, no smoke and no glasses or crab; adding
     * the star starts its queued sequence, which ends in showGameEnd(true).
     */
    @Override
    public void survive() {
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(59, game.getLevel());
            AndroidGame.pauseMusic("music/sun_huala.ogg");
            AndroidGame.playSound("sound/win.ogg");
            deadPeople.setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("survivePeople")));
            removeProcessBar();
            SmokeGroup.setVisible(false);
            deadGroup.getColor().a = 0;
            deadGroup.setVisible(true);
            beachGirl.setVisible(false);
            deadGroup.addAction(
                    fadeIn(0.5f)
            );
            deadPanel.setVisible(false);
            stage.addActor(star);
            isprocessOnce = true;
        }
        super.survive();
    }

    /**
     * Only the first pointer paints, and input is ignored while paused or after the round ends;
     * passTime is handed to the eraser with each point.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer != 0) return false;
        if (getIsPause()) return false;
        if (isGameOver) return false;
        eraze.touchDown(screenX, screenY, pointer, button, passTime);
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer != 0) return false;
        if (getIsPause()) return false;
        if (isGameOver) return false;
        eraze.touchDragged(screenX, screenY, pointer, passTime);
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Unlike the other two handlers, this one does not filter by pointer and does not reach the
     * eraser.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (getIsPause()) return false;
        if (isGameOver) return false;
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * In point test mode any key removes the last recorded point and the base handler is skipped.
     */
    @Override
    public boolean keyDown(int keycode) {
        if (isPointAtTest) {
            pointAtTest.deletLastPoint();
            return false;
        }
        return super.keyDown(keycode);
    }

    /**
     * The slide is added once per round, after the round starts and while the tutorial is on; it
     * loops a zigzag from (100,450) down to (330,300) in three 0.3 s legs plus a 0.1 s pause.
     * Above 20% coverage or at round end the tutorial is switched off and the slide removed.
     */
    @Override
    protected void tutorAct() {
        if (!isGameOver && isGameStart && !isShowTutorialed&&getIsShowTutorial()) {
            isShowTutorialed = true;
            Image slide = Tutorial.getInstance().getSlide();
            slide.addAction(
                    forever(
                            sequence(
                                    moveTo(100.f, 450.f),
                                    moveTo(370.f, 400.f, 0.3f),
                                    moveTo(130.f, 350.f, 0.3f),
                                    moveTo(330.f, 300.f, 0.3f),
                                    delay(0.1f)
                            )
                    )
            );
            upStage.addActor(slide);
        }
        if ((eraze.getPointsCoveredPrecent() > 0.2f || isGameOver) && getIsShowTutorial() && isShowTutorialed) {
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }
        super.tutorAct();
    }
}
