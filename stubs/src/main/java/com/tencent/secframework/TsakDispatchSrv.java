// Stand-in for the security SDK's task dispatch base: it keeps the terminal's identity (context,
// app id, device id, extra) that a request of the subclass is signed for.
package com.tencent.secframework;

import android.content.Context;

public class TsakDispatchSrv {
    protected Context context;
    protected String appId;
    protected String devId;
    protected String extra;

    public void setTerminalInfo(Context context, String appId, String devId, String extra) {
        this.context = context;
        this.appId = appId;
        this.devId = devId;
        this.extra = extra;
    }
}
