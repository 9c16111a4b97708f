// Stand-in for the play services' obfuscated NodeApi.GetConnectedNodesResult (com.google.android.gms.wearable.u).
package com.google.android.gms.wearable;

import java.util.List;

public class u {
    private final List<s> nodes;

    u(List<s> nodes) {
        this.nodes = nodes;
    }

    /** getNodes */
    public List<s> a() {
        return nodes;
    }
}
