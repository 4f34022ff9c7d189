/*
 * Static wrappers that send analytics events through FlurryAgent. Most of them format a value as a
 * string and pass it to flurryLog, which sends a one-entry parameter map under an event id:
 * counter, getGift, pay, or one of the three per-level ids. Two methods send events without
 * parameters through onEvent. Level numbers are turned into names through levelName.
 */
package com.norvero.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryCounter
{

	/**
	 * These ids are public, static and not final, so any code can reassign them.
	 */
	public static String EachLevelFailedNum = "EachLevelFailedNum";
	public static String EachLevelPassNum = "EachLevelPassNum";
	public static String EachLevelPlayNum = "EachLevelPlayNum";
	public static String counter = "counter";
	public static String getGift = "getGift";
	public static String pay = "pay";

	/**
	 * There are 24 names, and callers index them modulo the array length. Level 25 maps to 25 % 24
	 * = 1, "RunningMachineDeath". A negative level gives a negative index, and the access throws.
	 */
	public static String[] levelName =
	{
			"MusicTrainDeath", "RunningMachineDeath", "SunShineDeath", "WCDeath", "ScareDeath", "DropLightDeath", "BlowWireDeath", "ConnectWireDeath",
			"HitFishDeath", "AvoidManholeCoverDeath", "TapWaterRushDeath", "AvoidLightningDeath", "HitMosquitoDeath", "AvoidShootDeath",
			"ChoosePoisonousWineDeath", "PickBananaDeath", "BlockHoleDeath", "LiftButtonDeath", "CodedLockDeath", "FishingDeath", "IceSkatingDeath",
			"CatchBookDeath", "ParachuteDeath", "SwimmingDeath"

	};

	public static void flurryLog(String eventId, String paramName, String value)
	{
		// A new map is built for each call and holds the single parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put(paramName, value);
		FlurryAgent.logEvent(eventId, params);
	}

	public static void flurryLog_ScoreUnlockMoreGame()
	{
		FlurryAgent.onEvent("30000scoresUnlockMoreGame");
	}

	public static void flurryLog_Notification()
	{
		FlurryAgent.onEvent("NotificationTurnOffTimes");
	}

	public static void flurryLog_OneHeartPassLevelCnt(int res)
	{
		flurryLog(counter, "OneHeartPassLevelCnt", res + "");
	}

	public static void flurryLog_EachLevelPopularity(int level)
	{
		flurryLog(counter, "EachLevelPopularity", levelName[level % levelName.length]);
	}

	public static void flurryLog_UseEnergyEachGame(int c)
	{
		flurryLog(counter, "UseEnergy", c + "");
	}

	//5000分以前按照1000一段走的数据，之后5000一段的数据。
	public static void flurryLog_DifferentScoreStageCnt(int score)
	{
		// Integer division rounds toward zero: 3750 becomes 3000, 12345 becomes 10000, and −1500
		// becomes −1000.
		int tar;
		if (score < 5000)
		{
			tar = (score / 1000) * 1000;
		}

		else
		{
			tar = (score / 5000) * 5000;
		}
		flurryLog(counter, "DifferentScoreStageCnt", "ScoreStage:" + tar);
	}

	public static void flurryLog_DailyBonus(int index)
	{
		// The index modulo 7, plus one, gives "Day:1" to "Day:7"; index 9 gives "Day:3".
		flurryLog(getGift, "DailyBonus", "Day:" + (index % 7 + 1));
	}

	public static void flurryLog_GetLevelCnt(int index)
	{
		flurryLog(getGift, "GetAchieveLevelCnt", (index + 1) + "");
	}

	public static void flurryLog_Achievement(int index)
	{
		flurryLog(getGift, "Achievement", "Achieve Index:" + (index + 1));
	}

	public static void flurryLog_ContinueGame(String kind)
	{
		flurryLog(pay, "ContinueGame", kind);
	}

	public static void flurryLog_BugToolCnt(int index)
	{
		flurryLog(pay, "BugToolCnt", "Tool Index:" + (index + 1));
	}

	public static void flurryLog_BuyHotSaleCnt(int index)
	{
		flurryLog(pay, "BuyHotSaleCntDay:", "HotSail Index:" + (index + 1));
	}

	public static void flurryLog_BugCoinLevelCnt(int index)
	{
		flurryLog(pay, "BugCoinLevelCnt", index + "");
	}

	public static void flurryLog_EachLevelPassNum(int diff, int level)
	{
		// The difficulty is passed zero-based and sent one-based as the parameter name, with the
		// level name as the value. diff 0 and level 3 give "hardLevel:1" → "WCDeath".
		flurryLog(EachLevelPassNum, "hardLevel:" + (diff + 1), levelName[level % levelName.length]);
	}

	public static void flurryLog_EachLevelFailedNum(int diff, int level)
	{
		flurryLog(EachLevelFailedNum, "hardLevel:" + (diff + 1), levelName[level % levelName.length]);
	}

	public static void flurryLog_EachLevelPlayNum(int diff, int level)
	{
		flurryLog(EachLevelPlayNum, "hardLevel:" + (diff + 1), levelName[level % levelName.length]);
	}
}
