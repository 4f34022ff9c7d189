/*
 * Static helpers that round floats.
 */
package com.norvero.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FloatFormat
{

	/**
	 * Locale.ROOT keeps "." as the decimal separator, so Float.parseFloat can read the formatted
	 * output.
	 */
	static DecimalFormat decimal4 = new DecimalFormat("#.####", DecimalFormatSymbols.getInstance(Locale.ROOT));

	public static float getFloat(float f, int scale)
	{
		// Rounds to steps of 1/(10·scale): 1.234 with scale 2 gives round(24.68) = 25, and then
		// 1.25.
		return Math.round(f * 10 * scale) / (float) (10 * scale);
	}

	public static float getFloat_DecimalFormat(float f)
	{
		return Float.parseFloat(decimal4.format(f));
	}

	public static float getFloat_BigDecimalFormat(float f)
	{
		return f;
	}
}
