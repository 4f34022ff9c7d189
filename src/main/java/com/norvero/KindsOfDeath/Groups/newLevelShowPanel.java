/*
 * Shows a small thumbnail of a level's picture, drawn on a backing inside a "new level" frame, and
 * lets the picture be swapped by level number.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Resource.Resource;

public class newLevelShowPanel extends Group {

    private int curLevel;

    private Image levelImage;

    public newLevelShowPanel()
    {
        Group tempGroup = new Group();
        levelImage = getImage("1",7,6);
        curLevel = 1;

        Image temp1 = getImage("bookBack",0,0);
        Image temp2 = getImage("newLevel",0,0);
        this.setSize(temp2.getWidth(),temp2.getHeight());

        tempGroup.addActor(temp1);
        tempGroup.addActor(levelImage);

        // Shrinks the backing and the picture to 48% and insets them into the frame.
        tempGroup.setScale(0.48f);
        tempGroup.setPosition(19,20);
        this.addActor(temp2);
        this.addActor(tempGroup);
    }

    private Image getImage(String path,float x,float y)
    {
        Image field = new Image(Resource.MenuAsset.findRegion(path));
        field.setPosition(x,y);
        return field;
    }

    public void setLevelPicture(int level)
    {
        // Ignores levels outside 0–24 and keeps the current picture.
        if(level > 24 || level < 0)
            return;
        // Stores the level minus one: setLevelPicture(7) stores 6 and shows region "7".
        curLevel = level - 1;
        levelImage.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion(level + "")));
    }

    public int getCurLevel(){
        return curLevel;
    }
}
