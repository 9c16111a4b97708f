package com.velnelia.sdk.log;

import com.tencent.qphone.base.util.QLog;

/** The cloud SDK's log: the app's log. */
public class Log {
	public static void e(String tag, String msg) {
		QLog.e(tag, msg);
	}
}
