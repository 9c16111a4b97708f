// Stand-in for the open platform's download notifications: the ids it shows, cancelled together.
package com.tencent.open.downloadnew.common;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.qphone.base.util.BaseApplication;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class AppNotificationManager {
	private static final AppNotificationManager instance = new AppNotificationManager();
	private final Set<Integer> shown = new CopyOnWriteArraySet<>();

	public static AppNotificationManager getInstance() {
		return instance;
	}

	public void cancelAll() {
		NotificationManager nm = (NotificationManager) BaseApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
		for (Integer id : shown) nm.cancel(id);
		shown.clear();
	}
}
