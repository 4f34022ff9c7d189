/*
 * Moves a group using an acceleration vector. update adds ac*dt to the velocity, then adds
 * velocity*dt to the position, and keeps the group inside a 480 by 800 area. setAc also turns the
 * group toward the direction of the acceleration, at most 20 degrees per call.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MoveCtrlActor extends Group {
    private Vector2 ac, speed;
    private float preAngle;
    float preR = 0;

    public MoveCtrlActor() {
        init();
    }


    /**
     * Creates new vectors, so setAc must be called again afterwards. preR is not reset here.
     */
    public void init() {
        speed = new Vector2();
        ac = new Vector2();
        preAngle = 0;
    }

    public void setAc(Vector2 ac) {
        // The vector is kept by reference; update() reads it on every call without changing it.
        this.ac = ac;
        // Angle from the +y axis, negated: (0, 1) gives 0 and (1, 0) gives -90. A difference of 20
        // or less leaves the rotation unchanged. Going from 0 toward -90, each call turns 20
        // degrees further.
        float r = -(float) (Math.atan2(this.ac.x, this.ac.y) / Math.PI * 180);
        if (r - preR > 20) {
            setRotation(preR + 20);
            preR = preR + 20;
        } else if (r - preR < -20) {
            setRotation(preR - 20);
            preR = preR - 20;
        }
    }

    public void update(float dt) {
        // Example: ac (0, -100), dt 0.1 and zero speed make speed.y -10, so y drops by 1.
        speed.add(ac.x * dt, ac.y * dt);
        float nx = getX() + speed.x * dt;
        // At an edge, the position is clamped and that speed component is set to zero, so the
        // group does not keep pressing into the edge.
        if (nx < 0) {
            nx = 0;
            speed.x = 0;
        } else if (nx > 480 - getWidth()) {
            nx = 480 - getWidth();
            speed.x = 0;
        }

        float ny = getY() + speed.y * dt;
        if (ny < 0) {
            ny = 0;
            speed.y = 0;
        } else if (ny > 800 - getHeight()) {
            ny = 800 - getHeight();
            speed.y = 0;
        }
        setX(nx);
        setY(ny);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
