// Stand-in for the play services' MessageEvent.
package com.google.android.gms.wearable;

public class MessageEvent {
    public final String path;
    public final byte[] data;

    MessageEvent(String path, byte[] data) {
        this.path = path;
        this.data = data;
    }
}
