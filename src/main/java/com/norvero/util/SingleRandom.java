/*
 * Lazily creates one shared Random that the other utilities draw from.
 */
package com.norvero.util;

import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class SingleRandom {
	private static SingleRandom single;
	private Random random;
	private SingleRandom(){
		random=new Random();
	}
	public Random getRandom(){
		return random;
	}
	public static SingleRandom getInstance(){
		if (single==null) {
			single=new SingleRandom();
		}
		return single;
	}
	//在(x,y)到(width,heigth)围成的区域内随机产生一个点
	public Vector2 getPointInSquare(float x,float y,float width,float heigth){
			// The second pair acts as an end coordinate, so the point lies in [x, width) and [y,
			// heigth); each span must truncate to at least 1.
			float pointX=random.nextInt((int)(width-x))+x;
			float pointY=random.nextInt((int)(heigth-y))+y;
			return new Vector2(pointX,pointY);
	}
}
