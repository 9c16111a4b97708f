// Stand-in for the mini-game engine's handler helper (not rebuilt): a handler that can also run
// work on its thread and wait for it.
package com.tencent.mobileqq.triton.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class HandlerWrapper extends Handler {
	public HandlerWrapper(Looper looper) {
		super(looper);
	}

	/** Runs r on the handler's thread and returns once it ran. */
	public void call(final Runnable r) {
		if (Looper.myLooper() == getLooper()) {
			r.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		post(new Runnable() {
			public void run() {
				try {
					r.run();
				} finally {
					done.countDown();
				}
			}
		});
		try {
			done.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
