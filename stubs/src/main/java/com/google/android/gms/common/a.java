// Stand-in for the play services' obfuscated ConnectionResult (com.google.android.gms.common.a).
package com.google.android.gms.common;

public class a {
    private final int errorCode;

    public a(int errorCode) {
        this.errorCode = errorCode;
    }

    /** getErrorCode; 0 is success */
    public int b() {
        return errorCode;
    }
}
