package com.tencent.mobileqq.statistics.dc;

import com.tencent.common.app.AppInterface;
import com.tencent.qqlite.statistics.StatisticCollector;

import java.util.ArrayList;
import java.util.List;

/** Gathers the dc04705 events and hands them to the app's collector, a batch at a time or when a screen that ends its process flushes them. */
public class WearReportManager {
    static final String TAG = "dc04705";
    static final int BATCH = 10;
    private static WearReportManager instance;
    private final List<ReportDC04705DataModel> pending = new ArrayList<ReportDC04705DataModel>();

    public static synchronized WearReportManager getInstance() {
        if (instance == null) {
            instance = new WearReportManager();
        }
        return instance;
    }

    public void report(AppInterface app, ReportDC04705DataModel model) {
        if (model == null) {
            return;
        }
        boolean full;
        synchronized (pending) {
            pending.add(model);
            full = pending.size() >= BATCH;
        }
        if (full) {
            report(app);
        }
    }

    /** Hands every gathered event to the collector. */
    public void report(AppInterface app) {
        if (app == null || app.getApp() == null) {
            return;
        }
        List<ReportDC04705DataModel> batch;
        synchronized (pending) {
            batch = new ArrayList<ReportDC04705DataModel>(pending);
            pending.clear();
        }
        StatisticCollector collector = StatisticCollector.getInstance(app.getApp());
        for (ReportDC04705DataModel m : batch) {
            collector.report(m.uin, TAG + "." + m.page + "." + m.module + "." + m.action, true, 0L, 0L, null, m.toString());
        }
    }
}
