/*
 * A 120×37 on/off switch built from menu atlas images: a background, an "off" and an "on" label,
 * and a sliding bar added last so it draws over the rest. setIsOn stores the state and slides the
 * bar into place, and getIsOn returns the stored flag.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class settingScrollPanel extends Group {
    private Image settingsScrollBar;
    private boolean isOn;
    public settingScrollPanel(){
        super();
        setSize(120,37);

        Image settingsScrollBack = getImage("settingsScrollBack",0,0);
        Image off = getImage("off",6,5);
        Image on = getImage("on",78,5);
        settingsScrollBar = getImage("settingsScrollBar",0,-5);
        addActor(settingsScrollBack);
        addActor(off);
        addActor(on);
        addActor(settingsScrollBar);
    }
    /**
     * The bar rests at x 0 for on and at x 68 for off, so it covers one of the two labels.
     */
    public void setIsOn(boolean onOrOff){
        isOn = onOrOff;
        if(isOn)
            settingsScrollBar.setX(0);
        else
            settingsScrollBar.setX(68);
    }
    public boolean getIsOn(){
        return  isOn;
    }
    /**
     * Builds an image from the named menu atlas region and places it at (x, y) inside the panel.
     */
    private Image getImage(String text, float x, float y) {
        Image word = new Image(Resource.MenuAsset.findRegion(text));
        word.setPosition(x,y);
        return word;
    }
}
