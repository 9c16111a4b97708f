package com.tencent.mobileqq.qipc;

import android.os.Bundle;

import eipc.EIPCResult;

/** A module of the main process that the app's other processes call by name (QIPCClientHelper). */
public abstract class QIPCModule {
    private final String name;

    public QIPCModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Serves the action with params; callbackId names an answer given later. */
    public abstract EIPCResult onCall(String action, Bundle params, int callbackId);
}
