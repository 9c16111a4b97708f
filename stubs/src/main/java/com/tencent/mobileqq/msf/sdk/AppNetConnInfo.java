// Stand-in for the network-state SDK: watches the device's connection through ConnectivityManager's
// broadcast and tells the registered handlers when it comes up, goes down or changes kind.
package com.tencent.mobileqq.msf.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.mobileqq.msf.sdk.handler.INetInfoHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppNetConnInfo {
    /** -1 none, else ConnectivityManager.TYPE_*. */
    private static int lastType = -2;
    private static final List<INetInfoHandler> handlers = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    public static synchronized void registerConnectionChangeReceiver(Context context, INetInfoHandler handler) {
        if (!handlers.contains(handler)) handlers.add(handler);
        if (receiver != null) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        lastType = currentType(app);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onChange(app);
            }
        };
        app.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static NetworkInfo active(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    private static int currentType(Context c) {
        NetworkInfo info = active(c);
        return info == null ? -1 : info.getType();
    }

    static synchronized void onChange(Context c) {
        NetworkInfo info = active(c);
        int type = info == null ? -1 : info.getType();
        if (type == lastType) return;
        lastType = type;
        for (INetInfoHandler h : handlers) {
            if (info == null) h.onNetDisconnected();
            else h.onNetConnected(type == ConnectivityManager.TYPE_WIFI, info.getExtraInfo());
        }
    }
}
