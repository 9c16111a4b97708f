package com.tencent.mobileqq.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlite.widget.QQProgressDialog;

/**
 * Tells the user about an operation for a while: type 0 shows a progress dialog with the message,
 * other types a toast (2 an error, 5 a success). The message goes away after the given ms.
 */
public class QQProgressNotifier {
    public static final int TYPE_PROGRESS = 0, TYPE_ERROR = 2, TYPE_SUCCESS = 5;
    private final Activity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private QQProgressDialog mDialog;
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public QQProgressNotifier(Activity activity) {
        mActivity = activity;
    }

    public void show(int type, int resId, int durationMs) {
        hide();
        if (mActivity.isFinishing()) {
            return;
        }
        if (type == TYPE_PROGRESS) {
            mDialog = new QQProgressDialog(mActivity);
            mDialog.showMessage(resId);
            mHandler.postDelayed(mHide, durationMs);
        } else {
            QQToast.makeText(mActivity, type == TYPE_SUCCESS ? QQToast.ICON_SUCCESS : QQToast.ICON_ERROR, resId,
                    durationMs > 2000 ? 1 : 0).show();
        }
    }

    public void hide() {
        mHandler.removeCallbacks(mHide);
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
