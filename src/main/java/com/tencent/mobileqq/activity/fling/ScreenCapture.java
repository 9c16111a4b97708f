package com.tencent.mobileqq.activity.fling;

import android.content.Context;

import java.io.File;

/** The snapshots of screens that a swipe back shows, kept in the cache folder "snap". */
public class ScreenCapture {
	public static void clearSnapCacheFile(Context context) {
		File[] files = new File(context.getCacheDir(), "snap").listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
