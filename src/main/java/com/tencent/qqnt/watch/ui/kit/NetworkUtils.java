package com.tencent.qqnt.watch.ui.kit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqnt.watch.ui.componet.toast.WatchToast;

/** Runs what needs the network while the device has one, else shows the error instead. */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void apply(String errorText, Runnable action) {
        Context context = BaseApplication.getContext();
        if (isNetworkAvailable(context)) {
            action.run();
        } else {
            WatchToast.makeText(context, errorText, 0).show();
        }
    }
}
