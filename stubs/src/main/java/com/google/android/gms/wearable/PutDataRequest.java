// Stand-in for the play services' PutDataRequest: the path and the map of a data item to put.
package com.google.android.gms.wearable;

public class PutDataRequest {
    final String path;
    final DataMap map;

    PutDataRequest(String path, DataMap map) {
        this.path = path;
        this.map = map;
    }
}
