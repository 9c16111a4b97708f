package com.tencent.open.business.base;

import com.tencent.open.adapter.CommonDataAdapter;
import com.tencent.qqlite.statistics.StatisticCollector;

/** The open platform's usage reports, counted by the app's statistics collector. */
public class StaticAnalyz {
	/** A download started from a page: the action type, where it came from (via) and the app. */
	public static void reportForVia(String actionType, String via, String appId) {
		StatisticCollector.getInstance(CommonDataAdapter.getInstance().getContext()).reportEvent(
				String.valueOf(CommonDataAdapter.getInstance().getUin()), "open_download_" + actionType, true, 0, 0, null,
				via + "|" + appId);
	}
}
