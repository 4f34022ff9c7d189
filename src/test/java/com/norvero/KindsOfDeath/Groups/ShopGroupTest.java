package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.doodlemobile.gamecenter.billing.Store;
import com.norvero.Commen.ZStage;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The shop on the level map. Coin packs go through MyActivity.purchase to the billing
 * stand-in (unpaid unless the test pays one); tools are bought with coins at their prices.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopGroupTest {

	@Test
	public void coinPacksCreditOnlyPaidPurchasesAndToolsCostTheirPrice() {
		Device device = toLevelMap();
		device.tap(device.image("shopButton"));
		ShopGroup shop = ShopGroup.getRealShopGroup();
		ZStage stage = device.game.getLevelSelectScreen().getStage();
		assertEquals(ZStage.KindOfScreen.SHOP, stage.PageSee());
		assertTrue(coinTab(shop).isVisible());

		// The 50-coin pack, unpaid: the store says so and nothing is credited.
		device.tap(buyButton(coinTab(shop), 0));
		device.frame();
		assertEquals("This purchase is not available", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Settings.data.coinCount);

		// Paid: 50 coins, no ad-free below 100; then the 130 pack: 180 coins and ad-free.
		Store.payNextPurchaseForTest();
		device.tap(buyButton(coinTab(shop), 0));
		device.frame();
		assertEquals(50, Settings.data.coinCount);
		assertFalse(Settings.data.isAdFree);
		Store.payNextPurchaseForTest();
		device.tap(buyButton(coinTab(shop), 1));
		device.frame();
		assertEquals(180, Settings.data.coinCount);
		assertTrue(Settings.data.isAdFree);
		assertEquals("180", shopCoinLabel(shop));

		// Tools: full energy costs 80, unlimited lives 999 (not enough coins: the coin tab shows).
		device.tap(device.image("shopButtonUp"));
		assertTrue(toolTab(shop).isVisible());
		device.tap(buyButton(toolTab(shop), 0));
		assertEquals(100, Settings.data.coinCount);
		assertEquals(1, Settings.data.toolitemCnt[0]);
		device.tap(buyButton(toolTab(shop), 4));
		assertEquals(100, Settings.data.coinCount);
		assertFalse(Settings.data.isUsedTool[1]);
		assertTrue(coinTab(shop).isVisible());
		assertFalse(toolTab(shop).isVisible());
	}

	/** From the start to the level map: the main menu's Play once its buttons have slid in. */
	static Device toLevelMap() {
		Device device = Device.start();
		device.openLevelSelect();
		return device;
	}

	private static Group coinTab(ShopGroup shop) {
		return ReflectionHelpers.getField(shop, "coinGroup");
	}

	private static Group toolTab(ShopGroup shop) {
		return ReflectionHelpers.getField(shop, "toolGroup");
	}

	private static String shopCoinLabel(ShopGroup shop) {
		return ReflectionHelpers.<Label>getField(shop, "coinLabel").getText().toString();
	}

	/** The row's buy button (buy_red / buy_yellow, the image above its pressed twin). */
	private static Actor buyButton(Group tab, int row) {
		Group panel = (Group) tab.getChildren().get(row);
		for (Actor a : panel.getChildren()) {
			String region = Device.regionName(a);
			if ("buy_red".equals(region) || "buy_yellow".equals(region)) {
				return a;
			}
		}
		throw new AssertionError("no buy button in row " + row);
	}
}
