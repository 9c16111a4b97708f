package com.tencent.qqlite.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/** Network state read from the system ConnectivityManager. Type codes: 0 none, 1 wifi, 2 2G, 3 3G, 4 4G and later. */
public class NetworkUtil {
    static final int NONE = 0, WIFI = 1, MOBILE_2G = 2, MOBILE_3G = 3, MOBILE_4G = 4;

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) return null;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetSupport(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetSupport(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetSupport(context);
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == WIFI;
    }

    public static boolean isWifiEnabled(Context context) {
        WifiManager wm = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean isMobileNetworkInfo(NetworkInfo info) {
        if (info == null) return false;
        int t = info.getType();
        return t == ConnectivityManager.TYPE_MOBILE || t == ConnectivityManager.TYPE_MOBILE_DUN
                || t == ConnectivityManager.TYPE_MOBILE_HIPRI || t == ConnectivityManager.TYPE_MOBILE_MMS
                || t == ConnectivityManager.TYPE_MOBILE_SUPL;
    }

    public static boolean is3Gor4G(Context context) {
        int t = getNetworkType(context);
        return t == MOBILE_3G || t == MOBILE_4G;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) return NONE;
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) return WIFI;
        if (!isMobileNetworkInfo(info)) return NONE;
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS: case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA: case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN: case TelephonyManager.NETWORK_TYPE_GSM:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_LTE: case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return MOBILE_4G;
            default:
                return MOBILE_3G;
        }
    }
}
