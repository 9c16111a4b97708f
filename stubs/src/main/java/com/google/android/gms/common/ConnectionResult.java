// Stand-in for the play services' ConnectionResult.
package com.google.android.gms.common;

public class ConnectionResult {
    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    /** 0 is success */
    public int getErrorCode() {
        return errorCode;
    }
}
