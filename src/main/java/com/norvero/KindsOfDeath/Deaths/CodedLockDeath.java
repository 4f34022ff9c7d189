/*
 * A code-lock scene: a random digit code is shown for a limited time and then fades, and the
 * player must type it on a twelve-key pad before time runs out. Each key press goes through
 * addNumber, which stores the digit, lays the typed digits out right-aligned on the display, and
 * checks the entry through judegeGameOver once it is as long as the code. isDeadOrSurvive reports
 * 1 for a timeout or a wrong code and 2 for the right one. die and survive then flash the red or
 * green display and swap the play screen for a prebuilt dead or win scene, whose action chains end
 * in showGameEnd. The groups are built once in the constructor. resetGame resizes the digit
 * arrays, and initInfo rewinds state and re-arms every animation.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class CodedLockDeath extends CommonRole {
    /**
     * playGroup is the whole play screen and is swapped out at game end. boardGroup holds the
     * keypad and displays at offset (31,4).
     */
    private Group playGroup,boardGroup;
    /**
     * Only the white displayer is on the board from the start. The green and red ones are laid
     * over it by survive and die.
     */
    private Image displayer,displayerDie,displayerWin;
    /**
     * Digit images typed so far. Slot i is valid only for i < numGot.
     */
    private Image[] numbers;
    /**
     * rightNum is the code to match and gotNum holds the digits typed so far. Both are sized by
     * setNumCnt.
     */
    private int[] rightNum,gotNum;
    /**
     * Twelve keypad groups, indexed as in getButtonNum. tutorAct picks the next hint target from
     * these.
     */
    private Group[] buttons;
    private Group rightNumGroup;
    private Group winGroup;
    private Group deadGroup;
    private Group boomPanel,girlPanel,earthPanel;
    private Image boom,circle,bommPillar;
    private Image cloud11,cloud12,cloud21,cloud22;
    private Image leftHand,rightHand;
    private FlashActor crack;
    private FlashActor door;
    private Group boxGroup;

    /**
     * 0 while the entry is incomplete, 1 after a full wrong entry, 2 after a full right entry, as
     * set by judegeGameOver.
     */
    private int kindOfGameOver;
    private int numCnt = 0;
    /**
     * Count of digits typed, which is also the next free slot in numbers and gotNum.
     */
    private int numGot;
    /**
     * Value of numGot when the tutorial pointer was last placed. tutorAct moves the pointer when
     * the two differ.
     */
    private int preIndex;

    /**
     * Seconds the code stays visible before its 0.2 s fade.
     */
    private float numShowTime;

    /**
     * Detaches the previous round's digit images, then allocates all three arrays at the new
     * length, so rightNum.length is the code length everywhere else.
     */
    private void setNumCnt(int num){
        if(this.numbers!=null){
            // Uses the old numCnt before it is overwritten. On the first call numbers is null and
            // numCnt is 0, so nothing is removed.
            for(int i = 0; i<this.numCnt;i++){
                if(this.numbers[i]!=null){
                    this.numbers[i].remove();
                }
            }
        }
        this.numCnt = num;
        this.numbers = new Image[this.numCnt];
        this.rightNum = new int[this.numCnt];
        this.gotNum = new int[this.numCnt];
    }

    private void setNumShowTime(float showTime){
        this.numShowTime = showTime;
    }

    public CodedLockDeath(DeathData data, MyGame game) {
        init(data.time,game);
        // The count and show time must be set before initnewDeath, because createRightNum reads
        // rightNum.length and numShowTime.
        setNumCnt(data.DoorNumber);
        setNumShowTime(data.TouchRunSpeed);
        initnewDeath();
    }

    /**
     * Reuses the groups built in the constructor. Resizing the arrays first lets initInfo generate
     * a code of the new length.
     */
    @Override
    public void resetGame(DeathData data) {
        super.resetGame(data);
        setNumCnt(data.DoorNumber);
        setNumShowTime(data.TouchRunSpeed);
        showLabel("Enter",65,660,"Displayed number",200,670);
        addProcessBar();
        initInfo();
    }

    /**
     * Resets a round without rebuilding actors: it takes the win and dead scenes off the stage,
     * hides both coloured displays, re-adds the play screen, draws a new code and re-arms the win
     * and death action chains.
     */
    private void initInfo(){
        kindOfGameOver = 0;
        numGot = 0;
        preIndex = numGot;
        deadGroup.remove();
        winGroup.remove();
        displayerDie.remove();
        // Alpha must start at 0 so the fadeIn in die or survive visibly flashes the display.
        displayerDie.getColor().a = 0;
        displayerDie.clearActions();
        displayerWin.getColor().a = 0;
        displayerWin.clearActions();
        displayerWin.remove();
        stage.addActor(playGroup);

        createRightNum();
        addWinGroupAction();

        initDieActions();
    }

    /**
     * Builds every group once. createPlayGroup must run first because createRightNum adds its
     * digits to playGroup.
     */
    private void initnewDeath(){
        kindOfGameOver = 0;
        numGot = 0;
        createPlayGroup();
        createRightNum();
        createWinGroup();
        createDeadGroup();
        displayerWin.getColor().a = 0;
        displayerDie.getColor().a = 0;
        stage.addActor(playGroup);
    }


    private Image getImage(String name,float x, float y){
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setPosition(x,y);
        return image;
    }

    private Image getImage(String name,float x, float y,float w, float h){
        Image image = new Image(Resource.getTextureAsset().findRegion(name));
        image.setPosition(x,y);
        image.setSize(w,h);
        return image;
    }

    /**
     * Builds the full-screen background and the keypad board. The board draws in add order: board
     * image, the twelve keys, then the white display on top.
     */
    private void createPlayGroup(){
        playGroup = new Group();
        playGroup.setTransform(false);
        Image bg = getImage("bg",0,0,stage.getWidth(),stage.getHeight());
        boardGroup = new Group();
        boardGroup.setTransform(false);
        boardGroup.setPosition(31,4);
        boardGroup.setSize(424,548);
        Image board = getImage("board",0,0);
        displayer = getImage("whiteDisplayer",21,423);
        // Both coloured displayers share the white one's position so they cover it exactly when
        // added at game end.
        displayerWin = getImage("greenDisplayer",21,423);
        displayerDie = getImage("redDisplayer",21,423);
        buttons = new Group[12];
        for(int i = 0;i<buttons.length;i++){
            // Three columns 124 apart and rows 96 apart, with index 0 at the bottom left. Index 4
            // gives x = 1*124 = 124 and y = 1*96 = 96. With getButtonNum, the top row reads 1 2 3
            // and the bottom row reads C 0 back.
            float x = i%3*124;
            float y = i/3*96;
            buttons[i] = getButtonGroup(i,40+x,24+y);
        }
        boardGroup.addActor(board);
        for(int i = 0; i<buttons.length;i++){
            boardGroup.addActor(buttons[i]);
        }
        boardGroup.addActor(displayer);
        playGroup.addActor(bg);
        playGroup.addActor(boardGroup);
    }


    /**
     * Builds the win scene: a box with a random gift, five twinkling stars and an animated door on
     * top. Stars need boxGroup to exist because createStar adds to it.
     */
    private void createWinGroup(){
        winGroup = new Group();
        winGroup.setTransform(false);
        Image bg = getImage("winBg",0,0,stage.getWidth(),stage.getHeight());
        boxGroup = new Group();
        boxGroup.setTransform(false);
        boxGroup.setPosition(16,300);
        Image box = getImage("box",0,0);
        Image gift = null;
        // Picks duck or cake once per construction. A reset reuses the same gift.
        if(SingleRandom.getInstance().getRandom().nextBoolean()){
            gift = getImage("duck",151,39);
        }else {
            gift = getImage("cake",157,39);
        }
        Image shade = getImage("shade",176,35);
        door = new FlashActor(true);
        door.addRegion(Resource.getTextureAsset().findRegion("door1"));
        door.addRegion(Resource.getTextureAsset().findRegion("door2"));
        door.addRegion(Resource.getTextureAsset().findRegion("door3"));
        door.addRegion(Resource.getTextureAsset().findRegion("door4"));
        door.addState(67,34,0.1f);
        door.addState(193,22,0.1f);
        door.addState(313,22,0.1f);
        door.addState(393,22,3f);
        boxGroup.addActor(box);
        boxGroup.addActor(shade);
        boxGroup.addActor(gift);
        createStar(0.1f,114,215);
        createStar(0.25f,134,133);
        createStar(0.15f,206,177);
        createStar(0.30f,287,178);
        createStar(0.05f,324,98);
        // Added after the stars so the door draws above everything in the box.
        boxGroup.addActor(door);
        winGroup.addActor(bg);
        winGroup.addActor(boxGroup);
        addWinGroupAction();
    }

    /**
     * Rewinds the door and reschedules the 2-second wait before showGameEnd(true). The group is
     * removed first, so the delay only starts counting once survive puts winGroup on the stage.
     */
    private void addWinGroupAction(){
        door.init();
        winGroup.remove();
        winGroup.clearActions();
        winGroup.addAction(Actions.sequence(Actions.delay(2), Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameEnd(true);
            }
        })));
    }

    /**
     * Builds the death scene: an earth panel holding the crack, the explosion panel and the girl
     * panel, plus a moon. The per-round animations are attached in initDieActions, which is also
     * called at its end.
     */
    private void createDeadGroup(){
        deadGroup = new Group();
        deadGroup.setTransform(false);
        girlPanel = new Group();
        boomPanel = new Group();
        earthPanel = new Group();
        earthPanel.setTransform(false);
        boomPanel.setPosition(194,445);
        boomPanel.setRotation(-16.7f);
        Image bg = getImage("deadBg",0,0,480,800);
        Image earth = getImage("earth",62,226);
        Image moon = getImage("moon",39,601);
        // The moon's origin is set to the earth's centre in moon-local coordinates, so rotateBy
        // turns the moon around the earth rather than around itself.
        moon.setOrigin(earth.getX()+earth.getWidth()/2-moon.getX(),earth.getY()+earth.getHeight()/2-moon.getY());
        moon.addAction(Actions.rotateBy(-15,4));
        crack = new FlashActor(false);
        crack.addRegion(Resource.getTextureAsset().findRegion("crack1"));
        crack.addRegion(Resource.getTextureAsset().findRegion("crack2"));
        crack.addRegion(Resource.getTextureAsset().findRegion("crack3"));
        crack.addState(262,447,0.2f);
        crack.addState(248,414,0.2f);
        crack.addState(178,411,3f);
        crack.setEnd(true);
        circle = getImage("circle",0,0);
        circle.setOrigin(circle.getWidth()/2,circle.getHeight()/2);
        bommPillar = getImage("bommPillar",85,47);
        cloud11 = getImage("cloud1",52,12);
        cloud12 = getImage("cloud1",100,12);
        cloud11.setOrigin(cloud11.getWidth()/2,cloud11.getHeight()/2);
        cloud12.setOrigin(cloud12.getWidth()/2,cloud12.getHeight()/2);
        boom = getImage("boom",73,29);
        boom.setOrigin(boom.getWidth()/2,boom.getHeight()/2);
        cloud21 = getImage("cloud2",-17,177);
        cloud21.setOrigin(cloud21.getWidth()/2,cloud21.getHeight()/2);
        cloud22 = getImage("cloud2",87,171);
        cloud22.setOrigin(cloud22.getWidth()/2,cloud22.getHeight()/2);

        boomPanel.addActor(circle);
        boomPanel.addActor(cloud11);
        boomPanel.addActor(cloud12);
        boomPanel.addActor(bommPillar);
        boomPanel.addActor(boom);
        boomPanel.addActor(cloud21);
        boomPanel.addActor(cloud22);

        Image head = getImage("head",0,0);
        leftHand = getImage("hand",-21,3);
        leftHand.setOrigin(117,16);
        rightHand = getImage("hand",74,13);
        // A negative x-scale mirrors the same hand image. Both hands pivot at (117,16).
        rightHand.setScaleX(-1);
        rightHand.setOrigin(117,16);

        //粉红眼泪
        FlashActor fhA = new FlashActor(true);
        fhA.addRegion(Resource.getTextureAsset().findRegion("tear1"));
        fhA.addRegion(Resource.getTextureAsset().findRegion("tear2"));
        fhA.addState(92,3,0.1f);
        fhA.addState(90,14,0.1f);

        girlPanel.addActor(head);
        girlPanel.addActor(leftHand);
        girlPanel.addActor(rightHand);
        girlPanel.addActor(fhA);

        deadGroup.addActor(bg);
        deadGroup.addActor(earthPanel);
        earthPanel.addActor(earth);
        deadGroup.addActor(moon);
        earthPanel.addActor(crack);
        earthPanel.addActor(boomPanel);
        earthPanel.addActor(girlPanel);
        initDieActions();
    }

    /**
     * Resets and re-attaches every death animation. These only run once die adds deadGroup to the
     * stage. The chain on girlPanel is the last to finish and ends the game.
     */
    private void initDieActions(){
        // 死亡动画

        //裂纹
        crack.init();
        crack.clearActions();
        crack.setEnd(true);
        // The crack's end flag is held true for one second, then cleared.
        crack.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
            @Override
            public void run() {
                crack.setEnd(false);
            }
        })));

        //爆炸
        circle.setScale(0.6f);
        circle.clearActions();
        circle.getColor().a = 1;
        // Shockwave: grows from 0.6 to 2 while fading out over 1.25 s. Alpha is restored to 1
        // first so a replay is visible.
        circle.addAction(Actions.parallel(Actions.scaleTo(2,2,1.25f),Actions.fadeOut(1.25f)));
        //云
        cloud21.setPosition(-17,177);
        cloud21.setScale(0.5f);
        cloud21.clearActions();
        // Starts 25 right and 138 down from the base (-17,177), at (8,39). The moveBy(-25,138)
        // brings it back to the base while it grows to full size.
        cloud21.setPosition(cloud21.getX()+25,cloud21.getY()-138);
        cloud21.setRotation(0);
        cloud21.addAction(Actions.parallel(Actions.moveBy(-25,138,1.25f),Actions.scaleTo(1,1,1.25f),Actions.rotateBy(180,4)));
        cloud22.setPosition(87,171);
        cloud22.setScale(0.5f);
        cloud22.clearActions();
        cloud22.setRotation(0);
        // Mirror of cloud21: starts at (62,33) and rises back to (87,171).
        cloud22.setPosition(cloud22.getX()-25,cloud22.getY()-138);
        cloud22.addAction(Actions.parallel(Actions.moveBy(25,138,1.25f),Actions.scaleTo(1,1,1.25f),Actions.rotateBy(-180,4)));
        //震动
        earthPanel.setPosition(0,0);
        earthPanel.clearActions();
        // Three instant jolts, each 1/12 s apart: (+5,-15), (-7,+28), (+2,-13). They sum to (0,0),
        // so the panel ends where it was reset.
        earthPanel.addAction(Actions.sequence(Actions.delay(0.0833333333f),Actions.moveBy(5f,-15f),Actions.delay(0.0833333333f),Actions.moveBy(-7,28),Actions.delay(0.0833333333f),Actions.moveBy(2,-13)));
        //boom
        boom.setScale(0.6f);
        boom.clearActions();
        // Flash: pops to full size after 1/12 s, drops back to 0.6 at half alpha, then vanishes.
        boom.addAction(Actions.sequence(Actions.sequence(Actions.delay(0.0833333333f),Actions.scaleTo(1,1),Actions.delay(0.0833333333f),Actions.parallel(Actions.scaleTo(0.6f,0.6f),Actions.alpha(0.5f)),Actions.delay(0.0833333333f),Actions.fadeOut(0))));
        //云
        cloud11.setPosition(60,12);
        cloud11.setScale(0.7f,0.7f);
        cloud11.clearActions();
        cloud11.setRotation(0);
        cloud11.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.33333333333333333333333333333333f),Actions.parallel(Actions.moveBy(-8,0,0.33333333333333f*2.75f),Actions.scaleTo(1,1,0.33333333333333f*2.75f))),Actions.forever(Actions.rotateBy(360,8))));
        cloud12.setRotation(0);
        cloud12.setPosition(92,12);
        cloud12.setScale(0.7f,0.7f);
        cloud12.clearActions();
        cloud12.addAction(Actions.parallel(Actions.sequence(Actions.delay(0.33333333333333333333333333333333f),Actions.parallel(Actions.moveBy(8,0,0.33333333333333f*2.75f),Actions.scaleTo(1,1,0.33333333333333f*2.75f))),Actions.forever(Actions.rotateBy(-360,8))));

        // The pillar rises by growing its height from 30% to full over 1 s.
        bommPillar.setScale(1,0.3f);
        bommPillar.clearActions();
        bommPillar.addAction(Actions.scaleTo(1,1,1));
        //敲鼓
        leftHand.setRotation(0);
        leftHand.clearActions();
        // The hands swing 30 degrees in opposite directions every 1/12 s, indefinitely.
        leftHand.addAction(Actions.forever(Actions.sequence(Actions.delay(0.0833333333f),Actions.rotateBy(30f),Actions.delay(0.0833333333f),Actions.rotateBy(-30f))));
        rightHand.setRotation(0);
        rightHand.clearActions();
        rightHand.addAction(Actions.forever(Actions.sequence(Actions.delay(0.0833333333f),Actions.rotateBy(-30f),Actions.delay(0.0833333333f),Actions.rotateBy(30f))));
        //抖 儿
        girlPanel.setScale(0);
        girlPanel.setPosition(351,626);
        girlPanel.clearActions();
        girlPanel.addAction(Actions.sequence(Actions.delay(1.16666666666666666666666f),Actions.scaleTo(0.1f,0.1f,0.16666666666666666666666f),Actions.run(new Runnable() {
            @Override
            public void run() {
            }
        })
                ,Actions.parallel(Actions.scaleTo(1.2f,1.2f,1.25f,Interpolation.pow2In),Actions.sequence(Actions.parallel(Actions.moveBy(10*5,0,0.625f,Interpolation.pow2Out),Actions.moveBy(0,-99,0.625f)),Actions.parallel(Actions.moveBy(-80*5,0,0.9782609f,Interpolation.pow2In),Actions.moveBy(0,-344.3478f,0.9782609f))))
                ,Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameEnd(false);
            }
        })));
    }

    /**
     * Each star repeats a 0.4 s cycle of shrinking and fading out, then back in. The start delays
     * (0.05 to 0.30 s) stagger the stars.
     */
    private void createStar(float delay,float x,float y){
        Image star = new Image(Resource.getTextureAsset().findRegion("star"));
        star.setPosition(x,y);
        star.setOrigin(star.getWidth()/2,star.getHeight()/2);
        star.addAction(Actions.sequence(Actions.delay(delay),Actions.forever(Actions.sequence(Actions.parallel(Actions.fadeOut(0.2f),Actions.scaleTo(0,0,0.2f)),Actions.parallel(Actions.fadeIn(0.2f),Actions.scaleTo(1,1,0.2f))))));
        boxGroup.addActor(star);
    }

    /**
     * Right-aligns the typed digits on 44 px slots. The last digit is centred 24 px left of the
     * displayer's right edge. With three digits, the first is centred at right edge - 132 + 20 =
     * right edge - 112.
     */
    private void updateNumPosition(){
        for (int i = 0; i < numGot; i++) {
            numbers[i].setPosition(displayer.getX() + displayer.getWidth() - 44 * (numGot - i) + 20 - numbers[i].getWidth() / 2, displayer.getHeight() / 2 + displayer.getY() - numbers[i].getHeight() / 2);
        }
    }

    /**
     * Judges only once the entry is as long as the code. For code 3-7 and entry 3-8, the loop
     * breaks at index 1 and returns 1.
     */
    private int judegeGameOver(){
        if(numGot ==rightNum.length){
            boolean isAllRight = true;
            for (int i = 0; i < numGot; i++) {
                if(gotNum[i] !=rightNum[i]){
                    isAllRight = false;
                    break;
                }
            }
            if(isAllRight){
                return 2;
            }else {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Handles the key codes from getButtonNum: -2 clears everything, -1 deletes the last digit,
     * and 0-9 appends a digit.
     */
    private void addNumber(int num){
        if(num==-2){
            for (int i = 0; i < numGot; i++) {
                numbers[i].remove();
            }
            numGot = 0;
            updateNumPosition();
        }else if(num==-1){
            // Backspace on an empty entry does nothing.
            if(numGot !=0){
                numGot --;
                numbers[numGot].remove();
                updateNumPosition();
            }
        }else{
            // Once the entry is full, further digits are ignored. The result was already judged
            // when the last slot filled.
            if(numGot >=numbers.length){
                return;
            }

            Image image = new Image(Resource.getTextureAsset().findRegion(""+num));
            image.setOrigin(image.getWidth()/2,image.getHeight()/2);
            numbers[numGot] = image;
            gotNum[numGot] = num;
            numGot++;
            updateNumPosition();
            image.setColor(23f/255,59f/255,97f/255,1);
            playGroup.addActor(numbers[numGot -1]);
            // The outcome is recomputed only here, after a digit is added.
            kindOfGameOver = judegeGameOver();
        }
    }

    /**
     * Builds one key. The group is offset by -15 and made 30 px larger than the button image, so
     * touches up to 15 px outside the image still count.
     */
    private Group getButtonGroup(final int index, float x, float y){
        Group group = new Group();
        group.setTransform(false);
        group.setPosition(x-15,y-15);
        final Image buttonUp = getImage("button",15,15);
        group.setSize(buttonUp.getWidth()+30,buttonUp.getHeight()+30);
        final Image buttonDown = getImage("buttonDown",17,14);
        buttonDown.setVisible(false);
        final int number = getButtonNum(index);
        String buttonName = "";
        if(number==-2){
            buttonName = "C";
        }else if(number==-1){
            buttonName = "back";
        }else {
            buttonName =""+number;
        }
        final Image num = new Image(Resource.getTextureAsset().findRegion(buttonName));
        num.setPosition(buttonUp.getX()+buttonUp.getWidth()/2-num.getWidth()/2, buttonUp.getY()+buttonUp.getHeight()/2-num.getHeight()/2);
        num.setOrigin(num.getWidth()/2,num.getHeight()/2);
        group.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first touch pointer presses keys. Returning false for others means they
                // also get no touchUp.
                if(pointer!=0){
                    return false;
                }
                // Odd and even indices play different click sounds.
                if (index%2==1) {
                    AndroidGame.playSound("sound/elevator_click.ogg", 0.5f);
                } else {
                    AndroidGame.playSound("sound/elevator_click2.ogg", 0.5f);
                }
                buttonUp.setVisible(false);
                buttonDown.setVisible(true);
                num.setPosition(buttonDown.getX()+buttonDown.getWidth()/2-num.getWidth()/2, buttonDown.getY()+buttonDown.getHeight()/2-num.getHeight()/2);
                // The digit registers on press, not on release. A drag off the key still counts.
                addNumber(number);
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Restores the raised image and re-centres the label, which was shifted onto the
                // pressed image at touchDown.
                buttonDown.setVisible(false);
                buttonUp.setVisible(true);
                num.setPosition(buttonUp.getX()+buttonUp.getWidth()/2-num.getWidth()/2, buttonUp.getY()+buttonUp.getHeight()/2-num.getHeight()/2);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        group.addActor(buttonUp);
        group.addActor(buttonDown);
        group.addActor(num);
        return group;
    }

    /**
     * Replaces the previous code display with a new random code of rightNum.length digits, centred
     * on x = 240, which then fades after numShowTime.
     */
    private void createRightNum(){
        if(rightNumGroup!=null){
            rightNumGroup.remove();
        }
        rightNumGroup = new Group();
        rightNumGroup.setTransform(false);
        Random random = SingleRandom.getInstance().getRandom();
        // Integer arithmetic. For a 4-digit code, 240 - 4*44/2 = 152, so the digits are centred at
        // 174, 218, 262 and 306, symmetric about 240.
        float x = (240 - (rightNum.length)*44/2);
        float y = 650;
        for(int i = 0; i< rightNum.length; i++){
            // Each digit is drawn uniformly from 0-9, so getNumButton always finds a key for it.
            rightNum[i] = random.nextInt(10);
            Image image = new Image(Resource.getTextureAsset().findRegion(""+rightNum[i]));
            image.setPosition(x+44*i+22-image.getWidth()/2,y-image.getHeight()/2);
            rightNumGroup.addActor(image);
        }
        rightNumGroup.addAction(Actions.sequence(Actions.delay(numShowTime),Actions.fadeOut(0.2f)));
        playGroup.addActor(rightNumGroup);
    }

    /**
     * Maps a key index to its code. Any index outside 0-11 falls back to -2 (clear).
     */
    private int getButtonNum(int index){
        if(index == 0){
            return -2;//C
        }else if(index == 1){
            return 0;
        }else if(index == 2){
            return -1;//back
        }else if(index == 3){
            return 7;
        }else if(index == 4){
            return 8;
        }else if(index == 5){
            return 9;
        }else if(index == 6){
            return 4;
        }else if(index == 7){
            return 5;
        }else if(index == 8){
            return 6;
        }else if(index == 9){
            return 1;
        }else if(index == 10){
            return 2;
        }else if(index == 11){
            return 3;
        }
        return -2;
    }

    /**
     * Inverse of getButtonNum for digits. Anything else gives -1.
     */
    private int getNumButton(int num){
        if(num==0){
            return 1;
        }else if(num==7){
            return 3;
        }else if(num==8){
            return 4;
        }else if(num==9){
            return 5;
        }else if(num==4){
            return 6;
        }else if(num==5){
            return 7;
        }else if(num==6){
            return 8;
        }else if(num==1){
            return 9;
        }else if(num==2){
            return 10;
        }else if(num==3){
            return 11;
        }
        return -1;
    }

    /**
     * A timeout reports 1, the same as a wrong code. Otherwise it passes on the entry result,
     * which is 0 until the code is fully typed.
     */
    @Override
    public int isDeadOrSurvive() {
        if(passTime>=gameTime){
            return 1;
        }
        return kindOfGameOver;
    }

    /**
     * isprocessOnce limits the effect sequence to the first call, but super.die() runs on every
     * call.
     */
    @Override
    public void die() {
        // The red display flashes three times with a beep each. Then the stage fades out, swaps
        // the play screen for the death scene, snaps back in and plays the death sound 0.2 s
        // later.
        if(!isprocessOnce){
            AndroidGame.pauseMusic("music/beijing.ogg");
            AchieveManagement.getInstance().addComplete(53);
            isprocessOnce = true;
            removeProcessBar();
            boardGroup.addActor(displayerDie);
            displayerDie.addAction(Actions.sequence(Actions.fadeIn(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/timeDown.ogg",0.5f);
                }
            }),Actions.fadeOut(0.2f),Actions.fadeIn(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/timeDown.ogg",0.5f);
                }
            }),Actions.fadeOut(0.2f),Actions.fadeIn(0.2f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/timeDown.ogg",0.5f);
                    stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            playGroup.remove();
                            // Adding deadGroup to the stage is what starts the animations armed in
                            // initDieActions.
                            stage.addActor(deadGroup);
                            AndroidGame.playSound("sound/eatfish_bomb.ogg",0.5f);
                        }
                    }),Actions.fadeIn(0f),Actions.delay(0.2f),Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/die.ogg");
                        }
                    })));
                }
            })));
        }
        super.die();
    }

    /**
     * Like die, guarded by isprocessOnce. The green display flashes, then the win scene replaces
     * the play screen, and its 2 s delay leads to showGameEnd(true).
     */
    @Override
    public void survive() {
        if(!isprocessOnce){
            AndroidGame.pauseMusic("music/beijing.ogg");
            AchieveManagement.getInstance().addComplete(12,game.getLevel());
            isprocessOnce = true;
            removeProcessBar();
            boardGroup.addActor(displayerWin);
            displayerWin.addAction(Actions.sequence(
                    Actions.fadeIn(0.2f),
                    Actions.fadeOut(0.2f),
                    Actions.fadeIn(0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/win.ogg");
                            // Adding winGroup here starts the delay scheduled in
                            // addWinGroupAction.
                            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f),Actions.run(new Runnable() {
                                @Override
                                public void run() {
                                    playGroup.remove();
                                    stage.addActor(winGroup);
                                }
                            }),Actions.fadeIn(0.2f)));
                        }
                    })
            ));
        }
        super.survive();
    }

    @Override
    public void act() {

        super.act();
    }

    /**
     * Points the tutorial hand at the key for the next expected digit. selectGroup is null once
     * the entry is full.
     */
    @Override
    protected void tutorAct() {
        int touchNum;
        Group selectGroup = null;
        if(numGot>=rightNum.length||numGot<0){
            selectGroup = null;
        }else {
            touchNum = getNumButton(rightNum[numGot]);
            selectGroup = buttons[touchNum];
        }
        // Places the first pointer once per game, right after the game starts, and records which
        // digit it targets.
        if(isGameStart&&!isShowTutorialed&&getIsShowTutorial()){
            isShowTutorialed = true;
            preIndex = numGot;
            Tutorial.getInstance().addPointAt(upStage,selectGroup.getX()+selectGroup.getWidth()/2+30, selectGroup.getY()+selectGroup.getHeight()/2,0.25f,0.25f,true);
        }
        // Any change in numGot, including a backspace or clear, moves the pointer to the key for
        // the digit now expected.
        if(preIndex!=numGot&&numGot<rightNum.length&&getIsShowTutorial()){
            Tutorial.getInstance().removePointAt(0);
            Tutorial.getInstance().addPointAt(upStage,selectGroup.getX()+selectGroup.getWidth()/2+30, selectGroup.getY()+selectGroup.getHeight()/2,0.25f,0.25f,true);
            preIndex = numGot;
        }
        // At game over the tutorial is switched off and its pointer removed.
        if(isGameOver&&getIsShowTutorial()){
            setIsShowTutorial(false);
            Tutorial.getInstance().removePointAt(0);
        }
        super.tutorAct();
    }
}
