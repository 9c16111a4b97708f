package com.tencent.extension.util;

import android.content.Context;

import com.tencent.qqlite.utils.NetworkUtil;

/** The network checks of the scanner's screens. */
public class HttpUtil {
	/** Whether a network can be used now. */
	public static boolean isConnect(Context context) {
		return NetworkUtil.isNetSupport(context);
	}
}
