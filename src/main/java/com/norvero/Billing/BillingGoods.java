/*
 * A purchasable SKU that credits its increment as coins when a purchase succeeds. An increment of
 * 100 or more also sets the ad-free flag and closes the feature view. Coins go straight into
 * Settings.data when no shop group exists, and otherwise through ShopGroup.addCoin. A Flurry event
 * naming the sku is logged afterwards.
 */
package com.norvero.Billing;

import android.app.Activity;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.flurry.android.FlurryAgent;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.util.Settings;

public class BillingGoods extends Goods {
	private int increment;
	Activity activity;
	/**
	 * This constructor leaves increment at 0, so a purchase made through it credits no coins and
	 * does not turn off ads.
	 */
	public BillingGoods(String sku) {
		super(sku);
	}

	@Override
	public void onPurchaseSuccess(Purchase purchase) {
		System.out.print("onPurchaseSuccess " + increment);
		// For example, an increment of 100 gives 100 coins and also removes ads, while 99 only
		// gives coins.
		if(increment >= 100){
			Settings.data.isAdFree = true;
			AndroidGame.closeFeatureView();
		}
		if(ShopGroup.getRealShopGroup() == null)
			Settings.data.coinCount += increment;
		else
			ShopGroup.getInstance().addCoin(increment);
		FlurryAgent.onEvent("In-App Billing Event.: " + sku);
	}
	
	public BillingGoods(String sku, int increment, Activity activity) {
		super(sku);
		this.increment = increment;
		this.activity = activity;
	}
	
}
