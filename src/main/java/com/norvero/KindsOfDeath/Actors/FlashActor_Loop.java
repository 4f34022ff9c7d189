/*
 * Plays FlashActor states back and forth: the index runs forward to the last state, then backward
 * to the first. act does both the stepping and the turn at each end of the range, so draw only
 * renders the current state.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class FlashActor_Loop extends FlashActor {
    /**
     * Direction flag. init does not reset it, so a restarted animation keeps the direction it last
     * had.
     */
    private boolean isRevert = false;

    public FlashActor_Loop() {
        super();
        isRevert = false;
    }

    public FlashActor_Loop(boolean isLooping) {
        super(isLooping);
        isRevert = false;
    }

    /**
     * Does not call super.act, so scene2d actions added to this actor are not run.
     */
    @Override
    public void act(float delta) {
        if (isActing && !isEnd) {
            passTime += Gdx.graphics.getDeltaTime();
            // Without the common delay, Delta is indexed directly, so it needs an entry for every
            // state.
            float commenDelta = isUseCommenDelta ? this.commenDelta : Delta.get(index);
            if (passTime >= commenDelta) {
                passTime -= commenDelta;
                if (!isRevert) index++;
                else index--;
            }
        }

        // When looping, the index is set back to the last state and then runs downward, so the
        // last state is held for one more delay. When not looping, playback ends after the first
        // forward pass.
        if (index >= X.size()) {
            isRevert = true;
            if (isLooping) {
                init();
                index = X.size() - 1;
            } else {
                isEnd = true;
            }
        } else if (index < 0) {
            isRevert = false;
            if (isLooping) {
                init();
            } else {
                isEnd = true;
            }
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (!isEnd) {
            Color color = getColor();
            batch.setColor(color.r, color.g, color.b, ColorA.get(index) * color.a * parentAlpha);
            float rotation = getRotation();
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
