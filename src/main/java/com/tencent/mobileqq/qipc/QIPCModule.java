package com.tencent.mobileqq.qipc;

import android.os.Bundle;

import eipc.EIPCResult;

import java.util.HashMap;
import java.util.Map;

/** A module of the main process that the app's other processes call by name (QIPCClientHelper). */
public abstract class QIPCModule {
    private static final Map<String, QIPCModule> modules = new HashMap<String, QIPCModule>();
    private final String name;

    /** The main process serves module from now on, in place of an earlier one of its name. */
    public static synchronized void register(QIPCModule module) {
        modules.put(module.getName(), module);
    }

    /** The module served under name, or null. */
    public static synchronized QIPCModule getModule(String name) {
        return modules.get(name);
    }

    public QIPCModule(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Serves the action with params; callbackId names an answer given later. */
    public abstract EIPCResult onCall(String action, Bundle params, int callbackId);
}
