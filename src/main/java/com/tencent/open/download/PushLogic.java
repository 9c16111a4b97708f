/*
 * Runs push work for downloads on one background thread, which is created and started together
 * with the singleton. enqueuePush wraps a Downloader in a PushRunnable and posts it to a Handler
 * bound to that thread's looper, so queued pushes run one at a time in the order they were posted.
 */
package com.tencent.open.download;

import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.open.download.api.Downloader;

import unnamed.PushRunnable;

public class PushLogic {

	public static final int PUSH_MSG = 0;
	public static final int PUSH_JUST_NOTIFY_COMPLETE = 2;
	public static final int PUSH_DOWNLOAD_COMPLETE = 3;
	public static final int PUSH_DOWNLOAD = 1;

	public final String className = PushLogic.class.getName();
	protected static PushLogic pushLogic = null;
	protected HandlerThread handlerThread = null;
	protected Handler pushHandler = null;

	private PushLogic() {
		handlerThread = new HandlerThread("pushThread");
		handlerThread.start();
	}

	public static synchronized PushLogic getInstance() {
		if (pushLogic == null)
			pushLogic = new PushLogic();
		return pushLogic;
	}

	public void enqueuePush(Downloader download) {
		// The handler is created on the first enqueue, from a thread the constructor has already
		// started.
		if (pushHandler == null) {
			pushHandler = new Handler(handlerThread.getLooper());
		}
		pushHandler.post(new PushRunnable(this, download));
	}

}
