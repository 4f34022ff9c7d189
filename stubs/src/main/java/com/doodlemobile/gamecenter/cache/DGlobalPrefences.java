// Stand-in for the Doodle Mobile game-center SDK's cache.DGlobalPrefences: here only the local
// time zone's offset from UTC, in seconds (daylight saving included).
package com.doodlemobile.gamecenter.cache;

import java.util.TimeZone;

public class DGlobalPrefences {
	public static long GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}
}
