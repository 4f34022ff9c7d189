/*
 * Draws a fixed layout of 26 small light sprites at offsets from the actor position, each using
 * one of seven texture regions. In normal mode all lights take the actor tint. Step mode is
 * started with addLightUpSteplyAction and setisLightUpSteply(true). In that mode the lights switch
 * one by one, in array order, to full untinted white over the given time, while the rest keep the
 * tint.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Resource.Resource;

public class Lights extends Actor {
    /**
     * X, Y and index are parallel arrays: light i sits at (X[i], Y[i]) from the actor and uses
     * lights[index[i]]. Every index value must stay below 7.
     */
    private float[] X = {246, 217, 197, 181, 169, 137, 125, 105, 78, 68, 65, 228, 208, 189, 160, 143, 126, 109, 88, 95, 177, 154, 119, 111, 151, 137};
    private float[] Y = {431, 414, 422, 427, 437, 437, 435, 431, 438, 460, 477, 492, 493, 504, 513, 524, 524, 531, 543, 578, 606, 610, 615, 647, 674, 684};
    private int[] index = {0, 1, 0, 0, 0, 2, 0, 0, 3, 0, 0, 0, 0, 0, 2, 0, 0, 0, 4, 0, 0, 0, 5, 0, 0, 6};
    private TextureRegion[] lights;
    private float passTime, totleTime;
    private boolean isLightUpSteply;

    public Lights() {
        lights = new TextureRegion[7];
        lights[0] = Resource.getTextureAsset().findRegion("yellow");
        lights[1] = Resource.getTextureAsset().findRegion("green2");
        lights[2] = Resource.getTextureAsset().findRegion("blue2");
        lights[3] = Resource.getTextureAsset().findRegion("red3");
        lights[4] = Resource.getTextureAsset().findRegion("green1");
        lights[5] = Resource.getTextureAsset().findRegion("red2");
        lights[6] = Resource.getTextureAsset().findRegion("red1");
        setisLightUpSteply(false);
    }

    /**
     * Only resets the timer and the duration; step mode has to be switched on separately.
     */
    public void addLightUpSteplyAction(float totleTime) {
        this.totleTime = totleTime;
        passTime = 0;
    }

    public void setisLightUpSteply(boolean b) {
        isLightUpSteply = b;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!isLightUpSteply) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
            for (int i = 0; i < index.length; i++) {
                batch.draw(lights[index[i]], getX() + X[i], getY() + Y[i]);
            }
        } else {
            // Time is taken from Gdx.graphics inside draw, so progress only moves while the actor
            // is drawn.
            passTime += Gdx.graphics.getDeltaTime();
            float t = passTime / totleTime;
            t = Math.min(t, 1);
            // Example: totleTime 2 and passTime 1 give t 0.5 and index_ 13, so lights 0 to 13 are
            // lit. Light 0 is lit from the start, and all lights are lit once t reaches 25/26.
            int index_ = (int) (t * index.length);
            for (int i = 0; i < index.length; i++) {
                if (i <= index_) {
                    // Lit lights ignore both the actor color and parentAlpha.
                    batch.setColor(1, 1, 1, 1);
                    batch.draw(lights[index[i]], getX() + X[i], getY() + Y[i]);
                } else {
                    Color color = getColor();
                    batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
                    batch.draw(lights[index[i]], getX() + X[i], getY() + Y[i]);
                }
            }
        }
    }
}
