package com.tencent.qqlite.app;

/** Hears the answers of the stranger (accost) service: the black list's end and the signatures for sending to strangers. */
public class AccostObserver {
    private final QQAppInterface app;

    public AccostObserver(QQAppInterface app) {
        this.app = app;
    }

    /** The black list came in whole (true) or failed (false): the start goes on past its black list step. */
    public void onGetBlackListResult(boolean success) {
        app.initHandler.onBlackListCallback(success);
    }

    /** The signature the server gave for sigKey is kept as that uin's session key. */
    public void onReceiveSig(String sigKey, byte[] sigValue) {
        app.getMessageHandler().messageCache.putSessionKey(sigKey, sigValue);
    }
}
