/*
 * Builds a swipeable door out of stacked texture pieces, with a sign image and a light on top, and
 * slides it aside when the player drags across it. The constructor builds the pieces and attaches
 * the touch listener. reset() restores the start state and randomly picks a mirrored or normal
 * layout, which decides the swipe sense and the slide distance. A swipe sets the opening flag,
 * plays a sound and starts the slide; isMoved turns true only when the slide finishes. Touching is
 * shared by the listener and the slide callback, and while it is set further presses are rejected.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class WCDoor {

    /**
     * Set on press. Cleared by a release that is not an opening swipe, or by the slide's end
     * callback. While it is true, touchDown refuses new presses.
     */
    private boolean Touching;
    private int direction;
    /**
     * X of the accepted press, in the group's local coordinates, compared against the release x.
     */
    private float prex;
    private float x, y;
    /**
     * Becomes true only from the run callback after the slide completes, so it lags isOpenningDoor
     * by the 0.2s animation.
     */
    private boolean isMoved;

    private Group group;
    private Image words;
    private Image light;
    private Random random;
    private boolean isOpenningDoor;

    public Image getWords()
    {
        return words;
    }

    public WCDoor()
    {
        // Must run before createDoorBack, which places the group at x, y.
        init();
        random = SingleRandom.getInstance().getRandom();
        group = createDoorBack();
        words = CreatWords();
        light = CreatLight();
        group.addActor(light);
        group.addActor(words);
        addListener();
    }

    private void init()
    {
        x = 20;
        y = 0;
        direction = 0;
        Touching = false;
        isMoved = false;
        isOpenningDoor = false;
    }

    public void setDirection()
    {
        // Yields 0 or 1 only; 1 selects the mirrored layout and the 500-unit rightward slide.
        direction = random.nextInt(2);
        if(direction == 1) {
            // The group's origin is its centre (220, 382), so scale -1 mirrors it in place. Scales
            // multiply through nesting, so flipping words and light again cancels the mirror for
            // those two images, each about its own origin.
            group.setScale(-1, 1);
            words.setScale(-1,1);
            light.setScale(-1,1);
            // Mirrors the light's x of 85 across the 440-wide group. A 60-wide light, for example,
            // goes to 440 - 85 - 60 = 295.
            light.setPosition(group.getWidth() - 85 - light.getWidth(),light.getY());
        }
        else
        {
            // Undoes any mirror left from a previous round, since reset can follow a mirrored
            // layout.
            group.setScale(1);
            words.setScale(1);
            light.setScale(1);
            light.setPosition(85,light.getY());
        }
    }

    public void reset()
    {
        init();
        // Clearing the group's actions also drops a pending end callback, so an unfinished slide
        // cannot set isMoved or Touching after the reset.
        group.clearActions();
        words.clearActions();
        group.setPosition(x,y);
        // Each opening adds 75 degrees of rotation, so it is zeroed rather than left to
        // accumulate.
        words.setRotation(0);
        setDirection();
    }

    public int getDirection()
    {
        return direction;
    }

    private void addListener()
    {
        group.addListener(new InputListener()
        {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means this press is not tracked, so its touchUp never reaches
                // this listener.
                if(Touching)
                    return false;
                Touching = true;
                prex = x;
                return true;
            };
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // The threshold is in local coordinates. A press at 300 released at 220 gives -80
                // and opens the door; released at 270 it gives -30 and only clears Touching. When
                // the group is mirrored its local x axis runs opposite to the screen, so the same
                // test matches the opposite screen swipe.
                if(x-prex < -50){
                    setIsOpenningDoor(true);
                    addAction();
                }
                else
                {
                    Touching = false;
                }
            };
        });
    }

    public boolean getIsMoved()
    {
        return isMoved;
    }

    public boolean getIsOpenningDoor()
    {
        return isOpenningDoor;
    }

    public void setIsOpenningDoor(boolean flag)
    {
        isOpenningDoor = flag;
    }

    private void addAction()
    {
        AndroidGame.playSound("sound/wc_open.ogg");
        if(direction == 1)
        {
            // Touching stays true until the callback, so no second opening can start mid-slide.
            group.addAction(Actions.sequence(
                    Actions.moveBy(500, 0, 0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            isMoved = true;
                            Touching = false;
                        }
                    })
            ));

            // Runs alongside the slide and pivots about the origin set in CreatWords, easing with
            // pow2.
            words.addAction(Actions.rotateBy(75, 0.2f, Interpolation.pow2));
        }
        else {
            group.addAction(Actions.sequence(
                    Actions.moveBy(-480, 0, 0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            isMoved = true;
                            Touching = false;
                        }
                    }))
            );
            words.addAction(Actions.rotateBy(75, 0.2f, Interpolation.pow2));
        }
    }

    private Image CreatWords()
    {
        Image temp = new Image(Resource.getTextureAsset().findRegion("words"));
        temp.setPosition(113,323);
        // Pivot for the 75-degree rotation applied when the door opens.
        temp.setOrigin(98,245);
        return temp;
    }

    private Image CreatLight()
    {
        Image temp = new Image(Resource.getTextureAsset().findRegion("light"));
        // A centred origin makes the flip at setDirection keep the light inside its own bounds,
        // which the position formula there relies on.
        temp.setOrigin(temp.getWidth() / 2,temp.getHeight() / 2);
        temp.setPosition(85,575);
        return temp;
    }

    private Image getImage(String path,float x,float y)
    {
        Image temp = new Image(Resource.getTextureAsset().findRegion(path));
        temp.setPosition(x,y);
        return temp;
    }

    private Image getImage(String path,float x,float y,float width,float height)
    {
        Image temp = new Image(Resource.getTextureAsset().findRegion(path));
        temp.setPosition(x,y);
        temp.setSize(width,height);
        return temp;
    }

    private Group createDoorBack()
    {
        // Shadows the field; x and y are already set by init when this runs.
        Group group = new Group();
        group.setSize(440,764);
        // A centred origin lets setScale(-1, 1) mirror the door in place.
        group.setOrigin(group.getWidth() / 2,group.getHeight() / 2);
        group.setPosition(x,y);
        //--------创建框外--------
        //右框
        Image DoorRFrame = getImage("04",393,0,47,764);
        //上框
        Image DoorUFrame = getImage("04",0,726,440,38);
        //下框
        Image DoorDFrame = getImage("04",0,0,440,31);
        //左框
        Image DoorLFrame = getImage("04",0,0,50,764);
        //左边
        Image DoorLEdge = getImage("02",0,0,16,764);
        //右边
        Image DoorREdge = getImage("03",435,0,5,764);
        //--------创建框内--------
        //房门
        Image door = getImage("05",50,30,343,696);
        //左边
        Image DoorInLEdge = getImage("03",50,30,6,696);
        //上边
        Image DoorInUEdge = getImage("03",50,719,343,7);
        //右边
        Image DoorInREdge = getImage("03",385,30,8,696);
        //下边
        Image DoorInDEdge = getImage("03",50,30,343,8);
        //把手
        Image handle = getImage("handle",357,287);

        //------添加入房门组------
        //框外
        group.addActor(DoorRFrame);
        group.addActor(DoorUFrame);
        group.addActor(DoorDFrame);
        group.addActor(DoorLFrame);
        group.addActor(DoorLEdge);
        group.addActor(DoorREdge);
        //框内
        group.addActor(door);
        group.addActor(DoorInLEdge);
        group.addActor(DoorInUEdge);
        group.addActor(DoorInREdge);
        group.addActor(DoorInDEdge);
        group.addActor(handle);

        return group;
    }

    public Group getGroup()
    {
        return group;
    }
}
