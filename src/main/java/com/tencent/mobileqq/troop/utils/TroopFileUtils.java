package com.tencent.mobileqq.troop.utils;

import android.content.Context;

import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qqlite.app.QQAppInterface;

/** Network checks of the troop file screens. */
public class TroopFileUtils {
    /** The network type (NetworkUtil.getNetworkType) on which a transfer needs no word: Wi-Fi. */
    private static final int WIFI = 1;

    public static void showNetworkUnable(QQAppInterface app, long troopUin) {
        TroopFileError.report(app, troopUin, TroopFileError.ERROR_NO_NETWORK, null);
    }

    /** Tells the troop's screen when there is no network; the network type (NetworkUtil.getNetworkType). */
    public static int checkNetType(QQAppInterface app, Context context, long troopUin) {
        if (!NetworkUtil.isNetworkAvailable(context)) {
            showNetworkUnable(app, troopUin);
        }
        return NetworkUtil.getNetworkType(context);
    }

    /**
     * How a send is to go on this network: 0 on a fast mobile network (it goes, with a tip that it
     * uses mobile data), 1 on a slow mobile network (after a confirmation), 2 on Wi-Fi or without a
     * network (it goes; without one it fails and says so).
     */
    public static int checkNetType(Context context) {
        if (!NetworkUtil.isNetworkAvailable(context) || NetworkUtil.getNetworkType(context) == WIFI) {
            return 2;
        }
        return NetworkUtil.is3Gor4G(context) ? 0 : 1;
    }
}
