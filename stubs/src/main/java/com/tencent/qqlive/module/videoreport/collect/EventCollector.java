// Stand-in for the video-report SDK's EventCollector: hears the touches and configuration changes of
// the reported screens and writes them to the log.
package com.tencent.qqlive.module.videoreport.collect;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;

import com.tencent.qphone.base.util.QLog;

public class EventCollector {
    private static final EventCollector instance = new EventCollector();

    public static EventCollector getInstance() {
        return instance;
    }

    /** A touch of activity, before (beforeDispatch) or after it was dispatched with its result. */
    public void onActivityDispatchTouchEvent(Activity activity, MotionEvent event, boolean result, boolean beforeDispatch) {
        if (event != null && !beforeDispatch && event.getActionMasked() == MotionEvent.ACTION_UP) {
            QLog.d("EventCollector", QLog.DEV, "touch " + activity.getClass().getSimpleName() + " handled=" + result);
        }
    }

    public void onActivityConfigurationChanged(Activity activity, Configuration config) {
        QLog.d("EventCollector", QLog.DEV, "configuration " + activity.getClass().getSimpleName() + " " + config);
    }
}
