// Stand-in for the Doodle Mobile game-center SDK's Platform (full-screen ads, feature view, server
// time). Here no ad is ever ready or showing: the handler takes the game's messages and shows
// nothing. getServerTime answers this machine's clock to the listener, on the main Looper.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static Activity activity;
	private static Handler handler;
	private static Resources.GetServerTimeListener serverTimeListener;
	private static boolean serverTimeAsked;

	public static void setFull_Admob_ID(String id) {
	}

	public static void setFaceBookADID(String id) {
	}

	public static void onCreate(Activity a, boolean b1, boolean b2) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	/** The ad handler: bound to the main Looper, it accepts every message and shows nothing. */
	public static synchronized Handler getHandler(Activity a) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		return handler;
	}

	public static void getServerTime() {
		serverTimeAsked = true;
		answerServerTime();
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
		answerServerTime();
	}

	// Once asked and a listener is set, the answer (epoch seconds) is delivered on the main Looper.
	private static void answerServerTime() {
		if (!serverTimeAsked || serverTimeListener == null) {
			return;
		}
		getHandler(activity).post(new Runnable() {
			@Override
			public void run() {
				Resources.GetServerTimeListener listener = serverTimeListener;
				if (serverTimeAsked && listener != null) {
					serverTimeAsked = false;
					listener.onServerTimeRecived(System.currentTimeMillis() / 1000);
				}
			}
		});
	}

	public static boolean isFullScreenSmallIsReady() {
		return false;
	}

	public static boolean isFullScreenSmallShowing() {
		return false;
	}

	// No full-screen ad shows here, so the listener is never called.
	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
	}

	public static void onPause() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	public static void onResume() {
	}
}
