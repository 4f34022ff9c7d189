/*
 * Wraps a float array that setValue refills by copying. A new array is allocated only when the
 * incoming length differs from the current one, and otherwise the existing array is reused.
 */
package com.norvero.util;

public class FloatArray
{
	private int lenth;
	public float[] array = new float[0];

	public int getLenth()
	{
		return lenth;
	}

	private void setLenth(int lenth)
	{
		if (array.length != lenth)
		{
			this.lenth = lenth;
			array = new float[lenth];
		}
	}

	//设置数值
	public void setValue(float[] floats)
	{

		setLenth(floats.length);
		System.arraycopy(floats, 0, array, 0, floats.length);
	}
};
