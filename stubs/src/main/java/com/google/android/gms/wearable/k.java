// Stand-in for the play services' obfuscated DataItem (com.google.android.gms.wearable.k).
package com.google.android.gms.wearable;

import android.net.Uri;

public class k {
    private final Uri uri;
    final n map;

    k(Uri uri, n map) {
        this.uri = uri;
        this.map = map;
    }

    public Uri getUri() {
        return uri;
    }
}
