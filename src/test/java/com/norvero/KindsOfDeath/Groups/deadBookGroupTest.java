package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Screen.GameScreen;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The death book is locked without its tool (a page opens the shop); the book offers the tool,
 * and with it a page opens the pre-level popup, whose Play replays that kind in endless mode.
 */
@RunWith(RobolectricTestRunner.class)
public class deadBookGroupTest {

	@Test
	public void lockedWithoutItsToolThenAKindPlaysEndless() {
		Device device = Device.start();
		LevelSelectScreen map = device.openLevelSelect();
		ZStage stage = map.getStage();
		deadBookGroup book = ReflectionHelpers.getField(map, "deathBookPanel");
		DeathBookItemGroup[] items = ReflectionHelpers.getField(book, "deathBookItems");
		int first = LevelRandomManagement.getInstance().LevelArray[0];
		assertEquals(first, (int) ReflectionHelpers.getField(items[0], "level"));

		// Locked: the book opens with the tool's offer on top; a page opens the shop.
		device.tap(device.image("deathButton"));
		assertSame(stage, book.getStage());
		assertTrue(MyGame.isEndlessMode);
		assertEquals(ZStage.KindOfScreen.TOOLSHOWGROUP, stage.PageSee());
		device.tap(device.image("dailyExit"));
		assertEquals(ZStage.KindOfScreen.DEATHBOOK, stage.PageSee());
		device.tap(items[0]);
		assertEquals(ZStage.KindOfScreen.SHOP, stage.PageSee());
		device.back();
		device.tap(ReflectionHelpers.<Image>getField(book, "backButton"));
		assertEquals(ZStage.KindOfScreen.NONE, stage.PageSee());
		assertFalse(MyGame.isEndlessMode);

		// The tool, bought from the book's offer, opens the pages of the kinds unlocked so far.
		Settings.data.coinCount = 999;
		device.tap(device.image("deathButton"));
		device.tap(device.image("buy_yellow"));
		assertEquals(0, Settings.data.coinCount);
		assertTrue(Settings.data.isUsedTool[2]);
		assertEquals(ZStage.KindOfScreen.DEATHBOOK, stage.PageSee());
		device.waitSeconds(0.2f);
		assertFalse(ReflectionHelpers.<Image>getField(items[0], "dark").isVisible());
		assertTrue(ReflectionHelpers.<Image>getField(items[13], "dark").isVisible());

		device.tap(items[0]);
		assertEquals(ZStage.KindOfScreen.LEVELHINT, stage.PageSee());
		assertTrue(ReflectionHelpers.<Image>getField(map.getGameInPanel(), "darkBack").isVisible());
		device.tap(device.image("play2"));
		assertTrue(device.waitForScreen(GameScreen.class, 30));
		assertEquals(first, device.game.getCurrentPlayKind());
		assertTrue(MyGame.isEndlessMode);
		assertEquals(4, Settings.data.egCur);
	}
}
