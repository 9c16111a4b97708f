package com.syteria.app;

import NS_MOBILE_FEEDS.mobile_count_rsp;

import android.content.Intent;
import android.os.Handler;

import com.syteria.common.business.IQZoneServiceListener;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.feed.business.protocol.QZoneGetCountRequest;
import com.tencent.module.event.Observable;
import com.tencent.qphone.base.util.BaseApplication;

import java.util.HashMap;

/**
 * The alert counts of the account: new comments and likes on its feeds (type 1) and new feeds of
 * its friends (type 2), as the server counts them. New counts are sent as "UnRead" event 1 and to
 * the registered handlers (their message what). Marking a kind read tells the server, and the
 * app's own count by broadcast ("com.tencent.qzone.cleanunreadcount").
 */
public class QZoneFeedAlertService extends Observable implements IQZoneServiceListener {
    public static final int TYPE_PASSIVE = 1, TYPE_ACTIVE = 2;
    public static final String ACTION_CLEAN_UNREAD = "com.tencent.qzone.cleanunreadcount";
    private static final QZoneFeedAlertService instance = new QZoneFeedAlertService();
    private final int[] counts = new int[3];
    private final HashMap<Handler, Integer> handlers = new HashMap<Handler, Integer>();

    private QZoneFeedAlertService() {
        super("UnRead");
    }

    public static QZoneFeedAlertService getInstance() {
        return instance;
    }

    public synchronized void registerHandler(Handler handler, int what) {
        handlers.put(handler, what);
    }

    public synchronized int getAlertCount(int type) {
        return counts[type];
    }

    /** The alert count of type, under the name the feed pages use. */
    public int getUnreadCount(int type) {
        return getAlertCount(type);
    }

    /** Asks the server for the counts; handler gets message what with the result. */
    public void requestAlerts(Handler handler, int what) {
        QZoneTask task = new QZoneTask(new QZoneGetCountRequest(0), handler, this, what);
        task.run();
    }

    public void clearAlert(int type) {
        synchronized (this) {
            counts[type] = 0;
        }
        new QZoneTask(new QZoneGetCountRequest(type), null, this, 0).run();
        BaseApplication.getContext().sendBroadcast(new Intent(ACTION_CLEAN_UNREAD).putExtra("clean_unread_feed_type", type));
    }

    /** Clears the alerts of type, under the name the feed pages use. */
    public void clearUnreadCount(int type) {
        clearAlert(type);
    }

    /** Another account signed in: no counts until the server gives its own. */
    public synchronized void reset() {
        counts[TYPE_PASSIVE] = counts[TYPE_ACTIVE] = 0;
        handlers.clear();
    }

    @Override
    public void onTaskResponse(QZoneTask task) {
        mobile_count_rsp rsp = (mobile_count_rsp) task.request.response;
        if (!task.isSuccess() || rsp == null) {
            return;
        }
        HashMap<Handler, Integer> targets;
        synchronized (this) {
            counts[TYPE_PASSIVE] = rsp.passive_count;
            counts[TYPE_ACTIVE] = rsp.active_count;
            targets = new HashMap<Handler, Integer>(handlers);
        }
        notifyEvent(1, rsp.passive_count, rsp.active_count);
        for (java.util.Map.Entry<Handler, Integer> e : targets.entrySet()) {
            e.getKey().sendEmptyMessage(e.getValue());
        }
        task.sendResult(task.createResult(task.taskType));
    }
}
