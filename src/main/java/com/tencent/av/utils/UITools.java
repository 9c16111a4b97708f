package com.tencent.av.utils;

import android.content.Context;

/** Sizes of the screen for the call's views. */
public class UITools {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
