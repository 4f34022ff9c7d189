package com.fd.kingsky.frame.flash;

/**
 * One parsed animation. Times are in seconds from its start; endTime may be changed while playing
 * (FlashPlayer.setFlashEndTime).
 */
public class FlashElements {
	public int layersNumer;
	public Layer[] layers;
	public float endTime;
	public float width;
	public float height;
}
