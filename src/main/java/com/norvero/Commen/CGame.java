/*
 * A libGDX Game that holds static screen-scaling state shared across the app, all of it filled in
 * by initScreenSize. That state is the device scale relative to a 480 by 800 design size, a small,
 * mid or large size class, the density and a camera scale factor. The texture helpers use the size
 * class to choose lower-precision pixel formats on small screens, which saves texture memory.
 */
package com.norvero.Commen;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.norvero.util.FileOperate;

public class CGame extends Game {

	/** 修改camera大小比例(主要是在大屏上用，越大看的东西越小) **/
	public static float camScaleFactor = 1f;
	/** 屏幕密度 **/
	public static float density = 1.0f;
	/** 屏幕宽 **/
	public static final int fullScreenWidth = 480;
	/** 屏幕高 **/
	public static final int fullScreenHeight = 800;
	// 用于判断是否显示debug信息的变量
	public static boolean isDebug = false;

	public static float screen_scaleX = 1f;
	public static float screen_scaleY = 1f;

	public static final int screen_small = 0;// 小屏幕，例如480*800下的一般手机
	public static final int screen_mid = 1; // 介于大中小之间，例如540*960下的一般手机
	public static final int screen_lager = 2;// 大屏幕，例如大于540*960下的大屏手机，或是分辨率高于1280*800下的平板等等

	/**
	 * Stays mid until initScreenSize runs.
	 */
	public static int screen_size = screen_mid;

	public static int realWidth = 0;
	public static int realHeight = 0;

	/***********************************************************************************************************************************************================游戏资源状态===================================*/
	public static final int state_Loading = 0;
	public static final int state_MainMenu = 1;
	public static final int state_LevelSeLect = 2;
	public static final int state_Play = 3;
	
	/***********************************************************************************************************************************************================相关内容===================================*/
	
	//手机屏幕状态
	public int screenKind=0;
	
	
	//手机的屏幕宽和高，动态得到
	public int real_DeviceWidth = 480;
	public int real_DeviceHeight = 800;
	
	@Override
	public void create () {
	}

	public void initScreenSize(int realDeviceWidth, int realDeviceHeight, float density){
		real_DeviceWidth = realDeviceWidth;
		real_DeviceHeight = realDeviceHeight;
		// Width is divided by 480 and height by 800; for example, a 1280 by 720 landscape size
		// gives scaleX of about 2.667 and scaleY of 0.9.
		screen_scaleX = (float) realDeviceWidth / fullScreenWidth;
		screen_scaleY = (float) realDeviceHeight / fullScreenHeight;
		CGame.density = density;
		// Both sides must be below the bound for a class: 800 by 480 fails the small test, since
		// 800 < 800 is false, and lands in mid; 1280 by 720 is large.
		if( real_DeviceWidth < 800 && real_DeviceHeight < 480)
			screen_size = screen_small;
		else if(real_DeviceWidth < 960 && real_DeviceHeight < 540)
			screen_size = screen_mid;
		else 
			screen_size = screen_lager;
		// Replaces the default camera scale of 1 with the screen density.
		camScaleFactor = density;
	}
	
	/**
	 * 根据入参和当前的屏幕类型返回合适的纹理格式
	 * @param fileName 文件名
	 * @param format 原始所需纹理格式
	 */
	public static Format getTextureFormat(String fileName, Format format){
		// fileName is not read; only the size class decides the format.
		if(screen_size == screen_small){
			return Format.RGBA4444;
		}
		return format;
	}
	
	/**
	 * 根据当前的屏幕类型返回合适的纹理格式包装类
	 * @param fileName 文件名
	 */
	public static TextureParameter getTextureParameter(String fileName){
		TextureParameter tp = new TextureParameter();
		// On the small class, as read from ZGame, .jpg files get RGB565 and all others RGBA4444;
		// otherwise .jpg gets RGB888 and all others RGBA8888, and a null fileName takes the
		// non-jpg format.
		if(fileName != null && ZGame.screen_size == ZGame.screen_small){
			if(FileOperate.getSuffix(fileName).equals(".jpg"))
				tp.format = Format.RGB565;
			else
				tp.format = Format.RGBA4444;
		}else{
			if(fileName != null && FileOperate.getSuffix(fileName).equals(".jpg"))
				tp.format = Format.RGB888;
			else
				tp.format = Format.RGBA8888;
		}
		return tp;
	}
}
