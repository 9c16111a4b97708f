package com.tencent.mobileqq.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** The watch part's confirm dialog: the app's dialog with the chained builder calls it uses. */
public class QQCustomDialog extends com.tencent.qqlite.utils.QQCustomDialog {
    public QQCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public QQCustomDialog setTitle(String text) { super.setTitle(text); return this; }

    @Override
    public QQCustomDialog setMessage(String text) { super.setMessage(text); return this; }

    public QQCustomDialog withTitle(String text) { return setTitle(text); }

    public QQCustomDialog withView(View v) { setView(v); return this; }

    public QQCustomDialog withPositiveButton(int resId, DialogInterface.OnClickListener l) { setPositiveButton(resId, l); return this; }

    public QQCustomDialog withNegativeButton(int resId, DialogInterface.OnClickListener l) { setNegativeButton(resId, l); return this; }
}
