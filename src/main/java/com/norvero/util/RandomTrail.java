/*
 * Moves a point on a random walk inside a rectangle. Each update turns the heading by a random -15
 * to 15 degrees and steps speed units along it. Crossing an edge steps back and mirrors the
 * heading. setEdg must run before update, since it sets the bounds and a random start.
 */
package com.norvero.util;

import java.util.Random;

public class RandomTrail {
	private float edgx1;
	private float edgx2;
	private float edgy1;
	private float edgy2;
	private float speed;
	private float initX;
	private float initY;
	private float initRotation=0;
	private Random random;
	int preState;
	public RandomTrail(float speed) {
		random=SingleRandom.getInstance().getRandom();
		this.setSpeed(speed); // 初始化速度
		this.setInitRotation(random.nextInt(360)); // 初始化角度
	}
	public void setBeginPosition(float initX,float initY){
		this.initX=initX;
		this.initY=initY;
	}
	public void setEdg(float x1,float y1, float x2, float y2){
		this.edgx1=x1;  // 设置边界的时候，随机一个初始化的位置
		this.edgx2=x2;
		this.edgy1=y1;
		this.edgy2=y2;
		// nextInt needs a positive bound, so x2-x1 and y2-y1 must truncate to at least 1.
		float intialX=random.nextInt((int)(x2-x1))+x1;
		float intialY=random.nextInt((int)(y2-y1))+y1;
		this.setBeginPosition(intialX, intialY);
	}
	public void setSpeed(float speed){//用来设置移动速度
		this.speed=speed;
	}
	public void setInitRotation(float rot){
		this.initRotation=rot;
	}
	public void update(){
			setPosition(random.nextInt(31)-15);
	}
	private void setPosition(int rot){
		initRotation+=rot;

		float distanceX= (float) (speed*Math.cos(initRotation/180*Math.PI));
		float distandY=(float) (speed*Math.sin(initRotation/180*Math.PI));
		initX+=distanceX;
		initY+=distandY;

		// Subtracting twice undoes the step and moves as far back. 180-rot mirrors the heading
		// about the vertical, so 30 degrees becomes 150; the y case negates it instead.
		if (initX>edgx2||initX<edgx1) {
			initX-=2*distanceX;
			initRotation=180-initRotation;
		}
		if (initY>edgy2||initY<edgy1) {
			initY-=2*distandY;
			initRotation=-initRotation;
		}
	}
	public float getPositionX(){
		return initX;
	}
	public float  getPositionY(){
		return initY;
	}
}
