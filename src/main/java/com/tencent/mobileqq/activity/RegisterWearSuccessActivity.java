/*
 * Screen shown after registration finishes. It displays the uin, password and nickname passed in
 * the launching intent and loads the avatar on a worker thread. It also sends a statistics report
 * when an enter-times extra is present. The done listener moves on to profile editing, and
 * account-change callbacks either jump to SplashActivity or show a failure toast. initViews must
 * run before loadData, because loadData writes into the views it finds.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.LoginActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

public class RegisterWearSuccessActivity extends BaseActivity {
    ImageView avatarView;
    Button doneButton;
    private String enterTimes;
    private TextView nicknameView;
    private String nickname;
    private TextView pwdView;
    private String pwd;
    protected QQToastNotifier toastNotifier;

    private TextView uinView;
    private String uin;

    private View.OnClickListener clickListener = new RegisterWearSuccessActivity$DoneClickListener(this);

    @Override
    protected boolean doOnCreate(Bundle icicle) {
        super.doOnCreate(icicle);
        setContentView(R.layout.activity_register_wear_success);
        initViews();
        loadData();
        if (getIntent() != null) {
            this.enterTimes = getIntent().getStringExtra("flag1_enter_times");
            // The report is sent only when the launcher supplied a non-empty flag1_enter_times
            // value, and that value goes along as the report's extra.
            if (!TextUtils.isEmpty(this.enterTimes)) {
                DataReportUtils.submitReport(super.app, DataReportUtils.buildRegisterAllReport().setAction("exp_reg_success").setExtra(this.enterTimes).build(super.app));
            }
        }
        return true;
    }

    private void initViews() {
        this.nicknameView = (TextView) findViewById(R.id.register_success_nickname);
        this.uinView = (TextView) findViewById(R.id.register_success_uin);
        this.pwdView = (TextView) findViewById(R.id.register_success_pwd);

        this.doneButton = (Button) findViewById(R.id.register_success_done);
        this.doneButton.setOnClickListener(this.clickListener);

        this.avatarView = (ImageView) findViewById(R.id.register_success_avatar);
    }

    @Override
    protected boolean isWrapContent() {
        return false;
    }

    private void loadData() {
        this.uin = getIntent().getStringExtra("uin");
        this.nickname = getIntent().getStringExtra("nickname");
        this.pwd = getIntent().getStringExtra("pwd");
        // A missing or empty nickname hides its view instead of leaving a blank line; the password
        // and uin are shown exactly as passed.
        if (!TextUtils.isEmpty(this.nickname)) {
            this.nicknameView.setText(this.nickname);
        } else {
            this.nicknameView.setVisibility(View.GONE);
        }
        this.pwdView.setText(this.pwd);
        this.uinView.setText(this.uin);
        // ThreadManager runs the fetch on a sub thread. AvatarLoader then posts the result with
        // runOnUiThread, so the image view is touched only on the UI thread.
        RegisterWearSuccessActivity$AvatarLoader avatarTask = new RegisterWearSuccessActivity$AvatarLoader();
        avatarTask.uin = this.uin;
        avatarTask.activity = this;
        ThreadManager.executeOnSubThread(avatarTask);
    }

    /**
     * Only uin is passed on to getFaceBitmap; the byte type and the false flag are fixed.
     */
    Bitmap loadAvatar(String uin, boolean isQQ) {
        return super.app.getFaceBitmap(uin, (byte) 3, false);
    }

    @Override
    protected void onAccountChanged() {
        super.onAccountChanged();
        QLog.d("RegisterWearSuccessActivity", 1, "RegisterWearSuccessActivity onAccountChanged");
        // The app is re-read from getAppRuntime so the login update and the jump below use the
        // runtime current after the switch.
        super.app = (QQAppInterface) getAppRuntime();
        LoginActivity.updateLoginAccount(super.app, super.app.getAccount());
        jumpToSplash();
    }

    @Override
    protected void onAccoutChangeFailed() {
        QLog.d("RegisterWearSuccessActivity", 1, "RegisterWearSuccessActivity onAccoutChangeFailed");
        showToast("\u767b\u5f55\u5931\u8d25", 1);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. Back finishes this screen and consumes the event, while all
        // other keys go to the default handling.
        if (event.getKeyCode() != 4) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    private void jumpToSplash() {
        super.app.justRegistered = true;
        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("tab_index", 1);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
        // SplashActivity are cleared. tab_index 1 goes along as an extra.
        intent.addFlags(67108864);
        startActivity(intent);
        finish();
        // After finishing, the handler registered for LoginActivity, if any, receives message
        // 20140325; when the app returns null, nothing is sent.
        Handler handler = super.app.getHandler(LoginActivity.class);
        if (handler != null) {
            handler.sendEmptyMessage(20140325);
        }
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        requestWindowFeature(1);
    }

    protected void showToast(String text, int icon) {
        if (this.toastNotifier == null) {
            this.toastNotifier = new QQToastNotifier(this);
        }
        // Unlike the info screen's showToast, this passes 1 as the third argument and neither
        // skips empty text nor trims a trailing newline.
        this.toastNotifier.notifyUser(text, getTitleBarHeight(), 1, icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
