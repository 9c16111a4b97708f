// Stand-in for the play services' obfuscated DataEvent (com.google.android.gms.wearable.i): a data item that changed.
package com.google.android.gms.wearable;

public class i {
    private final k item;

    i(k item) {
        this.item = item;
    }

    /** getDataItem */
    public k a() {
        return item;
    }
}
