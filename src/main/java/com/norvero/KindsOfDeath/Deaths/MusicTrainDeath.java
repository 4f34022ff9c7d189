/*
 * Runs a level where a figure walks toward a rail crossing while the player drags a vertical
 * volume slider. If the slider value is above 0.2 when the progress bar fills, the figure is hit
 * by a passing train; otherwise the train passes and a survivor pose is shown. The constructor
 * builds every actor once, and before each round resetGame restores positions, restarts the
 * crossing-light loop and rebuilds the train actions through initInfo. act moves and scales the
 * figure each frame, isDeadOrSurvive picks the outcome from the live slider value tmpDB, and die
 * or survive queue a single train sequence. The train is two 979-wide panels inside a 0.9-scaled
 * group that leapfrog each other so they look like one continuous train.
 */
package com.norvero.KindsOfDeath.Deaths;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.VoiceActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.MathUtil;

public class MusicTrainDeath extends CommonRole
{
	/**
	 * Fraction of the walk covered by the game timer. walkTime is gameTime / 0.8, so the last
	 * fifth of the walk happens after the timer ends, inside die.
	 */
	private float timeScale = 0.8f;
	/**
	 * Volume threshold. isDeadOrSurvive reports death only when tmpDB is strictly above it, and
	 * upDateVoiceUI hides every sound wave below it.
	 */
	private float DeadvoiceDB = 0.2f;
	/**
	 * deadActionBegin and deadActionEnd each fade out and back in with this, 0.5 s in total, which
	 * is why deadAction waits 0.5 s after each of them.
	 */
	final float ActionsFadeTime = 0.25f;
    private Group soundPanel;
    private Group peoplePanel;
    private Group peopleSurvivePanel;
    private Group trainPanel;
    private Group trainHeadPanel;
    private Group trainTailPanel;
    private Group lightPanel;
    private Group deadPanel;

    private Image sound2;
    private Image sound3;
    private Image soundBack;
    private Image soundBar;

    private Image deadCap;
    private Image deadEyes;
    private Image deadTooth;
    private Image redLight;
    private FlashActor snot;
    private FlashActor leftVoice;
    private FlashActor rightVoice;
    private Image trainLine;

    /**
     * tmpX/tmpY is where the figure stands when the progress bar is full, startX/startY is where
     * act starts it, and finalX/finalY is where the extra walk in die ends.
     */
    private float tmpX;
    private float tmpY;
    private float finalX;
    private float finalY;
    private float startX;
    private float startY;
    private float walkTime;
    private float walkPrecent;

    private Action trainHeadPanelAction;
    private Action trainHeadPanelAction1;
    private Action deadAction;

    /**
     * One-shot guard so die or survive queue the train sequence only once per round, however often
     * they are called. initInfo clears it.
     */
    private boolean isActionAdded;
    private float deadActionLenth;

  
    private VoiceActor voiceActor;
    /**
     * voiceDB is the level committed on touch up and the base for the next drag. tmpDB is the live
     * level, and it alone decides the outcome, the meter and the bell volume.
     */
    private float voiceDB;
    private float tmpDB;
    private float touchDonwY;


    /**
     * Fades the stage out, builds the crash close-up while it is invisible, then fades back in.
     * The head is stopped with its right edge at x 240 and lowered 54 units, with deadPanel just
     * to its right.
     */
    private void deadActionBegin()
    {
        stage.addAction(sequence(Actions.fadeOut(ActionsFadeTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                AndroidGame.pauseMusic("music/train_huxiao.ogg");
                AndroidGame.playSound("sound/train_peng.ogg");
                // Clearing both halves stops the leapfrog started by die, so the train cannot keep
                // moving under the close-up.
                trainHeadPanel.clearActions();
                trainTailPanel.clearActions();
                trainTailPanel.setPosition(-trainTailPanel.getWidth(),trainTailPanel.getY());
                trainLine.setVisible(false);
                lightPanel.setVisible(false);
                trainPanel.setScale(1f);
                // The -54 here is undone by the +54 in deadActionEnd, so the two offsets must stay
                // paired or the head drifts vertically each death.
                trainHeadPanel.setPosition(240 - trainHeadPanel.getWidth(), trainHeadPanel.getY()- 54 );
                deadPanel.setVisible(true);
                deadPanel.setPosition(240 - 2,deadPanel.getY());
            }
        }),Actions.fadeIn(ActionsFadeTime)));
    }

    /**
     * Animates the crash over deadActionLenth (2 s). The cap flies up and spins 90 degrees, the
     * eyes widen from the 0.7 x-scale set in initInfo to 1, and the tooth is knocked away.
     * deadPanel and trainHeadPanel move 40 together so the train appears to push the body.
     */
    private void deadActionShow()
    {
       deadPanel.setVisible(true);
       deadCap.addAction(Actions.parallel(Actions.moveBy(260,200,deadActionLenth), Actions.rotateBy(90, deadActionLenth)));
       deadEyes.addAction(Actions.parallel(Actions.scaleTo(1, 1, deadActionLenth), Actions.moveBy(10, 0, deadActionLenth)));
       deadTooth.addAction(Actions.moveBy(60, 10, deadActionLenth));
        deadPanel.addAction(Actions.moveBy(40, 0, deadActionLenth));
        trainHeadPanel.addAction(Actions.moveBy(40, 0, deadActionLenth));
    }

    /**
     * Leaves the close-up the same way it entered and restores the 0.9-scaled crossing view. It
     * then sends the rest of the train through with trainHeadPanelAction1 and reports a loss one
     * second after that finishes.
     */
    private void deadActionEnd()
    {
        deadPanel.setVisible(false);
        stage.addAction(sequence(Actions.fadeOut(ActionsFadeTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                AndroidGame.playMusic("music/train_huxiao.ogg");
                trainLine.setVisible(true);
                lightPanel.setVisible(true);
                trainPanel.setScale(0.9f);
                // Puts the head back at x -979 and, with +54, at the y it had before
                // deadActionBegin lowered it.
                trainHeadPanel.setPosition(-trainHeadPanel.getWidth(), trainHeadPanel.getY() + 54);
                deadPanel.setVisible(false);
                trainTailPanel.setPosition(0,trainTailPanel.getY());
                trainHeadPanel.addAction(sequence(trainHeadPanelAction1, Actions.delay(1), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(false);
                        redLight.clearActions();
                    }
                })));
            }

        }), Actions.fadeIn(ActionsFadeTime)));
    }

	/**
	 * Train speed in trainPanel-local units per second. Every move duration is distance /
	 * trainSpeed, e.g. one 979-wide panel takes 979 / 4000 ≈ 0.245 s.
	 */
	private float trainSpeed = 4000;
	/**
	 * Number of leapfrog passes: survive repeats the pass 4 times, and the death run makes 3 after
	 * the crash.
	 */
	private int trainLenth = 4;
	/**
	 * init is expected to set gameTime. All actors are built here once and are only re-positioned
	 * by resetGame.
	 */
	public MusicTrainDeath(DeathData deathData, MyGame game) {
		super();
		this.init(deathData.time, game);
		this.initMusicTrainDeath(gameTime);
	}
	
	/**
	 * Converts screen distances to trainPanel-local ones. With the 0.9 scale set in initInfo it is
	 * 1/0.9 ≈ 1.111, so a move of stage.getWidth() * trainScale crosses the whole screen.
	 */
	private float trainScale;
	
    /**
     * Looks up the region by name in the shared texture atlas and places a new Image at (x, y) at
     * the region's own size.
     */
    private Image getImage(String path, float x, float y)
    {
        Image image = new Image(Resource.getTextureAsset().findRegion(path));
        image.setPosition(x, y);
        return image;
    }

    private Image getImage(String path, float x, float y,float width,float height)
    {
        Image image = new Image(Resource.getTextureAsset().findRegion(path));
        image.setPosition(x, y);
        image.setSize(width,height);
        return image;
    }

    /**
     * Builds the crossing scene. Draw order follows add order: scenery, slider, walking figure,
     * survivor figure, crossing light, then the train on top. createDeathPanel later adds the
     * close-up above all of them.
     */
    private void createPlayGroup()
    {
        Group worldPanel = new Group();
        // Groups that are never scaled or rotated turn transforms off. peoplePanel, trainPanel,
        // the train halves and headPanel keep them, because act scales the figure, initInfo scales
        // the train and the head is rotated.
        worldPanel.setTransform(false);

        soundPanel = new Group();
        soundPanel.setTransform(false);
        soundPanel.setSize(56, 500);
        soundPanel.setPosition(412,221);

        peoplePanel = new Group();
        peoplePanel.setSize(158, 450);
        peoplePanel.setPosition(165,306);

        lightPanel = new Group();
        lightPanel.setTransform(false);
        lightPanel.setPosition(0,119);

        trainPanel = new Group();
        trainPanel.setSize(1958, 800);
        trainPanel.setPosition(-trainPanel.getWidth(),0);

        trainHeadPanel = new Group();
        trainHeadPanel.setSize(979, 800);
        trainHeadPanel.setPosition(-trainHeadPanel.getWidth(),0);

        trainTailPanel = new Group();
        trainTailPanel.setSize(979, 800);
        trainTailPanel.setPosition(0,0);

        trainPanel.addActor(trainHeadPanel);
        trainPanel.addActor(trainTailPanel);

        stage.addActor(worldPanel);
        stage.addActor(soundPanel);
        stage.addActor(peoplePanel);

        // createWinPanel creates peopleSurvivePanel, so it must run before that panel is added to
        // the stage just below.
        createWinPanel();

        stage.addActor(peopleSurvivePanel);
        stage.addActor(lightPanel);
        stage.addActor(trainPanel);

        Image sky = getImage("sky",0,180,480,620);
        Image ground = getImage("ground",0,0,480,180);
        worldPanel.addActor(sky);
        worldPanel.addActor(ground);
        trainLine = getImage("TrainLine",0,0);
        worldPanel.addActor(trainLine);

        Image sound1 = getImage("sound1", -15,441);

        sound2 = getImage("sound2",28,452);
        sound3 = getImage("sound3",42,450);

        voiceActor = new VoiceActor();
        voiceActor.setPosition(8,-3);
        voiceActor.setSize(27, 415 - 15);
        voiceActor.setLenth(400);
        voiceActor.setMinHeight(15);

        soundBar = getImage("soundBar", -16,382);
        soundBack = getImage("voiceBlack", 17,-16, 27,415);

        soundPanel.addActor(soundBack);
        soundPanel.addActor(getImage("voiceWhite", 8,-3, 27,415));

        soundPanel.addActor(sound1);
        soundPanel.addActor(sound2);
        soundPanel.addActor(sound3);

        soundPanel.addActor(voiceActor);
        soundPanel.addActor(soundBar);

        final Image body = getImage("body", 0, 20);
        body.setOrigin(body.getWidth()/2,body.getHeight()/2);

        final Group headPanel = new Group();
        headPanel.setTransform(true);
        headPanel.setSize(203,191);
        headPanel.setPosition(-21,256);
        Image head = getImage("head",0,0);
        leftVoice = new FlashActor(true);
        leftVoice.addRegion(Resource.getTextureAsset().findRegion("voice1"));
        leftVoice.addRegion(Resource.getTextureAsset().findRegion("voice2"));
        leftVoice.setIsUseCommenDelta(true);
        leftVoice.addState(3, 3);
        leftVoice.addState(17, 0);

        leftVoice.setPosition(200,65);

        leftVoice.setCommenDelta(0.2f);

        rightVoice = new FlashActor(true);
        rightVoice.addRegion(Resource.getTextureAsset().findRegion("voice1"));
        rightVoice.addRegion(Resource.getTextureAsset().findRegion("voice2"));
        rightVoice.setIsUseCommenDelta(true);
        rightVoice.addState(0,0);
        rightVoice.addState(11,-3);
        rightVoice.setPosition(4,50);

        rightVoice.setCommenDelta(0.2f);
        rightVoice.setScaleX(-1);

        headPanel.setOrigin(headPanel.getWidth()/2,headPanel.getHeight()/2);

        final Image snotLeft = getImage("snotLeft",95,39);
        final Image snotRight = getImage("snotRight",107,44);
        // These lines set the same left-facing state as turnLeft, so the first frame matches the
        // loop below.
        body.setScaleX(1);
        headPanel.setRotation(-2);
        snotLeft.setVisible(true);
        snotRight.setVisible(false);

        trainLine.setVisible(true);
        lightPanel.setVisible(true);

        Runnable turnRight = new Runnable() {
            @Override
            public void run() {
                body.setScaleX(-1);
                headPanel.setRotation(2);
                snotLeft.setVisible(false);
                snotRight.setVisible(true);
            }
        };
        Runnable turnLeft = new Runnable() {
            @Override
            public void run() {
                body.setScaleX(1);
                headPanel.setRotation(-2);
                snotLeft.setVisible(true);
                snotRight.setVisible(false);
            }
        };
        // Every 0.2 s the figure flips facing: the body is mirrored, the head tilts by ±2 degrees
        // and the other snot image shows. One full cycle takes 0.4 s.
        body.addAction(forever(sequence(delay(0.2f),run(turnRight),delay(0.2f),run(turnLeft))));

        peoplePanel.addActor(getImage("shadow",25,0));
        peoplePanel.addActor(body);

        headPanel.addActor(head);

        headPanel.addActor(snotLeft);
        headPanel.addActor(snotRight);

        headPanel.addActor(leftVoice);
        headPanel.addActor(rightVoice);
        peoplePanel.addActor(headPanel);

        Image lightBack = getImage("lightBack",7,90);
        redLight = getImage("redLight",34,411);
        lightPanel.addActor(lightBack);
        lightPanel.addActor(redLight);

        // Each half holds a cab and two body segments. The tail half is laid out the other way
        // round, with its cab flipped below.
        Image trainHead = getImage("trainHead1",354,0);
        Image trainBody1 = getImage("trainBody",0,68);
        Image trainBody2 = getImage("trainBody",177, 68);
        trainHeadPanel.addActor(trainHead);
        trainHeadPanel.addActor(trainBody1);
        trainHeadPanel.addActor(trainBody2);

        Image trainBody3 = getImage("trainBody",625, 68);
        Image trainBody4 = getImage("trainBody",802, 68);
        Image trainHead2 = getImage("trainHead1",625, 0);

        trainTailPanel.addActor(trainBody3);
        trainTailPanel.addActor(trainBody4);
        trainTailPanel.addActor(trainHead2);

        // Scale -1 flips the cab around its default origin (0,0), so it draws leftward from x 625.
        trainHead2.setScaleX(-1);

    }

    /**
     * Builds the crash close-up, which stays hidden until deadActionBegin. The cap, eyes and tooth
     * positions here must match the ones initInfo restores, because deadActionShow moves them by
     * relative amounts.
     */
    private void createDeathPanel()
    {
        deadPanel = new Group();
        deadPanel.setSize(304,670);
        deadPanel.setTouchable(Touchable.disabled);
        deadPanel.setPosition(24,0);
        deadPanel.setOrigin(deadPanel.getWidth() / 2,deadPanel.getHeight() / 2);
        deadPanel.setRotation(3);
        deadPanel.addActor(getImage("deadPeople", -70,54));
        deadCap = getImage("deadCap", -26,497);
        deadEyes = getImage("deadEyes", 11,466);
        deadTooth = getImage("deadTooth", 141,385);
        deadPanel.addActor(deadCap);
        deadPanel.addActor(deadEyes);
        deadPanel.addActor(deadTooth);

        stage.addActor(deadPanel);
    }

    /**
     * Builds the survivor figure. The six-frame snot animation stays out of the panel until
     * survive adds it, and initInfo detaches it again on reset.
     */
    private void createWinPanel()
    {
        peopleSurvivePanel = new Group();
        peopleSurvivePanel.setTransform(false);
        peopleSurvivePanel.setSize(158,450);
        peopleSurvivePanel.setTouchable(Touchable.disabled);
        peopleSurvivePanel.setPosition(143,202);
        peopleSurvivePanel.addActor(getImage("shadow", 33,-8));
        peopleSurvivePanel.addActor(getImage("peopleSurvive", 0, 0));
        snot = new FlashActor(false);
        for (int i = 0; i < 6; i++) {
            snot.addRegion(Resource.getTextureAsset().findRegion("snot" + i));
        }
        snot.addState(92, 250, 0.2f);
        snot.addState(92, 255, 0.2f);
        snot.addState(120, 261, 0.2f);
        snot.addState(154, 255, 0.2f);
        snot.addState(215, 274, 0.1f);
        snot.addState(272, 268, 0.1f);
    }
	private void initMusicTrainDeath(float time)
    {
        createPlayGroup();
        createDeathPanel();

        addListener();
    }

    /**
     * Resets the round. Everything that deadActionShow, die or survive moved is put back here. The
     * train actions are rebuilt each time, so every round uses new action instances.
     */
    private void initInfo()
    {
        leftVoice.setVisible(true);
        rightVoice.setVisible(true);
        // Stops a stage fade that may still be running from the previous round.
        stage.getRoot().clearActions();
        trainTailPanel.clearActions();
        trainHeadPanel.clearActions();
        deadCap.clearActions();
        deadEyes.clearActions();
        deadTooth.clearActions();
        deadPanel.clearActions();
        redLight.clearActions();
        // The light may have been stopped halfway through its cycle, so its y is restored before
        // the loop restarts.
        redLight.setY(411);
        // Blinking crossing light: every 0.3 s it jumps 55 down or back up and rings the bell at
        // volume 1 - tmpDB. That gives 0.1 at the starting level 0.9 and 1 with the slider at 0.
        redLight.addAction(forever(sequence(Actions.delay(0.3f), Actions.moveBy(0, -55), Actions.run(new Runnable() {
            @Override
            public void run() {
                AndroidGame.playSound("sound/train_dingdang.ogg",1-tmpDB);
            }
        }), Actions.delay(0.3f), Actions.moveBy(0, 55), Actions.run(new Runnable() {
            @Override
            public void run() {
                AndroidGame.playSound("sound/train_dingdang.ogg",1-tmpDB);
            }
        }))));
        // Example: a 4 s game gives a 5 s walk.
        walkTime = gameTime / timeScale;
        soundPanel.setVisible(true);
        peoplePanel.setVisible(true);
        deadPanel.setVisible(false);
        trainLine.setVisible(true);

        lightPanel.setVisible(true);
        peopleSurvivePanel.setVisible(false);
        deadCap.setPosition(-26,497);
        deadCap.setRotation(0);
        deadTooth.setPosition(141, 385);
        deadTooth.setRotation(0);
        deadEyes.setPosition(11, 466);
        deadEyes.setScaleX(0.7f);
        snot.init();
        snot.remove();

        tmpX = 155;
        tmpY = 197;
        finalX = 155;
        finalY = 80;
        startX = 165;
        startY = 306;
        isActionAdded = false;
        deadActionLenth = 2;

        // The round starts at 0.9, above the threshold, so doing nothing leads to death.
        voiceDB = 0.9f;
        tmpDB = 0.9f;

        upDateVoiceUI(voiceDB);
        updateSoundBar();
        isGameOver = false;
        trainPanel.setPosition(0,54);
        trainPanel.setScale(0.9f);
        trainPanel.setTouchable(Touchable.disabled);
        trainTailPanel.setPosition(-trainTailPanel.getWidth(),0);
        trainHeadPanel.setPosition(-trainHeadPanel.getWidth(),0);
        trainPanel.setVisible(true);
        // Must follow setScale(0.9f), because the moveBy actions below capture their distances and
        // durations from this value when they are built.
        trainScale = 1 / trainPanel.getScaleX();
        // One leapfrog pass. The head slides its width onto the screen; then the tail is put
        // behind it and slides in, the head jumps back to -979 and the tail runs off. Meanwhile
        // the head, after waiting as long as the tail's entry takes, runs off screen. On a
        // 480-wide stage each run-off covers 533.3 local units in 0.133 s.
        trainHeadPanelAction = sequence(Actions.moveBy(trainHeadPanel.getWidth(), 0, trainHeadPanel.getWidth()/ trainSpeed),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
						trainTailPanel.addAction(sequence(Actions.moveTo(-trainTailPanel.getWidth(),trainTailPanel.getY()),
								Actions.moveBy(trainTailPanel.getWidth(),0,trainTailPanel.getWidth()/trainSpeed),
								Actions.run(new Runnable() {
									
									@Override
									public void run() {
										trainHeadPanel.setPosition(-trainTailPanel.getWidth(),trainHeadPanel.getY());
										
									}
								}),Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth()*trainScale/trainSpeed)));
                    }
                }), parallel(delay(trainTailPanel.getWidth() / trainSpeed),
                Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth() * trainScale / trainSpeed)));
        // Used after the crash. It first pushes the tail one scaled panel width right, then
        // repeats the leapfrog pass trainLenth - 1 times.
        trainHeadPanelAction1 = sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                trainTailPanel.addAction(Actions.moveBy(trainTailPanel.getWidth()*trainScale,trainTailPanel.getY(),trainTailPanel.getWidth() * trainScale/trainSpeed));
            }
        }),repeat(trainLenth - 1, 
        		sequence(Actions.moveBy(trainHeadPanel.getWidth(),0,trainHeadPanel.getWidth() / trainSpeed),
				Actions.run(new Runnable() {
							
							@Override
							public void run() {
								trainTailPanel.addAction(sequence(Actions.moveTo(-trainTailPanel.getWidth(),trainTailPanel.getY()),
										Actions.moveBy(trainTailPanel.getWidth(),0,trainTailPanel.getWidth()/trainSpeed),
										Actions.run(new Runnable() {
											
											@Override
											public void run() {
												trainHeadPanel.setPosition(-trainTailPanel.getWidth(),trainHeadPanel.getY());
												
											}
										}),Actions.moveBy(stage.getWidth()*trainScale, 0, stage.getWidth()*trainScale/trainSpeed)));
							}
						}),
						parallel(delay(trainTailPanel.getWidth() / trainSpeed), Actions.moveBy(stage.getWidth()*trainScale,0,stage.getWidth() * trainScale / trainSpeed)))));
        // Crash sequence: hide the walker, fade into the close-up, animate it, then fade back and
        // send the train on. Each delay matches the length of the step before it.
        deadAction = sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                peoplePanel.setVisible(false);
                deadActionBegin();
            }
        }), delay(0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                deadActionShow();
            }
        }), delay(deadActionLenth),Actions.run(new Runnable() {
            @Override
            public void run() {
                deadActionEnd();
            }
        }),delay(0.5f));
    }

    @Override
    public void resetGame(DeathData deathData) {
        super.resetGame(deathData);
        setGameTime(deathData.time);
        initInfo();
        addProcessBar();
        showLabel("Slide", 70, 640, "Turn down the voice", 70, 610);
    }

    /**
     * The slider takes a press and drag on soundPanel. Moving up raises the volume and moving down
     * lowers it.
     */
    private void addListener()
    {
        soundPanel.setTouchable(Touchable.enabled);
        soundPanel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only pointers 0 and 1 may start a drag.
                if (pointer > 1)
                    return  false;
                touchDonwY = y;
                tmpDB = voiceDB;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Drag distance becomes volume relative to the 415-high slider background, counted
                // from the committed voiceDB. Example: dragging down 290 from 0.9 gives 0.9 -
                // 290/415 ≈ 0.201, still above 0.2, so the figure still dies.
                tmpDB = voiceDB + (y - touchDonwY)/soundBack.getHeight();
                tmpDB = MathUtils.clamp(tmpDB,0.0f, 1.0f);
                upDateVoiceUI(tmpDB);
                // Maps 0..1 to a knob y of -3..372.
                soundBar.setY(tmpDB * 375-3);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Committing here makes the next drag start from the current level instead of the
                // round's start.
                voiceDB = tmpDB;
            }
        });
    }

    private void updateSoundBar()
        {
            soundBar.setY(tmpDB * 375-3);
        }

    /**
     * Three bands. Below 0.2 all waves are hidden. From 0.2 up to 0.6 only sound2 and the head's
     * voice animations show. From 0.6 up, sound3 shows as well.
     */
    private void upDateVoiceUI(float voice)
    {
        if (voice < DeadvoiceDB)
        {
            sound2.setVisible(false);
            sound3.setVisible(false);
            leftVoice.setVisible(false);
            rightVoice.setVisible(false);
        }
        else if(voice < 0.6f)
        {
            sound3.setVisible(false);
            sound2.setVisible(true);
            leftVoice.setVisible(true);
            rightVoice.setVisible(true);
        }
        else
        {
            sound3.setVisible(true);
            sound2.setVisible(true);
            leftVoice.setVisible(true);
            rightVoice.setVisible(true);
        }
    }
	
	@Override
    public void show()
	{
        super.show();
    }
	
	@Override
	public void act()
	{
        super.act();
        // Clamping passTime keeps walkPrecent at most 1, so the extra walk in die stops exactly at
        // finalX/finalY.
        if (passTime >= walkTime) passTime = walkTime;
        walkPrecent = passTime / walkTime;
        if (GameOverKind == 0)
        {
            // While GameOverKind is 0, the figure follows the progress bar from (165,306) to
            // (155,197). Its scale grows over the whole walk from 0.6 to 1, reaching 0.92 when the
            // bar is full.
            peoplePanel.setPosition(startX + (tmpX-startX) * processPrecent, startY + (tmpY-startY) * processPrecent);
            peoplePanel.setScale(walkPrecent * 0.39999998f + 0.6f);
        }

        // Fed tmpDB rather than voiceDB, so the meter follows a drag that is still in progress.
        voiceActor.update(Gdx.graphics.getDeltaTime(), tmpDB);
	}

	@Override
	public void die()
	{
        // During the extra walk, the figure moves from (tmpX,tmpY) toward (finalX,finalY) by
        // (passTime - gameTime) / walkTime / 0.2, which runs from 0 to 1. Example: with gameTime
        // 4, walkTime 5 and passTime 4.5 the fraction is 0.5, so y = 197 - 117 * 0.5 = 138.5.
        if (walkPrecent < 1-MathUtil.EPS)
        {
            peoplePanel.setPosition(tmpX + (finalX-tmpX) * (passTime - gameTime) / walkTime /(1-timeScale), tmpY + (finalY-tmpY) * (passTime - gameTime) / walkTime /(1-timeScale));
        }
        else
        {
            if (!isActionAdded)
            {
                isActionAdded = true;
                removeProcessBar();
                AndroidGame.playMusic("music/train_huxiao.ogg");
                // The train starts only after the walk ends. The close-up begins once the head has
                // moved 400 screen units, 400 * 1.111 / 4000 ≈ 0.111 s in.
                trainHeadPanel.addAction(Actions.parallel(trainHeadPanelAction, sequence(delay(400 * trainScale / trainSpeed),Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stage.addAction(deadAction);
                    }
                }))));
            }
        }
	}

	@Override
	public void survive()
	{
        // Unlike die, the train starts at once, without an extra walk.
        if (!isActionAdded)
        {
            AchieveManagement.getInstance().addComplete(28,game.getLevel());
            isActionAdded = true;
            removeProcessBar();
            AndroidGame.playMusic("music/train_huxiao.ogg");
            // The train makes trainLenth passes. After the first head entry (979 / 4000 ≈ 0.245 s)
            // the walker is swapped for the survivor figure. When every pass ends the music stops,
            // the snot animation is attached and the win is reported 2 s later.
            trainHeadPanel.addAction(sequence(parallel(repeat(trainLenth, trainHeadPanelAction),
					sequence(delay(trainHeadPanel.getWidth() / trainSpeed), Actions.run(new Runnable() {
                @Override
                public void run() {
                    peoplePanel.setVisible(false);
                    peopleSurvivePanel.setVisible(true);
                }
            }))), Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.pauseMusic("music/train_huxiao.ogg");
                    peopleSurvivePanel.addActor(snot);
                }
            }),delay(2),Actions.run(new Runnable() {
                @Override
                public void run() {
                    showGameEnd(true);
                    redLight.clearActions();
                }
            })));
        }

	}

	@Override
	public void gameOverPrepare()
	{
        super.gameOverPrepare();
        // Hides the slider so it cannot be dragged after the round ends.
        soundPanel.setVisible(false);
	}
	
	@Override
	//0 = 还活着, 1 = 死了, 2 = 生存
	public int isDeadOrSurvive() {
		// Uses the live tmpDB, so a drag still in progress at the end counts. Exactly 0.2
		// survives: tmpDB 0.2 returns 2, while 0.201 returns 1.
		if (processPrecent >= 1-MathUtil.EPS)
            if (tmpDB > DeadvoiceDB) return 1;
            else return 2;
        else
            return 0;
    }

    @Override
    protected void tutorAct() {
        // Shows the slide hint once, from 75 below the slider's top down to its bottom. When the
        // game ends, the hint is removed and the tutorial flag is turned off so it does not
        // return.
        if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()) {
            isShowTutorialed = true;
            Tutorial.getInstance().addSlide(upStage, soundPanel.getX()+ soundPanel.getWidth() / 2, soundPanel.getY() + soundPanel.getHeight() - 75,
                    soundPanel.getX() + soundPanel.getWidth() / 2, soundPanel.getY(), 1);

        }
        if (isGameOver && getIsShowTutorial() && isShowTutorialed) {
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }
        super.tutorAct();
    }
}
