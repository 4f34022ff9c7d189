/*
 * Measures how much of a set of target points a stroke has covered. addSignalPoints loads a flat
 * x,y array and resets state. Each update call marks the still-uncovered points that fall inside a
 * circle or a band around a segment, after flipping the input y against screen height. Every newly
 * covered point raises the count and may play a sound at most once per 0.2 time units.
 * getPointsCoveredPrecent returns the covered fraction.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.util.MathUtil;

public class DrawStatistic {
	
	private float[] signalPaints; // 收集到的点的集合
	private boolean[] used; //记录点是否已经被标记
	private int PointsCnt = 0; //收集到的点的总数
	private float CoveredPointsCnt = 0; //画覆盖的点总数
	private float Lenth; //圆的直径
	private float prePassTime;
	
	public DrawStatistic(float len) {
		this.Lenth = len;
	}
	
	public void addSignalPoints(float[] array){
		// The array is kept by reference, so later changes by the caller affect coverage tests.
		signalPaints = array;
		PointsCnt = array.length/2;
		used = new boolean[PointsCnt];
		init();
	}
	
	public boolean[] getUsedGroup(){
		return used;
	}

	public void init(){
		// With -100 here, the first covered point after a reset always plays the sound.
		prePassTime = -100;
		CoveredPointsCnt = 0;
		for(int i =0;i<PointsCnt;i++)
			used[i] = false;
	}
	
	private boolean isCoveredByCircle(float x,float y,float R,float X,float Y){
		return !(mult2Diatance(X,Y,x,y)>R*R); 
	}
	
	public void updateCircleCoverInf(float x,float y,float R,float time){
		float pointX,pointY;
		// Input y is flipped against screen height, so target points must be stored with y growing
		// upward.
		y = Gdx.graphics.getHeight() - y;
		for(int i =0;i<PointsCnt;i++){
			if(used[i]) continue;
			pointX = signalPaints[2*i];
			pointY = signalPaints[2*i+1];
			if(isCoveredByCircle(x, y, R, pointX, pointY)){
				used[i] = true;
				addCoveredPointsCnt(time);
			}
		}
	}
	
	private boolean isCoveredBySegment(float x1,float y1,float x2,float y2,float Area,float dis,float x,float y){
		if(MathUtil.Area(new Vector2(x,y), new Vector2(x1, y1), new Vector2(x2, y2))>Area) return false;
		if(mult2Diatance(x1, y1, x, y)>dis) return false;
		if(mult2Diatance(x2, y2, x, y)>dis) return false;
		return true;
	}
	
	public void updateSegmentCoverInf(float x1,float y1,float x2,float y2,float time){
		float pointX,pointY;
		y1 = Gdx.graphics.getHeight() - y1;
		y2 = Gdx.graphics.getHeight() - y2;
		
		// Area is segment length times Lenth/2, and dis is squared length plus (Lenth/2)²; a point
		// must pass the MathUtil.Area test and lie within dis (squared) of both ends. Example:
		// (0,0)-(30,0) with Lenth 10 gives Area 150 and dis 925.
		float Area = (float)(Math.sqrt(mult2Diatance(x1,y1,x2,y2))*Lenth/2);
		float dis = mult2Diatance(x1, y1, x2, y2)+	Lenth*Lenth/4;
		
		for(int i =0;i<PointsCnt;i++){
			if(used[i]) continue;
			pointX = signalPaints[(i<<1)];
			pointY = signalPaints[(i<<1)|1];
			if(isCoveredBySegment(x1, y1, x2, y2, Area, dis, pointX, pointY)){
				used[i] = true;
				addCoveredPointsCnt(time);
			}
		}
	}
	
	private void addCoveredPointsCnt(float time){
		if(time>prePassTime+0.2f){
			AndroidGame.playSound("sound/sun_caca.ogg");
			this.prePassTime = time;
		}
		CoveredPointsCnt++;
	}
	
	public float getPointsCoveredPrecent(){
		// Returns 0 with no targets instead of dividing by zero.
		if(PointsCnt<=0) return 0;
		return CoveredPointsCnt/PointsCnt;
	}
	
	private float mult2Diatance(float x1,float y1,float x2,float y2){
		return  (x1-x2)*(x1-x2)
			+	(y1-y2)*(y1-y2);
	}
}
