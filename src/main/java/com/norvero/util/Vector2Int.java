/*
 * A mutable pair of int coordinates, both set by the constructor.
 */
package com.norvero.util;

public class Vector2Int {
	public int x, y;

	public Vector2Int(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
