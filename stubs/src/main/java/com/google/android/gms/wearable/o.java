// Stand-in for the play services' obfuscated DataMapItem (com.google.android.gms.wearable.o).
package com.google.android.gms.wearable;

import android.net.Uri;

public class o {
    private final k item;

    private o(k item) {
        this.item = item;
    }

    /** fromDataItem */
    public static o a(k item) {
        return new o(item);
    }

    /** getUri */
    public Uri a() {
        return item.getUri();
    }

    /** getDataMap: a copy for the reader */
    public n b() {
        return DataMap.copyOf(item.map);
    }
}
