package com.syteria.component.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qphone.base.util.BaseApplication;

/**
 * The state of the device's network connection.
 */
public class NetworkState {
    private static final NetworkState sInstance = new NetworkState();

    public static NetworkState getInstance() {
        return sInstance;
    }

    public boolean isWifi() {
        Context context = BaseApplication.getContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
