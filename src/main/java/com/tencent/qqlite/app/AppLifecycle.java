package com.tencent.qqlite.app;

/** The runtime's start as the init handler runs it; state 3 is a quiet start (login type 3), which shows no message notifications. */
public class AppLifecycle {
    private final QQAppInterface app;

    public AppLifecycle(QQAppInterface app) {
        this.app = app;
    }

    public int getState() {
        return app.initHandler.getState();
    }
}
