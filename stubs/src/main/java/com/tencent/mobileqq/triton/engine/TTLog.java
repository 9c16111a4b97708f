// Stand-in for the mini-game engine's log (part of the renderer, which is not rebuilt): hands on to
// the app's log.
package com.tencent.mobileqq.triton.engine;

import com.tencent.qphone.base.util.QLog;

public class TTLog {
	public static void d(String tag, String msg) {
		QLog.d(tag, 2, msg);
	}

	public static void i(String tag, String msg) {
		QLog.i(tag, 1, msg);
	}

	public static void w(String tag, String msg) {
		QLog.w(tag, 1, msg);
	}

	public static void e(String tag, String msg) {
		QLog.e(tag, 1, msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		QLog.e(tag, 1, msg + " " + t);
	}
}
