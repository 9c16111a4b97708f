/*
 * Converts density-independent pixel values to screen pixels using the display density of the
 * given resources or context.
 */
package com.tencent.mobileqq.utils;

import android.content.Context;

import android.content.res.Resources;

public class DisplayUtils {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public static final int dpToPx(float dp, Resources resources) {
        final float scale = resources.getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5.
        return (int) (dp * scale + 0.5f);
    }


    public static float convertDpToPixel(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
