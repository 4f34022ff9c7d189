// Stand-in for the Doodle Mobile ads helper SDK's BannerConfig (an AdMob banner); the game has none.
package com.doodlemobile.helper;

public class BannerConfig {
}
