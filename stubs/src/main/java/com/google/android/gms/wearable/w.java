// Stand-in for the play services' obfuscated NodeApi.NodeListener (com.google.android.gms.wearable.w).
package com.google.android.gms.wearable;

public interface w {
    /** onPeerConnected */
    void a(s peer);

    /** onPeerDisconnected */
    void b(s peer);
}
