package com.fd.kingsky.frame.flash;

/**
 * One layer of an animation: its frames in time order.
 */
public class Layer {
	public String layerName;
	public int framesNumber;
	public Frame[] frames;
}
