/*
 * Login callback created after the new account's password is committed. Success forwards account,
 * nickname, saved password and entry flag to the success screen; failure returns to the login
 * screen; either way the register activity finishes.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.LoginActivity;
import com.tencent.mobileqq.activity.register.RegisterUtil;
import com.tencent.qqlite.data.MessageRecord;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import mqq.observer.AccountObserver;

class RegisterWearActivity$RegisterObserver$LoginObserver
        extends AccountObserver
{
    final RegisterWearActivity$RegisterObserver observer;

    RegisterWearActivity$RegisterObserver$LoginObserver(RegisterWearActivity$RegisterObserver observer) {
        this.observer = observer;
    }

    /** Signed in with the new account: the success screen shows it (the password as the sign-up saved it). */
    protected void onLoginSuccess(String account)
    {
        super.onLoginSuccess(account);
        RegisterWearActivity activity = this.observer.activity;
        Intent intent = new Intent(activity, RegisterWearSuccessActivity.class);
        intent.putExtra("uin", account);
        intent.putExtra("nickname", activity.getNickname());
        MessageRecord saved = RegisterUtil.createRegisterMessage();
        try {
            // The saved register message holds JSON. A missing record or a body without a "pwd"
            // key gives an empty password instead of stopping the success screen from opening.
            intent.putExtra("pwd", saved == null ? "" : new JSONObject(saved.msg).getString("pwd"));
        } catch (JSONException e) {
            intent.putExtra("pwd", "");
        }
        intent.putExtra("flag1_enter_times", activity.enterTimesFlag);
        activity.startActivity(intent);
        activity.finish();
    }

    protected void onLoginFailed(String account, String message, String detail, int code)
    {
        super.onLoginFailed(account, message, detail, code);
        Intent intent = new Intent(this.observer.activity, LoginActivity.class);
        intent.putExtra("tab_index", 0);
        // Reorder-to-front brings an existing login activity forward instead of stacking a new
        // one, and tab index 0 selects its first tab.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.observer.activity.startActivity(intent);
        this.observer.activity.finish();
    }
}
