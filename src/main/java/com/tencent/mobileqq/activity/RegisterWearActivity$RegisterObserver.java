/*
 * Receives the server's registration responses and moves the activity through each step: account
 * query, phone commit, SMS code or uplink SMS with status polling, setNickname2, and finally the
 * password commit, which logs in and saves the account. Every callback returns early once the
 * activity is finishing. On an unsuccessful response each one toasts a message, sends the
 * license-error broadcast for code 8, and reports the failure to the activity. Step state (SMS
 * codes, the submit flag, delayed messages) is written straight into the activity's fields.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mobileqq.activity.register.RegisterUtil;
import com.tencent.mobileqq.mqsafeedit.libsafeedit;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.UnsupportedEncodingException;

import mqq.observer.AccountObserver;

class RegisterWearActivity$RegisterObserver
        extends AccountObserver {
    final RegisterWearActivity activity;

    RegisterWearActivity$RegisterObserver(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void onRegQueryAccountResp(boolean isSuccess, int code, byte[] failReason) {
        QLog.d("RegisterWearActivity", 1, "RegisterWearActivity.onRegQueryAccountResp isSuccess=" + isSuccess + " code=" + code);
        // Late responses that arrive after the activity began finishing are dropped, so no toast
        // or navigation reaches a closing screen.
        if (activity.isFinishing()) {
            return;
        }
        String reason = null;
        if (!isSuccess) {
            String errorReason;
            try {
                errorReason = failReason != null ? new String(failReason, "utf-8") : null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                errorReason = null;
            }
            if (TextUtils.isEmpty(errorReason)) {//为空默认错误信息
                errorReason = activity.getString(R.string.og);
            }
            activity.showToast(errorReason, 1);
            // Code 8 additionally sends the license-error broadcast before the failure is
            // reported.
            if (code == 8) {
                activity.sendLicenseErrorBroadcast(1);
            }
            activity.reportFailure(errorReason, "RegisterWearActivity onRegQueryAccountResp code =" + code);
            return;
        }

        // On success the payload is decoded only for logging and for the code-5 and fall-through
        // toasts. A decode error is swallowed and leaves reason null.
        try {
            if (failReason != null) {
                reason = new String(failReason, "utf-8");
            }
            QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegQueryAccountResp code = " + code + ";strMsg = " + reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Codes 0 and 1 continue with sendRegisterByPhone. Codes 2 and 3 take the raw payload as
        // the SMS code and go straight to setNickname2. Code 5 shows its own message and failure
        // screen. Code 8 broadcasts, then, like any unlisted code, falls out to the generic toast
        // and report below.
        switch (code) {
            case 0:
            case 1:
            {
                DataReportUtils.submitReport(activity.app,
                        DataReportUtils.buildRegisterFlowReport().opName("reg_flow_query_phone_number").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                activity.sendRegisterByPhone();
                return;
            }
            case 2:
            case 3:
            {
                DataReportUtils.submitReport(activity.app,
                        DataReportUtils.buildRegisterFlowReport().opName("reg_flow_query_phone_number").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                // An absent payload gives an empty SMS code rather than null.
                activity.smsCode = failReason != null ? new String(failReason) : "";
                activity.setNickname2();
                return;
            }
            case 5:
            {
                if (!TextUtils.isEmpty(reason)) {
                    activity.showToast(reason, 1);
                } else {
                    activity.showToast(activity.getString(R.string.od), 1);
                }
                activity.showFailureWithPrefix(R.string.od, "-onRegQueryAccountResp()-code:" + code);
                return;
            }
            case 8:
            {
                activity.sendLicenseErrorBroadcast(1);
                break;
            }
        }
        // Reached by code 8 and any unlisted code; an empty reason falls back to the og string.
        if (TextUtils.isEmpty(reason)) {
            reason = activity.getResources().getString(R.string.og);
        }
        activity.showToast(reason, 1);
        activity.reportFailure(reason, "-onRegQueryAccountResp()-code:" + code);
    }

    public void onRegisterCommitMobileResp(boolean isSuccess, int error, byte[] failReason, byte[] aymd5) {
        QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterCommitMobileResp");
        String errorMsg = null;
        // Decoding and logging run before the finishing check, so even responses that are then
        // ignored are logged.
        try {
            if (failReason != null) {
                errorMsg = new String(failReason, "utf-8");
            }
            QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterCommitMobileResp code = " + error + ";strMsg = " + errorMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (activity.isFinishing()) {
            return;
        }

        if (!isSuccess) {
            errorMsg = TextUtils.isEmpty(errorMsg) ? activity.getString(R.string.og) : errorMsg;
            activity.showToast(errorMsg, 1);
            if (error == 8) {
                activity.sendLicenseErrorBroadcast(1);
            }
            activity.reportFailure(errorMsg, "RegisterWearActivity onRegisterCommitMobileResp code = " + "-code:" + error);
            return;
        }

        // Codes 0 and 1 open SMS-code submission and arm message 102 after 60000 ms, which the UI
        // handler treats as the code never arriving. Code 2 instead switches to sending an uplink
        // SMS from the phone.
        switch (error) {
            case 0: {
                DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_commit_phone_number").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                activity.canSubmitSmsCode = true;
                activity.handler.sendEmptyMessageDelayed(102, 60000);
                return;
            }
            case 1: {
                activity.canSubmitSmsCode = true;
                activity.handler.sendEmptyMessageDelayed(102, 60000);
                DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_commit_phone_number").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                return;
            }
            case 2: {
                try {
                    // For code 2, the fourth argument carries the uplink destination and the
                    // reason bytes carry the text to send. Both are kept on the activity for
                    // sendUpSms2 and for the later status poll, which reuses the text as the SMS
                    // code.
                    activity.upSmsSendTo = new String(aymd5, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                try {
                    activity.upSmsCode = failReason != null ? new String(failReason, "utf-8") : null;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If either value is empty, the flow ends on the generic failure screen and
                // nothing is sent.
                if (TextUtils.isEmpty(activity.upSmsSendTo) || TextUtils.isEmpty(activity.upSmsCode)) {
                    activity.showToastResId(R.string.og, 1);
                    activity.showFailureWithPrefix(R.string.og, "-onRegisterCommitMobileResp()-code:" + error);
                    return;
                }
                DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_commit_phone_number").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));

                QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterCommitMobileResp" + " mUpSmsSendTo=" + activity.upSmsSendTo + " mUpSmsCode=" + activity.upSmsCode);
                // After the uplink SMS goes out, the same 60-second receive timeout is armed as
                // for codes 0 and 1.
                activity.sendUpSms2();
                activity.canSubmitSmsCode = true;
                activity.handler.sendEmptyMessageDelayed(102, 60000);
                return;
            }
            case 3: {
                activity.showToastResId(R.string.of, 1);
                activity.showFailureWithPrefix(R.string.of, "-onRegisterCommitMobileResp()-code:" + error);
                return;
            }
            // Code 8 broadcasts, then leaves the switch for the generic failure below, which any
            // unlisted code also reaches.
            case 8: {
                activity.sendLicenseErrorBroadcast(1);
                break;
            }
        }

        activity.showToastResId(R.string.og, 1);
        activity.showFailureWithPrefix(R.string.og, "-onRegisterCommitMobileResp() default-code:" + error);
    }

    public void onRegisterCommitSmsCodeResp(boolean isSuccess, int error, byte[] failReason) {
        QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterCommitSmsCodeResp code=" + error);
        if (activity.isFinishing()) {
            return;
        }

        // Only a successful response with code 0 reports this step and moves on to setNickname2.
        // Any other combination goes to the failure branch.
        if (isSuccess && error == 0) {
            if (error == 0) {
                DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_commit_verification_code").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                activity.setNickname2();
            } else {
                activity.showToastResId(R.string.og, 1);
                activity.showFailureWithPrefix(R.string.og, "-onRegisterCommitSmsCodeResp()-code:" + error);
            }
            return;
        } else {
            String reason = null;
            try {
                reason = failReason != null ? new String(failReason, "utf-8") : null;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(reason)) {
                reason = activity.getString(R.string.og);
            }
            // The decoded reason is logged only at color log level; the toast and report run
            // regardless.
            if (QLog.isColorLevel()) {
                QLog.d("RegisterWearActivity", 2, "RegisterWearActivity onRegisterCommitSmsCodeResp error=" + reason);
            }
            activity.showToast(reason, 1);
            if (error == 8) {
                activity.sendLicenseErrorBroadcast(1);
            }
            activity.reportFailure(reason, "RegisterWearActivity onRegisterCommitSmsCodeResp -code:" + error);
            return;
        }
    }

    public void onRegisterQuerySmsStatResp(boolean isSuccess, int commitCode, int intervalTime, int totalTimeout, String errMsg) {
        QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterQuerySmsStatResp isSuccess=" + isSuccess + " code=" + commitCode);
        if (activity.isFinishing()) {
            return;
        }
        if (isSuccess) {
            try {
                QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterQuerySmsStatResp code = " + commitCode
                        + ";strMsg = " + (errMsg == null ? "" : errMsg)
                        + ";next_chk_time =" + intervalTime
                        + ";total_time_over =" + totalTimeout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (commitCode) {
                case 0: //上行短信成功，调用注册setnick接口
                    DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_commit_verification_code").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                    // The uplink text stored by the commit-mobile handler becomes the SMS code for
                    // the following step.
                    activity.smsCode = activity.upSmsCode;
                    activity.setNickname2();
                    break;
                case 4: //所有时间都是秒
                    // Defaults and clamping keep the poll inside the timeout: non-positive totals
                    // become 60, non-positive intervals become 55, and an interval at or above the
                    // total becomes total minus 3. Example: interval 70 with total 60 gives 57;
                    // interval 0 with total 0 gives 55 and 60.
                    if (totalTimeout <= 0) {
                        totalTimeout = 60;
                    }
                    if (intervalTime <= 0) {
                        intervalTime = 55;
                    }
                    if (intervalTime >= totalTimeout) {
                        intervalTime = totalTimeout - 3;
                    }

                    // Starts the activity's countdown on the handler. When that countdown reaches
                    // 1 it calls queryRegisterSms, so each code-4 reply leads to another status
                    // query.
                    activity.handler.post(new RegisterWearActivity$RegisterObserver$CountdownStarter(this, intervalTime));

                    try {
                        // Converts seconds to a millisecond delay for the timeout reporter; a
                        // total of 60 posts it after 60000 ms.
                        activity.handler.postDelayed(new RegisterWearActivity$RegisterObserver$SmsTimeoutReporter(this, commitCode), totalTimeout * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 8:
                    activity.sendLicenseErrorBroadcast(1);
                    activity.showToastResId(R.string.og, 1);
                    activity.showFailureWithPrefix(R.string.og, "-onRegisterQuerySmsStatResp()-code:" + commitCode);

                default:
            }
            return;
        }
        // An unsuccessful query toasts the server message, or the og fallback when it is empty,
        // and reports the failure; code 8 also broadcasts.
        if (TextUtils.isEmpty(errMsg)) {
            errMsg = activity.getString(R.string.og);
        }
        activity.showToast(errMsg, 1);
        if (commitCode == 8) {
            activity.sendLicenseErrorBroadcast(1);
        }
        activity.reportFailure(errMsg, "RegisterWearActivity onRegisterQuerySmsStatResp -code:" + commitCode);
    }

    public void onRegisterCommitPassResp(boolean isSuccess, int error, String uin, String pass, byte[] sig1, byte[] sig, byte[] timeStamp) {
        QLog.d("RegisterWearActivity", 1, "onRegisterCommitPassResp");
        if (activity.isFinishing()) {
            return;
        }

        if (isSuccess) {
            QLog.d("RegisterWearActivity", 1, "RegisterWearActivity onRegisterCommitPassResp code = " + error + ";uin = " + uin + ";contactsig = " + (sig1 == null));
            if (error == 0) {
                // Stops the loading-dots animation before logging in.
                activity.handler.removeMessages(103);
                // Loads the password into libsafeedit and reads it back as an MD5 byte array. The
                // runtime login takes that array with the server timestamp, and its observer opens
                // the success or login screen.
                libsafeedit.getLoginLegal(pass);
                byte[] binPassword = libsafeedit.byteSafeEditTextToMD5(true);
                activity.getAppRuntime().login(uin, binPassword, timeStamp, new RegisterWearActivity$RegisterObserver$LoginObserver(this));

                // Right after login starts, the activity is marked registered, the account details
                // are saved, and the presenter is told its view is going away.
                activity.sRegistered = true;
                RegisterUtil.saveRegisterInfo(uin, activity.getNickname(), pass, activity.phoneNumber, activity.enterTimesFlag);
                activity.presenter.onViewDestroyed();

                // The registration-success report is sent only when an entry flag exists. headFlag
                // records nickname and avatar presence: both give 1, nickname only 3, avatar only
                // 2, neither 4.
                if (!TextUtils.isEmpty(activity.enterTimesFlag)) {
                    String nickname = activity.getNickname();
                    Bitmap headBitmap = activity.app.getFaceBitmap(uin, (byte) 3, false);
                    String headFlag = "4";
                    if (!TextUtils.isEmpty(nickname)) {
                        headFlag = headBitmap != null ? "1" : "3";
                    } else {
                        if (headBitmap != null) {
                            headFlag = "2";
                        }
                    }
                    DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterAllReport().opName("num_reg_success").enterTimes(activity.enterTimesFlag).headFlag(headFlag).build(activity.app));
                }
                DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_commit_pass").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));
                DataReportUtils.submitReport(activity.app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_success").enterTimes(activity.enterTimesFlag).phoneNumber(activity.phoneNumber).build(activity.app));

            } else if (error == 8) {
                activity.sendLicenseErrorBroadcast(1);
                activity.showToastResId(R.string.og, 1);
                activity.showFailureWithPrefix(R.string.og, "-onRegisterCommitPassResp()-code:" + error);
            } else {
                // Any other code ends on the generic failure screen without logging in.
                activity.showToastResId(R.string.og, 1);
                activity.showFailureWithPrefix(R.string.og, "-onRegisterCommitPassResp()-code:" + error);
            }
        } else {
            // A failed request shows a fixed network-error toast instead of server text, then
            // reports the failure; code 8 also broadcasts.
            activity.showToast("网络出错了", 1);
            if (error == 8) {
                activity.sendLicenseErrorBroadcast(1);
            }
            activity.reportFailure("网络出错了", "RegisterWearActivity onRegisterCommitPassResp -code:" + error);
        }
    }
}
