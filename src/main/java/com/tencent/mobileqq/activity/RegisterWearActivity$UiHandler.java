/*
 * Runs the register screen's timed UI events on the handler's thread, keyed by message code. 101
 * shows an error and the failure screen, 102 is the SMS-code receive timeout armed by the register
 * observer, 103 animates the loading text, 104 starts a login, and 105 saves account details.
 * Failure cases remove pending 103 messages so the dots stop.
 */
package com.tencent.mobileqq.activity;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.register.RegisterUtil;
import com.tencent.mobileqq.mqsafeedit.libsafeedit;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

class RegisterWearActivity$UiHandler
        extends Handler
{
    final RegisterWearActivity activity;

    RegisterWearActivity$UiHandler(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 101:
                String reason = msg.obj.toString();
                if (reason == null) {
                    reason = this.activity.getString(R.string.sR);
                }
                this.activity.showToast(reason, 1);
                removeMessages(103);
                this.activity.showRegisterFailure(reason + "-ACT_SHOW_TOAST");
                return;
            case 102:
                // Clears the submit flag set by the commit-mobile handler before reporting the
                // timeout.
                this.activity.canSubmitSmsCode = false;
                this.activity.showToast("注册失败，请确保你的SIM卡已安装好并能在本机收发短信。", 1);
                removeMessages(103);
                QLog.d("RegisterWearActivity", 1, "receive smscode timeout");
                this.activity.showRegisterFailure("注册失败，请确保你的SIM卡已安装好并能在本机收发短信。" + "-ACT_SHOW_OVERTIME");
                return;
            case 103:
                StringBuffer dotString = new StringBuffer("QQ号注册中");
                // Each tick bumps the counter and appends dotCount % 3 + 1 dots, so the count
                // cycles: counts 1, 2, 3 give 2, 3, 1 dots.
                this.activity.dotCount++;
                if (this.activity.dotCount < Integer.MAX_VALUE)
                {
                    int i = 0;
                    while (i < this.activity.dotCount % 3 + 1)
                    {
                        dotString.append(".");
                        i += 1;
                    }
                }
                this.activity.loadingText.setText(dotString);
                // Reposting every 150 ms keeps the animation going until some handler removes
                // message 103.
                sendEmptyMessageDelayed(103, 150L);
                return;
            case 104:
                libsafeedit.getLoginLegal("<password-1>");
                byte[] binPassword = libsafeedit.byteSafeEditTextToMD5(true);
                // A failed login returns to the login screen through the nested observer.
                this.activity.getAppRuntime().login("1000000001", binPassword, null, new RegisterWearActivity$UiHandler$LoginFailureObserver(this));
                return;
            case 105:
                RegisterUtil.saveRegisterInfo("12345678", "测试注册账号", "12345678", "12345678910", this.activity.enterTimesFlag);
                return;
            default:
                return;
        }
    }
}
