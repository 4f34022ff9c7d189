/*
 * Shows score progress as a ring that fills clockwise over a background copy of the same texture
 * region, one stage at a time between the bounds in scores. The current stage's fill fraction
 * lives in the actor's x scale: addScoreScrollAction animates it with scale actions, and draw
 * turns it into a sweep angle for drawFan, which builds the fan from fanPoint vertices. Crossing
 * into a later stage fills the ring, pays coins through ShopGroup, plays the flash actor given to
 * setJumpCoin, and restarts from empty.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Groups.ShopGroup;

public class circleProcessBar extends Actor{
    private TextureRegion region;
    private MyGame game;
    private FlashActor flashActor;
    /**
     * Each stage runs from the previous entry (0 for the first) up to its own entry, and scores at
     * or above the last entry stay in the last stage.
     */
    private int[] scores = {500,1500,3000,8000,18000,50000,99999};
    private Color[] colors = {new Color(0.63529414f, 0.43137255f, 0.4117647f, 1f),
                new Color(0.34117648f, 0.38039216f, 0.8784314f, 1f)
                            };

    public circleProcessBar(TextureRegion region, MyGame game) {
        this.game = game;
        this.region = region;
        setSize(region.getRegionWidth(),region.getRegionHeight());
        init();
    }

    private void addJumpAction(){
        // Does nothing until setJumpCoin has supplied the flash actor.
        if (flashActor == null) return;
        flashActor.setVisible(true);
        flashActor.setPosition(getX() + getWidth()/2 - flashActor.getWidth()/2,getY() + getHeight()/2 - flashActor.getHeight()/2);
        // Clearing first restarts the rise and fall if another stage is reached while a flash is
        // still moving.
        flashActor.clearActions();
        flashActor.addAction(Actions.sequence(
                Actions.moveBy(0,160,0.45f, Interpolation.pow2Out),
                Actions.moveBy(0,  -50, 0.15f, Interpolation.pow2In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        flashActor.setVisible(false);
                    }
                })  ));
    }

    public void init(){
        // Scale 0 is an empty ring, and draw reads only the x scale as the fill fraction.
        setScale(0);
    }

    public int getMaxScore(){
        return scores[scores.length-1];
    }

    private float getScoreLenth(int index){
        // Gives the lower bound of the stage, e.g. 1500 for index 2.
        if (index == 0) return 0;
        return scores[index-1];
    }

    public void addScoreScrollAction(int lastScore,int score , float duration) {
        int lastProcess = getScoreIndex(lastScore);
        int process = getScoreIndex(score);
        if (lastProcess == process) {
            float scoreLenth = getScoreLenth(process);
            // Gives the fraction of the stage reached, e.g. score 1000 in stage 1 (500 to 1500)
            // gives 0.5.
            float size = (score - scoreLenth) * 1f / (scores[process] - scoreLenth);
            addAction(Actions.scaleTo(size,size,duration));
        }
        else if (lastProcess != process){
            float scoreLenth = getScoreLenth(process);
            final float size = (score - scoreLenth) * 1f / (scores[process] - scoreLenth);
            final float firstDuration;
            final float secondDuration;
            // Splits the time between the rest of the old stage and the whole span of the new one.
            // For lastScore 1000 and score 2000, len is 500 + 1500 = 2000, so the ring fills in a
            // quarter of duration, then grows to 500/1500 of the new stage.
            float len = (scores[lastProcess] - lastScore) + (scores[process] - scoreLenth);
            firstDuration = (scores[lastProcess] - lastScore)/len *duration;
            secondDuration = duration-firstDuration;
            // fill up the current stage, reward coins, then start the new stage from empty
            addAction(Actions.sequence(
                    Actions.scaleTo(1,1,firstDuration),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            addJumpAction();
                            // One stage up pays process coins, e.g. 2 for reaching stage 2, and a
                            // longer jump pays 2*process-1.
                            if (lastProcess +1 == process)  {ShopGroup.getInstance().addCoin(process);}
                            else {ShopGroup.getInstance().addCoin(2*process-1);}
                            game.updateJumpGroupCoinState(0.45f);
                        }
                    }),
                    Actions.scaleTo(0,0),
                    Actions.scaleTo(size,size,secondDuration)
                    ));
        }
    }
    /**
     * A score equal to a bound falls into the next stage, so 500 gives 1.
     */
    private int getScoreIndex(int score){
        for (int i = 0 ; i < scores.length ; i++){
            if (score < scores[i])
                return i;
        }
        return scores.length - 1;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color;
        // Draws the full region as the unfilled ring, and the fan is then drawn over it.
        color = colors[0];
        batch.setColor(color.r,color.g,color.b, color.a * parentAlpha);
        batch.draw(region, getX(),getY(),getWidth(),getHeight());
        color = colors[1];
        batch.setColor(color.r,color.g,color.b, color.a * parentAlpha);
        // the progress is kept in the x scale and drawn as an arc angle
        float angle = 360 * getScaleX();
        drawFan(batch, angle);
    }

    /**
     * Draws the part of the region swept clockwise from 12 o'clock through angle degrees, as a fan
     * of 45-degree triangles from the centre to the edge (each step ends on a corner, so it stays
     * on one edge).
     */
    private void drawFan(SpriteBatch batch, float angle) {
        float c = batch.getColor().toFloatBits();
        // Holds four vertices of five floats each: x, y, packed colour, u and v.
        float[] v = new float[20];
        // An angle of 100 draws slices 0-45, 45-90 and 90-100, and an angle of 0 draws nothing.
        for (float a = 0; a < angle; a += 45) {
            fanPoint(v, 0, 0, 0, c);
            fanPoint(v, 5, a, 1, c);
            fanPoint(v, 10, Math.min(a + 45, angle), 1, c);
            // The last two vertices coincide, so the quad collapses to a triangle.
            fanPoint(v, 15, Math.min(a + 45, angle), 1, c);
            batch.draw(region.getTexture(), v, 0, 20);
        }
    }

    /** Puts the vertex at degrees clockwise from 12 o'clock, r 0 = centre, r 1 = the region's edge. */
    private void fanPoint(float[] v, int i, float degrees, float r, float c) {
        float sin = MathUtils.sinDeg(degrees), cos = MathUtils.cosDeg(degrees);
        // Scaled out to the square's edge, then stretched to the region's size.
        float s = r / Math.max(Math.abs(sin), Math.abs(cos));
        // Uses sin for x, so the angle runs clockwise from the top.
        float px = (sin * s + 1) / 2, py = (cos * s + 1) / 2;
        v[i] = getX() + px * getWidth();
        v[i + 1] = getY() + py * getHeight();
        v[i + 2] = c;
        v[i + 3] = region.getU() + px * (region.getU2() - region.getU());
        // py 0 takes V2 and py 1 takes V, matching the region's bottom and top.
        v[i + 4] = region.getV2() + py * (region.getV() - region.getV2());
    }

    public void setJumpCoin(FlashActor flashActor) {
        this.flashActor = flashActor;
    }
}
