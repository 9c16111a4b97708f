package com.tencent.qqlite.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqlite.R;

/** Builds the app's confirm dialogs and progress dialogs. The int after the context is the caller's dialog kind. */
public class DialogUtil {

    protected static <T extends QQCustomDialog> T init(T dialog) {
        dialog.setContentView(R.layout.qq_custom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    protected static <T extends QQCustomDialog> T init(T dialog, String title, String msg, String positive, String negative,
            DialogInterface.OnClickListener onPositive, DialogInterface.OnClickListener onNegative) {
        init(dialog).setTitle(title);
        dialog.setMessage(msg);
        if (onPositive != null) dialog.setPositiveButton(positive, onPositive);
        if (onNegative != null) dialog.setNegativeButton(negative, onNegative);
        return dialog;
    }

    public static QQCustomDialog createCustomDialog(Context context, int kind) {
        return init(new QQCustomDialog(context, R.style.qZoneInputDialog));
    }

    public static QQCustomDialog createCustomDialogNotCanceledOnTouchOutside(Context context, int kind) {
        QQCustomDialog dialog = createCustomDialog(context, kind);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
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

    public static ProgressDialog showProgressDialog(Context context, int msgId) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(msgId));
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
