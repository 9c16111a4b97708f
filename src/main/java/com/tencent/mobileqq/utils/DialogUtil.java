package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqlite.R;

/** The watch part's dialog factory: the app's dialogs, built as the watch part's QQCustomDialog. */
public class DialogUtil extends com.tencent.qqlite.utils.DialogUtil {

    public static QQCustomDialog createCustomDialog(Context context, int kind) {
        return init(new QQCustomDialog(context, R.style.qZoneInputDialog));
    }

    public static QQCustomDialog createCustomDialog(Context context, int kind, String title, String msg,
            DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        return init(new QQCustomDialog(context, R.style.qZoneInputDialog), title, msg, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), onPositive, onNegative);
    }

    public static QQCustomDialog createCustomDialog(Context context, int kind, String title, String msg, int positive, int negative,
            DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        return init(new QQCustomDialog(context, R.style.qZoneInputDialog), title, msg, context.getString(positive),
                context.getString(negative), onPositive, onNegative);
    }
}
