/*
 * A pooled rising bubble: one image that ignores touch, is added to the given group at
 * construction, and stays invisible until init. init starts a randomized animation in which the
 * bubble rises by height over 2 s, sways sideways, grows and fades in, then fades out, and finally
 * calls reset and hides itself. If the atlas lacks the named region the image stays null and init
 * does nothing.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class BubblePool implements Pool.Poolable{
    public boolean alive;
    private Image bubble;
    public BubblePool(Group group){
        this(group,"bubble");
    }
    public BubblePool(Group group,String name){
        TextureRegion region = Resource.getTextureAsset().findRegion(name);
        if(region!=null) {
            bubble = new Image(region);
            bubble.setTouchable(Touchable.disabled);
            bubble.setOrigin(bubble.getWidth()/2,bubble.getHeight()/2);
            bubble.getColor().a = 0;
            bubble.setVisible(false);
            group.addActor(bubble);
        }
    }
    public void init(float x,float y){
        init(x,y,600);
    }
    public void init(float x,float y,float height){
        if(bubble==null) return;
        Random random = SingleRandom.getInstance().getRandom();
        bubble.setPosition(x,y);
        alive = true;
        bubble.setScale(0.3f);
        bubble.setVisible(true);
        // The fade-out starts after 1.2 to 1.79 s and lasts 0.2 s. The fade-in starts after 0 to
        // 0.49 s while the scale grows from 0.3 to a value between 0.5 and 0.99 over 1 s.
        float times = 1.2f+random.nextInt(60)/100.0f;
        float disappearTime = 0.2f;
        float timesAppear = random.nextInt(50)/100.0f;
        float timest = 0.5f+random.nextInt(50)/100.0f;
        // The sway is 10 to 19 px with a random sign. The bubble moves out by spread over 0.8 s
        // and then back by twice spread over 1 s, so it ends spread px on the opposite side.
        float spread = 10+random.nextInt(10);
        if(random.nextInt(2)==0)spread=-spread;
        // The outer parallel lasts as long as its longest child, the 2 s rise, so the end callback
        // runs about 2 s after init, even though the fade-out finishes between 1.4 and 1.99 s.
        bubble.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.sequence(Actions.delay(times),Actions.fadeOut(disappearTime)),
                        Actions.sequence(Actions.delay(timesAppear),
                                Actions.parallel(Actions.scaleTo(timest,timest,1),Actions.fadeIn(0.3f, Interpolation.pow2In))),
                        Actions.moveBy(0,height,2),Actions.sequence(
                                Actions.moveBy(spread,0,0.80f, Interpolation.pow2),
                                Actions.moveBy(-spread*2,0,1,Interpolation.pow2)
                        )),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        bubble.setVisible(false);
                    }
                })
        ));
    }

    @Override
    public void reset() {
        alive = false;
    }
}
