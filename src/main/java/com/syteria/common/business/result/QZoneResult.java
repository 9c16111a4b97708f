package com.syteria.common.business.result;

import android.os.Bundle;

/** The outcome of a task as its caller's handler gets it: message what, success, the server's message and any data. */
public class QZoneResult {
    public final int what;
    public boolean succeed = true;
    public int code;
    public String message;
    private Bundle data;

    public QZoneResult(int what) {
        this.what = what;
    }

    public void setSucceed(boolean succeed) {
        this.succeed = succeed;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    public Bundle getData() {
        return data;
    }
}
