package com.tencent.qqlite.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.Map;

/**
 * Collects the app's usage and performance reports until they are uploaded: each report adds its
 * count to the tag's total and keeps the tag's last record ("uin|ok|cost|size|params|ext"), in the
 * "statistic_collector" preferences.
 */
public class StatisticCollector {
    private static final String TAG = "StatisticCollector";
    private static StatisticCollector instance;
    private final SharedPreferences store;

    private StatisticCollector(Context context) {
        store = context.getApplicationContext().getSharedPreferences("statistic_collector", Context.MODE_PRIVATE);
    }

    public static synchronized StatisticCollector getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticCollector(context);
        }
        return instance;
    }

    private synchronized void record(String tag, int count, String detail) {
        if (tag == null || count <= 0) {
            return;
        }
        QLog.d(TAG, 2, "report " + tag + " x" + count + " " + detail);
        store.edit().putInt("count_" + tag, store.getInt("count_" + tag, 0) + count).putString("last_" + tag, detail).apply();
    }

    /** A measured action: whether it succeeded, how long it took (ms) and how many bytes it moved. */
    public void collectPerformance(String uin, String tag, boolean success, long cost, long size, Map params, String ext) {
        record(tag, 1, uin + "|" + success + "|" + cost + "|" + size + "|" + params + "|" + ext);
    }

    public void reportPerformance(String uin, String tag, boolean success, long cost, long size, Map params, String ext) {
        collectPerformance(uin, tag, success, cost, size, params, ext);
    }

    public void report(String uin, String tag, boolean success, long cost, long size, Map params, String ext) {
        collectPerformance(uin, tag, success, cost, size, params, ext);
    }

    public void reportEvent(String uin, String tag, boolean success, long cost, long size, Map params, String ext) {
        collectPerformance(uin, tag, success, cost, size, params, ext);
    }

    public void reportAction(String uin, String tag, boolean success, long cost, long size, Map params, String ext) {
        collectPerformance(uin, tag, success, cost, size, params, ext);
    }

    /** An event counted count times, with up to three values. */
    public void reportEvent(QQAppInterface app, String tag, int count, String value1, String value2, String value3) {
        record(tag, count, app.getAccount() + "|" + value1 + "|" + value2 + "|" + value3);
    }

    public void reportAction(QQAppInterface app, String tag, int count, String value1, String value2, String value3) {
        record(tag, count, app.getAccount() + "|" + value1 + "|" + value2 + "|" + value3);
    }

    /** An operation of a business: main type, sub type, result, count and up to five values. */
    public void reportEvent(QQAppInterface app, String uin, String opType, String opName, int result, int count, String v1,
            String v2, String v3, String v4, String v5) {
        record(opType + "." + opName, count, uin + "|" + result + "|" + v1 + "|" + v2 + "|" + v3 + "|" + v4 + "|" + v5);
    }

    /** An operation seen from a peer: operation type and name, entry, result and value. */
    public void reportAction(QQAppInterface app, String toUin, String opType, String opName, String entry, int result, int value1,
            int value2) {
        record(opType + "." + opName, 1, app.getAccount() + "|" + toUin + "|" + entry + "|" + result + "|" + value1 + "|" + value2);
    }

    public void reportActionCount(QQAppInterface app, String uin, String tag, int count) {
        record(tag, count, uin);
    }

    /** The device's description, reported once after install. */
    public void reportDevice(String device) {
        record("device", 1, device);
    }

    /** The app went to the background, or came back from it. */
    public void reportAppState(QQAppInterface app, boolean background) {
        record(background ? "app_background" : "app_foreground", 1, app.getAccount());
    }
}
