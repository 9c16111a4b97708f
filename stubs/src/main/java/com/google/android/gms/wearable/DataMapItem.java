// Stand-in for the play services' DataMapItem.
package com.google.android.gms.wearable;

import android.net.Uri;

public class DataMapItem {
    private final DataItem item;

    private DataMapItem(DataItem item) {
        this.item = item;
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    public Uri getUri() {
        return item.getUri();
    }

    /** A copy for the reader */
    public DataMap getDataMap() {
        return DataMap.copyOf(item.map);
    }
}
