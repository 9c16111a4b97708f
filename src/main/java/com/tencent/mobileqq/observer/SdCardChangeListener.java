package com.tencent.mobileqq.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/** Follows the storage card: state 0 while mounted, 1 when gone; each change goes to the handler (what: MSG_SDCARD_CHANGED, arg1: state). */
public class SdCardChangeListener extends BroadcastReceiver {
	public static final int MSG_SDCARD_CHANGED = 100;
	private final Handler handler;
	private int state;

	public SdCardChangeListener(Handler handler) {
		this.handler = handler;
	}

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int s = Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()) ? 0 : 1;
		if (s != state) {
			state = s;
			handler.obtainMessage(MSG_SDCARD_CHANGED, s, 0).sendToTarget();
		}
	}
}
