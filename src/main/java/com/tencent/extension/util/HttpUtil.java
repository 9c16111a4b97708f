package com.tencent.extension.util;

import android.content.Context;

import com.tencent.qqlite.utils.NetworkUtil;

/** The network checks of the scanner. */
public class HttpUtil {
    /** Whether a network is there to ask the server about a scanned code. */
    public static boolean isConnect(Context context) {
        return NetworkUtil.isNetSupport(context);
    }
}
