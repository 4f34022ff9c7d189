/*
 * Reads the display metrics and stores the size in landscape form, with the larger side as the
 * width. It also sets Settings.isPad from the physical screen size and passes the size and density
 * to CGame.initScreenSize. Both fields keep their 480 by 800 defaults until initSizeParameter
 * runs.
 */
package com.norvero.Commen;

import android.util.DisplayMetrics;

import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.util.Settings;

public class CActivity extends DoodleActivity {

	//手机的屏幕宽和高，动态得到
	public int real_DeviceWidth = 480;
	public int real_DeviceHeight = 800;
	/**
	 * 初始化屏幕是大小参数
	 * */
	public void initSizeParameter(CGame cgame){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        real_DeviceWidth = dm.widthPixels;
        real_DeviceHeight = dm.heightPixels;
        // Forces landscape order, so a 720 by 1280 portrait reading is stored as 1280 by 720.
        if(real_DeviceWidth < real_DeviceHeight){
        	int tmp = real_DeviceWidth;
        	real_DeviceWidth = real_DeviceHeight;
        	real_DeviceHeight = tmp;
        }
        // isPad gets the raw metrics, not the swapped values, which does not matter because only
        // the diagonal is used.
        Settings.isPad = isPad(dm);
        cgame.initScreenSize(real_DeviceWidth, real_DeviceHeight, dm.density);
	}
	
	/**
	 * 判断设备是否属于pad
	 * 
	 * @param curDisplayMetrics
	 *            设备的屏幕分辨率信息
	 * @return
	 */
	public boolean isPad(DisplayMetrics curDisplayMetrics) {
		// The diagonal in inches is sqrt((w/dpi)^2 + (h/dpi)^2); for example, 1280 by 800 at xdpi
		// = ydpi = 160 gives 8^2 + 5^2 = 89, about 9.43 inches, which counts as a pad.
		double x, y;
		if (Math.abs(curDisplayMetrics.densityDpi - curDisplayMetrics.xdpi) > 40) {
			// densityDpi 与 xdpi 相差过大时，改用 densityDpi 计算
			x = Math.pow((float) curDisplayMetrics.widthPixels
					/ curDisplayMetrics.densityDpi, 2);
			y = Math.pow((float) curDisplayMetrics.heightPixels
					/ curDisplayMetrics.densityDpi, 2);
		} else {
			x = Math.pow(curDisplayMetrics.widthPixels / curDisplayMetrics.xdpi,
					2);
			y = Math.pow(curDisplayMetrics.heightPixels / curDisplayMetrics.ydpi,
					2);
		}
		// 屏幕尺寸
		double screenInches = Math.sqrt(x + y);
		// 大于6尺寸则为Pad
		if (screenInches >= 6.0) {
			return true;
		}
		return false;
	}
}
