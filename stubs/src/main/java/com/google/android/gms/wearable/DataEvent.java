// Stand-in for the play services' DataEvent: a data item that changed.
package com.google.android.gms.wearable;

public class DataEvent {
    private final DataItem item;

    DataEvent(DataItem item) {
        this.item = item;
    }

    public DataItem getDataItem() {
        return item;
    }
}
