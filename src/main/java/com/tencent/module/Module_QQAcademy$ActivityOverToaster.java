/*
 * Shows the activity-over toast on BaseActivity.sTopActivity; handleAppLaunch posts it to the UI
 * handler when the activity end time has already passed.
 */
package com.tencent.module;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.modules.qqacademy.R;

class Module_QQAcademy$ActivityOverToaster implements Runnable {
    final Module_QQAcademy academy;

    Module_QQAcademy$ActivityOverToaster(Module_QQAcademy academy) {
        this.academy = academy;
    }

    @Override
    public void run() {
        QQToast.makeText(BaseActivity.sTopActivity, R.string.academy_activity_over, 1).show();
    }
}
