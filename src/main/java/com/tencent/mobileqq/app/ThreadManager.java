package com.tencent.mobileqq.app;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared threads: the main thread, named looper threads (sub, background, worker,
 * file) for short ordered jobs, and a pool for longer ones.
 */
public class ThreadManager {
	private static final HashMap handlers = new HashMap();
	private static ExecutorService pool;

	private static synchronized Handler handler(String name) {
		Handler h = (Handler) handlers.get(name);
		if (h == null) {
			Looper looper;
			if (name == null) {
				looper = Looper.getMainLooper();
			} else {
				HandlerThread thread = new HandlerThread(name);
				thread.start();
				looper = thread.getLooper();
			}
			h = new Handler(looper);
			handlers.put(name, h);
		}
		return h;
	}

	public static Handler getUIHandler() {
		return handler(null);
	}

	public static Handler getSubThreadHandler() {
		return handler("QQ_SUB");
	}

	public static Handler getBackgroundHandler() {
		return handler("QQ_BACKGROUND");
	}

	public static Handler getWorkerHandler() {
		return handler("QQ_WORKER");
	}

	public static Handler getThreadHandler() {
		return handler("QQ_FILE");
	}

	public static void runOnSubThread(Runnable r) {
		getSubThreadHandler().post(r);
	}

	public static void executeOnSubThread(Runnable r) {
		getSubThreadHandler().post(r);
	}

	public static void postOnSubThread(Runnable r) {
		getSubThreadHandler().post(r);
	}

	public static synchronized void execute(Runnable r) {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(4);
		}
		pool.execute(r);
	}

	public static void post(Runnable r) {
		execute(r);
	}

	public static void executeInBackground(Runnable r) {
		execute(r);
	}
}
