/*
 * A pooled burst effect made of up to three atlas images, "b1" to "b3", held in one group anchored
 * at a fixed point. init places the group at a random x across the character's width and
 * randomizes each image's visibility, offset and drift. It then drops the group by moveDistance
 * over 0.45 s, after which the group is made transparent and reset clears alive. updateDisappear
 * hides pieces whose centres fall outside the character's horizontal span around the anchor.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class BlowGroup implements Pool.Poolable {
    public boolean alive;
    private Group group;
    private float x,y;
    private Image[] images;
    private float maxWidth;
    private Random random;

    public BlowGroup(float x,float y) {
        this.x = x;
        this.y = y;
        group = new Group();
        group.setTransform(false);
        images = new Image[3];
        TextureRegion region;
        // Starts at -1 so that any loaded image width replaces it, and stays at -1 when no region
        // is found.
        maxWidth = -1;
        for(int i=0;i<images.length;i++){
            region = Resource.getTextureAsset().findRegion("b"+(i+1));
            if(region!=null){
                images[i]=new Image(region);
                images[i].setOrigin(images[i].getWidth()/2,images[i].getHeight()/2);
                maxWidth = Math.max(images[i].getWidth(),maxWidth);
                group.addActor(images[i]);
            }
        }
        random = SingleRandom.getInstance().getRandom();
    }

    public void init(Group parent,float characterWidth,float moveDistance){
        // free horizontal range for the group; nothing is spawned if there is none
        int rangeTmp = (int) (characterWidth - 20 -maxWidth);
        if(rangeTmp<=0) return;
        resetRandom(characterWidth);
        // Restores full alpha, because the end of the previous drop set it to 0.
        group.getColor().a =1;
        // For example, characterWidth 200 and maxWidth 60 give rangeTmp 120, so the group's x
        // lands anywhere from x-100 to x+19.
        group.setPosition(x-characterWidth/2 + random.nextInt(rangeTmp),y);
        group.addAction(Actions.sequence(Actions.moveBy(0, -moveDistance,0.45f, Interpolation.pow2In), Actions.run(new Runnable() {
            @Override
            public void run() {
                group.getColor().a =0;
                reset();
            }
        })));
        alive = true;
        parent.addActor(group);
    }
    /**
     * randomTmp is in the range 0 to 29, and values 0 to 9 hide the image, roughly one time in
     * three. Each image sits at x 0, 10 or 20 and at y (randomTmp%10)*10. A sum of 4 mod 6 drifts
     * right by the sum and 5 drifts left; for example, randomTmp 15 and randomTmp2 1 give 16, and
     * 16%6 is 4, so the image moves +16 px over 0.2 s.
     */
    private void resetRandom(float characterWidth){
        int randomTmp;
        for(int i=0;i<images.length;i++) {
            if(images[i]==null) continue;
            randomTmp=random.nextInt(30);
            if(randomTmp>=10){
                images[i].setVisible(true);
            }else{
                images[i].setVisible(false);
            }
            int randomTmp2 = random.nextInt(3);
            images[i].setPosition(randomTmp2*10,randomTmp%10*10);
            int randomTmpAdder=randomTmp2+randomTmp;
            switch (randomTmpAdder%6){
                case 0:case 1:case 2:case 3: break;
                case 5:images[i].addAction(Actions.moveBy(-randomTmpAdder,0,(randomTmp%2+1)*0.1f));break;
                case 4:images[i].addAction(Actions.moveBy(+randomTmpAdder,0,(randomTmp%2+1)*0.1f));break;
            }
        }
    }
    private void dispose(){
        alive = false;
        for(int i=0;i<images.length;i++) {
            if(images[i]==null) continue;
            images[i].remove();
        }
    }

    @Override
    public void reset() {
        alive = false;
    }

    /**
     * Tests each image's centre, its x plus originX plus the group's x, against the anchor ± half
     * the width. Images that are already hidden are skipped, so this method never shows them
     * again.
     */
    public void updateDisappear(float characterWidth) {
        for(int i=0;i<images.length;i++) {
            if (images[i] == null || !images[i].isVisible()) continue;
            if ((images[i].getX()+images[i].getOriginX()+group.getX())>x+characterWidth/2||(images[i].getX()+images[i].getOriginX()+group.getX())<x-characterWidth/2){
                images[i].setVisible(false);
            }
            else{
                images[i].setVisible(true);
            }
        }
    }
}
