/*
 * Plays a list of texture regions as a frame animation with one shared frame time. All the work
 * happens in draw. It first wraps or ends an index that has run past the list, then renders the
 * current frame, then adds the frame time from Gdx.graphics and steps the index. As a result, the
 * animation only advances while the actor is being drawn.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class GifActor extends Actor {
    protected int index;
    protected float passTime;
    protected ArrayList<TextureRegion> trList;
    protected boolean isEnd;//是否播放结束
    private boolean isActing;//是否播放动画
    protected boolean isLooping;//是否循环播放
    /**
     * When set, the actor position is the centre of the drawn frame on that axis rather than its
     * bottom-left corner.
     */
    protected boolean Xmid, Ymid;
    protected float delta;

    public GifActor(boolean looping) {
        trList = new ArrayList<>();
        isLooping = looping;
        Xmid = false;
        Ymid = false;
        delta = 0.1f;
        init();
    }

    public void init() {
        index = 0;
        passTime = 0.0f;
        isEnd = false;
        isActing = true;
    }

    public void setIsActing(boolean isActing) {
        this.isActing = isActing;
    }

    /**
     * Length of one full pass: 12 frames at 0.1 s give 1.2 s.
     */
    public float getTotleTime() {
        return delta * trList.size();
    }

    public void addTexture(TextureRegion region) {
        trList.add(region);
        // Only the first frame sets the actor's size.
        if (trList.size() == 1)
            setSize(trList.get(0).getRegionWidth(), trList.get(0).getRegionHeight());

    }

    public void setDeltaTime(float delta) {
        this.delta = delta;
    }

    public void setXYMid(boolean xMid, boolean yMid) {
        Xmid = xMid;
        Ymid = yMid;
    }

    public boolean isFinished() {
        return isEnd;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // An empty list draws nothing and never finishes.
        if (trList.size() == 0) return;
        // index may equal the list size because the previous draw stepped past the last frame.
        if (index >= trList.size()) {
            if (isLooping) {
                init();
            } else {
                isEnd = true;
            }
        }
        if (!isEnd) {
            TextureRegion region = trList.get(index);
            // A null entry is skipped but still uses up one frame time.
            if (region != null) {
                // Centering example: width 64, scale 2 and x 100 give a left edge of 36. The size
                // is scaled, but the origin and rotation are not used.
                batch.draw(region,
                        Xmid ? (getX() - region.getRegionWidth() * getScaleX() / 2f) : getX(),
                        Ymid ? (getY() - region.getRegionHeight() * getScaleY() / 2f) : getY(),
                        region.getRegionWidth() * getScaleX(),
                        region.getRegionHeight() * getScaleY());
            }
            if (isActing) {
                passTime += Gdx.graphics.getDeltaTime();
                // Steps at most one frame per draw, and leftover time carries over.
                if (passTime >= delta) {
                    passTime -= delta;
                    index++;
                }
            }
        }
    }


}
