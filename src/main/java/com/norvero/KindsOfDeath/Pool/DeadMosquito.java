/*
 * A pooled falling dead mosquito: a body image and two wing images grouped together, attached to
 * the given parent, and hidden until init. init shows the group at a point and moves it 800 px
 * down over 0.5 s, then calls reset, which hides it and clears alive. If any of the three regions
 * is missing, the inner group stays empty and is never attached to the parent.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;

public class DeadMosquito implements Pool.Poolable{
    public boolean alive;
    private Group group;
    private Image wing0,wing1;

    public DeadMosquito(Group group){
        // this.group is the effect's own container, and the constructor parameter is only the
        // parent it joins.
        this.group = new Group();
        this.group.setTransform(false);
        TextureRegion deadMosquitoRegion0 = Resource.getTextureAsset().findRegion("wing0");
        TextureRegion deadMosquitoRegion1 = Resource.getTextureAsset().findRegion("wing1");
        TextureRegion deadMosquitoRegion2 = Resource.getTextureAsset().findRegion("deadMosquito");
        if(deadMosquitoRegion0!=null&&deadMosquitoRegion1!=null&&deadMosquitoRegion2!=null) {
            wing0 = new Image(deadMosquitoRegion0);
            wing1 = new Image(deadMosquitoRegion1);
            wing0.setPosition(-18,43);
            wing1.setPosition(34,51);
            this.group.addActor(new Image(deadMosquitoRegion2));
            this.group.addActor(wing0);
            this.group.addActor(wing1);
            group.addActor(this.group);
            this.group.setVisible(false);
        }
    }

    @Override
    public void reset() {
        alive = false;
        group.setVisible(false);
    }
    public void init(float x,float y){
        alive = true;
        group.setVisible(true);
        group.setPosition(x,y);
        // Drops any fall still in progress, so a reused instance starts one fresh fall from the
        // new point.
        group.clearActions();
        group.addAction(Actions.sequence(Actions.moveBy(0, -800, 0.5f), Actions.run(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        })));
    }
}
