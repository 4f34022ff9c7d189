/*
 * Shows one achievement row whose progress lives in Settings.data.achieveState at this row's
 * index. The stored count against the target times picks one of three looks. Below times shows a
 * partial bar. Equal to times means ready to claim: the row is touchable, undimmed and the reward
 * icon animates. Above times means claimed: the bar and reward are removed and both ribbons turn
 * orange. addComplete and setComplete change the stored count and then restyle through
 * setCompletePersent. The reward is coins when coinCnt > 0, shown with an amount label, and a gift
 * icon otherwise.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class achieveItemGroup extends Group {

    /**
     * Index into Settings.data.achieveState, and the slot every progress method reads and writes.
     */
    private int index;
    private int coinCnt;
    private int times;
    private Image achieveSProcessBg;
    private Image achieveLabelRgiht;
    private Image achieveLabelLeft;
    private Image achieveNew;
    private Image achieveX;
    private Image gold;
    /**
     * A 25%-alpha overlay drawn over everything but the "new" badge, used to dim rows that are not
     * claimable.
     */
    private Image dark;
    private ProcessBar sProcessBar;
    private ZLabel label;


    public achieveItemGroup(String name1,String name2,int i,int times,int coinCnt)
    {
        this.setSize(436,108);
        this.setOrigin(this.getWidth() / 2,this.getHeight() / 2);

        this.times = times;
        // Must be set before createUi, which reads coinCnt to choose the reward icon and the
        // amount label.
        this.coinCnt = coinCnt;
        this.index = i;
        createUi(name1,name2);
        // Shown only once the reward is claimed, in setCompleted.
        achieveLabelRgiht.setVisible(false);
        achieveLabelLeft.setColor(new Color(108f / 255,132f / 255,219f / 255,1));
        // Disabled by default; only setCompleting enables touch.
        setTouchable(Touchable.disabled);
        // This must follow createUi because it uses sProcessBar and gold. The setNew(false) call
        // below then makes the bar visible again, and only a reward ready to claim is left
        // undimmed.
        setCompletePersent(Settings.data.achieveState[i]);
        setNew(false);
        dark.setVisible(Settings.data.achieveState[i] != times);
    }

    public void setNew( boolean state)
    {
        // The "new" badge takes the place of the progress bar and its background; false restores
        // them.
        if(state) {
            achieveNew.setVisible(true);
            achieveSProcessBg.setVisible(false);
            sProcessBar.setVisible(false);
        }
        else
        {
            achieveNew.setVisible(false);
            achieveSProcessBg.setVisible(true);
            sProcessBar.setVisible(true);
        }

    }

    public void setIsNewVisible(boolean flag)
    {
        achieveNew.setVisible(flag);
    }

    private void createUi(String name1,String name2)
    {
        Image bg = getImage("achieveSmallBoardBg",0,0);
        dark = getImage("dark",0,0);
        // Stretched to the background's size so the overlay covers the whole row.
        dark.setSize(bg.getWidth(),bg.getHeight());
        dark.getColor().a = 0.25f;
        //label
        achieveLabelRgiht = getImage("achieveLabel",434,70);
        // The origin defaults to (0, 0), so scale -1 flips the ribbon leftward from x 434,
        // mirroring the left one.
        achieveLabelRgiht.setScaleX(-1);
        achieveLabelLeft = getImage("achieveLabel",0,70);
        //sProcessBg
        achieveSProcessBg = getImage("achieveSProcessBg",270,72);
        //sProcessBar
        sProcessBar = new ProcessBar(Resource.MenuAsset.findRegion("achieveSProcessBar"));
        sProcessBar.setPosition(270,72);
        //new
        achieveNew = getImage("achieveNew",318,60);
        //title
        ZLabel label1 = new ZLabel(name1,13,70, Resource.font1.getFont(),Color.WHITE,1,false);
        //additionTitle
        ZLabel label2 = new ZLabel(name2,13,24,Resource.font1.getFont(),new Color(78f / 255,85f / 255,88f / 255,0.9f),0.8f,0.8f,false,true);
        //gold
        if(coinCnt > 0) {
            gold = getImage("achieveGold", 318, 10);
        }
        else
        {
            gold = getImage("achieveGift",342,7);
        }
        // A centred origin makes the pulse and wobble animations scale and rotate about the icon's
        // middle.
        gold.setOrigin(gold.getWidth() / 2,gold.getHeight() / 2);
        this.addActor(bg);
        this.addActor(achieveLabelRgiht);
        this.addActor(achieveLabelLeft);
        this.addActor(achieveSProcessBg);
        this.addActor(sProcessBar);
        this.addActor(label1);
        this.addActor(label2);
        if(coinCnt > 0) {
            achieveX = getImage("achieveX", 367, 17);
            achieveX.setOrigin(achieveX.getWidth() / 2,achieveX.getHeight() / 2);
            achieveX.setScale(0.8f);
            // Only coin rewards get the multiplier and amount; coinCnt 50 shows "50" at (408, 25).
            this.label = new ZLabel(coinCnt + "", 408,25, Resource.font1.getFont(), new Color(78f / 255, 85f / 255, 88f / 255, 1),1.2f, true);
            this.addActor(achieveX);
            this.addActor(this.label);
        }
        // Draw order puts dark above the reward and labels and keeps achieveNew on top of it.
        this.addActor(gold);
        this.addActor(dark);
        this.addActor(achieveNew);
    }

    private Image getImage(String path,float x,float y)
    {
        Image t = new Image(Resource.MenuAsset.findRegion(path));
        t.setPosition(x,y);
        return t;
    }

    public int getTimes()
    {
        return times;
    }

    public boolean addComplete()
    {
        // Steps only while 0 <= count < times, so it stops at times (ready) and never reaches the
        // claimed state. With times 3, a count of 2 becomes 3 and the row turns claimable; a
        // further call returns false.
        if(Settings.data.achieveState[index] < times && Settings.data.achieveState[index] >= 0) {
            Settings.data.achieveState[index]++;
            setCompletePersent(Settings.data.achieveState[index]);
            return true;
        }
        return false;
    }

    public boolean setComplete(int i)
    {
        // Only raises the count and clamps it to times. With times 5 and a count of 1,
        // setComplete(9) stores 5; setComplete(1) returns false.
        if(Settings.data.achieveState[index] < times && Settings.data.achieveState[index] >= 0 && Settings.data.achieveState[index] < i)
        {
            if(i > times)
                Settings.data.achieveState[index] = times;
            else
                Settings.data.achieveState[index] = i;
            setCompletePersent(Settings.data.achieveState[index]);
            return true;
        }
        return false;
    }

    public boolean setCompletePersent(int i)
    {
        // Any count at or above times fills the bar. Exactly times means ready to claim; above
        // times means already claimed.
        if(i >= times)
        {
            sProcessBar.setPrecent(1);
            if(i == times)
            {
                setCompleting();
            }
            else
            {
                setCompleted();
            }
            return true;
        }
        // Partial progress as a fraction: a count of 2 of 5 gives 0.4.
        sProcessBar.setPrecent(i * 1.0f / times);
        return false;
    }

    public float getPrecent()
    {
        // Not clamped, so a claimed count above times yields more than 1.
        return Settings.data.achieveState[index] * 1.0f / times;
    }

    private void setCompleted()
    {
        dark.setVisible(true);
        setTouchable(Touchable.disabled);
        // Stops the pulse or wobble before the icon is taken off the row.
        gold.clearActions();
        gold.remove();
        if(achieveX != null)
            achieveX.setVisible(false);
        if(label != null)
            label.setVisible(false);
        achieveLabelRgiht.setVisible(true);
        achieveLabelLeft.setColor(new Color(255f / 255,153f / 255,78f / 255,1));
        achieveLabelRgiht.setColor(new Color(255f / 255,153f / 255,78f / 255,1));
        // The bar and its background are detached, so later setNew calls that change their
        // visibility no longer show them.
        sProcessBar.remove();
        achieveSProcessBg.remove();
    }

    private void setCompleting()
    {
        // Lets the row receive taps so the reward can be claimed.
        setTouchable(Touchable.enabled);
        dark.setVisible(false);
        achieveLabelLeft.setColor(new Color(255f / 255,153f / 255,78f / 255,1));
        gold.clearActions();
        // Zeroes any tilt left mid-wobble before a new animation starts.
        gold.setRotation(0);
        if(coinCnt > 0) {
            gold.addAction(
                    Actions.forever(
                            Actions.sequence(
                                    Actions.scaleTo(1.2f, 1.2f, 0.1f),
                                    Actions.scaleTo(1f, 1f, 0.2f)
                            )
                    )
            );
        }
        else
        {
            // addActor on a current child moves it to the end of the draw order. This puts the
            // gift above dark and the badge, and re-attaches it if it was removed.
            this.addActor(gold);
            gold.setOrigin(gold.getWidth() / 2,gold.getHeight() / 2);
            // After 0.25s, loops forever: wait 1s, grow to 1.16 then 1.2 while tilting +20, swing
            // -40, return +20 (net zero), shrink to 1, wait 1s.
            gold.addAction(
                    Actions.sequence(
                            Actions.delay(0.25f),
                            Actions.forever(
                                    Actions.repeat(2,
                                            Actions.sequence(
                                                    Actions.delay(1f),
                                                    Actions.scaleTo(1.16f, 1.16f, 0.2f),
                                                    Actions.parallel(
                                                            Actions.scaleTo(1.2f, 1.2f, 0.1f),
                                                            Actions.rotateBy(20,0.1f)
                                                    ),
                                                    Actions.rotateBy(-40,0.2f),
                                                    Actions.rotateBy(20,0.1f),
                                                    Actions.scaleTo(1f, 1f, 0.1f),
                                                    Actions.delay(1f)
                                            )
                                    )
                            )
                    )
            );
        }
    }
}
