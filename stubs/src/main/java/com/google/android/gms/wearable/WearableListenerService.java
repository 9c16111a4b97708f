// Stand-in for the play services' WearableListenerService: receives the data items put in this process (see Wearable).
package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class WearableListenerService extends Service {
    public abstract void onDataChanged(DataEventBuffer dataEvents);

    public abstract void onMessageReceived(MessageEvent messageEvent);

    public abstract void onPeerConnected(Node peer);

    public abstract void onPeerDisconnected(Node peer);

    @Override
    public void onCreate() {
        super.onCreate();
        Wearable.register(this);
    }

    @Override
    public void onDestroy() {
        Wearable.unregister(this);
        super.onDestroy();
    }

    /** The in-process layer calls the service directly; nothing binds to it. */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
