package com.tencent.mobileqq.troop.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The failures of the troop file work (a list, an upload, a download, no network), told to the
 * observers that the screens add while they are shown; each observer shows those of its troop.
 */
public class TroopFileError {
    public static final int ERROR_LIST = 1, ERROR_UPLOAD = 2, ERROR_DOWNLOAD = 3, ERROR_NO_NETWORK = 4;
    private static final List<TroopFileError$TroopFileErrorObserver> observers = new ArrayList<TroopFileError$TroopFileErrorObserver>();

    public static void addErrorHandleObserver(QQAppInterface app, TroopFileError$TroopFileErrorObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    public static void removeErrorHandleObserver(QQAppInterface app, TroopFileError$TroopFileErrorObserver observer) {
        synchronized (observers) {
            observers.remove(observer);
        }
    }

    /** Tells the observers of the troop, on the main thread, that the work on the file (its name, or null) failed. */
    public static void report(QQAppInterface app, final long troopUin, final int error, final String fileName) {
        final List<TroopFileError$TroopFileErrorObserver> targets;
        synchronized (observers) {
            targets = new ArrayList<TroopFileError$TroopFileErrorObserver>(observers);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                for (TroopFileError$TroopFileErrorObserver o : targets) {
                    o.onError(troopUin, error, fileName);
                }
            }
        });
    }

    public static void showTipsToast(Context context, String text) {
        QQToast.makeText(context, text, 0).show();
    }
}
