// Stand-in for the play services' obfuscated GoogleApiClient.Builder (com.google.android.gms.common.api.i).
package com.google.android.gms.common.api;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class i {
    private final Context context;
    private final List<j> callbacks = new ArrayList<>();

    public i(Context context) {
        this.context = context;
    }

    /** addApi: the in-process layer serves every API to every client. */
    public i a(Api api) {
        return this;
    }

    /** addConnectionCallbacks */
    public i a(j callbacks) {
        this.callbacks.add(callbacks);
        return this;
    }

    /** addOnConnectionFailedListener; the in-process layer never fails to connect. */
    public i a(k listener) {
        return this;
    }

    /** build */
    public h b() {
        return new h(context, callbacks);
    }
}
