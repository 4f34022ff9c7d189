/*
 * Draws a row of copies of one region along a curve that starts at the actor's position, moving on
 * to the next curve every 0.1 s. Each added state stores the curve's coefficients, how far along x
 * its dots reach, and a dot count. The dots start shifted by 0, 1/3 or 2/3 of their spacing
 * depending on the state index, which makes them seem to creep along the curve. After the last
 * state nothing more is drawn until init is called.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;

/**
 * 抛物线轨迹
 * y = ax*x + bx;
 * 选取任意两个点
 * (x1, y1)
 * (x2, y2)
 * 则
 * a = [y2x1 - y1x2] / [x1x2(x2 - x1)]
 * b = [y1x2x2 - y2x1x1] / [x1x2(x2 - x1)]
 */
public class LineSignActor extends Actor {
    private TextureRegion region;
    /**
     * Parallel lists with one entry per state: curve coefficients a and b, the x end of the dotted
     * span, and the dot count.
     */
    private ArrayList<Float> Ea, Eb, Ex2;
    private ArrayList<Integer> Ecnt;
    private float dis, delta;
    private float passTime;
    private int index;

    public LineSignActor(TextureRegion region) {
        this.region = region;
        Ea = new ArrayList<>();
        Eb = new ArrayList<>();
        Ex2 = new ArrayList<>();
        Ecnt = new ArrayList<>();
        setDeltaTime(0.1f);
        setDistance(20f);
        init();
    }

    private void setDeltaTime(float delta) {
        this.delta = delta;
    }

    /**
     * Overloads Actor.getY(). With an argument, it returns the curve height at x for the current
     * state.
     */
    private float getY(float x) {
        return x * x * Ea.get(index) + x * Eb.get(index);
    }

    public void setDistance(float d) {
        dis = d;
    }

    public void init() {
        passTime = 0;
        index = 0;
    }

    public void addCircleState(float x1, float y1, float x2, float y2, int cnt) {
        // x1 and x2 must be nonzero and different; otherwise dn is 0 and the float division gives
        // infinite or NaN coefficients. Example: (1, 1) and (2, 4) give a = 1 and b = 0, so y =
        // x*x.
        float ea = y2 * x1 - y1 * x2;
        float eb = y1 * x2 * x2 - y2 * x1 * x1;
        float dn = x1 * x2 * (x2 - x1);
        ea /= dn;
        eb /= dn;
        Ea.add(ea);
        Eb.add(eb);
        Ex2.add(x2);
        Ecnt.add(cnt);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        passTime += Gdx.graphics.getDeltaTime();
        if (passTime >= delta) {
            passTime -= delta;
            index++;
        }
        // Once past the last state, the method returns before drawing anything.
        if (index >= Ea.size()) return;

        int cnt = Ecnt.get(index);
        float lx = Ex2.get(index);
        // Example: x2 90, cnt 3 and index 4 give a spacing of 30 and a shift of 1*90/3/3 = 10, so
        // the dots sit at x 10, 40 and 70.
        float l = index % 3 * lx / 3.0f;
        l = l / cnt;
        for (int i = 0; i < cnt; i++) {
            float x = i * lx / cnt + l;
            float y = getY(x);
            batch.draw(region, getX() + x, getY() + y);
        }
        super.draw(batch, parentAlpha);
    }


}
