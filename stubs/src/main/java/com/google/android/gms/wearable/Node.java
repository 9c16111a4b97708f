// Stand-in for the play services' Node.
package com.google.android.gms.wearable;

public class Node {
    private final String id, name;

    Node(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return name;
    }
}
