/*
 * Holds static screen settings measured against an 800x480 design size and picks texture pixel
 * formats from them. initScreenSize sets the scale factors and a size class. getTextureFormat and
 * getTextureParameter read that class and choose 16-bit formats on small screens.
 */
package com.norvero.Commen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.norvero.util.FileOperate;

public class ZGame extends Game {
	public static final int screen_small=0,screen_mid=1,screen_lager=2;
	public static final float fullScreenHeight=480,fullScreenWidth=800;
	public static float screen_scaleX=1,screen_scaleY=1;
	public static int screen_size=1;
	
	public static boolean isDebug;
	
	@Override
	public void create() {
		
	}
	
	
	public void initScreenSize(int RealWidth,int RealHeight, float density) {
		screen_scaleX=RealWidth/fullScreenWidth;
		screen_scaleY=RealHeight/fullScreenHeight;
		// Both sides must be under a limit: 480x320 is small, 800x480 and 854x480 are mid, 960x540
		// is large; 1280x720 scales by 1.6 and 1.5.
		if(RealWidth<800 && RealHeight<480){
			screen_size= screen_small;
		}else if(RealWidth<960 && RealHeight<540){
			screen_size= screen_mid;
		}else {
			screen_size= screen_lager;
		}
	}
	public static Format getTextureFormat(String Type, Format format)
	{
		// A requested 24 or 32-bit format is kept; any other, or null, falls through to the size
		// and suffix choice.
		if(format != null && (format == Format.RGB888 || format == Format.RGBA8888))
		{
			return format;
		}
		
		if (ZGame.screen_size == ZGame.screen_small)
		{
			// Only a .jpg suffix gets a format without alpha; everything else, a null Type
			// included, gets one with alpha.
			return (Type != null && FileOperate.getSuffix(Type).equals(".jpg")) ? Format.RGB565 : Format.RGBA4444;
		}
		else
		{
			return (Type != null && FileOperate.getSuffix(Type).equals(".jpg")) ? Format.RGB888 : Format.RGBA8888;
		}
	}
	public static TextureParameter getTextureParameter (String Type)
	{
		TextureParameter param = new TextureParameter();
		
		// Unlike getTextureFormat, a null Type skips the small-screen branch and always gets
		// RGBA8888.
		if (Type != null && ZGame.screen_size == ZGame.screen_small)
		{
			param.format = FileOperate.getSuffix(Type).equals(".jpg") ? Format.RGB565 : Format.RGBA4444;
		}
		else
		{
			param.format = (Type != null && FileOperate.getSuffix(Type).equals(".jpg")) ? Format.RGB888 : Format.RGBA8888;
		}
		return param;
	}


}
