/*
 * Holds game constants and the one shared SettingData, and copies that data to and from
 * MyGame.preference under fixed keys. createSettingData must run first, because loadData and
 * saveData return silently when either the data or the store is null. loadData takes the egCur key
 * as the sign of an earlier save. Without that key it marks a first login and zeroes only the
 * level, failure, tool-count and tool-used arrays. hotSaleKind packs flags for days to skip in its
 * low MaxHotSailDays bits and the current day index in the bits above.
 */
package com.norvero.util;

import com.norvero.DieWays2.Main.MyGame;

public class Settings {
	public static SettingData data;
	public static String coinCount = "coinCount";
	public static float eps = 0.001f;

	public static int MaxAchievementCnt = 64;
	public static int MaxCoinCnt = 0x2710 - 1;
	public static int MaxToolCnt = 0x63;
	public static int UnlockLevelScores = 30000;
	public static int MaxContinueFailedTime = 2;
	public static int TotolGames = 24;
	public static int MaxToolWithNumberCnt = 4;
	public static int MaxHotSailDays=3;
	public static int MaxHotSaleTime=24*3600; // 一天的秒数
	public static int MaxHardLevel=4;
	
	// --- energy
	public static int minOnceTime=1800; //一次能量被消耗的最短时间。
	public static int resumeOnceTime=10*60; //能量恢复一点所需要的时间
	public static int perEnergyCost=1;
	
	// --- states
	public static boolean isPad;
	public static boolean isFirstLogin;
	public static long lastLoginTime;
	public static boolean online=false;

	/**
	 * Creates the data only once; later calls keep the existing object and its values.
	 */
	public static void createSettingData() {
		if (data == null) {
			data = new SettingData();
		}
	}
	
	public static void saveData() {
		if (MyGame.preference == null)
			return;
		if (data == null)
			return;
		
		MyGame.preference.putInteger("egCur", data.egCur);
		MyGame.preference.putInteger("maxEnergy", data.maxEnergy);
		MyGame.preference.putInteger("continueLoginDays", data.continueLoginDays);
		MyGame.preference.putInteger("endlessLoginDays", data.endlessLoginDays);
		MyGame.preference.putInteger("curUnlockLevel",data.curUnlockLevel);
		MyGame.preference.putInteger("hotSaleKind", data.hotSaleKind);
		MyGame.preference.putInteger("coinCount", data.coinCount);
		MyGame.preference.putInteger("completedCnt", data.completedCnt);
		MyGame.preference.putInteger("unlockCoinLevelNum", data.unlockCoinLevelNum);
		
		MyGame.preference.putLong("egLastResumeTime", data.egLastResumeTime);
		MyGame.preference.putLong("egLastResumeTime_dataTime", data.egLastResumeTime_dataTime);
		MyGame.preference.putLong("egLastResumeTime_bestTime", data.egLastResumeTime_bestTime);
		MyGame.preference.putLong("lastLoginTime", data.lastLoginTime);
		
		MyGame.preference.putFloat("egCurTakeTime", data.egCurTakeTime);
		MyGame.preference.putFloat("egMinTakeTime", data.egMinTakeTime);
		MyGame.preference.putFloat("hotSaleLastTime", data.hotSaleLastTime);
		
		MyGame.preference.putBoolean("isRate", data.isRate);
		MyGame.preference.putBoolean("isAdFree", data.isAdFree);
		MyGame.preference.putBoolean("isVoiceOn", data.isVoiceOn);
		MyGame.preference.putBoolean("isNotiOn", data.isNotiOn);
		MyGame.preference.putBoolean("isGotDalyGiftTime", data.isGotDalyGiftTime);
		MyGame.preference.putBoolean("isTouchedMoreGame", data.isTouchedMoreGame);

		// SettingData arrays must be at least this long or indexing throws. Each key is a prefix
		// plus its index, for example levelPassState0 up to levelPassState23.
		for (int i = 0; i < TotolGames; i++) {
			MyGame.preference.putInteger("continueFailedTimes" + i,
					data.continueFailedTimes[i]);
		}

		for (int i = 0; i < TotolGames; i++) {
			MyGame.preference.putInteger("levelPassState" + i,
					data.levelPassState[i]);
		}
		for (int i = 0; i < MaxAchievementCnt; i++) {
			MyGame.preference.putInteger("achieveState" + i,
					data.achieveState[i]);
		}
		for (int i = 0; i < MaxToolWithNumberCnt; i++) {
			MyGame.preference.putInteger("toolItem" + i, data.toolitemCnt[i]);
		}
		
		// The count 3 is a literal rather than a setting, and loadData repeats it, so both must
		// change together.
		for (int i=0;i<3;i++) {
			MyGame.preference.putBoolean("isUsedTool" + i,data.isUsedTool[i]);
		}
		MyGame.preference.putInteger("topHighScore", data.topHighScore);
		// flush writes the pending puts to storage; without it the values are not persisted.
		MyGame.preference.flush();
	}
	
	/**
	 * Reads data with no null check, so createSettingData must have run; true once maxEnergy
	 * exceeds 5.
	 */
	public static boolean  isMaxEnergyUsed(){
		return data.maxEnergy>5;
	}
	public static void loadData() {
		if (MyGame.preference == null) {
			return;
		}
		if (data == null) {
			return;
		}

		// Any other key absent from the store reads back as the libGDX default of zero or false.
		if (MyGame.preference.contains("egCur")) {
			isFirstLogin=false;
			data.egCur = MyGame.preference.getInteger("egCur");
			data.maxEnergy = MyGame.preference.getInteger("maxEnergy");
			
			data.curUnlockLevel = MyGame.preference.getInteger("curUnlockLevel");
			data.hotSaleKind = MyGame.preference.getInteger("hotSaleKind");
			data.coinCount = MyGame.preference.getInteger("coinCount");
			data.completedCnt = MyGame.preference.getInteger("completedCnt");
			data.endlessLoginDays = MyGame.preference.getInteger("endlessLoginDays");
			data.continueLoginDays = MyGame.preference.getInteger("continueLoginDays");
			data.unlockCoinLevelNum = MyGame.preference.getInteger("unlockCoinLevelNum");
			
			data.egLastResumeTime = MyGame.preference.getLong("egLastResumeTime");
			data.egLastResumeTime_dataTime = MyGame.preference.getLong("egLastResumeTime_dataTime");
			data.egLastResumeTime_bestTime = MyGame.preference.getLong("egLastResumeTime_bestTime");
			data.lastLoginTime = MyGame.preference.getLong("lastLoginTime");
			
			data.egCurTakeTime = MyGame.preference.getFloat("egCurTakeTime");
			data.egMinTakeTime = MyGame.preference.getFloat("egMinTakeTime");
			data.hotSaleLastTime = MyGame.preference.getFloat("hotSaleLastTime");
			
			data.isRate = MyGame.preference.getBoolean("isRate");
			data.isAdFree = MyGame.preference.getBoolean("isAdFree");
			data.isVoiceOn = MyGame.preference.getBoolean("isVoiceOn");
			data.isNotiOn = MyGame.preference.getBoolean("isNotiOn");
			data.isTouchedMoreGame = MyGame.preference.getBoolean("isTouchedMoreGame");
			data.isGotDalyGiftTime = MyGame.preference.getBoolean("isGotDalyGiftTime");
			
			for (int i = 0; i < TotolGames; i++) {
				data.continueFailedTimes[i] = MyGame.preference
						.getInteger("continueFailedTimes" + i);
			}
			for (int i = 0; i < TotolGames; i++) {
				data.levelPassState[i] = MyGame.preference.getInteger("levelPassState"
						+ i);
			}
			for (int i = 0; i < MaxAchievementCnt; i++) {
				data.achieveState[i] = MyGame.preference.getInteger("achieveState" + i);
			}
			for (int i = 0; i < MaxToolWithNumberCnt; i++) {
				data.toolitemCnt[i] = MyGame.preference.getInteger("toolItem" + i);
			}
			for (int i=0;i<3;i++) {
				data.isUsedTool[i] =MyGame.preference.getBoolean("isUsedTool" + i);
			}
			data.topHighScore=MyGame.preference.getInteger("topHighScore");
		} else {
			// Fields outside these arrays keep whatever values data already holds.
			isFirstLogin=true;
			for (int i = 0; i < TotolGames; i++) {
				data.levelPassState[i] = 0;  // 关卡初始化
			}
			for (int i = 0; i < TotolGames; i++) {
				data.continueFailedTimes[i] = 0;  // 关卡连续失败次数清零
			}
			for (int i = 0; i < MaxToolWithNumberCnt; i++) {
				data.toolitemCnt[i] = 0;  // 工具个数清零
			}
			for (int i = 0; i < 3; i++) {
				data.isUsedTool[i] =false;  // 工具未使用
			}
		}

	}
	
	/**
	 * Reads the day from the high bits, wraps it into 0..MaxHotSailDays-1, and returns -1 when
	 * that day's low flag is set. For example, hotSaleKind 10 (binary 1010): 10>>3 is 1, 1%3 is 1,
	 * and bit 1 of 10 is set, so the result is -1.
	 */
	public static int getHotSailKind() {
		int i=(data.hotSaleKind>>(MaxHotSailDays))%MaxHotSailDays;
		if((1<<i& data.hotSaleKind)!=0){
			return -1;
		}
		return i;	
	}

	/**
	 * Moves cyclically to the first later day whose low flag is clear; if every flag is set, the
	 * day stays unchanged. For example, hotSaleKind 10 (day 1, flags 010) finds day 2 clear, and
	 * the result is 2<<3 | 2 = 18.
	 */
	public static void addHotSailDay() {
		int curDay=(Settings.data.hotSaleKind>>(Settings.MaxHotSailDays))%MaxHotSailDays;
		for (int i=curDay+1;i<curDay+1+MaxHotSailDays;i++) {
			int calc=i%MaxHotSailDays;
			if((1<<calc&Settings.data.hotSaleKind)==0){
				curDay=calc;
				break;
			}
		}
		// Keeps the low flag bits so only the day field above them is rewritten.
		int tempday=Settings.data.hotSaleKind&((1<<Settings.MaxHotSailDays)-1);
		Settings.data.hotSaleKind=(curDay<<Settings.MaxHotSailDays)|tempday;
	}
}
