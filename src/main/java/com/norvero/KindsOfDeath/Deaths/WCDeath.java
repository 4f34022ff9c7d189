/*
 * Runs a timed minigame in which the player must open a set number of toilet doors before time
 * runs out. A win shows a celebration; a loss shows a death animation. Two WCDoor objects are
 * reused: each frame, updateDoor polls their flags, counts opened doors in DoorNum and changes
 * which door sits on top, so the next gesture meets a fresh door. isDeadOrSurvive compares DoorNum
 * with DoorCnt and the elapsed time, and die and survive are each guarded by isprocessOnce. The
 * constructor builds the actors once, and resetGame runs initInfo before each round to restore
 * them.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Groups.WCDoor;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

/**
 * 打开X个厕所门
 */
public class WCDeath extends CommonRole {
    private Group Bathroom;//厕所
    private Group DoorGroup;//门的Group
    private Group underDoorGroup;//门下面的层，赢的动画放在这里
    private WCDoor Door1;
    private WCDoor Door2;

    private int DoorCnt = 2;//门的个数
    /**
     * Set to 0 by initInfo and raised in updateDoor each time a door starts opening;
     * isDeadOrSurvive compares it with DoorCnt.
     */
    private int DoorNum;//打开的门的个数
    /**
     * DoorNum value for which tutorAct last showed a slide hint.
     */
    private int preCnt;

    //死亡时的动画
    private ActorInFlash run;
    private Image BackGround;//背景图片

    private Group winGroup;//赢的动画
    private Group person;//人物
    private Image body;//人的躯干
    private FlashActor head;//头
    private FlashActor Leg;//腿
    private Image halitus;
    private Image[] star;

    private Image getImage(String name, float x, float y) {
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setPosition(x, y);
        return image;
    }

    private Image getImage(String name, float x, float y, float width, float height) {
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setPosition(x, y);
        image.setSize(width, height);
        return image;
    }

    /**
     * Builds every actor once; the door count and per-round positions are set again in resetGame.
     */
    public WCDeath(DeathData data, MyGame myGame) {
        init(data.time, myGame);
        setDoorCnt(data.DoorNumber);
        initWCDeath();
    }

    /**
     * The winning pose is shown only after survive puts winGroup into underDoorGroup, which sits
     * beneath the doors, so the figure appears behind the opened door.
     */
    private void createWinGroup() {
        underDoorGroup = new Group();
        underDoorGroup.setTransform(false);
        underDoorGroup.setTouchable(Touchable.disabled);

        winGroup = new Group();
        winGroup.setTransform(false);

        person = new Group();
        person.setTransform(false);
        person.setPosition(133, 71);


        Leg = new FlashActor(false);
        Leg.setIsActing(false);
        Leg.addRegion(Resource.getTextureAsset().findRegion("leg1"));
        Leg.addRegion(Resource.getTextureAsset().findRegion("leg2"));
        Leg.addState(15, 0);
        Leg.addState(4, 0);
        Leg.setIndex(0);

        body = getImage("body", 3, 90);

        head = new FlashActor(false);
        head.setIsActing(false);
        head.addRegion(Resource.getTextureAsset().findRegion("head1"));
        head.addRegion(Resource.getTextureAsset().findRegion("head2"));
        head.addState(26, 214);
        head.addState(26, 208);
        head.setIndex(0);
        halitus = getImage("halitus", 47, 240);
        // Starts invisible; the win sequence queued in initInfo flashes it in and hides it again.
        halitus.getColor().a = 0;


        person.addActor(Leg);
        person.addActor(body);
        person.addActor(head);
        person.addActor(halitus);

        // Stars are made here but added to person only in the delayed win step, so they stay
        // hidden until then.
        star = new Image[4];
        star[0] = createStar(-33, 348, 0.1f);
        star[1] = createStar(-2, 465, 0.2f);
        star[2] = createStar(189, 512, 0.15f);
        star[3] = createStar(223, 368, 0.0f);

        winGroup.addActor(person);
    }

    /**
     * Door2 is added after Door1, so it starts on top and is the first door the player opens.
     */
    private void createPlayGroup() {
        DoorGroup = new Group();
        DoorGroup.setTransform(false);

        Door2 = new WCDoor();
        Door1 = new WCDoor();
        Door1.setDirection();
        Door2.setDirection();

        DoorGroup.addActor(Door1.getGroup());
        DoorGroup.addActor(Door2.getGroup());

        Bathroom = creatBathroom();
    }


    private void createDieGroup() {
        run = new ActorInFlash("Flash/wcDie.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(0, 150), false);
        run.addListener(new FlashListener() {
            @Override
            public void playerEnd() {
                // Waits 0.4 seconds after the death animation ends before showing the losing end
                // screen.
                upStage.addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(false);
                    }
                })));
            }

            @Override
            public void responeTimeEvent() {

            }
        });

        run.setFlashEndTime(1.9f);

        run.setIsShowTheEndView(true);
        // Full-stage backdrop for the death animation, hidden until die shows it in place of the
        // bathroom.
        BackGround = getImage("05", 0, 0, stage.getWidth(), stage.getHeight());
        BackGround.setVisible(false);
    }

    private void initWCDeath() {
        createPlayGroup();
        createWinGroup();
        createDieGroup();

        // Adding order sets drawing order: bathroom at the back, the win figure under the doors,
        // then the doors, with the death backdrop and animation in front.
        stage.addActor(Bathroom);
        stage.addActor(underDoorGroup);
        stage.addActor(DoorGroup);
        stage.addActor(BackGround);
        stage.addActor(run.getActor());
    }

    /**
     * Both door groups are added again, which restores a Door2 removed in a one-door round and
     * leaves Door2 on top.
     */
    private void initInfo() {
        Door1.reset();
        Door2.reset();
        DoorGroup.addActor(Door1.getGroup());
        DoorGroup.addActor(Door2.getGroup());
        Door1.getGroup().setTouchable(Touchable.enabled);
        Door2.getGroup().setTouchable(Touchable.enabled);

        DoorNum = 0;
        // -1 never equals DoorNum, so tutorAct shows its first hint at once.
        preCnt = -1;

        winGroup.remove();
        person.clearActions();
        halitus.clearActions();
        // Undoes the 6-unit drop applied by the previous win, so repeated rounds don't lower the
        // body further.
        body.setY(90);
        Leg.setIndex(0);
        head.setIndex(0);

        run.stop();
        halitus.getColor().a = 0;
        halitus.setPosition(47, 240);
        // Queued while winGroup is off the stage; in libGDX actions advance only when the stage
        // acts their actor, so this 0.6-second delay starts once survive adds winGroup.
        person.addAction(Actions.sequence(Actions.delay(0.6f), Actions.run(new Runnable() {
            @Override
            public void run() {
                Leg.setIndex(1);
                body.setY(body.getY() - 6);
                head.setIndex(1);
                for (int i = 0; i < star.length; i++) {
                    person.addActor(star[i]);
                }
                // Shows the puff, moves it from (47, 240) to (23, 225) in 0.1 seconds, hides it,
                // and after another 0.7 seconds shows the winning end screen.
                halitus.addAction(Actions.sequence(Actions.delay(0.1f), Actions.alpha(1), Actions.moveTo(23, 225, 0.1f, Interpolation.pow2In), Actions.fadeOut(0), Actions.delay(0.7f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(true);
                    }
                })));
            }
        })));
        // With a count of 1 only Door1 stays, so DoorNum reaching 1 wins.
        if (DoorCnt <= 1) {
            Door2.getGroup().remove();
        }


        DoorGroup.setVisible(true);

        Bathroom.setVisible(true);

        BackGround.setVisible(false);
    }

    @Override
    public void resetGame(DeathData data) {
        // The door count is read from the new data before initInfo, which uses DoorCnt to decide
        // whether Door2 is shown.
        super.resetGame(data);
        setDoorCnt(data.DoorNumber);
        addProcessBar();
        initInfo();
        showLabel("Open the toilet", 240, 155, "as soon as possible", 240, 120, true);
    }

    /**
     * Zero or negative counts are ignored and the previous value is kept; it starts at 2.
     */
    public void setDoorCnt(int cnt) {
        if (cnt <= 0) {
            return;
        }
        this.DoorCnt = cnt;
    }

    private Group creatBathroom() {
        Group bathRoom = new Group();
        bathRoom.setTransform(false);


        Image WcBackground = getImage("wall2", 72, 252, 337, 471);

        Image WcLWall = getImage("wall1", 28, 0, 44, 723);
        Image WcRWall = getImage("wall1", 408, 0, 48, 723);
        Image WcWall = getImage("wc", 0, 40);
        Image WCPaper = getImage("paper", 393, 355);

        Image WcTBest1 = getImage("01", 0, 770, 480, 30);
        Image WcTBest2 = getImage("02", 0, 764, 480, 6);
        Image WcTBest3 = getImage("03", 0, 756, 480, 8);
        Image WcBBest1 = getImage("01", 0, 729, 480, 27);
        Image WcBBest2 = getImage("02", 0, 723, 480, 6);
        Image WcLUp = getImage("06", 0, 0, 28, 723);
        Image WcRUP = getImage("06", 456, 0, 24, 723);
        Image WcBUp = getImage("02", 0, 35, 480, 6);
        Image WcBDown = getImage("01", 0, 0, 480, 35);

        bathRoom.addActor(WcBackground);
        bathRoom.addActor(WcRWall);
        bathRoom.addActor(WcLWall);
        bathRoom.addActor(WcWall);
        bathRoom.addActor(WCPaper);

        bathRoom.addActor(WcTBest1);
        bathRoom.addActor(WcTBest2);
        bathRoom.addActor(WcTBest3);
        bathRoom.addActor(WcBBest1);
        bathRoom.addActor(WcBBest2);
        bathRoom.addActor(WcLUp);
        bathRoom.addActor(WcRUP);
        bathRoom.addActor(WcBUp);
        bathRoom.addActor(WcBDown);

        return bathRoom;
    }

    /**
     * After its own delay each star loops forever, growing and fading in over 0.2 seconds, then
     * shrinking and fading out over 0.2 seconds; the different delays stagger the twinkle.
     */
    private Image createStar(float x, float y, float delay) {
        Image tmp = new Image(Resource.getTextureAsset().findRegion("star"));
        tmp.setPosition(x, y);
        tmp.setOrigin(tmp.getWidth() / 2, tmp.getHeight() / 2);
        tmp.setScale(0);
        tmp.addAction(Actions.sequence(Actions.delay(delay), Actions.forever(
                Actions.sequence(Actions.parallel(Actions.fadeIn(0.2f), Actions.scaleTo(1, 1, 0.2f)),
                        Actions.parallel(Actions.fadeOut(0.2f), Actions.scaleTo(0, 0, 0.2f))))));
        return tmp;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void act() {
        updateDoor();
        super.act();
    }

    /**
     * With DoorCnt 3: Door2 opens (DoorNum 1). After it has moved, 1+1<3 is true, so Door1 goes on
     * top and Door2 is reset behind it. Door1 opens (DoorNum 2). After it moves, 2+1<3 is false,
     * so the reset Door2 stays as the last door; opening it makes DoorNum 3.
     */
    private void updateDoor() {
        if (Door1.getIsOpenningDoor()) {
            // Clearing the flag makes each opening count once.
            Door1.setIsOpenningDoor(false);
            DoorNum++;
            // The other door can't be touched while this one is opening.
            Door2.getGroup().setTouchable(Touchable.disabled);
        }
        if (Door1.getIsMoved()) {
            Door2.getGroup().setTouchable(Touchable.enabled);
            // Reset only while more than one door is still needed; otherwise the door already
            // waiting underneath is the last one.
            if (DoorNum + 1 < DoorCnt) {
                DoorGroup.addActor(Door2.getGroup());
                //使新门置于最上层
                Door1.reset();
            }
        }
        if (Door2.getIsOpenningDoor()) {
            Door2.setIsOpenningDoor(false);
            DoorNum++;
            Door1.getGroup().setTouchable(Touchable.disabled);
        }
        if (Door2.getIsMoved()) {
            Door1.getGroup().setTouchable(Touchable.enabled);
            if (DoorNum + 1 < DoorCnt) {
                DoorGroup.addActor(Door1.getGroup());
                //使新门置于最上层
                Door2.reset();
            }
        }
    }

    // 1代表死亡，2代表存活
    @Override
    public int isDeadOrSurvive() {
        // Checked before the timeout, so opening the last door on the final tick still counts as
        // survival.
        if (DoorNum >= DoorCnt) {
            return 2;
        }
        if (passTime >= gameTime && DoorNum < DoorCnt) {
            return 1;
        }
        return super.isDeadOrSurvive();
    }

    @Override
    public void die() {
        // isprocessOnce makes the death setup run once even if die is called again; super.die
        // still runs on every call.
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(52);
            if (game.getLevel() == 0)
                AchieveManagement.getInstance().addComplete(41);
            isprocessOnce = true;
            removeProcessBar();
            Bathroom.setVisible(false);
            DoorGroup.setVisible(false);

            // Makes the stage transparent at once, shows the backdrop, starts the animation and
            // sound, then fades the stage back in over 0.2 seconds.
            stage.addAction(Actions.sequence(Actions.fadeOut(0), Actions.run(new Runnable() {
                @Override
                public void run() {
                    BackGround.setVisible(true);
                    run.play();
                    AndroidGame.playSound("sound/die.ogg");

                }
            }), Actions.fadeIn(0.2f)));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(5, game.getLevel());
            isprocessOnce = true;
            removeProcessBar();

            // Shows the win figure under the opened door; its pose sequence, queued in initInfo,
            // starts now.
            underDoorGroup.addActor(winGroup);
            AndroidGame.playSound("sound/wc_a_diling.ogg");
        }
        super.survive();
    }

    @Override
    protected void tutorAct() {
        // A new hint appears only when DoorNum has changed since the last hint and doors remain to
        // be opened.
        if (preCnt != DoorNum && DoorCnt != DoorNum && getIsShowTutorial()) {
            preCnt = DoorNum;
            // An even count means Door2 is on top, matching the order in updateDoor. With one door,
            // only Door1 remains.
            int direction = preCnt % 2 == 0 && DoorCnt > 1 ? Door2.getDirection() : Door1.getDirection();
            Tutorial.getInstance().removeSlide();
            // Direction 1 gets a slide from x 100 to 400; any other value gets the reverse, both
            // at height 400.
            if (direction == 1)
                Tutorial.getInstance().addSlide(upStage, 100, 400, 400, 400, 0.5f);
            else Tutorial.getInstance().addSlide(upStage, 400, 400, 100, 400, 0.5f);
        }
        // Once the round ends, the hint is removed and the tutorial is turned off.
        if (isGameOver && getIsShowTutorial()) {
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }


        super.tutorAct();
    }


}
