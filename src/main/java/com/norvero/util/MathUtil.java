package com.norvero.util;

import com.badlogic.gdx.math.Vector2;

public class MathUtil {
	/** Tolerance for float comparisons, large enough to matter at a few hundred pixels. */
	public static final float EPS = 0.001f;

	/**
	 * Area of the parallelogram on a-b and a-c (twice the triangle's): the distance of a from the
	 * line b-c times the length of b-c. 0 when the three points are collinear.
	 */
	public static float Area(Vector2 a, Vector2 b, Vector2 c) {
		return Math.abs((b.x - a.x) * (c.y - a.y) - (c.x - a.x) * (b.y - a.y));
	}
}
