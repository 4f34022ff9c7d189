/*
 * Listens to the accelerometer and turns each x/y reading into a Box2D gravity vector, which it
 * pushes to the world if one is set. The constructor fills the mapping vector through setGRAVITY
 * and looks up the default accelerometer. It starts with the finished and gravity-effect flags
 * off. onResume and onPause register and unregister the listener. getGravity returns the last
 * computed vector, which is null before the first sensor event.
 */
package com.norvero.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public class Controller implements SensorEventListener
{
	private static final String TAG = "Controller";
	/**
	 * Static, so every instance shares it, and each setGRAVITY call overwrites it.
	 */
	private static float GRAVITY = 2f;

	private SensorManager mManager;
	private Sensor mAccelerometer;

	//重力转化
	private final float[] mGravityVec = new float[2];

	private Vector2 gravity;

	private boolean isFinished = false;

	private World world;

	@SuppressLint("NewApi")
	public Controller(Activity activity, float GRAVITY_IN)
	{
		setGRAVITY(activity, GRAVITY_IN);

		mManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		mAccelerometer = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		setGravityEffect(false);
		setIsFinished(false);

	}

	/**
	 * Only one component of mGravityVec is written; the other keeps its earlier value, which is 0
	 * on a fresh instance. The vector (a,b) maps a reading to (a·x − b·y, b·x + a·y). With G=2 and
	 * x=1, y=3, the non-pad branch gives (−2, −6) and the pad branch gives (−6, 2).
	 */
	public void setGRAVITY(Activity activity, float GRAVITY_IN)
	{
		GRAVITY = GRAVITY_IN;
		if (!Settings.isPad)
			mGravityVec[0] = -GRAVITY;
		else
			mGravityVec[1] = GRAVITY;

	}

	public void onResume()
	{
		mManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);

	}

	public void onPause()
	{
		mManager.unregisterListener(this);

	}

	public void setWorld(World world)
	{
		this.world = world;
	}

	private boolean isGravityEffect;

	public void setGravityEffect(boolean isGravityEffect)
	{
		this.isGravityEffect = isGravityEffect;
	}

	public void setIsFinished(boolean isFinished)
	{
		this.isFinished = isFinished;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		float x, y;

		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
		{
			x = event.values[0];
			y = event.values[1];
		}
		else
		{
			x = 0;
			y = -GRAVITY;
		}
		// The finished state ignores the readings and uses a fixed (0, −30). The gravity-effect
		// branch subtracts a further 10 from the y component.
		if (isFinished)
		{
			gravity = new Vector2(0, -30);
		}

		else if (isGravityEffect)
			gravity = new Vector2(mGravityVec[0] * x - mGravityVec[1] * y, mGravityVec[1] * x + mGravityVec[0] * y - 10);
		else
			gravity = new Vector2(mGravityVec[0] * x - mGravityVec[1] * y, mGravityVec[1] * x + mGravityVec[0] * y);

		// Without a world the vector is still computed and kept, so getGravity returns it.
		if (world != null)
		{
			world.setGravity(gravity);
		}

	}

	public Vector2 getGravity()
	{
		return gravity;
	}

}
