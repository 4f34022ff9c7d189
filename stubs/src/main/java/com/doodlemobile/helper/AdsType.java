// Stand-in for the Doodle Mobile ads helper SDK's AdsType: the ad networks the game names.
package com.doodlemobile.helper;

public enum AdsType {
	Facebook, UnityAds
}
