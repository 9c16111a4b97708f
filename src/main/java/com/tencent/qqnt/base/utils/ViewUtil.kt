package com.tencent.qqnt.base.utils

import android.content.res.Resources

/** Sizes of views. The call screens of two versions reach it as ViewUtil and ViewUtil.instance. */
object ViewUtil {
    val instance: ViewUtil
        get() = this

    /** dp in pixels of the device's screen, rounded. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}
