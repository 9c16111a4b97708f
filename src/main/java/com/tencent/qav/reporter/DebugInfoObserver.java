package com.tencent.qav.reporter;

/** Hears the engine's state of a call, as the debug text that the call screen shows. */
public abstract class DebugInfoObserver {
    public abstract void onDebugInfo(String info);
}
