package com.tencent.mobileqq.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Closes the search screen it was registered for when another screen broadcasts its finish action. */
public class ClearSearchAddFriendActivityReceiver extends BroadcastReceiver {
	private final Activity activity;

	public ClearSearchAddFriendActivityReceiver(Activity activity) {
		this.activity = activity;
	}

	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
