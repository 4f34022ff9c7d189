/*
 * Turns the alarm broadcasts scheduled by MyActivity into status-bar notifications. It reads the
 * title, message and target class from the extras. If any of those three is missing, it drops the
 * broadcast; otherwise it posts a notification that opens the named activity when tapped.
 */
package com.norvero.DieWays2.Main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.norvero.DieWays2.R;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Notification.Builder needs API 11, hence the annotation.
	 */
	@RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager mManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String unityClass = intent.getStringExtra("unityClass");
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		String type = intent.getStringExtra("Type");

		if (unityClass == null || title == null || message == null) {
			return;
		}

		int id = intent.getIntExtra("id", 0);
			Class<?> cls = null;
			try {
				cls = Class.forName(unityClass);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Intent notificationIntent = new Intent(context, cls);

			PendingIntent appIntent = PendingIntent.getActivity(context, 0,
					notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			@SuppressWarnings("deprecation")
			Notification.Builder builder = new Notification.Builder(context);
			builder.setContentTitle(title);

			builder.setContentText(message);
			builder.setSmallIcon(R.drawable.ic_launcher);
			builder.setContentIntent(appIntent);

			Notification n = builder.getNotification();
			// Tapping removes the notification, and posting it plays the default sound.
			n.flags |= Notification.FLAG_AUTO_CANCEL;
			n.defaults |= Notification.DEFAULT_SOUND;
			// The notification id is always 1, so each new notification replaces the one showing,
			// whatever the "id" extra held.
			nm.notify(1, n);
	}
}
