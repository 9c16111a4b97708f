// Stand-in for the play services' obfuscated Node (com.google.android.gms.wearable.s).
package com.google.android.gms.wearable;

public class s {
    private final String id, name;

    s(String id, String name) {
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
