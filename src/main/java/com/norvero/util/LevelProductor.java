/*
 * Hands out level numbers at random without repeats until none are left, then returns −1. used
 * marks taken slots, curLevel counts the free ones, and startLevel is added to each slot index
 * that is returned.
 */
package com.norvero.util;

import java.util.Random;

public class LevelProductor
{
	private int TotleLevel;
	private int startLevel = 0;
	private int curLevel;

	private int produckCnt = 0;
	private Random random = SingleRandom.getInstance().getRandom();
	/**
	 * The size is fixed at 24, so a TotleLevel above 24 makes init throw.
	 */
	private boolean[] used = new boolean[24];

	public LevelProductor(int totleLevel)
	{
		setTotleLevel(totleLevel);
	}

	public void setStartLevel(int startLevel)
	{
		this.startLevel = startLevel;
	}

	public int getNextLevel()
	{
		if (curLevel == 0)
			return -1;
		// 在未使用的关卡中随机挑选第 target 个
		int target = random.nextInt(curLevel);
		// Counts the unused slots until the target-th one. With used = [F, T, F, F] and target 1,
		// slot 0 is unused number 0 and slot 2 is unused number 1, so 2 + startLevel is returned.
		int unusedCount = -1;
		int index = 0;
		for (index = 0; index < TotleLevel; index++)
		{
			if (!used[index] && target == ++unusedCount)
			{
				used[index] = true;
				curLevel--;
				produckCnt++;
				return index + startLevel;
			}
		}
		return -1;
	}

	private void init()
	{
		for (int i = 0; i < TotleLevel; i++)
			used[i] = false;
		produckCnt = 0;
		curLevel = TotleLevel;
	}

	public int getProductCnt()
	{
		return produckCnt;
	}

	/**
	 * Clears every mark and the counter, so it also works as a reset.
	 */
	public void setTotleLevel(int totleLevel)
	{
		this.TotleLevel = totleLevel;
		init();
	}

	/**
	 * Takes a slot index without the startLevel offset. Marking a slot twice is ignored, so
	 * curLevel stays correct.
	 */
	public void setUsed(int level)
	{
		if (!used[level])
		{
			used[level] = true;
			curLevel--;
		}
	}

	public void reset()
	{
		init();
	}

}
