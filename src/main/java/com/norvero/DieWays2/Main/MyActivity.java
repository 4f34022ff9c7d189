/*
 * Hosts the libGDX game as the Android activity and links it to platform services. onCreate
 * finishes any earlier live instance, builds MyGame, starts libGDX, then keeps the screen on and
 * hides the system bars. Lifecycle and focus callbacks are forwarded to the game. Notifications
 * are AlarmManager broadcasts to MyReceiver, with the int id used as the PendingIntent request
 * code, so a later set or cancel with the same id replaces or removes the earlier alarm. Only the
 * destruction of the activity held in instance ends the process.
 */
package com.norvero.DieWays2.Main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.norvero.Commen.CActivity;
import com.norvero.util.CrashHandler;
import com.norvero.util.Settings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyActivity extends CActivity {
	/**
	 * Sent as the "unityClass" extra, which MyReceiver loads with Class.forName to build the tap
	 * intent, so it must stay this class's fully qualified name.
	 */
	public static String ActivityName = "com.norvero.DieWays2.Main.MyActivity";
	/**
	 * A single worker thread, so forcePause runs off the UI thread and queued runs execute one at
	 * a time.
	 */
	private final ExecutorService exec = Executors.newSingleThreadExecutor();
	/**
	 * Waits 100 ms, then calls the renderer's onDrawFrame directly with a null GL argument. An
	 * interrupt only cuts the wait short, and the frame is still drawn.
	 */
	private final Runnable forcePause = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			graphics.onDrawFrame(null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The reference is cleared before the new one is stored, so the old activity's onDestroy
		// no longer matches instance and skips System.exit.
		if (instance != null) {
			instance.finish();
			instance = null;
		}
		// init game
		game = new MyGame();

		initSizeParameter(game);
		game.revieveContext(this);

		// libgdx init
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Requests 2x multisample antialiasing and an OpenGL ES 2.0 context. Both must be set
		// before initialize reads the config.
		config.numSamples = 2;
		config.useGL20 = true;
		this.initialize(game, config);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		instance = this;
		Window window = instance.getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		if (Build.VERSION.SDK_INT >= 19) {
			WindowManager.LayoutParams params = window.getAttributes();
			int flagFull = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			params.systemUiVisibility = flagFull;
			window.setAttributes(params);
		}

		//multi touch
		game.isSupportMultiTouch  = isSupportMultiTouch(this);
	}

	/**
	 * 判断手机是否支持多点触摸功能
	 * 
	 * @param context
	 *            上下文
	 * @return true:支持多点触摸，false:不支持多点触摸
	 */
	public static boolean isSupportMultiTouch(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	}

	private void initErrorHandler() {
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private static MyActivity instance;

	@Override
	protected void onPause() {
		// Queued before super.onPause. The draw itself happens later on the executor thread, not
		// in this method.
		exec.submit(forcePause);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy. For the current instance, System.exit then ends the whole
		// process, executor included.
		if (game != null) {
			game.setNotificationGameOff();
		}
		super.onDestroy();
		if (instance == this) {
			instance = null;
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (game != null) {
			game.onResume();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (game != null) {
			if (hasFocus) {
				// Gaining focus also restarts the screen's music, while losing focus only clears
				// the flag.
				game.setGetFocus(true);
				game.playScreenMusic();
			} else {
				game.setGetFocus(false);
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Rebuilds the intent with the same component, action and request code as SetNotification, so
	 * the PendingIntent matches the alarm set for that id. Extras take no part in that match.
	 */
	public void internalCancelNotification(int id) {
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(this, MyReceiver.class).setAction(MyReceiver.class.getName());
		PendingIntent sender = PendingIntent.getBroadcast(this, id, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);
	}

	public void internalSetNotification(int id, long time, String title,
			String info) {
		String type = "type";
		SetNotification(id, ActivityName, time, title, info, type);
	}

	/**
	 * The id selects the schedule. With 0, or any id other than 1 and 2, the alarm fires once,
	 * time ms from now. With 1 it repeats daily at 08:00 local time and ignores time. With 2 it
	 * repeats daily at 12:00 UTC of the day in which now plus time falls.
	 */
	private void SetNotification(int id, String activityName, long time,
			String title, String message, String type) {
		AlarmManager am = (AlarmManager) this
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(this, MyReceiver.class).setAction(MyReceiver.class.getName());
		intent.putExtra("title", title);
		intent.putExtra("message", message);
		intent.putExtra("id", id);
		intent.putExtra("unityClass", activityName);
		intent.putExtra("Type", type);
		if (id == 0) {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time,
					PendingIntent.getBroadcast(this, id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
		} else if (id == 1) {
			Time t = new Time();
			t.setToNow();
			int hour = t.hour;
			// From 08:00 on the target is 32 h, which is 08:00 tomorrow. Example at 10:30:00:
			// (115200 - 36000 - 1800) s = 77400 s, or 21.5 h.
			if (hour >= 8) {
				hour = 32;
			} else {
				hour = 8;
			}
			am.setRepeating(
					AlarmManager.RTC_WAKEUP,
					System.currentTimeMillis()
							+ ((hour * 3600) - t.hour * 3600 - t.minute * 60 - t.second)
							* 1000, 1000 * 60 * 60 * 24, PendingIntent
							.getBroadcast(this, id, intent,
									PendingIntent.FLAG_UPDATE_CURRENT));
		} else if (id == 2) {
			// Truncating epoch milliseconds to whole days gives 00:00 UTC of that day, and then 12
			// h is added. Example: now plus time = 129,600,000 ms (1.5 days) becomes 1 day, which
			// is 86,400,000 ms, and adding 12 h gives 129,600,000 ms, noon UTC.
			time = System.currentTimeMillis() + time;
			time = time / 86400000;
			time = time * 86400000;
			time = time + ((long) 12 * (long) 3600000);
			am.setRepeating(AlarmManager.RTC_WAKEUP, time, 1000 * 60 * 60 * 24,
					PendingIntent.getBroadcast(this, id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
		} else {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time,
					PendingIntent.getBroadcast(this, id, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}

	/**
	 * Opens this package's store page through a market: URI and sets isRate only if startActivity
	 * succeeds. If it throws, for example when no app handles the URI, a toast is posted through
	 * runOnUiThread and false is returned.
	 */
	public boolean onRate() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=" + getPackageName()));
		try {
			startActivity(intent);
			Settings.data.isRate = true;
			return true;
		} catch (Exception e) {
			this.runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Market Not Work",
							Toast.LENGTH_LONG).show();
				}
			});
			return false;
		}
	}

	public MyGame getGame() {
		return game;
	}
}
