// Stand-in for the Doodle Mobile ads helper SDK's DAdsConfig (one ad network's placement); no ad
// network is contacted here, so the ids are not kept.
package com.doodlemobile.helper;

public class DAdsConfig {
	public DAdsConfig(AdsType type, String id) {
	}

	public DAdsConfig(AdsType type, String id, String placement) {
	}
}
