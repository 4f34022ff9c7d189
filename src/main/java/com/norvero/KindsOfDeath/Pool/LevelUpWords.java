/*
 * A pooled "LEVEL UP!" label that rises from (240, 515) while fading in, and detaches itself from
 * the group when it finishes. init re-adds the label each time because reset removes it.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class LevelUpWords implements Pool.Poolable{
    public boolean alive;
    private ZLabel bubble;
    private Group group;
    public LevelUpWords(Group group){
        this.group = group;
        bubble = new ZLabel("LEVEL　UP！",240,515, Resource.font3.getFont(), Color.WHITE,1.2f,1,true);
        group.addActor(bubble);
    }
    @Override
    public void reset() {
        alive = false;
        bubble.remove();
    }

    public void init(float time){
        alive = true;
        bubble.clearActions();
        bubble.setPosition(240,515);
        bubble.getColor().a = 0f;
        group.addActor(bubble);
        bubble.addAction(
                Actions.sequence(Actions.parallel(Actions.fadeIn(time/8),Actions.moveBy(0,800-bubble.getY(),time)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                    }
                })));

    }

}
