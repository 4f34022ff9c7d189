/*
 * A pooled hit flash: one image that ignores touch, is added to the given group and stays hidden
 * until init. init centres it on a point at 0.7 alpha and grows it to 1.2 scale over 0.1 s. It
 * then shrinks it to 1 while fading it out over 0.05 s, and finally reset hides it and clears
 * alive.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;

public class HitFlash implements Pool.Poolable{
    public boolean alive;
    private Image hitFlash;
    public HitFlash(Group group){
        TextureRegion region = Resource.getTextureAsset().findRegion("hitFlash");
        if(region!=null) {
            hitFlash = new Image(region);
            hitFlash.setTouchable(Touchable.disabled);
            hitFlash.setOrigin(hitFlash.getWidth()/2,hitFlash.getHeight()/2);
            // This is the starting scale only for the first use; reused instances start from the
            // scale of 1 left by the previous run.
            hitFlash.setScale(0.8f);
            hitFlash.setVisible(false);
            group.addActor(hitFlash);
        }
    }
    public void init(float x,float y){
        alive = true;
        // alive is set before the null check, so without the region the instance reports alive
        // until reset is called.
        if(hitFlash == null) return;
        // Subtracting the origin puts the image's centre on (x, y); for example, a 100×100 region
        // at (200, 300) is positioned at (150, 250).
        hitFlash.setPosition(x-hitFlash.getOriginX(),y- hitFlash.getOriginY());
        hitFlash.setVisible(true);
        hitFlash.getColor().a = 0.7f;
        hitFlash.clearActions();
        hitFlash.addAction(Actions.sequence(
                Actions.scaleTo(1.2f,1.2f,0.1f),Actions.parallel(Actions.scaleTo(1,1,0.05f),Actions.fadeOut(0.05f)),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        hitFlash.setVisible(false);
                    }
                })
        ));
    }
    @Override
    public void reset() {
        alive = false;
        if(hitFlash != null)
            hitFlash.setVisible(false);
    }
}
