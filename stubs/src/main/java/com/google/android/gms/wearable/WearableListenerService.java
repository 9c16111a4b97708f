// Stand-in for the play services' WearableListenerService: receives the data items put in this process (see y).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    /** onDataChanged */
    public abstract void a(j dataEvents);

    /** onMessageReceived */
    public abstract void a(r messageEvent);

    /** onPeerConnected */
    public abstract void a(s peer);

    /** onPeerDisconnected */
    public abstract void b(s peer);

    @Override
    public void onCreate() {
        super.onCreate();
        y.register(this);
    }

    @Override
    public void onDestroy() {
        y.unregister(this);
        super.onDestroy();
    }

    /** The in-process layer calls the service directly; nothing binds to it. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
