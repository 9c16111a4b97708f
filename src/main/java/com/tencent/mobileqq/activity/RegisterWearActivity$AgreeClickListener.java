/*
 * Handles the agree tap by asking the base activity's permission check for the three SMS
 * permissions and external storage. Only when that check returns true does it call the activity's
 * agree step; otherwise the tap ends there.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.qqlite.app.BaseActivity;

class RegisterWearActivity$AgreeClickListener implements View.OnClickListener {
    final RegisterWearActivity activity;

    RegisterWearActivity$AgreeClickListener(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (!BaseActivity.checkPermission(new String[]{"android.permission.RECEIVE_SMS",
                "android.permission.READ_SMS", "android.permission.SEND_SMS",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, activity)) {
            return;
        }
        activity.onAgreeClicked();
    }
}
