package com.tencent.mobileqq.widget;

import android.content.Context;

/**
 * Shows one QQToast at a time for a screen: a new message replaces the one still showing, and
 * cancel() or release() takes it away.
 */
public class QQToastNotifier {
    private Context mContext;
    private QQToast mToast;

    public QQToastNotifier(Context context) {
        mContext = context;
    }

    /** Shows the text with the icon type at yOffset; duration 0 short, 1 long. */
    public void show(CharSequence text, int yOffset, int duration, int iconType) {
        if (mContext == null) {
            return;
        }
        cancel();
        mToast = QQToast.makeText(mContext, iconType, text, duration);
        mToast.show(yOffset);
    }

    public void show(int resId, int yOffset, int duration, int iconType) {
        if (mContext != null) {
            show(mContext.getText(resId), yOffset, duration, iconType);
        }
    }

    public void show(int resId, int yOffset) {
        show(resId, yOffset, 0, QQToast.ICON_NONE);
    }

    public void notifyUser(CharSequence text, int yOffset, int duration, int iconType) {
        show(text, yOffset, duration, iconType);
    }

    public void notifyUser(int iconType, int yOffset, int duration, int resId) {
        show(resId, yOffset, duration, iconType);
    }

    public void notifyUser(int resId, int yOffset) {
        show(resId, yOffset);
    }

    public void showToast(int iconType, int yOffset, int duration, int resId) {
        show(resId, yOffset, duration, iconType);
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }

    /** Cancels the toast and lets go of the screen. */
    public void release() {
        cancel();
        mContext = null;
    }
}
