package com.tencent.qqlite.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the process of the account runtime alive: QQAppInterface starts it when it is made and
 * stops it when it is destroyed; the system starts it again (sticky) if it kills the process in
 * between. It offers no binding.
 */
public class GuardService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
