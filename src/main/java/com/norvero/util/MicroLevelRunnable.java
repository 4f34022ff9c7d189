/*
 * Reads 16-bit mono microphone samples at 22050 Hz on its own thread and turns each buffer into a
 * loudness level in decibels. blowTime grows while any of the last queCnt readings was loud, and
 * drops to 0 otherwise. Clearing isRun makes the loop wait on this object's monitor. setNotify
 * wakes it, and dispose wakes it and ends it, then stops and releases the recorder.
 */
package com.norvero.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public class MicroLevelRunnable implements Runnable
{

	private static final String tag = "MicroLevelThread";

	private final int SAMPLE_RATE_IN_HZ = 22050;
	private AudioRecord recorder;
	private int bufferSize;

	private boolean isRun;
	private boolean disposed;

	private int queCnt = 5;
	/**
	 * A shift register: bit 0 is the newest reading, and only the low queCnt bits are kept.
	 */
	private int flag = 0;

	public static final int msg_v = 0;
	public static final int msg_vv = 1;
	public static final int msg_vf = 2;
	public static final int msg_vo = 3;
	private long blowTime;
	int runCount = 0;

	public MicroLevelRunnable()
	{
		bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE_IN_HZ, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		init();

		Print.setStartTime();
	}

	public void init()
	{
		blowTime = 0;
	}

	private boolean upDateQue(float t)
	{
		// With queCnt 5 the mask is 31. 0b10110 shifts to 0b101100, masks to 0b01100, and a loud
		// reading makes it 0b01101. The result is true until five quiet readings in a row.
		flag = flag << 1;
		flag = flag & ((1 << queCnt) - 1);
		if (t >= 58f)
		{
			flag = flag | 1;
		}
		else
		{
			flag = flag | 0;
		}
		return flag != 0;
	}

	public boolean getIsRun()
	{
		return isRun;
	}

	public void setIsRun(boolean isRun)
	{
		this.isRun = isRun;
	}

	public void setNotify()
	{
		if (!isRun)
		{
			synchronized (this)
			{
				this.notify();
			}
		}
	}

	public void start()
	{
		if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
		{
			recorder.startRecording();
		}
	}

	public void stop()
	{
		// State 0 is AudioRecord.STATE_UNINITIALIZED, so there is nothing to stop.
		if (recorder.getState() == 0)
		{
			return;
		}
		if (recorder.getState() == AudioRecord.STATE_INITIALIZED)
		{
			isRun = false;
			recorder.stop();
		}

	}

	public void dispose()//销毁
	{

		// disposed is set under the same lock the loop reads under. So the recorder is not
		// released during a read, and a waiting loop wakes and exits.
		synchronized (this)
		{
			disposed = true;
			isRun = false;
			this.notify();
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}

	public long getBlowTime()
	{
		return blowTime;
	}

	@Override
	public void run()
	{
		recorder.startRecording();
		short[] buffer = new short[bufferSize];
		isRun = true;
		int r;
		long v;
		float lv;
		while (true)
		{
			// A paused loop blocks here until setNotify or dispose wakes it.
			if (!isRun)
			{
				try
				{
					synchronized (this)
					{
						if (!disposed)
						{
							this.wait();
						}
					}

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}

			synchronized (this)
			{
				if (disposed)
				{
					break;
				}
				r = recorder.read(buffer, 0, bufferSize);
			}
			v = 0;
			for (int i = 0; i < buffer.length; i++)
			{
				v += buffer[i] * buffer[i];
			}
			// Mean square in decibels: if every sample is 1000, the mean square is 10^6 and the
			// level is 60, which meets the 58 threshold.
			lv = (float) (10 * Math.log10((float) Math.abs(v) / r));
			if (upDateQue(lv))
			{
				// Only values below 400 from Print.getTimeCost are added to blowTime.
				long mt = Print.getTimeCost();
				if (mt < 400)
				{
					blowTime += mt;
				}

			}
			else
			{
				blowTime = 0;
			}

			runCount++;
		}
	}

}
