/*
 * Draws distinct indices from 0 to TotleLevel-1 in random order, like dealing without replacement.
 * The bitmask used marks drawn or excluded indices, and curLevel counts how many draws remain.
 * When curLevel reaches zero the mask clears and dealing starts over.
 */
package com.norvero.util;

import java.util.Random;

public class RandomProductor {
	private int TotleLevel;
	private Random random;
	private int used;
	private int curLevel;
	public RandomProductor(int totleLevel) {
		this();
		setTotleLevel(totleLevel);
	}
	public RandomProductor(){
		random=SingleRandom.getInstance().getRandom();
	}

	public int getRandomNum(int range) {
		return random.nextInt(range);
	}

	private boolean judgeUsed(int i) {
		int val= (used & (1 << i));
		if (val==0) {
			return false;
		} else {
			return true;
		}
	}

	/** 
	 * 这样设置之后，这个数将不再使用
	 */
	public void setUsed(int i){
		if(i>=TotleLevel){
			return;
			}
		used |= 1 << i;
	}

	public int getNextNum() {
		if(curLevel<=0){
			init();
			return getNextNum();
		}
		// Picks the thenum-th unused index. For example, with TotleLevel 4, index 1 used and
		// thenum 1, the loop skips 1 and returns 2.
		int thenum = random.nextInt(curLevel);
		int count = -1;
		for (int i = 0; i < TotleLevel; i++) {
			if (judgeUsed(i)) {
				continue;
			} else {
				count++;
			}
			if (thenum == count) {
				used |= 1 << i;
				curLevel--;
				return i;
			}
		}
		init();
		return getNextNum();

	}

	private void init() {
		used = 0;
		curLevel = TotleLevel;
	}
	public void setTotleLevel(int totleLevel) {
		this.TotleLevel = totleLevel;
		init();
	}
	public void reset(){
		init();
	}
}
