// Stand-in for the play services' obfuscated NodeApi.GetLocalNodeResult (com.google.android.gms.wearable.v).
package com.google.android.gms.wearable;

public class v {
    private final s node;

    v(s node) {
        this.node = node;
    }

    /** getNode */
    public s a() {
        return node;
    }
}
