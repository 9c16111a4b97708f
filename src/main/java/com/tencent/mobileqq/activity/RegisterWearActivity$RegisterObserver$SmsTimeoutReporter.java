/*
 * Posted to run once the server's total SMS timeout has elapsed. It logs, toasts a message asking
 * the user to check that the SIM can send and receive SMS, and shows the failure screen tagged
 * with the stored status code.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

class RegisterWearActivity$RegisterObserver$SmsTimeoutReporter
        implements Runnable
{
    final RegisterWearActivity$RegisterObserver observer;
    final int commitCode;

    RegisterWearActivity$RegisterObserver$SmsTimeoutReporter(RegisterWearActivity$RegisterObserver observer, int commitCode) {
        this.observer = observer;
        this.commitCode = commitCode;
    }

    public void run()
    {
        QLog.d("RegisterWearActivity", 1, "onRegisterQuerySmsStatResp up sms error");
        this.observer.activity.showToast("注册失败，请确保你的SIM卡已安装好并能在本机收发短信。", 1);
        this.observer.activity.showFailureWithPrefix(R.string.og, "-onRegisterQuerySmsStatResp()-code:" + this.commitCode);
    }
}
