package com.tencent.mobileqq.statistics;

import android.content.Context;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;

/** Reports the main screen's start time, account switches and whether the app is in the front. */
public class MainAcitivityReportHelper {
	private final MainActivity activity;

	public MainAcitivityReportHelper(MainActivity activity) {
		this.activity = activity;
	}

	public static void reportMainStartPerformance(Context context, String uin, long cost) {
		StatisticCollector.getInstance(context).reportPerformance(uin, "actMainStart", true, cost, 0, null, null);
	}

	public void onAccountSwitchFrom(String uin) {
		StatisticCollector.getInstance(activity).reportActionCount(activity.appRuntime, uin, "account_switch_from", 1);
	}

	public void onAccountSwitchTo(String uin) {
		StatisticCollector.getInstance(activity).reportActionCount(activity.appRuntime, uin, "account_switch_to", 1);
	}

	public void onMainResume() {
		StatisticCollector.getInstance(activity).reportAppState(activity.appRuntime, false);
	}

	public void onMainDestroy(QQAppInterface app) {
		if (app != null) {
			StatisticCollector.getInstance(activity).reportAppState(app, true);
		}
	}
}
