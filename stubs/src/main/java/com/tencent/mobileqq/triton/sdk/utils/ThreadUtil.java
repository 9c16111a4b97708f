// Stand-in for the mini-game engine's thread helper (not rebuilt).
package com.tencent.mobileqq.triton.sdk.utils;

import android.os.Looper;

public class ThreadUtil {
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}
}
