// Stand-in for the play services' obfuscated GoogleApiClient (com.google.android.gms.common.api.h): a client of the in-process
// wearable data layer, which is always reachable.
package com.google.android.gms.common.api;

import android.content.Context;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class h implements GoogleApiClient {
    final Context context;
    final List<j> callbacks;
    private volatile boolean connected;

    h(Context context, List<j> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /** isConnected */
    public boolean c() {
        return connected;
    }

    /** blockingConnect: connects and tells the connection callbacks. */
    public com.google.android.gms.common.a a(long time, TimeUnit unit) {
        if (!connected) {
            connected = true;
            for (j cb : callbacks) cb.a_(null);
        }
        return new com.google.android.gms.common.a(0);
    }
}
