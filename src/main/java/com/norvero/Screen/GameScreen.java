/*
 * Shows a game screen whose frames are drawn by the role handed in through loadMapKind: each
 * render clears to black, refreshes the shared shop group's label, then lets the role draw, and
 * hide, pause, resume and dispose pass straight to it. loadMapKind must run before show or render,
 * since both call the role directly.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.norvero.Commen.DrawFont;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Family.Role;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.Resource.Resource;

public class GameScreen implements Screen
{
	/**
	 * Set only from a CommonRole in loadMapKind, which is why the lifecycle methods can cast it
	 * back.
	 */
	private Role role;
	private BitmapFont font;
	private Boolean isShowFps;
	public String str;
	
	int cnt = 0;
	
	public GameScreen(MyGame mGame)
	{
		font = Resource.font1.getFont();
		init();
	}
	
	private void init()
	{
		isShowFps = true;
	}
	
	com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
	
	public void loadMapKind(CommonRole commonRole)
	{
		role = commonRole;
	}
	
	@Override
	public void show() 
	{
		role.show();
	}
	
	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		ShopGroup.getInstance().updateEgLabel();
		role.render();
	}
	
	
	
	@Override
	public void hide() 
	{
		((CommonRole) role).hide();
		Gdx.input.setInputProcessor(null);
	}
	
	@Override
	public void pause() 
	{
		((CommonRole) role).onPause();
	}
	
	@Override
	public void resume() 
	{
		((CommonRole) role).onResume();
	}
	
	@Override
	public void resize(int arg0, int arg1) {}
	
	@Override
	public void dispose() 
	{
		((CommonRole) role).disPose();
	}
	
	private void drawFPS(SpriteBatch spriteBatch)
	{
		if(!isShowFps)return;
		// Emptying the one builder on each call reuses it instead of building a new string per
		// frame.
		sb.setLength(0);
		sb.append("FPS: ");
		sb.append(Gdx.graphics.getFramesPerSecond());
		sb.append("renderCall: ");
		sb.append(spriteBatch.renderCalls);
		font.setScale(1f);
		font.setColor(Color.BLACK);
		DrawFont.DrawMid(300, 770, 50, 30, font, spriteBatch, sb);
	}
}
