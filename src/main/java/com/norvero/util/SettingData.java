package com.norvero.util;

/**
 * Everything Settings saves and loads. A new instance is the state of a first start.
 */
public class SettingData {
	// --- energy: starts full
	public int egCur = 5;
	public int maxEnergy = 5;
	public float egCurTakeTime;
	public float egMinTakeTime;
	public long egLastResumeTime;
	public long egLastResumeTime_dataTime;
	public long egLastResumeTime_bestTime;

	// --- login and daily gift
	public long lastLoginTime;
	public int continueLoginDays;
	public int endlessLoginDays;
	public boolean isGotDalyGiftTime;

	// --- progress
	public int coinCount;
	public int topHighScore;
	public int curUnlockLevel;
	public int completedCnt;
	public int unlockCoinLevelNum;
	/** CommonRole indexes it with gameIndex 0..TotolGames, both ends included. */
	public int[] continueFailedTimes = new int[Settings.TotolGames + 1];
	/** One bit per difficulty for each play kind. */
	public int[] levelPassState = new int[Settings.TotolGames];
	/** Below 0 hidden, 0..times in progress, times ready to claim, above times claimed. */
	public int[] achieveState = new int[Settings.MaxAchievementCnt];
	public int[] toolitemCnt = new int[Settings.MaxToolWithNumberCnt];
	public boolean[] isUsedTool = new boolean[3];

	// --- hot sale: the first kind runs a full day
	public int hotSaleKind;
	public float hotSaleLastTime = Settings.MaxHotSaleTime;

	// --- options
	public boolean isVoiceOn = true;
	public boolean isNotiOn = true;
	public boolean isRate;
	public boolean isAdFree;
	public boolean isTouchedMoreGame;

	// --- drawing games (SunShineDeath, ConnectWireDeath), in screen pixels
	/** Stroke diameter; points closer than a fifth of it are not added. */
	public float DrawLenth = 50;
	/** Three touch points whose triangle is smaller than this (px^2) count as one straight line. */
	public float segmentEPS = 10;

	public SettingData() {
		// From 26 on, AchieveManagement reveals the achievements later: 26..30 with the unlocked
		// levels, 31..38 with the coin land, the hidden ones from 39 when first reached.
		for (int i = 26; i < achieveState.length; i++) {
			achieveState[i] = -1;
		}
	}
}
