/*
 * Pairs a public int with a float value; the no-argument constructor sets both to zero.
 */
package com.norvero.util;

public class AchieveData
{
	public int u;
	public float value;		//下一个临界变化点

	public AchieveData(int u, float value)
	{
		this.u = u;
		this.value = value;
	}

	public AchieveData()
	{
		this.u = 0;
		this.value = 0;
	}

}
