/*
 * Shows the text LEVEL DOWN followed by zero to three dots, adding one dot every delay seconds and
 * then starting over.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.norvero.Resource.Resource;

public class LevelDownWords extends Actor {
    private float delay = 0.25f;
    private BitmapFont font1;
    private float passTime;
    /**
     * Number of dots, from 0 to 3.
     */
    private int state;

    public LevelDownWords() {
        font1 = Resource.font3.getFont();
        state = 0;
        passTime = 0;
    }

    public void setDelta(float delta) {
        delay = delta;
    }

    @Override
    public void act(float delta) {
        // Uses the delta passed to act. Each call steps at most once and keeps the remainder. With
        // the default 0.25 s and steady frames, two dots show 0.6 s after the start.
        passTime += delta;
        if (passTime >= delay) {
            passTime -= delay;
            state = (state + 1) % 4;
        }
        super.act(delta);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // Color and scale are set on the font object every time before it draws.
        font1.setColor(Color.WHITE);
        font1.setScale(1, 1);
        String s = "LEVEL DOWN ";
        if (state == 0) s = "LEVEL DOWN ";
        else if (state == 1) s = "LEVEL DOWN .";
        else if (state == 2) s = "LEVEL DOWN ..";
        else s = "LEVEL DOWN ...";
        font1.draw(batch, s, getX(), getY());
    }

}
