/*
 * A counter badge: a background image with a white label centred on it that shows a count clamped
 * to the range 0 to 99. setTransform(false) makes the group draw without its own transform matrix.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class toolNumberGroup extends Group {
    private int num;
    private ZLabel label;
    public toolNumberGroup(){
        super();
        Image bg = new Image(Resource.MenuAsset.findRegion("toolNumberBg"));
        addActor(bg);
        setTransform(false);
        label = new ZLabel("0",bg.getWidth()/2,5,Resource.font1.getFont(), Color.WHITE,0.7f,true);
        addActor(label);
    }
    /**
     * The early return compares the raw argument before clamping. For example, with 99 stored, a
     * call with 150 still passes the check, clamps to 99 and sets the text "99" again.
     */
    public void setCnt(int num){
        if(this.num==num)
            return;
        this.num =num;
        if(this.num<0) this.num=0;
        if(this.num>99) this.num=99;
        label.setText(this.num+"");
    }
}
