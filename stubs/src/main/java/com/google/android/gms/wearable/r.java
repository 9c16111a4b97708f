// Stand-in for the play services' obfuscated MessageEvent (com.google.android.gms.wearable.r).
package com.google.android.gms.wearable;

public class r {
    public final String path;
    public final byte[] data;

    r(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
