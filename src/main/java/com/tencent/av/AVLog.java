package com.tencent.av;

/** The call screens' log, on the call SDK's. */
public class AVLog {
    public static void debug(String tag, String msg) {
        com.tencent.qav.log.AVLog.d(tag, msg);
    }
}
