/*
 * Singleton that deals level ids at random without repeats from a window of LevelArray slots.
 * initCnt sets the mode, sizes the window with updateTotleLevel and clears the used flags; each
 * draw then picks the n-th unused slot and maps it to a level id. cur counts unused slots and
 * produckCnt counts draws, and both are shared with the forced-level path.
 */
package com.norvero.DieWays2.Main;

import android.util.Log;

import com.norvero.util.Settings;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class LevelRandomManagement {

	private static LevelRandomManagement instance;

	public static LevelRandomManagement getInstance() {
		if (instance == null) {
			instance = new LevelRandomManagement();
		}
		return instance;
	}

	private
	int normalLevel = 13;
	public
	int[] LevelArray = {8,3,7,18,13,14,17,15,
						1,10,9,21,5,23,11,20,
						0,22,19,6,2,16,12,4};
	private
	int TotleLevel = 0;
	private
	int produckCnt;
	private
	int preLevel = -1;
		private
		Random random = SingleRandom.getInstance().getRandom();
	private
	boolean used[] = new boolean[24];
	private int cur;
	private boolean isExtendland;

	private
	LevelRandomManagement(){

	}

	public void initCnt(boolean isExtendles){
		produckCnt = 0;
		this.isExtendland = isExtendles;
		updateTotleLevel();
		initState();
	}

	public
	void updateTotleLevel(){
		if(isExtendland){
			TotleLevel = 6;
			return;
		}

		// For example, with a score above 800, curUnlockLevel 2, tool 0 used and TotolGames 24:
		// min(24, 13 + 2 + 6) = 21 slots.
		if(Settings.data.topHighScore <= 400)
			TotleLevel = 6;
		else if(Settings.data.topHighScore <= 800)
			TotleLevel = 10;
		else {
			if(Settings.data.isUsedTool[0])
				TotleLevel = Math.min(Settings.TotolGames,(normalLevel+Settings.data.curUnlockLevel)+6);
			else
			TotleLevel = Math.min(Settings.TotolGames,(normalLevel+Settings.data.curUnlockLevel)+Settings.data.unlockCoinLevelNum);
		}
	}

	public
	int getTotleLevel(){
		return TotleLevel;
	}
	public
	int getProductCnt(){
		return produckCnt;
	}
	public
	void initProductCnt(){
		produckCnt = 0;
	}

	public
	int getCurLockLevel(int index){
		return LevelArray[index+normalLevel];
	}

	public
	int getCoinLockLevel(int index){
		if(index>=6)
			Log.e("zlcError","getCoinLockLevel（int index） "+" Wrong.LevelArray out of bound");
		return LevelArray[index+18];
	}

	public
	void initState(){
		cur = TotleLevel;
		for(int i = 0;i<TotleLevel;i++)
			used[i] = false;
	}

	/**
	 * When a pick repeats the previous level, one more pick is made; the first pick's slot stays
	 * used and counted.
	 */
	public
	int getNextLevel(){
		int tmp = getTmpNextLevel();
		if(tmp != -1 && preLevel == tmp)
				tmp = getTmpNextLevel();
		if(tmp != -1)
			preLevel = tmp;
		return tmp;
	}

	private
	int getTmpNextLevel(){
		int temp = getLevel();
		if(temp == -1)
			return -1;
		if(isExtendland)
			return LevelArray[LevelArray.length - 1 - temp];

		// Slots below normalLevel + curUnlockLevel map directly; higher slots jump into the coin
		// region at 18: with curUnlockLevel 2, slot 16 becomes LevelArray[19].
		if(temp < normalLevel +Settings.data.curUnlockLevel)
			return LevelArray[temp];
		else
			return LevelArray[temp - (normalLevel +Settings.data.curUnlockLevel)+18];
	}

    /**
     * 设置注定的关卡或者从商店里买的关卡
     *
     * @param level
     *            : 关卡的实际id号(注意不是规划的位置)
     * @return 实际的id即level
     */
	public
	int getNextLevel(int level) {

		// Only the first TotleLevel entries are searched; the level is returned unchanged even if
		// it is not found, and cur drops only the first time a slot is marked.
		for (int i = 0; i < TotleLevel; i++) {
			if (level == LevelArray[i]) {
				if (!used[i]) {
					cur--;
				}
				used[i] = true;
                return level;
			}
		}

        return level;
	}

	private
	int getLevel(){
		if(cur == 0)
			return -1;
		// With used = [F, T, F, F] and cur 3, tmp 1 skips slot 1 and returns slot 2, the second
		// unused one.
		int tmp = random.nextInt(cur);
		int count = -1;
		for(int i = 0;i<TotleLevel;i++){
			if(used[i])
				continue;
			count++;
			if(tmp == count){
				used[i] = true;
				produckCnt++;
				cur--;
				return i;
			}
		}
		return -1;
	}

}
