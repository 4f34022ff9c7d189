// Stand-in for the Doodle Mobile ads helper SDK's DoodleAds (rewarded video). No video is ready
// unless readyVideoForTest() readies one; showVideoAds then uses it up and reports it closed to
// the listener given to onCreate, on the game's thread.
package com.doodlemobile.helper;

import android.app.Activity;

import com.badlogic.gdx.Gdx;

public class DoodleAds {
	private static DoodleAdsListener listener;
	private static boolean videoReady;

	public static void onCreate(Activity activity, DoodleAdsListener adsListener) {
		listener = adsListener;
	}

	/** Test-only: a rewarded video is ready (until shown). */
	public static void readyVideoForTest() {
		videoReady = true;
	}

	public static boolean isVideoAdsReady() {
		return videoReady;
	}

	public static void showVideoAds() {
		if (!videoReady) {
			return;
		}
		videoReady = false;
		final DoodleAdsListener closedListener = listener;
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				closedListener.onVideoAdsClosed(AdsType.UnityAds);
			}
		});
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onDestroy() {
	}
}
