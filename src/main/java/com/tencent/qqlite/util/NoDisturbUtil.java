package com.tencent.qqlite.util;

import android.app.NotificationManager;
import android.content.Context;

import com.tencent.qqlite.app.QQAppInterface;

/** Whether a notification may make itself noticed now. */
public class NoDisturbUtil {
    /** Not while the system's do-not-disturb holds back notifications, nor during a call. */
    public static boolean canDisturb(Context context, QQAppInterface app) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int filter = nm == null ? NotificationManager.INTERRUPTION_FILTER_UNKNOWN : nm.getCurrentInterruptionFilter();
        boolean dnd = filter != NotificationManager.INTERRUPTION_FILTER_ALL && filter != NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
        return !dnd && app.isNotInCall();
    }
}
