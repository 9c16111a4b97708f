package com.tencent.sc.app;

import com.tencent.qqlite.app.QQAppInterface;

/** The notification of new messages that the server pushes: the app's own sound, vibration and notification. */
public class MsgNotifacation {
    private static final MsgNotifacation INSTANCE = new MsgNotifacation();

    public static MsgNotifacation getInstance(QQAppInterface app) {
        return INSTANCE;
    }

    /** count messages, ticker the text the notification shows. */
    public void showNotification(QQAppInterface app, int count, String ticker) {
        app.receivedMsgNotification(ticker, count, true);
    }
}
