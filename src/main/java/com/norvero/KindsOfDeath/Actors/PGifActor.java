/*
 * A GifActor variant in which each frame also has its own x and y offset, added to the drawn
 * position so frames can shift within the animation. It repeats GifActor's draw logic with that
 * offset added. It has no null check and does not read the pause flag, so frames advance on every
 * draw.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

public class PGifActor extends GifActor {
    private ArrayList<Float> DX, DY, apha;

    public PGifActor(boolean isLooping) {
        super(isLooping);
        DX = new ArrayList<Float>();
        DY = new ArrayList<Float>();
        apha = new ArrayList<Float>();
    }

    /**
     * Use these overloads instead of the inherited single-argument addTexture, so that DX and DY
     * stay aligned with trList indices.
     */
    public void addTexture(TextureRegion region, float dx, float dy) {
        addTexture(region, dx, dy, 1f);
    }

    public void addTexture(TextureRegion region, float dx, float dy, float a) {
        super.addTexture(region);
        DX.add(dx);
        DY.add(dy);
        apha.add(a);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        if (trList.size() == 0) return;
        if (index >= trList.size()) {
            if (isLooping) {
                init();
            } else {
                isEnd = true;
            }

        }
        if (!isEnd) {
            TextureRegion region = trList.get(index);
            // Centering uses each frame's own size, and the frame's offset is added afterwards.
            float x = Xmid ? (getX() - region.getRegionWidth() * getScaleX() / 2f) : getX();
            float y = Ymid ? (getY() - region.getRegionHeight() * getScaleY() / 2f) : getY();
            batch.draw(region,
                    x + DX.get(index),
                    y + DY.get(index),
                    region.getRegionWidth() * getScaleX(),
                    region.getRegionHeight() * getScaleY());
            // Steps after drawing, at most one frame per call. index can reach trList.size(); the
            // next draw handles that.
            passTime += Gdx.graphics.getDeltaTime();
            if (passTime >= delta) {
                passTime -= delta;
                index++;
            }
        }

    }


}
