// Stand-in for the play services' obfuscated DataApi.DataItemResult (com.google.android.gms.wearable.f).
package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Status;

public class f {
    private final Status status;
    private final k item;

    f(Status status, k item) {
        this.status = status;
        this.item = item;
    }

    public Status getStatus() {
        return status;
    }

    /** getDataItem */
    public k a() {
        return item;
    }
}
