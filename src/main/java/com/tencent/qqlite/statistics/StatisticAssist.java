package com.tencent.qqlite.statistics;

import android.content.Context;
import android.content.SharedPreferences;

/** Counts, per account, how often each tagged action happened, for the statistics report. */
public class StatisticAssist {
	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("StatisticAssist", Context.MODE_PRIVATE);
	}

	public static void add(Context context, String uin, String tag) {
		SharedPreferences p = prefs(context);
		p.edit().putInt(uin + "_" + tag, p.getInt(uin + "_" + tag, 0) + 1).commit();
	}

	public static int get(Context context, String uin, String tag) {
		return prefs(context).getInt(uin + "_" + tag, 0);
	}
}
