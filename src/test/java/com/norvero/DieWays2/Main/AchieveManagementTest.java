package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.norvero.Commen.ZStage;
import com.norvero.KindsOfDeath.Groups.AchieveShowGroup;
import com.norvero.KindsOfDeath.Groups.achieveItemGroup;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * Achievements. The first round's end earns "The first", announced by the in-round banner;
 * on the level map's achievement page the list shows progress, a finished achievement is claimed
 * through the gift show, and the big achievement (enough rounds at this unlock level) unlocks the
 * next level.
 */
@RunWith(RobolectricTestRunner.class)
public class AchieveManagementTest {

	private static final int THE_FIRST = 62, SCORE_1000 = 20;

	@Test
	public void roundsEarnAchievementsWhichAreClaimedAndUnlockTheNextLevel() {
		Device device = toLevelMap();
		ZStage map = device.game.getLevelSelectScreen().getStage();

		// A round started from the pre-level popup counts toward the big achievement.
		device.tap(device.image("normalLevel"));
		device.tap(device.image("play2"));
		assertEquals(1, Settings.data.completedCnt);
		assertTrue(device.waitForScreen(GameScreen.class, 30));
		quitRound(device);

		// The end of the first round earns "The first": its banner shows over the result.
		device.enterRound(0, 4); // the scare: not touching survives
		assertTrue(device.waitUntil(() -> banner(device) != null, 10));
		assertEquals("The first", text(ReflectionHelpers.getField(banner(device), "achieveNameLabel")));
		assertTrue(device.waitUntil(() -> Settings.data.topHighScore > 0, 3)); // scored after the banner
		quitRound(device);

		device.tap(device.image("achivementButton"));
		assertEquals(ZStage.KindOfScreen.ACHIEVE, map.PageSee());
		AchieveManagement achievements = AchieveManagement.getInstance();
		achieveItemGroup[] items = ReflectionHelpers.getField(achievements, "achieves");
		float shown = ReflectionHelpers.getField(ReflectionHelpers.getField(items[SCORE_1000], "sProcessBar"), "precent");
		assertEquals(Settings.data.topHighScore / 1000f, shown, 1e-6f);

		// A row built while its reward is ready to claim is not dimmed like a claimed one.
		achieveItemGroup ready = new achieveItemGroup("", "", THE_FIRST, items[THE_FIRST].getTimes(), 5);
		assertFalse(ReflectionHelpers.<Actor>getField(ready, "dark").isVisible());

		// Claiming "The first" credits its 5 coins through the gift show.
		assertEquals(Touchable.enabled, items[THE_FIRST].getTouchable());
		int coins = Settings.data.coinCount;
		device.tap(items[THE_FIRST]);
		assertEquals(ZStage.KindOfScreen.GIFTSHINING, map.PageSee());
		assertEquals(coins + 5, Settings.data.coinCount);
		assertEquals(2, Settings.data.achieveState[THE_FIRST]); // claimed
		closeGift(device, map);

		// The big achievement: the next level (LevelArray[13] = 23, shown as page 24) is unlocked.
		Actor level = ReflectionHelpers.getField(achievements, "imageLevel");
		assertEquals(Touchable.enabled, level.getTouchable());
		device.tap(level);
		assertEquals(1, Settings.data.curUnlockLevel);
		assertEquals(0, Settings.data.completedCnt);
		assertNotNull(device.image("24"));
		closeGift(device, map);
		device.back();
		assertEquals(ZStage.KindOfScreen.NONE, map.PageSee());
		device.waitSeconds(0.2f);
		assertNotNull(device.image("newLevel"));
	}

	private static AchieveShowGroup banner(Device device) {
		for (Actor actor : device.visibleActors()) {
			if (actor instanceof AchieveShowGroup) {
				return (AchieveShowGroup) actor;
			}
		}
		return null;
	}

	private static String text(Object label) {
		return ((Label) label).getText().toString();
	}

	/** BACK pauses the round; the pause panel's quit goes back to the level map. */
	private static void quitRound(Device device) {
		device.back();
		// the buttons slide in
		assertTrue(device.waitUntil(() -> device.image("quit") != null && device.image("quit").getX() > 64, 5));
		device.tap(device.image("quit"));
		assertTrue(device.waitForScreen(LevelSelectScreen.class, 10));
		device.waitSeconds(0.2f); // the map lays out the changed achievement list (every 0.1 s)
	}

	private static void closeGift(Device device, ZStage stage) {
		device.tap(240, 400);
		assertTrue(device.waitUntil(() -> stage.PageSee() != ZStage.KindOfScreen.GIFTSHINING, 2));
	}

	private static Device toLevelMap() {
		Device device = Device.start();
		device.openLevelSelect();
		return device;
	}
}
