/*
 * A scene2d button that draws a current texture and an optional foreground. On touch down it swaps
 * the current texture and scale according to its HitStyle, and touch up restores scale 1 and the
 * up texture. Its size comes from bg, or from up when bg is null, and its origin is centred so
 * scaling grows or shrinks it about the middle. Its hit area reaches past its bounds by four
 * extend margins, which initStates sets to 10 each.
 */
package com.norvero.Commen;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class CButton extends CWidget {
	
	public enum HitStyle{
		zoomBig,	//放大
		zoomSmall,	//缩小
		zoomOriginal,	//原版
	}
	
	//背景
	public TextureRegion bg;
	//高亮
	public TextureRegion up;
	//低亮
	public TextureRegion down;
	/**
	 * 当按钮不可按时，按钮暂时不正常放大的
	 */
	public TextureRegion tmp;
	//前景
	public TextureRegion fg;
	public TextureRegion cur;
	
	
	float extend_left;// 触碰区域左边增加宽度
	float extend_right;
	float extend_top;// 触碰区域顶部增加宽度
	float extend_bottom;

	public boolean isTouched = false;
	public boolean isRespond = true;
	public HitStyle style;
	
	boolean flipX, flipY;// 上下左右翻转（暂时未使用）
	
	public CButton(float acX, float acY, TextureRegion bg, TextureRegion up, TextureRegion down,
			CButton.HitStyle style){
		this(acX, acY, bg, up, down, null, style);
	}
	
	
	public CButton(float acX, float acY, TextureRegion bg, TextureRegion up, TextureRegion down, TextureRegion fg
			, CButton.HitStyle style) {
		// When bg is null the size is taken from up, so at least one of bg and up must be
		// non-null.
		super(acX, acY, bg != null ? bg.getRegionWidth() : up.getRegionWidth(), bg != null ? bg.getRegionHeight() : up.getRegionHeight());
		this.bg = bg;
		this.up = up;
		this.down = down;
		this.style = style;
		this.cur = this.up;
		this.fg = fg;
		// initUIs and initStates run from this constructor, so subclass overrides see bg, up, down
		// and fg already set, but the subclass's own field initialisers have not run yet.
		addTouchEventListener();
		setOrigin(getWidth() * 0.5f, getHeight() * 0.5f);
		initUIs();
		initStates();
	}
	
	public void addTouchEventListener(){
		addListener(new InputListener() {
		  	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		  		 // zoomBig and zoomSmall scale to 1.1 or 0.9 and keep the up texture, while
		  		 // zoomOriginal only switches to the down texture without scaling.
		  		 switch (CButton.this.style) {
					case zoomBig:
						setScale(1.1f);//scale update
						cur = CButton.this.up;
						break;

					case zoomSmall:
						setScale( 0.9f);//scale update
						cur = CButton.this.up;
						break;

					case zoomOriginal:
						cur = CButton.this.down;
						break;

					default:
						break;
					}
		  		 CButton.this.isTouched = true;
		  		 // Returning true claims the touch, so scene2d delivers the matching touchUp to
		  		 // this listener.
		  		 return true;
		  	}
		  	
		  	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		  		onTouchUp();
		  	}
		});
	}
	
	/**
	 * Resets scale to 1 for every style, including zoomOriginal, which never changed it.
	 */
	public void onTouchUp(){
		setScale(1);
		isTouched = false;
		cur = CButton.this.up;
	}
	
	@Override
	public void initUIs() {
	}
	
	@Override
	public void initStates() {
		setExtend(10, 10, 10, 10);//触碰区域
	}
	
	public void setBg(TextureRegion bg){
		this.bg = bg;
	}
	
	public void setFg(TextureRegion fg){
		this.fg = fg;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (cur != null)
			drawTex(cur, batch);
		if(fg != null){
			drawTex(fg, batch);
		}
		super.draw(batch, parentAlpha);
	}
	
	public void drawTex(TextureRegion btex, SpriteBatch batch) {
		float x, y, w, h, cx, cy;
		// Limits the texture size to the widget size; for example, a 120-wide region on a 100-wide
		// button gives w = 100.
		w = (btex.getRegionWidth() > getWidth() ? getWidth() : btex.getRegionWidth());
		h = (btex.getRegionHeight() > getHeight() ? getHeight() : btex.getRegionHeight());

		x = getX();
		y = getY();
		cx = getOriginX();
		cy = getOriginY();
	}
	
	
	@Override
	public Actor hit(float x, float y, boolean touchable) {
		// touchable检测可触碰
		if (touchable && getTouchable() != Touchable.enabled)
			return null;
		// Coordinates are local to the button and the bounds are exclusive; with the default
		// margins of 10, a 100 by 50 button accepts x from -10 to 110 and y from -10 to 60, both
		// ends excluded.
		return x > -extend_left && x < getWidth() + extend_right
				&& y > -extend_bottom && y < getHeight() + extend_top ? this : null;
    }
	
	/**
	 * 4个不为0的值表示可触碰区域超过普通区域
	 * @param l
	 * @param r
	 * @param b
	 * @param t
	 */
	public void setExtend(float l, float r, float b, float t) {
		extend_left = l;
		extend_right = r;
		extend_bottom = b;
		extend_top = t;
	}
	
	public void setFlip(boolean x, boolean y) {
		flipX = x;
		flipY = y;
	}
	
	public void setWH(float w, float h) {
		setW(w);//width update
		setH(h);//height update
	}
	
	public void setW(float w) {
		setWidth(w);//width update
		setOriginX(w * 0.5f);
	}
	
	public void setH(float h) {
		setHeight(h);//height update
		setOriginY(h * 0.5f);
	}
	/**
	 * 设置按钮是否影响响应效果
	 * @param isR是否可以影响响应效果
	 */
	public void setRepond(boolean isR){
		isRespond = isR;
	}
	/**
	 * 使这个按钮的两个亮度的图像设置为正常状态
	 */
	public void setOutward(){
		// With isRespond set, down is saved in tmp and replaced by up, so a zoomOriginal touch
		// shows no change; otherwise down is restored from tmp.
		if(isRespond){
			this.tmp = down;
			this.down = up;
		}else{
			this.down = this.tmp;
		}
	}
}
