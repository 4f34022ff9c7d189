// Stand-in for the Doodle Mobile ads helper SDK's DoodleAdsListener: the callbacks DoodleAds makes
// to the game (here only onVideoAdsClosed is ever called).
package com.doodlemobile.helper;

import android.app.Activity;

public interface DoodleAdsListener {
	DAdsConfig[] getVideoAdsConfigs();

	void onVideoAdsReady(AdsType adsType);

	void onVideoAdsClosed(AdsType adsType);

	void onVideoShowStart(AdsType adsType);

	void onVideoAdsSkipped(AdsType adsType);

	Activity getActivity();

	BannerConfig[] getAdmobBannerConfigs();

	DAdsConfig[] getInterstitialConfigs();

	void onInterstitialAdLoaded();

	void onInterstitialAdClosed();
}
