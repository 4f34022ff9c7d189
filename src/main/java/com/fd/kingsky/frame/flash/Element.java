package com.fd.kingsky.frame.flash;

/**
 * One picture in a frame: the atlas region it shows and the quad it is drawn on.
 */
public class Element {
	public String textureName;
	public Vertex4 vertex4;
}
