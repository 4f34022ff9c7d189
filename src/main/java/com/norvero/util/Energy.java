/*
 * Keeps a regenerating energy count in Settings.data as a singleton. One unit comes back every
 * resumeOnceTime seconds up to max, and egCurTakeTime holds the progress toward the next unit.
 * onResume credits units for time spent away, update advances progress each frame while resumed,
 * and onPause records time stamps for the next onResume. A separate countdown, egMinTakeTime, is
 * started by add30Min; while it is positive, use succeeds without spending. Settings.data must be
 * loaded before the first getInstance call, because the constructor reads it.
 */
package com.norvero.util;

import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Screen.LevelSelectScreen;

public class Energy
{
	private int max;
	private float resumeOnceTime;
	private float minOnceTime;
	boolean isResume = false;

	private static Energy instance;

	public static Energy getInstance()
	{
		if (instance == null)
			instance = new Energy();
		return instance;
	}

	private Energy()
	{
		this.max = Settings.data.maxEnergy;
		this.resumeOnceTime = Settings.resumeOnceTime;
		this.minOnceTime = Settings.minOnceTime;

		isResume = false;
	}

	public void setMaxEnergy(int max)
	{
		Settings.data.maxEnergy = max;
		this.max = max;
	}

	public void hotSaleResume()
	{
		// Runs only when a stamp above 1 exists and the wall clock has not gone back past it. Each
		// wrap below zero adds MaxHotSaleTime and calls addHotSailDay once. For example, 10 s
		// remaining and 25 s away gives −15, which is then wrapped.
		if (System.currentTimeMillis() >= Settings.data.egLastResumeTime_dataTime && Settings.data.egLastResumeTime_dataTime > 1)
		{
			Settings.data.hotSaleLastTime = (Settings.data.hotSaleLastTime * 1000 - (System.currentTimeMillis() - Settings.data.egLastResumeTime_dataTime)) / 1000f;
			while (Settings.data.hotSaleLastTime < 0)
			{
				Settings.data.hotSaleLastTime = Settings.data.hotSaleLastTime + Settings.MaxHotSaleTime;
				Settings.addHotSailDay();
			}
		}

	}

	public void onResume()
	{
		// Repeated onResume calls credit elapsed time only once until onPause clears the flag.
		if (isResume)
			return;

		//打折处理
		hotSaleResume();
		//1.处理能量

		long curTimePassed = MyGame.getCurTime() - Settings.data.egLastResumeTime;
		boolean systemClockSet = curTimePassed < 0;
		long recoverTime;
		if (systemClockSet)
		{
			recoverTime = System.currentTimeMillis() - Settings.data.egLastResumeTime_dataTime;
			if (recoverTime < 0)
			{
				full();
			}
			else
			{
				//时间调整 如果倒过去的话 
				//时间无限 +使用前的时间 弹除可用时间
				Settings.data.egMinTakeTime = Math.max(0, Settings.data.egMinTakeTime - recoverTime / 1000);

				recoverTime = (long) (recoverTime + Settings.data.egCurTakeTime * 1000);
				// With resumeOnceTime 300, 700 000 ms away and egCurTakeTime 100, the total is 800
				// 000 ms. That gives 2 units and leaves 200 s of progress.
				int recoverCount = (int) (recoverTime / (resumeOnceTime * 1000));
				Settings.data.egCurTakeTime = (recoverTime % (resumeOnceTime * 1000)) / 1000;
				add(recoverCount);
			}
		}
		else
		{
			//多加一个时间修正。。。
			recoverTime = System.currentTimeMillis() - Settings.data.egLastResumeTime_dataTime;
			// The cast applies to resumeOnceTime alone, so any fraction of a second is dropped.
			// With 300 s, max 5 and egCur 3, the result is 600 000 ms.
			long maxFillTime = (long) resumeOnceTime * 1000 * (max - Settings.data.egCur);
			if (maxFillTime < 0)
				maxFillTime = 0;
			// The wall-clock difference is replaced by the game-clock difference when it is at or
			// below the stored egLastResumeTime, or at or above that value plus maxFillTime.
			if (recoverTime <= Settings.data.egLastResumeTime || recoverTime >= Settings.data.egLastResumeTime + maxFillTime)
			{
				recoverTime = curTimePassed;
			}

			//时间调整 如果倒过去的话 
			//时间无限 +使用前的时间 弹除可用时间
			Settings.data.egMinTakeTime = Math.max(0, Settings.data.egMinTakeTime - recoverTime / 1000);

			recoverTime = (long) (recoverTime + Settings.data.egCurTakeTime * 1000);
			int recoverCount = (int) (recoverTime / (resumeOnceTime * 1000));
			Settings.data.egCurTakeTime = (recoverTime % (resumeOnceTime * 1000)) / 1000;
			add(recoverCount);

		}
		isResume = true;
	}

	public void onPause()
	{
		isResume = false;
		recordResumeTime();
	}

	public void update(float delta)
	{
		if (!isResume)
			return;
		if (isMinScrolling())
		{
			Settings.data.egMinTakeTime = Settings.data.egMinTakeTime - delta;
		}

		if (Settings.data.egCur >= max)
			return;
		Settings.data.egCurTakeTime += delta;
		// change() sets progress back to 0 and does not carry over the part of delta past
		// resumeOnceTime.
		if (Settings.data.egCurTakeTime >= resumeOnceTime)
		{
			Settings.data.egCur++;
			change();
		}
	}

	public boolean isFull()
	{
		return Settings.data.egCur >= max;
	}

	public float getLeftResumeTime()
	{
		return resumeOnceTime - Settings.data.egCurTakeTime;
	}

	public float getPrecent()
	{
		return ((float) Settings.data.egCur) / max;
	}

	/**
	 * rateCnt and finishedLevelKind are changed before any check, even when false is returned.
	 * Tool slot 1 or a running countdown makes use free. Leaving a full count restarts the
	 * progress timer through change() before the deduction.
	 */
	public boolean use(int count)
	{
		if (Settings.data == null)
			return false;

		LevelSelectScreen.rateCnt++;
		MyGame.finishedLevelKind = 0;

		if (Settings.data.isUsedTool[1] || getInstance().isMinScrolling())
			return true;
		if (Settings.data.egCur >= count)
		{
			if (Settings.data.egCur == max)
				change();
			Settings.data.egCur -= count;
			return true;
		}

		return false;
	}

	public int getNeedAdd(int count)
	{
		return count - Settings.data.egCur;
	}

	public int getFullAdd()
	{
		return max - Settings.data.egCur;
	}

	/**
	 * Caps the count at max unless it was already above max before adding. With max 5: egCur 4
	 * plus 3 becomes 5, but egCur 8 plus 1 stays at 8.
	 */
	public void add(int count)
	{
		if (Settings.data == null)
			return;
		Settings.data.egCur += count;
		if (Settings.data.egCur >= max)
		{
			Settings.data.egCur = Math.max(max, Settings.data.egCur - count);
			Settings.data.egCurTakeTime = 0;
		}
		recordResumeTime();
	}

	/**
	 * Has no cap, so egCur may go above max. At or above max the progress is reset.
	 */
	public void addMore(int count)
	{
		if (Settings.data == null)
			return;
		Settings.data.egCur += count;
		if (Settings.data.egCur >= max)
		{
			Settings.data.egCurTakeTime = 0;
		}
		recordResumeTime();
	}

	public void change()
	{
		Settings.data.egCurTakeTime = 0;
		recordResumeTime();
	}

	/**
	 * The game-clock stamp and the wall-clock stamp are taken together, because onResume compares
	 * both.
	 */
	public void recordResumeTime()
	{
		if (Settings.data != null)
		{
			Settings.data.egLastResumeTime = MyGame.getCurTime();
			Settings.data.egLastResumeTime_dataTime = System.currentTimeMillis();
		}
	}

	public void full()
	{
		add(max - Settings.data.egCur);
	}

	public boolean isMinScrolling()
	{
		return Settings.data.egMinTakeTime > 0;
	}

	public boolean add30Min()
	{
		if (isMinScrolling())
			return false;
		// Refused while a countdown is running. Otherwise it sets the countdown just below
		// minOnceTime seconds, which update then decreases.
		Settings.data.egMinTakeTime = minOnceTime - 0.001f;
		return true;
	}

	public int getEgMoney(int need)
	{
		return 0;
	}

	public int getResumeMoney()
	{
		return 0;
	}

}
