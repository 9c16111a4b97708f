package com.tencent.qqnt.base.utils;

import android.content.res.Resources;

public class ViewUtil {
    /** dp in pixels of the device's screen, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
