// Stand-in for the play services' obfuscated PutDataMapRequest (com.google.android.gms.wearable.x).
package com.google.android.gms.wearable;

public class x {
    private final String path;
    private final n map = new n();

    private x(String path) {
        this.path = path;
    }

    /** create */
    public static x a(String path) {
        return new x(path);
    }

    /** getDataMap */
    public n a() {
        return map;
    }

    /** asPutDataRequest */
    public PutDataRequest b() {
        return new PutDataRequest(path, DataMap.copyOf(map));
    }
}
