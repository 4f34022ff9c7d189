package com.fd.kingsky.frame.flash;

/**
 * The four corners of an element's quad: 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right,
 * y up, relative to the point the animation is drawn at.
 */
public class Vertex4 {
	public float x0, y0;
	public float x1, y1;
	public float x2, y2;
	public float x3, y3;
}
