/*
 * Screen that collects a phone number and a nickname before registration. doOnCreate sets the
 * layout and shows a toast if there is no network. It then finds the views and binds the next and
 * cancel listeners; the views must be found first, because the binding uses them. Each validation
 * method shows a toast for the first rule that fails and returns false, and the next listener uses
 * those results to decide whether to move on.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.qqlite.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterInfoWearActivity extends BaseActivity {
    private TextView cancelButton;
    EditText nicknameEdit;
    private Button nextButton;
    EditText phoneEdit;
    private QQToastNotifier toastNotifier;

    // Lets the click listener classes hide the soft keyboard.
    static void accessHideKeyboard(RegisterInfoWearActivity activity, IBinder binder) {
        activity.hideKeyboard(binder);
    }

    @Override
    protected boolean doOnCreate(Bundle bundle) {
        super.doOnCreate(bundle);
        setContentView(R.layout.activity_register_info_wear);
        if (!NetworkUtil.isNetworkAvailable(this)) {
            showToast("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5", 1);
        }
        initViews();
        bindListeners();
        return true;
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.register_info_phone);
        nicknameEdit = (EditText) findViewById(R.id.register_info_nickname);
        nextButton = (Button) findViewById(R.id.register_info_next);
        cancelButton = (TextView) findViewById(R.id.register_info_cancel);
        // If the phone field has no window token yet, hideKeyboard returns without doing anything.
        hideKeyboard(phoneEdit.getWindowToken());
    }

    private void bindListeners() {
        this.nextButton.setOnClickListener(new RegisterInfoWearActivity$NextClickListener(this));
        this.cancelButton.setOnClickListener(new RegisterInfoWearActivity$CancelClickListener(this));
    }

    final boolean validatePhone() {
        // Empty input and malformed input get different toasts; only a non-empty value reaches the
        // pattern check.
        if (this.phoneEdit.getText().toString() == null || this.phoneEdit.getText().toString().equals("")) {
            showToast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7\u7801\uff01", 1);
            return false;
        }
        if (isValidPhone(this.phoneEdit.getText().toString())) {
            return true;
        }
        showToast("\u624b\u673a\u53f7\u7801\u65e0\u6548\uff01", 1);
        return false;
    }

    final boolean validateNickname() {
        boolean isValid = true;
        String nickname = this.nicknameEdit.getText().toString();
        // Accepts 2 to 7 characters, each a regex word character or inside the given Unicode
        // range. The lookbehind rejects a trailing underscore, so "ab_c" passes and "abc_" fails.
        Matcher matcher = Pattern.compile("^[\\w\\u4e00-\\u9fa5]{2,7}(?<!_)$").matcher(nickname);
        if (nickname == null || nickname.equals("")) {
            showToast("\u8bf7\u8f93\u5165\u6635\u79f0\uff01", 1);
            return false;
        } else if (nickname.length() < 2 || nickname.length() > 7) {
            showToast("\u6635\u79f0\u592a\u77ed\u4e86", 1);
            return false;
        } else {
            if (!matcher.matches()) {
                isValid = false;
                showToast("\u6635\u79f0\u4e2d\u4e0d\u80fd\u6709\u7279\u6b8a\u5b57\u7b26\uff01", 1);
            }
            return isValid;
        }
    }

    public static boolean isValidPhone(String phone) {
        // Requires eleven digits: a three-digit prefix from the listed ranges, then eight more
        // digits. For example, "13812345678" matches, while "15412345678", "12012345678" and any
        // ten-digit number do not.
        return Pattern.compile("^((13[0-9])|(14[57])|(15[0-35-9])|(17[0135-8])|(18[0-9])|(19[0-9])|(147))\\d{8}$").matcher(phone).matches();
    }

    private void hideKeyboard(IBinder iBinder) {
        // A null token skips the call. Flag 2 is HIDE_NOT_ALWAYS, so a keyboard that was shown
        // with SHOW_FORCED stays visible.
        if (iBinder != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(iBinder, 2);
        }
    }

    final void showToast(String text, int iconType) {
        // The notifier is created lazily on the first call, even when the text then turns out to
        // be empty and nothing is shown.
        if (this.toastNotifier == null) {
            this.toastNotifier = new QQToastNotifier(this);
        }
        if (text == null || text.length() == 0) {
            return;
        }
        // Exactly one trailing newline is dropped, so "abc\n" shows as "abc" and "abc\n\n" keeps
        // one newline.
        if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        this.toastNotifier.notifyUser(text, getTitleBarHeight(), 0, iconType);
    }

    @Override
    protected void requestWindowFeature(Intent intent) {
        requestWindowFeature(1);
    }
}
