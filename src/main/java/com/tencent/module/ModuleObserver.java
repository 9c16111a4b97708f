package com.tencent.module;

import com.tencent.qphone.base.util.QLog;

/** Base of the {@code Module_X$$Observers} classes that route a module's events to its methods. */
public abstract class ModuleObserver {
    protected void log(String tag, String msg) {
        QLog.d(tag, 1, msg);
    }

    /** Removes the observer from every event it was added for. */
    public abstract void unregisterAll();
}
