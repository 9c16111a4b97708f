package com.tencent.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A Handler that hands its messages to a callback it holds weakly, so that a pending message
 * keeps no screen alive; once the callback is gone the messages are dropped.
 */
public class WeakReferenceHandler extends Handler {
	private final WeakReference<Handler.Callback> callback;

	public WeakReferenceHandler(Handler.Callback callback) {
		this(Looper.getMainLooper(), callback);
	}

	public WeakReferenceHandler(Looper looper, Handler.Callback callback) {
		super(looper);
		this.callback = new WeakReference<Handler.Callback>(callback);
	}

	@Override
	public void handleMessage(Message msg) {
		Handler.Callback cb = callback.get();
		if (cb != null) {
			cb.handleMessage(msg);
		}
	}
}
