/*
 * Plays a frame animation in which each frame ("state") has its own offset, size, alpha and
 * display time. These values sit at the same index across parallel lists, and the drawn region is
 * chosen by cycling through a separate region list. Regions must be added before any addState or
 * setState overload that takes a state's size from a region. act moves to the next frame once that
 * frame's delay has passed. draw then either wraps the index back to 0 when looping or marks the
 * animation finished, so between the two calls the index can equal the state count.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

public class FlashActor extends Actor {
    /**
     * X to ColorA grow together through the six-argument addState. Delta also grows there, but
     * clearDelta and addDelta can replace it on its own.
     */
    protected ArrayList<Float> X, Y, Width, Height, ColorA, Delta;
    protected ArrayList<TextureRegion> Region;
    protected float passTime;
    protected int index;
    protected boolean isEnd;
    protected boolean isActing;//是否播放动画
    protected boolean isLooping;//是否循环播放
    /**
     * When true, every frame lasts commenDelta seconds instead of its own Delta entry.
     */
    protected boolean isUseCommenDelta;
    protected float commenDelta;

    public FlashActor() {
        this(false);
    }

    public FlashActor(boolean isLooping) {
        X = new ArrayList<Float>();
        Y = new ArrayList<Float>();
        Width = new ArrayList<Float>();
        Height = new ArrayList<Float>();
        Region = new ArrayList<TextureRegion>();
        ColorA = new ArrayList<Float>();
        Delta = new ArrayList<Float>();
        this.isLooping = isLooping;
        init();
        isUseCommenDelta = false;
        commenDelta = 0.1f;
    }

    public void addState(float x, float y, float w, float h, float a, float delta) {
        X.add(x);
        Y.add(y);
        Width.add(w);
        Height.add(h);
        ColorA.add(a);
        Delta.add(delta);
    }

    public void addState(float x, float y, float w, float h, float a) {
        addState(x, y, w, h, a, 0.1f);
    }

    public void addState(float x, float y, float w, float h) {
        addState(x, y, w, h, 1.0f, 0.1f);
    }

    public void addState(float x, float y) {
        // Picks the region this new state will be drawn with, matching draw's index %
        // Region.size(): with 2 regions and 3 states already present, the new state 3 uses region
        // 1. It needs at least one region, or the modulo divides by zero.
        int ind = X.size() % Region.size();
        addState(x, y, Region.get(ind).getRegionWidth(), Region.get(ind).getRegionHeight(), 1.0f);
    }

    public void addState(float x, float y, float delta) {
        int ind = X.size() % Region.size();
        addState(x, y, Region.get(ind).getRegionWidth(), Region.get(ind).getRegionHeight(), 1.0f, delta);
    }

    public float getWidth(int index) {
        if (index >= Region.size())
            return 0;
        return Region.get(index).getRegionWidth();
    }

    public float getHeight(int index) {
        if (index >= Region.size())
            return 0;
        return Region.get(index).getRegionHeight();
    }

    public void setState() {
        // Adds a zero-size, fully transparent state that lasts the default 0.1 s, which is a blank
        // frame.
        addState(0, 0, 0, 0, 0);
    }

    public void setState(float x, float y, float a) {
        int ind = X.size() % Region.size();
        addState(x, y, Region.get(ind).getRegionWidth(), Region.get(ind).getRegionHeight(), a);
    }

    public void addRegion(TextureRegion r) {
        Region.add(r);
        // Only the first region sets the actor's own size; later regions do not change it.
        if (Region.size() == 1) {
            setSize(Region.get(0).getRegionWidth(), Region.get(0).getRegionHeight());
        }
    }


    public float getStateX(int index) {
        return X.get(index);
    }

    public float getStateY(int index) {
        return Y.get(index);
    }

    public void setIsLooping(boolean b) {
        isLooping = b;
    }

    /**
     * Also turns playing back on, so a paused animation resumes after a loop restart.
     */
    public void init() {
        passTime = 0;
        index = 0;
        isEnd = false;
        isActing = true;
    }

    public void setIsUseCommenDelta(boolean b) {
        isUseCommenDelta = b;
    }

    public void setEnd(boolean b) {
        isEnd = b;
    }

    public void setCommenDelta(float d) {
        commenDelta = d;
    }

    public boolean isFinished() {
        return isEnd;
    }

    public void setIsActing(boolean b) {
        isActing = b;
    }

    public void setIndex(int _index) {
        index = _index;
    }

    public int getIndex() {
        return index;
    }

    public void clearDelta() {
        Delta.clear();
    }

    public void addDelta(float delta) {
        Delta.add(delta);
    }

    @Override
    public void act(float delta) {
        if (isActing) {
            // Elapsed time comes from Gdx.graphics.getDeltaTime(), not from the delta argument.
            // Leftover time is kept after a step, but each call advances at most one frame.
            passTime += Gdx.graphics.getDeltaTime();
            // Delays are indexed by modulo, so a shorter Delta list set through clearDelta and
            // addDelta repeats. With delays [0.1, 0.2] and 3 states, state 2 waits 0.1 s. An empty
            // Delta list throws unless the common delay is used.
            float commenDelta = isUseCommenDelta ? this.commenDelta : Delta.get(index % Delta.size());
            if (passTime >= commenDelta) {
                passTime -= commenDelta;
                index++;
            }
        }
        super.act(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // act may have moved index one past the last state, so it is wrapped or ended here before
        // any list is read.
        if (index >= X.size()) {
            if (isLooping) {
                init();
            } else {
                isEnd = true;
            }
        }
        if (!isEnd) {
            Color color = getColor();
            // The frame's alpha is multiplied by the actor's alpha and the parent's alpha.
            batch.setColor(color.r, color.g, color.b, ColorA.get(index) * color.a * parentAlpha);
            float rotation = getRotation();
            // The state offset is scaled with the actor and then added to the actor position:
            // offset 10, scaleX 2 and x 100 give 120. Width and height come from the state, and
            // the batch applies scale and rotation around the actor origin.
            batch.draw(Region.get(index % Region.size()),
                    X.get(index) * getScaleX() + getX(),
                    Y.get(index) * getScaleY() + getY(),
                    getOriginX(), getOriginY(),
                    Width.get(index), Height.get(index),
                    getScaleX(), getScaleY(),
                    rotation
            );
        }
    }
}
