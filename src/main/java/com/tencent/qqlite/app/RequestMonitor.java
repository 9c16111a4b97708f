package com.tencent.qqlite.app;

import com.tencent.qphone.base.util.QLog;

/** Keeps count of the requests whose retries all failed. */
public class RequestMonitor {
    private int exhaustedCount;

    /** A request was retried as often as it may and failed each time. */
    public void onRetryExhausted() {
        exhaustedCount++;
        QLog.w("RequestMonitor", 2, "retries exhausted: " + exhaustedCount);
    }
}
