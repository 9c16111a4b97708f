// Stand-in for the video-report SDK (the statistics of pages and their elements; its server is not
// rebuilt): keeps the ids and parameters given to pages and views, and writes each event reported,
// with them, to the log.
package com.tencent.qqlive.module.videoreport;

import android.view.View;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlive.module.videoreport.common.EventAgingType;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class VideoReport {
    private static final String TAG = "VideoReport";
    private static final Map<Object, Map<String, Object>> params = new WeakHashMap<>();
    private static final Map<Object, String> ids = new WeakHashMap<>();
    private static final Map<Object, EventAgingType> eventTypes = new WeakHashMap<>();

    private static synchronized Map<String, Object> paramsOf(Object target) {
        Map<String, Object> p = params.get(target);
        if (p == null) {
            p = new HashMap<>();
            params.put(target, p);
        }
        return p;
    }

    public static synchronized void setPageId(Object page, String pageId) {
        ids.put(page, pageId);
    }

    public static synchronized void setPageParams(Object page, String key, Object value) {
        paramsOf(page).put(key, value);
    }

    public static synchronized void setEventType(Object page, EventAgingType type) {
        eventTypes.put(page, type);
    }

    public static synchronized void setElementId(View view, String elementId) {
        ids.put(view, elementId);
    }

    public static synchronized void setElementParams(View view, Map<String, ?> elementParams) {
        paramsOf(view).putAll(elementParams);
    }

    /** The id given to a page or view, or null. */
    public static synchronized String getId(Object target) {
        return ids.get(target);
    }

    /** The parameters given to a page or view. */
    public static synchronized Map<String, Object> getParams(Object target) {
        return new HashMap<>(paramsOf(target));
    }

    public static void reportEvent(String eventId, Map<String, ?> eventParams) {
        QLog.d(TAG, QLog.CLR, "event " + eventId + " " + eventParams);
    }
}
