package com.tencent.open.business.viareport;

import com.tencent.qphone.base.util.QLog;

/** The open platform's report of where an app's share came from (via), written to the report log. */
public class OpenSdkStatic {
    private static final OpenSdkStatic instance = new OpenSdkStatic();

    public static OpenSdkStatic getInstance() {
        return instance;
    }

    public void reportVia(String uin, String appId, String via, String action, boolean success) {
        QLog.d("OpenSdkStatic", 2, "reportVia " + uin + "|" + appId + "|" + via + "|" + action + "|" + (success ? 0 : 1));
    }
}
