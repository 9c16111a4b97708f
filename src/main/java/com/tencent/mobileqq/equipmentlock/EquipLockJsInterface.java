package com.tencent.mobileqq.equipmentlock;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The device-lock page's calls into the app (its object "EquipLockManager"): each is handed to the
 * screen's operator on the main thread.
 */
public class EquipLockJsInterface {
    public static final int STATE_SKIPPED = 1, STATE_VERIFYING = 2, STATE_MOBILE_SET = 3;
    private final Activity activity;
    private final EquipLockWebOperator operator;

    public EquipLockJsInterface(Activity activity, EquipLockWebOperator operator) {
        this.activity = activity;
        this.operator = operator;
    }

    /** The page's state text as a result state: 1 to 3, else 1 (nothing done). */
    public static int getResultState(String state) {
        try {
            int s = Integer.parseInt(state == null ? "" : state.trim());
            return s >= STATE_SKIPPED && s <= STATE_MOBILE_SET ? s : STATE_SKIPPED;
        } catch (NumberFormatException e) {
            return STATE_SKIPPED;
        }
    }

    @JavascriptInterface
    public void verifyState(final String uin, final String mobileMask, final String state, final String skey) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                operator.onVerifyState(uin, mobileMask, state, skey);
            }
        });
    }

    @JavascriptInterface
    public void startVerify(final String uin, final String mobileMask, final String skey) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                operator.startVerify(uin, mobileMask, skey);
            }
        });
    }

    @JavascriptInterface
    public void setMobile(final String uin, final String mobileMask, final String skey) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                operator.onSetMobile(uin, mobileMask, skey);
            }
        });
    }

    @JavascriptInterface
    public void skipVerify(final String uin, final String mobileMask, final String skey) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                operator.onSkipVerify(uin, mobileMask, skey);
            }
        });
    }

    @JavascriptInterface
    public void closeWeb() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                operator.finishWithResult(false);
            }
        });
    }
}
