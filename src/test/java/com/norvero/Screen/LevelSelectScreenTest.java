package com.norvero.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.KindsOfDeath.Groups.GameInGroup;
import com.norvero.KindsOfDeath.Groups.HeartShowPanel;
import com.norvero.KindsOfDeath.Groups.MyScrollPane;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The map's two pages snap when a drag ends, the normal land opens the pre-level popup on a
 * kind drawn by LevelRandomManagement, the bottom bar opens its four pages, the energy panel shows
 * energy and the time to the next point, and back leads to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectScreenTest {

	@Test
	public void mapPagesLandsBottomBarEnergyAndBack() {
		Device device = Device.start();
		LevelSelectScreen map = device.openLevelSelect();
		ZStage stage = map.getStage();
		MyScrollPane pages = ReflectionHelpers.getField(map, "levelSelectScroll");
		Actor right = ReflectionHelpers.getField(map, "nextScreenButton1");
		Actor left = ReflectionHelpers.getField(map, "nextScreenButton2");

		// A drag past the middle goes on to the coin land's page, a shorter one snaps back.
		slowDrag(device, 400, 20);
		assertEquals(680, pages.getScrollX(), 0);
		device.frame();
		assertTrue(left.isVisible() && !right.isVisible());
		slowDrag(device, 100, 300);
		assertEquals(680, pages.getScrollX(), 0);
		slowDrag(device, 40, 420);
		assertEquals(0, pages.getScrollX(), 0);
		device.frame();
		assertTrue(right.isVisible() && !left.isVisible());

		// The normal land: the popup on one of the kinds now in the draw.
		device.tap(device.image("normalLevel"));
		GameInGroup popup = map.getGameInPanel();
		assertEquals(ZStage.KindOfScreen.LEVELHINT, stage.PageSee());
		assertSame(stage, popup.getStage());
		int kind = ReflectionHelpers.getField(popup, "level");
		LevelRandomManagement draw = LevelRandomManagement.getInstance();
		int[] drawn = Arrays.copyOf(draw.LevelArray, draw.getTotleLevel());
		assertEquals(6, drawn.length);
		assertTrue(Arrays.stream(drawn).anyMatch(k -> k == kind));
		device.tap(device.image("dailyExit"));
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());
		assertNull(popup.getStage());

		// The bottom bar; BACK closes what it opened.
		Group setting = ReflectionHelpers.getField(map, "settingGroup");
		opens(device, stage, "settingButton", ZStage.KindOfScreen.SETTING, setting);
		opens(device, stage, "shopButton", ZStage.KindOfScreen.SHOP, ShopGroup.getInstance());
		Group achievements = ReflectionHelpers.getField(AchieveManagement.getInstance(), "achieveGroup");
		opens(device, stage, "achivementButton", ZStage.KindOfScreen.ACHIEVE, achievements);
		device.tap(device.image("deathButton"));
		assertTrue(stage.pageCheck(ZStage.KindOfScreen.DEATHBOOK));
		assertSame(stage, ReflectionHelpers.<Group>getField(map, "deathBookPanel").getStage());
		device.back();
		device.back();
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());

		// The energy panel: energy, and the time left to the next point, counting down.
		HeartShowPanel energy = (HeartShowPanel) ShopGroup.getInstance().getEgPanel();
		assertSame(stage, energy.getStage());
		Settings.data.egCur = 3;
		device.frame();
		ZLabel count = ReflectionHelpers.getField(energy, "energyLabel");
		ZLabel time = ReflectionHelpers.getField(energy, "egTimeLabel");
		assertEquals("3/5", count.getText().toString());
		assertTrue(time.isVisible());
		String first = time.getText().toString();
		assertEquals(minutes(Settings.resumeOnceTime - Settings.data.egCurTakeTime), first);
		device.waitSeconds(1.1f);
		assertNotEquals(first, time.getText().toString());
		assertEquals(minutes(Settings.resumeOnceTime - Settings.data.egCurTakeTime), time.getText().toString());

		device.tap(device.image("backButton"));
		assertTrue(device.game.getScreen() instanceof MainMenuScreen);
		assertEquals(1, device.game.screenKind);
	}

	private static void opens(Device device, ZStage stage, String button, ZStage.KindOfScreen page, Group group) {
		device.tap(device.image(button));
		assertEquals(page, stage.PageSee());
		assertSame(stage, group.getStage());
		device.back();
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());
		assertFalse(group.getStage() == stage);
	}

	/** A drag across the sky, slow and held still before lifting, so that it doesn't fling. */
	private static void slowDrag(Device device, float x1, float x2) {
		device.touchDown(x1, 620);
		for (int i = 1; i <= 20; i++) {
			device.touchMove(x1 + (x2 - x1) * i / 20, 620);
		}
		device.waitSeconds(0.3f);
		device.touchUp(x2, 620);
		device.waitSeconds(0.5f);
	}

	private static String minutes(float seconds) {
		int s = (int) seconds;
		return s / 60 + ":" + (s % 60 < 10 ? "0" : "") + s % 60;
	}
}
