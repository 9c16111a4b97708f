/*
 * Runs a watch phone-number registration screen that switches between three panels: loading,
 * authorization and error. Tapping agree starts the presenter countdown and loads the phone
 * number, then shows a toast and posts RegisterStarter after 2.7 s. startRegister checks the
 * license and GUID, then the phone number and SIM, and sends the query-mobile request. Later steps
 * register by phone, commit the SMS code, set the nickname and send an uplink SMS. They share the
 * phoneNumber, countryCode, license and smsCode fields, so the license that startRegister decodes
 * must exist before any of them run. Every failure goes through showRegisterFailure.
 */
package com.tencent.mobileqq.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.common.config.AppSetting;
import com.tencent.mobileqq.activity.register.IRegisterContracts.IRegisterPresenter;
import com.tencent.mobileqq.activity.register.IRegisterContracts.IRegisterView;
import com.tencent.mobileqq.activity.register.RegisterPresenter;
import com.tencent.mobileqq.activity.register.SmsReceiver;
import com.tencent.mobileqq.activity.register.SmsReceiver.SmsReceiverCallback;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.app.WatchQQCustomizedController;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.Utils;
import com.tencent.mobileqq.utils.KidInfoUtil;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.StringUtil;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import org.json.JSONObject;

public class RegisterWearActivity extends BaseActivity implements IRegisterView, SmsReceiverCallback, IPermisstionContract$IPermissionRequestCallback {
    public static boolean sRegistered = false;
    /**
     * Fallback nickname that getNickname returns when every source yields an empty name.
     */
    private final String defaultNickname = "宝贝";
    /**
     * Set by loadPhoneInfo or by a picker result in doOnActivityResult. Null or empty makes
     * isPhoneNumberValid show the error panel.
     */
    String phoneNumber;
    TextView agreementText;
    private String countryCode;
    TextView loadingText;
    private View loadingView;
    private View authView;
    private TextView submitButton;
    private View errorView;
    /**
     * Assigned only when onReceiveSmsCode accepts a code, and passed again in the setNickname2
     * request.
     */
    String smsCode;
    /**
     * Destination number and message body for sendUpSms2; neither is assigned in this class.
     */
    String upSmsSendTo;
    String upSmsCode;
    /**
     * Seconds left in the countdown; startCountdown replaces the default of 60.
     */
    int countdown = 60;
    /**
     * Gate for incoming SMS codes. While it is false, onReceiveSmsCode ignores every message;
     * nothing in this class sets it true.
     */
    boolean canSubmitSmsCode = false;
    /**
     * Decoded from hex in startRegister and sent with every AccountManager request after it.
     */
    byte[] license = null;
    int dotCount = 0;
    protected QQToastNotifier toastNotifier;
    private SmsReceiver smsReceiver;
    /**
     * Set true by showRegisterFailure and cleared when a new attempt starts in onAgreeClicked or
     * doOnActivityResult.
     */
    boolean isFailed = false;
    /**
     * What codes 102 and 103 mean: onReceiveSmsCode removes any pending 102 message, and
     * showLoadingState re-queues 103.
     */
    protected final static int ACT_SHOW_OVERTIME = 102;
    protected final static int ACT_SHOW_LOADING = 103;
    /**
     * Posted by startCountdown with a 1000 ms delay and removed by showRegisterFailure.
     */
    private Runnable countdownTask = new RegisterWearActivity$CountdownTask(this);
    /**
     * Carries every delayed step in this screen; doOnDestroy clears all of its callbacks and
     * messages.
     */
    protected Handler handler = new RegisterWearActivity$UiHandler(this);
    /**
     * 是否通过flag1_enter_times标记用户进入注册页面的次数
     */
    String enterTimesFlag;

    /**
     * enterTimesFlag is read before initViews because initViews calls showAuthView, which reports
     * only when the flag is non-empty. The receiver and observer are registered before any request
     * can be sent. The presenter is built last, once submitButton is bound.
     */
    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.bY);
        if (getIntent() != null) {
            enterTimesFlag = getIntent().getStringExtra("flag1_enter_times");
        }
        initViews();
        registerSmsReceiver();
        registerAccountObserver();
        presenter = new RegisterPresenter(this);
        return true;
    }

    /**
     * Holds the countdown and send-enabled state used by onAgreeClicked, startRegister,
     * showRegisterFailure and doOnActivityResult.
     */
    IRegisterPresenter presenter;

    @Override
    public TextView getSubmitButton() {
        return submitButton;
    }

    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void releaseScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The && short-circuits, so setLicenseGuid runs only when a license exists. An empty phone
     * number cancels the countdown and leaves the error panel that isPhoneNumberValid showed, then
     * restarts the fling handler instead of querying.
     */
    final void startRegister() {
        DataReportUtils.submitReport(app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_start").enterTimes(enterTimesFlag).phoneNumber(phoneNumber).build(app));

        showLoadingState();

        license = KidInfoUtil.hexString2Bytes(KidInfoUtil.getLicense());
        // Logs only whether the license hex string is empty, never its contents.
        QLog.e("RegisterWearActivity", QLog.USR, "String license empty:" + TextUtils.isEmpty(KidInfoUtil.getLicense()));
        if (checkLicense(license) && setLicenseGuid()) {
            DataReportUtils.submitReport(app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_valid_guid_and_license").enterTimes(enterTimesFlag).phoneNumber(phoneNumber).build(app));
            if (!isPhoneNumberValid()) {
                presenter.cancelCountdown();
                startFlingHandler();
                return;
            }
            validatePhoneNumber();

        } else {
            showRegisterFailure("注册失败-register()");
        }
    }

    /**
     * Reports the step, shows loading again, and continues only when hasSimCard reports a card;
     * otherwise it toasts and records a failure tagged "-register()".
     */
    private void validatePhoneNumber() {
        DataReportUtils.submitReport(app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_valid_phone_number").enterTimes(enterTimesFlag).phoneNumber(phoneNumber).build(app));
        showLoadingState();
        if (hasSimCard()) {
            DataReportUtils.submitReport(app, DataReportUtils.buildRegisterFlowReport().opName("reg_flow_valid_sim").enterTimes(enterTimesFlag).phoneNumber(phoneNumber)
                    .build(app));
            //启动检验手机号操作
            startQueryAccount2();
        } else {
            showToast("注册失败，请插入sim卡", 1);
            showRegisterFailure("注册失败，请插入sim卡" + "-register()");
        }
    }

    /**
     * When the privacy policy is required, a line and a bracketed link are appended. The span runs
     * from the appended link's start to the total length minus 1, so the final "。" is not
     * clickable. Example: a 10-character base text plus "\n同时您将同意" (7 characters) gives a start of
     * 17. Adding "《隐私协议》。" (7 characters) gives 24, so the span covers 17 to 23.
     * LinkMovementMethod is what makes the span receive taps.
     */
    private void initViews() {
        loadingView = findViewById(R.id.fu);
        authView = findViewById(R.id.ft);
        errorView = findViewById(R.id.fo);

        findViewById(R.id.r).setOnClickListener(new RegisterWearActivity$SearchAddFriendClickListener(this));
        submitButton = (TextView) findViewById(R.id.cA);
        if (WatchSpecificSettings.getInstance().isPrivacyPolicyRequired()) {
            agreementText = (TextView) findViewById(R.id.cC);
            String privacyText = agreementText.getText().toString() + "\n" + "同时您将同意";
            int length = privacyText.length();
            privacyText = privacyText + "《隐私协议》。";
            SpannableStringBuilder spannable = new SpannableStringBuilder(privacyText);
            SpannableString spannableString = new SpannableString(spannable.toString());
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            spannableString.setSpan(new RegisterWearActivity$TextClick(this), length, privacyText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            agreementText.setText(spannableString);
            submitButton.setText(R.string.nZ);
        }
        submitButton.setOnClickListener(new RegisterWearActivity$AgreeClickListener(this));

        showAuthView();
        showAuthView();
    }

    /**
     * Returns early when the presenter reports sending disabled, so taps during a running
     * countdown start nothing. loadPhoneInfo runs before the delayed starter is posted, so
     * phoneNumber is set by the time it runs.
     */
    protected void onAgreeClicked() {
        stopFlingHandler();
        if (!TextUtils.isEmpty(enterTimesFlag)) {
            DataReportUtils.submitReport(app, DataReportUtils.buildRegisterAllReport().opName("clk_agree_autho").enterTimes(enterTimesFlag).build(app));
        }
        if (!presenter.isSendEnabled()) {
            return;
        }
        isFailed = false;
        presenter.startCountdown();
        loadPhoneInfo();
        showToastThenRun(new RegisterWearActivity$RegisterStarter(this));
    }

    /**
     * Uses the same 2700 ms delay as the failure path before returning to the authorization view.
     */
    private void showToastThenRun(final Runnable r) {
        showToastResId(R.string.oa, 0);
        handler.postDelayed(r, 2700);
        return;
    }

    /**
     * Removing ACT_SHOW_LOADING before sending it keeps at most one copy queued. This matters
     * because startRegister and validatePhoneNumber both call this method on the same path.
     */
    public void showLoadingState() {
        if (!TextUtils.isEmpty(enterTimesFlag)) {
            DataReportUtils.submitReport(app, DataReportUtils.buildRegisterAllReport().opName("exp_regloading").enterTimes(enterTimesFlag).build(app));
        }
        loadingView.setVisibility(View.VISIBLE);
        authView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);

        handler.removeMessages(ACT_SHOW_LOADING);
        handler.sendEmptyMessage(ACT_SHOW_LOADING);
        stopFlingHandler();
    }


    /**
     * Unlike showAuthView, this sends no report and does not restart the fling handler.
     */
    private void showErrorView() {
        loadingView.setVisibility(View.GONE);
        authView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Restarts the fling handler that onAgreeClicked and showLoadingState stop.
     */
    final void showAuthView() {
        if (!TextUtils.isEmpty(enterTimesFlag)) {
            DataReportUtils.submitReport(app, DataReportUtils.buildRegisterAllReport().opName("exp_autho").enterTimes(enterTimesFlag).build(app));
        }
        loadingView.setVisibility(View.GONE);
        authView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        startFlingHandler();
    }

    /**
     * Stops the countdown ticks, marks the attempt failed and posts AuthViewShower after 2700 ms.
     * It then reports the reason and cancels the presenter countdown. Reasons carry a method tag,
     * for example "注册失败，请插入sim卡-register()".
     */
    void showRegisterFailure(String reason) {
        handler.removeCallbacks(countdownTask);
        isFailed = true;
        handler.postDelayed(new RegisterWearActivity$AuthViewShower(this), 2700L);
        DataReportUtils.submitReport(app, DataReportUtils.buildRegisterAllReport().opName("exp_reg_fail").enterTimes(enterTimesFlag).failReason(reason).build(app));

        presenter.cancelCountdown();
    }

    /**
     * prefix is a string resource id; its text is prepended to reason, which is a tag such as
     * "-startQueryAccount()".
     */
    void showFailureWithPrefix(int prefix, String reason) {
        showRegisterFailure(getResources().getString(prefix) + reason);
    }

    final void reportFailure(String reason, String tag) {
        showRegisterFailure(reason + tag);
    }

    /**
     * When bit 1 of customID is set, the country code is fixed to "86" and the number comes from
     * an intent extra ("" if absent). Otherwise KidInfoUtil supplies a two-element array of
     * country code then number. In test mode the number is forced to null, so startRegister ends
     * at the error panel.
     */
    private void loadPhoneInfo() { //加载手机号码
        if ((WatchQQCustomizedController.customID & 1L) != 0
                ) {
            countryCode = "86";
            phoneNumber = getPhoneFromIntent();
        } else {
            String[] info = KidInfoUtil.getPhoneNumber(this);
            countryCode = info[0];
            phoneNumber = info[1];
        }
        if (KidInfoUtil.isTest) {
            phoneNumber = null;
        }
        QLog.d("RegisterWearActivity", QLog.USR, "phoneNum=" + phoneNumber + ", countryCode=" + countryCode);
    }

    /**
     * Reads the "nickname" column of the first row only. It returns "" when there is no row or a
     * SQLiteException occurs, and the cursor is closed in every case.
     */
    private String queryContactNickname() {
        String nickName = "";
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(Uri.parse("content://" + "hw_contacts" + "/hwbasicinfo"),
                    null, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                nickName = cursor.getString(cursor.getColumnIndex("nickname"));
            }
        } catch (SQLiteException e) {
            QLog.d("RegisterWearActivity", QLog.USR, "SQLiteException error" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return nickName;

    }


    /**
     * Returns "" rather than null when the extra is missing, so later checks see an empty string.
     */
    private String getPhoneFromIntent() {
        return getIntent().getStringExtra("PHONE_FROM_REGISTER_INFO") == null ? "" : getIntent().getStringExtra("PHONE_FROM_REGISTER_INFO");
    }

    /**
     * Shows the oe toast as a side effect before returning false.
     */
    private boolean checkPhoneNumberNotEmpty(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            showToastResId(R.string.oe, 1);
            return false;
        }
        return true;
    }


    /**
     * Also shows the error panel when the number is empty; callers rely on that side effect.
     */
    final boolean isPhoneNumberValid() {
        if (TextUtils.isEmpty(phoneNumber)) {
            showErrorView();
            return false;
        } else {
            return true;
        }
    }



    /**
     * A null or zero-length license sends a license-error broadcast with reason 0, then logs and
     * toasts.
     */
    private boolean checkLicense(byte[] license) {
        if (license == null || license.length == 0) {
            sendLicenseErrorBroadcast(0);
            QLog.e("RegisterWearActivity", QLog.USR, "license is null");
            showToast("注册失败", 1);
            return false;
        }

        return true;
    }

    /**
     * Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as missing; every other state, including
     * locked ones, counts as present.
     */
    private boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) getApplication().getSystemService(Context.
                TELEPHONY_SERVICE);
        int simState = tm.getSimState();

        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                return false;
        }
        return true;
    }


    /**
     * Network availability is checked before the GUID, so an offline device gets the ev toast even
     * without a GUID. An exception from setGuid is caught and turned into a false result with the
     * og toast.
     */
    private boolean setLicenseGuid() {
        QLog.e("RegisterWearActivity", QLog.USR, "setGuid");
        byte[] guid = KidInfoUtil.hexString2Bytes(KidInfoUtil.getGuid());

        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToastResId(R.string.ev, 0);
            return false;
        }
        if (guid == null || guid.length == 0) {
            showToastResId(R.string.og, 0);
            QLog.e("RegisterWearActivity", QLog.USR, "guid is null");
            return false;
        }
        try {
            if (QLog.isColorLevel()) {
                QLog.d("RegisterWearActivity", 2, "RegisterWearActivity.setLicenseGuid");
            }
            ((AccountManager) app.getManager(0)).setGuid(guid, null);
        } catch (Exception e) {
            QLog.e("RegisterWearActivity", 2, "setGuid exception:" + e.getMessage());
            showToastResId(R.string.og, 0);
            return false;
        }
        return true;
    }

    /**
     * Each guard both toasts and records a failure with the "-startQueryAccount()" tag. On success
     * it only sends the request; no result is returned here.
     */
    private void startQueryAccount2() {
        QLog.d("RegisterWearActivity", QLog.USR, "startQueryAccount");
        if (!checkPhoneNumberNotEmpty(phoneNumber)) {
            showFailureWithPrefix(R.string.oe, "-startQueryAccount()");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToastResId(R.string.ev, 0);
            showFailureWithPrefix(R.string.ev, "-startQueryAccount()");
            return;
        }
        try {
            if (QLog.isColorLevel()) {
                QLog.d("RegisterWearActivity", 2, "RegisterWearActivity.startQueryAccount countryCode phoneNum=" + phoneNumber);
            }
            ((AccountManager) app.getManager(0)).sendRegisterQueryMobile(countryCode, phoneNumber, license, null);
        } catch (Exception e) {
            QLog.e("RegisterWearActivity", QLog.USR, "startQueryAccount exception:" + e.getMessage());
            showToastResId(R.string.og, 1);
            showFailureWithPrefix(R.string.og, "-startQueryAccount()");
            return;
        }
    }

    /**
     * Follows the same guard order as startQueryAccount2: phone number, then network, then the
     * request. The request passes 2 as the register type, plus the app id and the license.
     */
    final void sendRegisterByPhone() {
        QLog.d("RegisterWearActivity", QLog.USR, "sendRegistByPhone");
        if (!checkPhoneNumberNotEmpty(phoneNumber)) {
            showFailureWithPrefix(R.string.oe, "-sendRegistByPhone()");
            return;
        }
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToastResId(R.string.ev, 0);
            showFailureWithPrefix(R.string.ev, "-sendRegistByPhone()");
            return;
        }
        try {
            ((AccountManager) app.getManager(0)).sendRegistByPhoneNumber((byte) 2,
                    countryCode,
                    phoneNumber, AppSetting.appId, license,
                    null);
        } catch (Exception e) {
            QLog.e("RegisterWearActivity", QLog.USR, "sendRegistByPhone exception:" + e.getMessage());
            showToastResId(R.string.og, 1);
            showFailureWithPrefix(R.string.og, "-sendRegistByPhone()");
            return;
        }
    }

    /**
     * Network is checked before the code. A null or empty code fails with the og message instead
     * of sending a request.
     */
    private void commitSmsCode2(String smsCode) {
        QLog.d("RegisterWearActivity", QLog.USR, "commitSmsCode smsCode=" + smsCode);
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToastResId(R.string.ev, 0);
            showFailureWithPrefix(R.string.ev, "-commitSmsCode()");
            return;
        }
        if (smsCode == null || smsCode.length() <= 0) {
            QLog.e("RegisterWearActivity", QLog.USR, "commitSmsCode smsCode is invalide");
            showToastResId(R.string.og, 0);
            showFailureWithPrefix(R.string.og, "-commitSmsCode()");
            return;
        }

        try {
            ((AccountManager) app.getManager(0)).sendRegisterByCommitSmsVerifycode(smsCode, license, null);
        } catch (Exception e) {
            QLog.e("RegisterWearActivity", QLog.USR, "commitSmsCode exception=" + e.getMessage());
            showToastResId(R.string.og, 0);
            showFailureWithPrefix(R.string.og, "-commitSmsCode()");
        }
    }

    /**
     * Rejects a nickname that trims to nothing. The request carries the smsCode stored by
     * onReceiveSmsCode and the license from startRegister.
     */
    final void setNickname2() {
        QLog.d("RegisterWearActivity", QLog.USR, "setNickname");
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getContext())) {
            showToastResId(R.string.ev, 0);
            showFailureWithPrefix(R.string.ev, "-setNickname()");
            return;
        }
        String nickname = getNickname();
        if (TextUtils.isEmpty(nickname) || nickname.trim().length() == 0) {
            showToastResId(R.string.oc, 1);
            showFailureWithPrefix(R.string.oc, "-setNickname()");
            return;
        }

        try {
            ((AccountManager) app.getManager(0)).sendRegisterBySetPass("<default-password>", nickname, smsCode, license, "3.3.0", null);
        } catch (Exception e) {
            QLog.e("RegisterWearActivity", QLog.USR, "setNickname exception=" + e.getMessage());
            showToastResId(R.string.og, 0);
            showFailureWithPrefix(R.string.og, "-setNickname()");
            return;
        }
    }

    /**
     * Sources are tried in this order. On product type 103 the contact nickname is read first.
     * When bit 1 of customID is set, the intent nickname then replaces it unconditionally.
     * Otherwise "kid_name" from the kid info replaces it, falling back to the nested "kid_info"
     * object, and the provider is queried only if the result is still "". Example: kid info
     * without either key leaves the contact name; with no contact name the provider is tried, and
     * an empty result yields the default.
     */
    final String getNickname() {
        String nickname = "";
        if (WatchQQCustomizedController.productType == 103) {
            nickname = queryContactNickname();
        }
        if ((WatchQQCustomizedController.customID & 1L) != 0
                ) {
            nickname = getNicknameFromIntent();
        } else {
            JSONObject o = KidInfoUtil.getKidInfo();
            if (o != null) {
                try {
                    nickname = o.getString("kid_name");
                } catch (Exception e) {
                    try {
                        nickname = o.getJSONObject("kid_info").getString("kid_name");
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            if ("".equals(nickname)) {
                try {
                    nickname = queryNicknameFromProvider();
                } catch (Exception e) {
                }
            }
        }
        return StringUtil.isEmpty(nickname) ? defaultNickname : nickname;
    }

    /**
     * Returns the first non-null name across rows, or "". getColumnIndexOrThrow throws when the
     * column is missing, and getNickname swallows that.
     */
    private String queryNicknameFromProvider() {
        Cursor cursor = null;
        String nickname = "";
        try {
            cursor = getContentResolver().query(KidInfoUtil.WATCH_ACCOUNT_PUBLIC_URI, null, null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name####"));
                    if (name != null) {
                        nickname = name;
                        break;
                    }
                }
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return nickname;
    }

    private String getNicknameFromIntent() {
        return getIntent().getStringExtra("NICKNAME_FROM_REGISTER_INFO") == null ? "" : getIntent().getStringExtra
                ("NICKNAME_FROM_REGISTER_INFO");
    }

    /**
     * Stores the new count and schedules the first tick one second later.
     */
    void startCountdown(int count) {
        countdown = count;
        handler.postDelayed(countdownTask, 1000);
    }

    /**
     * When bit 0x10 of customID is set, the SMS is handed off as a broadcast carrying the
     * destination and body. Otherwise it is sent through SmsManager with a SENT_SMS_ACTION pending
     * intent. A send exception toasts and records a failure tagged "-sendUpSms()".
     */
    final void sendUpSms2() {
        QLog.d("RegisterWearActivity", QLog.USR, "sendUpSms mUpSmsSendTo=" + upSmsSendTo + " mUpSmsCode=" + upSmsCode);

        if ((WatchQQCustomizedController.customID & 0x10L) != 0) {
            Intent sendIntent = new Intent("com.tencent.qqlite.SMS_SEND_BROADCAST");
            sendIntent.putExtra("param_sms_sendto", upSmsSendTo);
            sendIntent.putExtra("param_sms_code", upSmsCode);
            sendBroadcast(sendIntent);
        } else {
            SmsManager sm = SmsManager.getDefault();
            PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SENT_SMS_ACTION"),
                    0);
            try {
                sm.sendTextMessage(upSmsSendTo, null, upSmsCode, sentIntent, null);
            } catch (Exception e) {
                QLog.d("RegisterWearActivity", QLog.USR, "sendUpSms error " + e.getMessage());
                showToast("注册失败，请确保你的SIM卡已安装好并能在本机收发短信。", 0);
                showRegisterFailure("注册失败，请确保你的SIM卡已安装好并能在本机收发短信。" + "-sendUpSms()");
            }
        }
    }

    /**
     * Schedules SmsStatQuery after the given delay in milliseconds.
     */
    @Override
    public void queryRegisterSms(long delay) {
        QLog.d("RegisterWearActivity", QLog.USR, "queryRegisterSMS");
        handler.postDelayed(new RegisterWearActivity$SmsStatQuery(this), delay);
    }

    /**
     * The overtime message is removed for every incoming SMS, even one that is then rejected. The
     * code is stored and committed only when it is non-empty and canSubmitSmsCode is true.
     */
    @Override
    public void onReceiveSmsCode(String senderNumber, String smsbody) {
        String identifingCode = Utils.extractVerifyCode(senderNumber, smsbody);
        QLog.d("RegisterWearActivity", QLog.USR,
                "onReceiveSmsCode address=" + senderNumber + ",smsBody=" + smsbody + ",identifingCode=" + identifingCode + ",canSubmitSmsCode=" + canSubmitSmsCode);
        handler.removeMessages(ACT_SHOW_OVERTIME);
        if (identifingCode != null && identifingCode.length() > 0 && canSubmitSmsCode) {
            smsCode = identifingCode;
            commitSmsCode2(identifingCode);
        }
    }


    /**
     * Only toasts; it does not set isFailed or cancel the countdown.
     */
    @Override
    public void onSmsSendError(int error) {
        showToast("注册失败，请确保你的SIM卡已安装好并能在本机收发短信。", 1);
    }


    /**
     * Creates the notifier lazily on first use. The toast is placed relative to the title bar
     * height.
     */
    protected void showToastResId(int strId, int time) {
        if (toastNotifier == null) {
            toastNotifier = new QQToastNotifier(this);
        }
        toastNotifier.show(strId, getTitleBarHeight(), 0, time);
    }

    /**
     * Null or empty text shows nothing. A single trailing newline is trimmed, so "abc\n" shows
     * "abc".
     */
    protected void showToast(String text, int time) {
        if (toastNotifier == null) {
            toastNotifier = new QQToastNotifier(this);
        }
        if (text == null || text.length() == 0) {
            return;
        }
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }

        toastNotifier.show(text, getTitleBarHeight(), 0, time);
    }


    /**
     * reason is passed through as the "reason" int extra; checkLicense sends 0.
     */
    void sendLicenseErrorBroadcast(int reason) {
        QLog.d("RegisterWearActivity", QLog.USR, "sendLicenseErrorBroadcast license error");
        Intent intent = new Intent("com.tencent.qqlite.LICENSE_ERROR");
        intent.putExtra("reason", reason);
        sendBroadcast(intent);
    }


    /**
     * Ignores the intent and always requests a window without a title.
     */
    @Override
    protected void requestWindowFeature(Intent intent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The null check prevents registering twice. unregisterSmsReceiver nulls the field so
     * registration can happen again.
     */
    private void registerSmsReceiver() {
        if (smsReceiver == null) {
            smsReceiver = new SmsReceiver(this);
            registerReceiver(smsReceiver, smsReceiver.getIntentFilter());
        }
    }

    private void unregisterSmsReceiver() {
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
    }

    private void registerAccountObserver() {
        app.registObserver(accountObserver);
    }

    private void unregisterAccountObserver() {
        app.unRegistObserver(accountObserver);
    }


    /**
     * Created by the field initializer, so it already exists when doOnCreate registers it.
     */
    AccountObserver accountObserver = new RegisterWearActivity$RegisterObserver(this);

    /**
     * Looks up loadingText on the first resume only, and keeps the screen on while the activity is
     * in the foreground.
     */
    @Override
    protected void doOnResume() {
        super.doOnResume();
        if (loadingText == null) {
            loadingText = (TextView) findViewById(R.id.iu);
        }
        keepScreenOn();
    }

    /**
     * Removing all callbacks and messages keeps delayed starters, countdown ticks and SMS queries
     * from running after destroy.
     */
    @Override
    protected void doOnDestroy() {
        super.doOnDestroy();
        QLog.d("RegisterWearActivity", QLog.USR, "doOnDestroy");
        unregisterAccountObserver();
        handler.removeCallbacksAndMessages(null);
        unregisterSmsReceiver();
        releaseScreenOn();
    }

    /**
     * Only request code 1505 with RESULT_OK is handled. A non-null "value" becomes the phone
     * number and restarts registration directly; a null value returns to the authorization view.
     */
    @Override
    protected void doOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1505 && resultCode == RESULT_OK) {
            final String value = data.getStringExtra("value");
            if (value != null) {
                this.phoneNumber = value;
                isFailed = false;
                presenter.startCountdown();
                startRegister();
            } else {
                showAuthView();
            }
        }
    }

    /**
     * Granting every permission behaves exactly like tapping agree.
     */
    @Override
    public void onAllGranted() {
        QLog.d("RegisterWearActivity", QLog.USR, "onAllGrantSuccess");
        onAgreeClicked();
    }

    @Override
    public void onGranted(String permission) {

    }

    @Override
    public void onDenied(String permission) {

    }

}
