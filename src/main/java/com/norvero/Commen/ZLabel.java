/*
 * Label that remembers the anchor point given to setPosition and can place its text by its centre
 * on either axis. Each setPosition stores the anchor, measures the current text and shifts x or y
 * back by half the width or height where centring is on. setText reuses the stored anchor, so
 * changed text stays centred on the same point. setIsMid alone does not move the label, so set the
 * flags before positioning.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ZLabel extends Label {

    /**
     * Anchor as last passed to setPosition, not the actor's actual corner.
     */
    private float px, py;
    private boolean isMidX = false,isMidY = false;

    public ZLabel(CharSequence text, LabelStyle style) {
        super(text, style);
        setIsMid(false);
    }

    public ZLabel(String text, BitmapFont font, Color fontColor){
        this(text,font,fontColor,false);
    }

    public ZLabel(String text, BitmapFont font, Color fontColor, boolean isMid)
    {
        super(text, new LabelStyle(font, fontColor));
        setIsMid(isMid);//固定按照字中心设置位置
    }
    public ZLabel(String text, float x, float y, BitmapFont font, Color fontColor,float scale, boolean isMid) {
        this(text, x, y, font, fontColor,scale, scale, isMid);
    }
    public ZLabel(String text, float x, float y, BitmapFont font, Color fontColor,float scaleX,float scaleY, boolean isMid) {
        this(text, x, y, font,fontColor,scaleX,scaleY,isMid,isMid);
    }
    /**
     * Flags and font scale are set before setPosition so the first placement already uses them.
     */
    public ZLabel(String text, float x, float y, BitmapFont font, Color fontColor, float scaleX,float scaleY,boolean isMidX,boolean isMidY) {
        super(text, new LabelStyle(font, fontColor));
        setIsMid(isMidX,isMidY);//固定按照字中心设置位置
        setFontScale(scaleX,scaleY);
        setPosition(x, y);
    }
    @Override
    public void setColor(Color color) {
        LabelStyle tmpZLableStyle=getStyle();
        if (tmpZLableStyle != null) {
            // The label draws the style colour times the actor colour, so the text colour is the
            // actor's alone: this label gets its own copy of the style, in white, and labels that
            // share the style keep theirs.
            tmpZLableStyle = new LabelStyle(tmpZLableStyle);
            tmpZLableStyle.fontColor = Color.WHITE;
            setStyle(tmpZLableStyle);
        }

        super.setColor(color);
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
        // Re-applies the stored anchor so text of a new width keeps the same centre.
        setPosition(px, py);
    }
    public void setIsMid(boolean isMid){
        setIsMid(isMid,isMid);
    }
    public void setIsMid(boolean isX,boolean isY){
        isMidX = isX;
        isMidY = isY;
    }
    /**
     * With both flags on, anchor (400,240) and text 100 wide and 20 high put the label at
     * (350,230).
     */
    public void setPosition(float x, float y) {

        px = x;
        py = y;

        BitmapFont.TextBounds text = getTextBounds();
        if(isMidX){
            super.setX(px - text.width / 2);
        }else {
            super.setX(px);
        }
        if(isMidY){
            super.setY(py - text.height / 2);
        }else {
            super.setY(py);
        }
    }

    /**
     * Subtracts the text height from y, then positions as usual: y 300 with height 20 anchors at
     * 280, which is the top edge only while vertical centring is off.
     */
    public void setTopLeftPostion(float x, float y){
        final BitmapFont.TextBounds textBound = getTextBounds();
        final float fontY=y - textBound.height ;
        setPosition(x, fontY);
    }
}
