/*
 * Android entry activity that wires the game to billing, ads, analytics and server time. Its field
 * initializers build six purchasable goods, a Store from them and that store's billing handler,
 * and purchase forwards a pack index to that handler. onCreate registers a consume callback, the
 * DoodleAds and Platform ad setup and a one-time server-time listener. Each lifecycle method
 * forwards to the matching SDK calls, and the video-ad callbacks set or read static MyGame flags
 * to decide how the game rewards the player.
 */
package com.norvero.DieWays2.Main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.doodlemobile.gamecenter.Platform;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.Store;
import com.doodlemobile.gamecenter.billing.util.IabHelper;
import com.doodlemobile.gamecenter.billing.util.Purchase;
import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;
import com.doodlemobile.helper.AdsType;
import com.doodlemobile.helper.BannerConfig;
import com.doodlemobile.helper.DAdsConfig;
import com.doodlemobile.helper.DoodleAds;
import com.doodlemobile.helper.DoodleAdsListener;
import com.flurry.android.FlurryAgent;
import com.tapjoy.TapjoyConnect;
import com.norvero.Billing.BillingGoods;
import com.norvero.util.Settings;

public class DoodleActivity extends AndroidApplication implements DoodleAdsListener {
    private static final String FLURRY_ID = "YOUR_FLURRY_API_KEY";

    private static final String FACEBOOK_ID_Intersitial =
            "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";

    /**
     * These indices double as billing message codes and as positions in the SKU arrays and in
     * goodsArray.
     */
    public static final int MSG_199 = 0;
    public static final int MSG_499 = 1;
    public static final int MSG_999 = 2;
    public static final int MSG_1999 = 3;
    public static final int MSG_4999 = 4;
    public static final int MSG_9999 = 5;
    /**
     * SKU_ID, SKU_PRICE and SKU_NUM are parallel: index i describes the same pack, so sku_499
     * grants 130.
     */
    private static final String[] SKU_ID = {"sku_199", "sku_499", "sku_999",
            "sku_1999", "sku_4999", "sku_9999"};
    private static final float[] SKU_PRICE = {1.99f, 4.99f, 9.99f, 19.99f,
            49.99f, 99.99f};
    public static final int[] SKU_NUM = {50, 130, 300, 650, 1700, 3500};
    private static final String FACEBOOK_ID_Video =
            "YOUR_FACEBOOK_VIDEO_PLACEMENT_ID";

    private static final String ADMOB_ID =
            "YOUR_ADMOB_AD_UNIT_ID";

    private static final String base64EncodedPublicKey =
            "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	private static final String UNITY_ID = "YOUR_UNITY_GAME_ID";
    private static final String GA_id ="YOUR_GA_TRACKING_ID";
    /**
     * The order here must match SKU_ID, because purchase sends the array index as the message
     * code.
     */
    private Goods[] goodsArray = new Goods[]{
            new BillingGoods(SKU_ID[0], SKU_NUM[0], this),
            new BillingGoods(SKU_ID[1], SKU_NUM[1], this),
            new BillingGoods(SKU_ID[2], SKU_NUM[2], this),
            new BillingGoods(SKU_ID[3], SKU_NUM[3], this),
            new BillingGoods(SKU_ID[4], SKU_NUM[4], this),
            new BillingGoods(SKU_ID[5], SKU_NUM[5], this)};
    private Store store = new Store(base64EncodedPublicKey, goodsArray);

    protected MyGame game;

    /**
     * This relies on textual field order: store is initialized above, so getBillingHandler runs on
     * a built Store.
     */
    public final Handler billHandler = store.getBillingHandler();

    /**
     * Each index from 0 to 5 is sent unchanged to the billing handler; any other index sends
     * nothing.
     */
    public void purchase(int index) {
        switch (index) {
            case MSG_199:
                billHandler.sendEmptyMessage(MSG_199);
                break;
            case MSG_499:
                billHandler.sendEmptyMessage(MSG_499);
                break;
            case MSG_999:
                billHandler.sendEmptyMessage(MSG_999);
                break;
            case MSG_1999:
                billHandler.sendEmptyMessage(MSG_1999);
                break;
            case MSG_4999:
                billHandler.sendEmptyMessage(MSG_4999);
                break;
            case MSG_9999:
                billHandler.sendEmptyMessage(MSG_9999);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store.onCreate(this);
        Store.setInAppBillingStartConsumeListener(new Store.InAppBillingStartConsumeListener() {
            @Override
            public void onInAppBillingStartConsume(IabHelper mHelper,
                                                   Purchase purchase, IabHelper.OnConsumeFinishedListener mConsumeFinishedlistener) {
                Log.e("ConsumeListener", "Starting Consume, but connect server first.");
                try {
                    // Consumption starts only when the helper, purchase and listener are all
                    // present; otherwise the three values are logged for diagnosis.
                    if (mHelper != null && purchase != null
                            && mConsumeFinishedlistener != null) {
                        mHelper.consumeAsync(purchase,
                                mConsumeFinishedlistener);
                    } else {
                        Log.e("DoodleStore",
                                "StartConsumeListener failed, mHelper = "
                                        + mHelper + ", purchase = "
                                        + purchase
                                        + ", mConsumeFinishedlistener = "
                                        + mConsumeFinishedlistener);
                    }
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });

		DoodleAds.onCreate(this, this);

        Platform.setFull_Admob_ID(ADMOB_ID);
        Platform.setFaceBookADID(FACEBOOK_ID_Intersitial);

        Platform.onCreate(this, false, true);


        Platform.getServerTime();//获取服务器时间

        Platform.setGetServerTimeListener(new Resources.GetServerTimeListener() {
            @Override
            public void onServerTimeRecived(long time) {
                // Time is in seconds: with time 1000 and a 3600-second offset, lastLoginTime is
                // 4,600,000 ms.
                if(time != -1&&time >= 0){
                    Settings.online = true;
					Settings.lastLoginTime = (time + DGlobalPrefences
							.GetTimeZoneOffsetSecond()) *1000;
                    // Unregistering after the first valid time means later server replies no
                    // longer update the login time.
                    Platform.setGetServerTimeListener(null);
                }
            }
        });

		TapjoyConnect.requestTapjoyConnect(this,"YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");
	}

    protected void onPause() {
        super.onPause();
        Platform.onPause();
        DoodleAds.onPause();
    }

    protected void onStart() {
        super.onStart();
        Platform.onStart();
        FlurryAgent.onStartSession(this, FLURRY_ID);
    }

    protected void onStop() {
        super.onStop();
        Platform.onStop();
        FlurryAgent.onEndSession(this);
    }

    protected void onDestroy() {
        super.onDestroy();
		DoodleAds.onDestroy();
        Platform.onDestroy();
        store.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        Platform.onResume();
        DoodleAds.onResume();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The store gets the first chance at the result; super sees it only when the store reports
        // it was not its request.
        if (!store.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

	@Override
	public DAdsConfig[] getVideoAdsConfigs() {
		// Two rewarded-video providers are offered: Facebook and Unity Ads with placement
		// "rewardedVideo".
		return new DAdsConfig[]{
				new DAdsConfig(AdsType.Facebook, FACEBOOK_ID_Video),
				new DAdsConfig(AdsType.UnityAds, UNITY_ID,"rewardedVideo")
		};
	}

	@Override
	public void onVideoAdsReady(AdsType adsType)
	{
		System.out.print("isShowUnityAds  ");
		MyGame.isShowUnityAds = true;
	}

	@Override
	public void onVideoAdsClosed(AdsType adsType) {
		// MyGame.isUnityAdAddMoney chooses the reward when a video closes: the reward group if
		// set, otherwise an extra life.
		if (MyGame.isUnityAdAddMoney){
			game.ShowVedioADRewardGroup();
		}else{
			game.addOneLifeAction();
		}
	}

	@Override
	public void onVideoShowStart(AdsType adsType)
	{
	}

	@Override
	public void onVideoAdsSkipped(AdsType adsType) {
	}

	@Override
	public Activity getActivity()
	{
		return this;
	}

	@Override
	public BannerConfig[] getAdmobBannerConfigs()
	{
		// Returning null here and in getInterstitialConfigs gives DoodleAds no banner or
		// interstitial configuration.
		return null;
	}

	@Override
	public DAdsConfig[] getInterstitialConfigs()
	{
		return null;
	}

	@Override
	public void onInterstitialAdLoaded(){}

	@Override
	public void onInterstitialAdClosed(){}
}
