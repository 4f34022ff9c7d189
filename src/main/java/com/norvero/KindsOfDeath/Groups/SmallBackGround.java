/*
 * Builds a framed panel background straight into a caller's group at horizontal offset x: a fill,
 * left and right edges, and bottom and top caps, all sized from height. The class keeps no state,
 * so constructing it is its whole effect.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class SmallBackGround {

    /**
     * Example: height 300 gives a fill 225 tall at y=43, edges 217 tall, and the top cap at y=262.
     * The caps are added last, so they draw over the fill and edges.
     */
    public SmallBackGround(Group group, float x, float height) {
        Image smallBgColor = getImage("smallBgColor", 9 + x, 43, 392, height - 75);
        Image smallBgEdgeLeft = getImage("smallBgEdge", 0 + x, 46, 9, height - 75 - 8);
        Image smallBgEdgeRight = getImage("smallBgEdge", 400 + x, 45, 10, height - 75 - 8);

        Image smallBgDown = getImage("smallBgDown", 0 + x, 0);
        Image smallBgUp = getImage("smallBgUp", 0 + x, height - 75 + 37);


        group.addActor(smallBgColor);
        group.addActor(smallBgEdgeLeft);
        group.addActor(smallBgEdgeRight);
        group.addActor(smallBgDown);
        group.addActor(smallBgUp);
    }

    private Image getImage(String fileName, float x, float y) {
        Image bg = new Image(Resource.MenuAsset.findRegion(fileName));
        bg.setPosition(x, y);
        return bg;
    }

    private Image getImage(String fileName, float x, float y, float width, float height) {
        Image bg = new Image(Resource.MenuAsset.findRegion(fileName));
        bg.setPosition(x, y);
        bg.setSize(width, height);
        return bg;
    }

}
