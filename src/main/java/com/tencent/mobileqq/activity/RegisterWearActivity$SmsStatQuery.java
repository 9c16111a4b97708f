/*
 * Asks manager 0, cast to AccountManager, to query uplink SMS status with the activity's license.
 * Any exception is logged and followed by a short og toast and the failure screen.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import mqq.manager.AccountManager;

class RegisterWearActivity$SmsStatQuery
        implements Runnable
{
    final RegisterWearActivity activity;

    RegisterWearActivity$SmsStatQuery(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void run()
    {
        try
        {
            ((AccountManager)this.activity.app.getManager(0)).queryUpSmsStat(this.activity.license, null);
            return;
        }
        catch (Exception e)
        {
            QLog.e("RegisterWearActivity", 1, "queryRegisterSMS error " + e.getMessage());
            this.activity.showToastResId(R.string.og, 0);
            this.activity.showFailureWithPrefix(R.string.og, "-queryRegisterSMS()");
        }
    }
}
