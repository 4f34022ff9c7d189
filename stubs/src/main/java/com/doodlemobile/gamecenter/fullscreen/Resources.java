// Stand-in for the Doodle Mobile game-center SDK's fullscreen.Resources: the feature-view ad
// (never shown here, so it stays null) and the listener types Platform takes.
package com.doodlemobile.gamecenter.fullscreen;

import android.view.View;

public class Resources {
	public static final View featureView = null;

	public interface GetServerTimeListener {
		void onServerTimeRecived(long time);
	}

	public interface FullScreenCloseListener {
		void onFullSCreenClosed();
	}
}
