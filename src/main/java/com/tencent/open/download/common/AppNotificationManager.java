package com.tencent.open.download.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tencent.open.adapter.CommonDataAdapter;

/** The downloads' notifications in the status bar, each under its notification key. */
public class AppNotificationManager {
	private static final AppNotificationManager instance = new AppNotificationManager();
	private static final String CHANNEL = "app_download";

	public static AppNotificationManager getInstance() {
		return instance;
	}

	/** The system id of a key: the number a numeric key holds, else the key's hash. */
	public static int notificationId(String key) {
		try {
			return Integer.parseInt(key);
		} catch (NumberFormatException e) {
			return key == null ? 0 : key.hashCode();
		}
	}

	private NotificationManager manager() {
		return (NotificationManager) CommonDataAdapter.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public void showNotification(String key, String title, String text, int progress) {
		Context context = CommonDataAdapter.getInstance().getContext();
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			manager().createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setContentTitle(title).setContentText(text).setWhen(System.currentTimeMillis());
		if (progress < 100) {
			builder.setSmallIcon(android.R.drawable.stat_sys_download).setProgress(100, progress, false).setOngoing(true);
		} else {
			builder.setSmallIcon(android.R.drawable.stat_sys_download_done).setAutoCancel(true);
		}
		manager().notify(notificationId(key), builder.build());
	}

	public void cancelNotification(String key) {
		if (key != null) {
			manager().cancel(notificationId(key));
		}
	}
}
