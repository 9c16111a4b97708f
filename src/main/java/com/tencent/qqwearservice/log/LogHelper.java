/*
 * Static wrappers over android.util.Log that write error, info and debug lines, with or without a
 * throwable. Each method is gated by the shared enabled flag, and isDebug reports from the
 * separate level value.
 */
package com.tencent.qqwearservice.log;

import android.util.Log;

public class LogHelper {
	protected static int defaultLevel = 4;
	/**
	 * level takes defaultLevel's value once, when the class is initialised, so a later change to
	 * defaultLevel does not move level.
	 */
	private static int level = defaultLevel;
	public static String tagPrefix = "";
	
	/**
	 * Every logging method here reads this switch, so setting it false silences all of them
	 * without touching level.
	 */
	public static boolean enabled = true; 

	public static void error(String tag, int logLevel, String msg) {
		if (enabled)
		Log.e(tag, msg);
	}

	public static void error(String tag, int logLevel, String msg, Throwable tr) {
		if (enabled)
		Log.e(tag, msg, tr);
	}

	public static boolean isDebug() {
		// With level starting at defaultLevel 4, the test 4 > 1 gives true; only a level of 1 or
		// lower makes this false.
		return level > 1;
	}

	public static void info(String tag, int logLevel, String msg) {
		if (enabled)
		Log.i(tag, msg);
	}

	public static void info(String tag, int logLevel, String msg, Throwable tr) {
		if (enabled)
		Log.i(tag, msg, tr);
	}

	public static void debug(String tag, int logLevel, String msg, Throwable tr) {
		if (enabled)
		Log.d(tag, msg, tr);

	}

	public static void debug(String tag, int logLevel, String msg) {
		if (enabled)
		Log.d(tag, msg);
	}

}
