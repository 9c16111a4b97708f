package com.tencent.mobileqq.statistics.dc;

import com.tencent.common.app.AbsAppInter;
import com.tencent.qqlite.statistics.StatisticCollector;

/** Hands a dc04962 event to the app's collector. */
public class ReportDC04962 {
    static final String TAG = "dc04962";

    public static void report(AbsAppInter app, ReportDC04962DataModel model) {
        if (app == null || app.getApp() == null || model == null) {
            return;
        }
        StatisticCollector.getInstance(app.getApp()).report(model.uin, TAG + "." + model.module + "." + model.subModule + "." + model.action,
                true, 0L, 0L, null, model.toString());
    }
}
