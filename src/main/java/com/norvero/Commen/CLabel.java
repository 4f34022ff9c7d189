/*
 * A label whose text is kept in one reused StringBuilder, built as prefix, value and suffix by the
 * update overloads. startAnimation makes act count a number from begin to end through a
 * ValueAction and rewrite the text every frame until the action finishes. getLabelStr returns that
 * same builder, not a copy.
 */
package com.norvero.Commen;

import com.badlogic.gdx.utils.StringBuilder;
import com.norvero.util.FloatFormat;

public class CLabel extends CWidget {

	protected String preStr = "";//附带的字符串
	protected String suffixStr = "";
	protected ValueAction animationValue = new ValueAction();
	protected boolean isStartAnimation = false;//改变数值的动画
	
	protected Type type = Type.STRING;
	public int oldValue;
	public StringBuilder str = new StringBuilder();

	public CLabel(float acX, float acY, float width, float height) {
		super(acX, acY, width, height);
	}
	
	/**
	 * Rebuilds the text only when the value changes; oldValue starts at 0, so a first call with 0
	 * leaves the text empty.
	 */
	public void onChangeListener(int newValue){
		if(oldValue != newValue){
			oldValue = newValue;
			update(newValue);
		}
	}
	
	public void setPreStr(String str){
		preStr = str;
	}
	
	public void setSuffixStr(String str){
		suffixStr = str;
	}
	
	/**
	 * 显示浮点数
	 * @param value
	 */
	public void update(float value){
		str.setLength(0);
		str.append(preStr).append(value).append(suffixStr);
	}
	
	/**
	 * 显示整数
	 * @param value
	 */
	public void update(int value){
		str.setLength(0);
		str.append(preStr).append(value).append(suffixStr);
	}
	
	/***
	 * 显示字符串
	 * @param text
	 */
	public void update(String text){
		str.setLength(0);
		str.append(preStr).append(text).append(suffixStr);
	}
	
	/**
	 * 显示StringBuilder的内容
	 * 要把str的前后缀分开显示
	 * @param text
	 */
	public void update(StringBuilder text){
		// Copies the given text as it is, without preStr or suffixStr.
		str.setLength(0);
		str.append(text);
	}
	
	public StringBuilder getLabelStr(){
		return str;
	}
	
	/**
	 * 
	 * @param begin
	 * @param end
	 * @param velocity 表现出来的速度，因为还要跟决策，有可能不够时间达到速度就不明显了，原则是速度优先于时间
	 * @param duration 目标达到时间
	 * @param type 显示数值的类型
	 */
	public void startAnimation(float begin, float end, float velocity, float duration, Type type){
		this.type = type;
		isStartAnimation = true;
		animationValue.set(begin, end);
		// The velocity is used only when it is positive and below end - begin; for 0 to 100,
		// velocity 50 sets the duration by velocity, while velocity 200, or any count downward
		// where end - begin is negative, uses the duration.
		if(velocity > 0 && velocity < end - begin)
			animationValue.setDurationByVelocity(velocity);
		else
			animationValue.setDuration(duration);
		animationValue.restart();
	}
	
	@Override
	public void act(float delta) {
		if(isStartAnimation){
			float currentValue;
			// When the action reports it has finished, the exact end value is shown and the
			// animation stops, so rounding in the last step cannot leave an off value.
			if(!animationValue.act(delta))
				currentValue = animationValue.getVaule();
			else{
				currentValue = animationValue.getEnd();
				isStartAnimation = false;
			}
			switch (type) {
			// STRING and INT both show the value cut down to an int, while FLOAT shows it
			// formatted to one decimal.
			case STRING:
				update(((int)currentValue));
				break;
            case INT:
            	update(((int)currentValue));
				break;
            case FLOAT:
            	update(FloatFormat.getFloat(currentValue, 1));
				break;
			default:
				break;
			}
		}
		super.act(delta);
	}
	
	@Override
	public void initStates() {
	}
	
	@Override
	public void initUIs() {
	}
	
	public static enum Type{STRING, INT, FLOAT};
}
