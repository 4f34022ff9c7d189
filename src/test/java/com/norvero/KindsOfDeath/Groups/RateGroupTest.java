package com.norvero.KindsOfDeath.Groups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norvero.Commen.ZStage;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.device.Device;
import com.norvero.util.Settings;

/**
 * The rate panel, shown at game over. Its rate button opens the store's page for the game
 * and sets isRate; without a store app it says "Market Not Work" and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class RateGroupTest {

	@Test
	public void rateOpensTheStoreLinkOrSaysTheMarketDoesNotWork() {
		Device device = Device.start();
		assertTrue(device.waitForScreen(MainMenuScreen.class, 60));
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app yet

		// Game over: the last life lost (touching the scare).
		device.enterRound(0, 4);
		device.game.curLife = 1;
		device.tap(240, 400);
		RateGroup rate = device.game.rateGroup;
		assertTrue(device.waitUntil(() -> rate.isVisible(), 10));
		ZStage upStage = device.game.upStage;
		assertEquals(ZStage.KindOfScreen.RATE, upStage.PageSee());

		device.tap(device.image("rateInButton"));
		device.frame();
		assertEquals("Market Not Work", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(device.activity).getNextStartedActivity());
		assertTrue(rate.isVisible());

		// With a store app the link opens and the panel closes.
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.norvero.DieWays2"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "com.android.vending";
		store.activityInfo.name = "Store";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(market, store);
		device.tap(device.image("rateInButton"));
		Intent started = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://details?id=com.norvero.DieWays2", started.getDataString());
		assertTrue(Settings.data.isRate);
		assertFalse(rate.isVisible());
		assertEquals(ZStage.KindOfScreen.NONE, upStage.PageSee());
	}
}
