package com.norvero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.norvero.DieWays2.Main.MyGame;

/**
 * A first start (nothing saved) must give a playable game, and what is saved must come back on the
 * next start. The preferences are the Android ones the game gets from Gdx.app.getPreferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static void start() {
		MyGame.preference = new AndroidPreferences(RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.norvero.Die_in_100_Ways", Context.MODE_PRIVATE));
		Settings.data = null;
		Settings.createSettingData();
		Settings.loadData();
	}

	@Test
	public void firstStartIsPlayableAndASavedGameComesBack() {
		start();
		SettingData d = Settings.data;
		assertTrue(Settings.isFirstLogin);
		// Full energy: 5 of 5, nothing being regained, no unlimited timer, no extra heart bought.
		assertEquals(5, d.egCur);
		assertEquals(5, d.maxEnergy);
		assertEquals(0, d.egCurTakeTime, 0);
		assertEquals(0, d.egMinTakeTime, 0);
		assertFalse(Settings.isMaxEnergyUsed());
		assertTrue(d.isVoiceOn);
		assertTrue(d.isNotiOn);
		assertFalse(d.isAdFree);
		// The first hot sale runs a full day.
		assertEquals(0, Settings.getHotSailKind());
		assertEquals(Settings.MaxHotSaleTime, d.hotSaleLastTime, 0);
		// Arrays as their users index them; no tool bought or in use.
		assertEquals(0, d.continueFailedTimes[Settings.TotolGames]);
		assertEquals(0, d.levelPassState[Settings.TotolGames - 1]);
		assertEquals(Settings.MaxToolWithNumberCnt, d.toolitemCnt.length);
		assertEquals(3, d.isUsedTool.length);
		assertFalse(d.isUsedTool[0] || d.isUsedTool[1] || d.isUsedTool[2]);
		// Achievements 0..25 listed from the start; the level, coin land and hidden ones later.
		assertEquals(Settings.MaxAchievementCnt, d.achieveState.length);
		assertEquals(0, d.achieveState[0]);
		assertEquals(0, d.achieveState[25]);
		assertTrue(d.achieveState[26] < 0 && d.achieveState[31] < 0 && d.achieveState[39] < 0
				&& d.achieveState[62] < 0);
		assertEquals(0, d.coinCount);
		assertEquals(0, d.curUnlockLevel);
		assertEquals(0, d.unlockCoinLevelNum);

		d.egCur = 2;
		d.coinCount = 130;
		d.isVoiceOn = false;
		d.hotSaleLastTime = 100.5f;
		d.achieveState[26] = 3;
		d.continueFailedTimes[7] = 2;
		d.toolitemCnt[3] = 1;
		d.isUsedTool[1] = true;
		Settings.saveData();

		start();
		d = Settings.data;
		assertFalse(Settings.isFirstLogin);
		assertEquals(2, d.egCur);
		assertEquals(5, d.maxEnergy);
		assertEquals(130, d.coinCount);
		assertFalse(d.isVoiceOn);
		assertTrue(d.isNotiOn);
		assertEquals(100.5f, d.hotSaleLastTime, 0);
		assertEquals(3, d.achieveState[26]);
		assertEquals(-1, d.achieveState[31]);
		assertEquals(2, d.continueFailedTimes[7]);
		assertEquals(1, d.toolitemCnt[3]);
		assertTrue(d.isUsedTool[1]);
	}
}
