package com.tencent.qqlite.utils;

import android.content.Context;

public class DisplayUtils {

	/** dp to pixels at the screen's density. */
	public static float convertDpToPixel(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}
}
