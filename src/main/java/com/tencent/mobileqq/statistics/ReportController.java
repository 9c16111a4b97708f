package com.tencent.mobileqq.statistics;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;

/** Reports a click of the user: the tag, the operation (type and name) and its result and values, to the app's collector. */
public class ReportController {
	public static void reportClickEvent(QQAppInterface app, String tag, String mainAction, String toUin, String opType, String opName,
			int entry, int result, String r2, String r3, String r4, String r5) {
		StatisticCollector.getInstance(app.getApp()).reportEvent(app, toUin, opType, opName, result, 1, tag + "." + mainAction, r2, r3, r4, r5);
	}
}
