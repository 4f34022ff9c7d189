/*
 * Draws one texture region stretched onto any four-cornered shape given by four corner points,
 * tinted by the actor color. The points are used as given in batch coordinates, so the actor's
 * position, scale and rotation do not move the drawn shape. The size taken from the region only
 * sets the actor's own bounds.
 */
package com.norvero.KindsOfDeath.Actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class FourPointDrawActor extends Actor {
    private TextureRegion region;
    /**
     * Coordinates of corners 1 to 4, used as absolute positions.
     */
    private float fx1, fx2, fx3, fx4;
    private float fy1, fy2, fy3, fy4;

    public FourPointDrawActor(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void setRegion(TextureRegion region) {
        this.region = region;
        setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    public void setForPointPosition(float fx1, float fy1,
                                    float fx2, float fy2,
                                    float fx3, float fy3,
                                    float fx4, float fy4) {
        this.fx1 = fx1;
        this.fx2 = fx2;
        this.fx3 = fx3;
        this.fx4 = fx4;
        this.fy1 = fy1;
        this.fy2 = fy2;
        this.fy3 = fy3;
        this.fy4 = fy4;
    }

    /**
     * Any i other than 1 to 4 is ignored.
     */
    public void setPoint(int i, float fx, float fy) {
        if (i == 1) {
            fx1 = fx;
            fy1 = fy;
        } else if (i == 2) {
            fx2 = fx;
            fy2 = fy;
        } else if (i == 3) {
            fx3 = fx;
            fy3 = fy;
        } else if (i == 4) {
            fx4 = fx;
            fy4 = fy;
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The region's bottom-left, bottom-right, top-right and top-left corners go to points 1 to
        // 4. Until set, all are 0, so nothing shows.
        float c = batch.getColor().toFloatBits();
        // Each vertex is x, y, packed color, u, v, so four vertices fill 20 floats. v2 is paired
        // with the bottom corners and v with the top corners.
        batch.draw(region.getTexture(), new float[] {fx1, fy1, c, region.getU(), region.getV2(),
                fx2, fy2, c, region.getU2(), region.getV2(), fx3, fy3, c, region.getU2(), region.getV(),
                fx4, fy4, c, region.getU(), region.getV()}, 0, 20);
    }
}
