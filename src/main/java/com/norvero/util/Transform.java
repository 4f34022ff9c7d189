/*
 * Converts positions between two spaces scaled by rate. For example, ptm with winwid 800, orgX 0,
 * bordx 0 and rate 2 gives x = -(800)/2/2 = -200.
 */
package com.norvero.util;

import com.badlogic.gdx.math.Vector2;

public class Transform {
	public static Vector2 ptm(float orgX,float orgY,float winwid,float winheigh,float bordx,float bordy,float rate){
		Vector2 vector=new Vector2();
		vector.x=-(winwid-2*orgX-bordx)/rate/2;
		vector.y=-(winheigh-2*orgY-bordy)/rate/2;
		return vector;
	}
	public static Vector2 mtp(float asx,float asy,float initX,float initY,Vector2 center,float rate){
		Vector2 vector=new Vector2();
		vector.x=asx*rate+initX/2-center.x*rate;
		vector.y=asy*rate+initY/2-center.y*rate;
		return vector;
	}
}
