// Stand-in for the play services' obfuscated DataApi.GetFdForAssetResult (com.google.android.gms.wearable.h).
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class h {
    private final Asset asset;

    h(Asset asset) {
        this.asset = asset;
    }

    /** getInputStream */
    public InputStream b() {
        return new ByteArrayInputStream(asset.data);
    }
}
