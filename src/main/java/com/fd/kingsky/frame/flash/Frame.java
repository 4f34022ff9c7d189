package com.fd.kingsky.frame.flash;

/**
 * One frame of a layer, shown from startTime until endTime (seconds from the animation's start).
 */
public class Frame {
	public float startTime;
	public float endTime;
	public int elementsNumber;
	public Element[] elements;
}
