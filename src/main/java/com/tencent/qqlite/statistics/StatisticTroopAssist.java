package com.tencent.qqlite.statistics;

import android.content.Context;

/** The troop screens' counts of the statistics report (StatisticAssist, one tag each). */
public class StatisticTroopAssist {
	/** A tap on a troop's message setting. */
	public static void addClickroopMsgSettingCount2(Context context, String uin) {
		StatisticAssist.add(context, uin, "count_troop_msg_setting");
	}
}
