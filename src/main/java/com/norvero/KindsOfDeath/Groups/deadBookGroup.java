/*
 * Shows a four-page book of 24 level entries, six per page, with arrow buttons, a back button and
 * horizontal swipes to turn pages. Each page flip plays a sound and slides a scroll image 606
 * units across the book; the visible page switches 0.1s into that 0.15s slide. curPage is shared
 * between the flip methods and their delayed callbacks. Each entry's lock state comes from
 * Settings.data and is recomputed by update() only when MyGame.isUpdateDeathBook is set.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class deadBookGroup extends Group {

    private MyGame game;

    private Image leftButton;
    private Image rightButton;
    private Image backButton;


    private Image bookScroll;
    /**
     * Four page groups; setPageState keeps only curPage visible.
     */
    private Group[] pages;
    private int curPage;
    private DeathBookItemGroup[] deathBookItems;

    public deadBookGroup(MyGame game)
    {
        this.game = game;
        this.setSize(480,800);

        createUi();
        curPage = 0;
        setPageState(curPage);

        updateUi();

        new ZButton(leftButton){
            @Override
            public void touchOver() {
                pageLeft();
            }
        };

        new ZButton(rightButton){
            @Override
            public void touchOver() {
                pageRight();
            }
        };

        new ZButton(backButton){
            @Override
            public void touchOver() {
                // Asks the level select screen to remove this panel, then runs the button's own
                // touchOver.
                deadBookGroup.this.game.getLevelSelectScreen().removeDeathBookPanel(true);
                super.touchOver();
            }
        };

        isActed = false;

        // A capture listener runs before listeners on child actors, so a drag anywhere on the
        // book, including over entries, can turn the page.
        this.addCaptureListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer starts swipe tracking.
                if(pointer != 0)
                    return false;
                preX = x;
                isActed = false;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                if(isActed)
                    return;
                // A drag of more than 30 units turns one page: press at 200 and drag to 235 goes
                // back a page, drag to 165 goes forward. isActed limits this to one turn per
                // press.
                if(x > preX + 30)
                {
                    pageLeft();
                    isActed = true;
                }
                else if(x < preX - 30)
                {
                    pageRight();
                    isActed = true;
                }
                super.touchDragged(event, x, y, pointer);
            }
        });
    }

    /**
     * X of the current press, in this group's coordinates.
     */
    private float preX;

    /**
     * Set after a swipe turns a page and cleared on the next press.
     */
    private boolean isActed;

    private void createUi(){
        Image bgColor = getImage("bookColor",0,100,422,580);
        Image bgLeft = getImage("bookBg",0,100,19.5f,580);
        Image bgRight = getImage("bookRight",422,100);
        Image bgDown = getImage("bookDown",0,1);
        Image bgUp = getImage("bookUp",0,679);

        // Starts at x 480, the book's right edge, and only moves during flips.
        bookScroll = getImage("bookScroll",480,58);

        leftButton = new Image(Resource.MenuAsset.findRegion("nextScreenButton"));
        rightButton = new Image((Resource.MenuAsset.findRegion("nextScreenButton")));
        backButton = new Image(Resource.MenuAsset.findRegion("backButton"));
        leftButton.setPosition(6,315);
        leftButton.setScaleX(-1);
        rightButton.setPosition(430,315);
        backButton.setPosition(18,741);

        pages = new Group[4];
        for(int i = 0; i < pages.length; i++)
        {
            pages[i] = new Group();
            // Pages are only shown or hidden, never scaled or rotated, so transform is off.
            pages[i].setTransform(false);
            pages[i].setVisible(false);
        }
        // 4 pages × 6 = 24 entries.
        deathBookItems = new DeathBookItemGroup[pages.length * 6];
        for(int i = 0; i < pages.length * 6; i++)
        {
            int j = i % 6;
            int k = i / 6;
            // Two columns at x 68 and 248, three rows at y 510, 295 and 80. For example, i = 9
            // gives page 1, slot 3, position (248, 295).
            float x = (i % 2) * 180 + 68;
            float y = j < 2 ? 510 : j < 4 ? 295 : j < 6 ? 80 : 0;
            // LevelArray maps each book slot to the level it shows.
            deathBookItems[i] = createBook(x,y, LevelRandomManagement.getInstance().LevelArray[i]);
            pages[k].addActor(deathBookItems[i]);
        }
        // Backgrounds draw first, then the scroll, then the pages over it, with the buttons last
        // on top.
        this.addActor(bgColor);
        this.addActor(bgLeft);
        this.addActor(bgRight);
        this.addActor(bgDown);
        this.addActor(bgUp);
        this.addActor(bookScroll);
        for(int i = 0; i < pages.length; i++)
        {
            this.addActor(pages[i]);
        }
        this.addActor(leftButton);
        this.addActor(rightButton);
        this.addActor(backButton);
    }

    private void pageLeft(){
        if(curPage > 0)
        {
            AndroidGame.playSound("sound/fanshu.ogg");
            // Places the scroll at -126, to the left, so the 606-unit move ends at 480.
            bookScroll.setX(480 - 606);
            // Keeps the old page and its arrows showing until the delayed callback shows the new
            // curPage.
            setPageState(curPage);
            curPage--;
            // Drops a previous flip's slide and pending callback. curPage is already updated, so
            // the new callback shows the right page.
            bookScroll.clearActions();
            bookScroll.addAction(Actions.parallel(Actions.moveBy(606,0,0.15f),Actions.sequence(Actions.delay(0.1f,Actions.run(new Runnable() {
                @Override
                public void run() {
                    setPageState(curPage);
                }
            })))));
        }
    }

    private void pageRight(){
        // The last page index is 3.
        if(curPage < pages.length -1)
        {
            AndroidGame.playSound("sound/fanshu.ogg");
            bookScroll.setX(480);
            setPageState(curPage);
            curPage++;
            bookScroll.clearActions();
            bookScroll.addAction(Actions.parallel(Actions.moveBy(-606,0,0.15f),Actions.sequence(Actions.delay(0.1f,Actions.run(new Runnable() {
                @Override
                public void run() {
                    setPageState(curPage);
                }
            })))));
        }
    }

    private void setPageState(int num)
    {
        // Hides the arrow that would lead off either end of the book.
        if(num == 0)
            leftButton.setVisible(false);
        else
            leftButton.setVisible(true);
        if(num == pages.length-1)
            rightButton.setVisible(false);
        else
            rightButton.setVisible(true);

        for(int i = 0; i < pages.length; i++)
        {
            if(num == i)
                pages[i].setVisible(true);
            else
                pages[i].setVisible(false);
        }
    }

    private Image getImage(String path,float x,float y){
        Image temp = new Image(Resource.MenuAsset.findRegion(path));
        temp.setPosition(x,y);
        return temp;
    }

    private Image getImage(String path,float x,float y,float w,float h)
    {
        Image t = new Image(Resource.MenuAsset.findRegion(path));
        t.setPosition(x,y);
        t.setSize(w,h);
        return t;
    }

    private DeathBookItemGroup createBook(float x,float y,int index)
    {
        DeathBookItemGroup item = new DeathBookItemGroup(game,index);
        item.setPosition(x,y);
        return item;
    }

    private void updateUi()
    {
        // If isUsedTool[2] is false, every entry stays locked.
        if(Settings.data.isUsedTool[2])
        {
            // Entries below 13 + curUnlockLevel unlock. With curUnlockLevel 2, entries 0–14 are
            // open.
            int nums = 13 + Settings.data.curUnlockLevel;
            for(int i = 0; i < deathBookItems.length; i++)
            {
                if(i < nums ) {
                    deathBookItems[i].setIsLock(false);
                }
                else {
                    deathBookItems[i].setIsLock(true);
                }
            }
            if(Settings.data.isUsedTool[0])
            {
                // The last six entries (18–23) are handled separately, after the count above.
                for(int i = deathBookItems.length - 6; i < deathBookItems.length; i++)
                {
                    deathBookItems[i].setIsLock(false);
                }
            }
            else
            {
                // Unlocks only the first unlockCoinLevelNum of the last six; a value of 2 opens
                // entries 18 and 19.
                for(int i = deathBookItems.length - 6; i < deathBookItems.length - 6 + Settings.data.unlockCoinLevelNum; i++)
                {
                    deathBookItems[i].setIsLock(false);
                }
            }

        }
        else
        {
            for(int i = 0; i < deathBookItems.length; i++)
            {
                deathBookItems[i].setIsLock(true);
            }
        }
    }

    public void update()
    {
        // Clears the flag after refreshing, so one request causes one refresh.
        if(MyGame.isUpdateDeathBook) {
            updateUi();
            MyGame.isUpdateDeathBook = false;
        }
    }
}
