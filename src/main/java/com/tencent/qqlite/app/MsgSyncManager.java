package com.tencent.qqlite.app;

/** Where the account's message sync stands: the message cache of its message handler. */
public class MsgSyncManager {
    private final QQAppInterface app;

    public MsgSyncManager(QQAppInterface app) {
        this.app = app;
    }

    /** The C2C messages that came while away are all in. */
    public boolean isSyncDone() {
        return app.getMessageHandler().messageCache.isGetMsgFinished();
    }
}
