package com.tencent.qqnt.watch.ui.componet.toast;

import android.content.Context;

import com.tencent.mobileqq.widget.QQToast;

/** The watch's toast: the app's QQToast, with its type (icon) when one is given. */
public class WatchToast {
    public static QQToast makeText(Context context, CharSequence text, int duration) {
        return QQToast.makeText(context, text, duration);
    }

    public static QQToast makeText(Context context, int type, CharSequence text, int duration) {
        return QQToast.makeText(context, type, text, duration);
    }

    public static QQToast makeTypedText(Context context, int type, CharSequence text, int duration) {
        return QQToast.makeText(context, type, text, duration);
    }
}
