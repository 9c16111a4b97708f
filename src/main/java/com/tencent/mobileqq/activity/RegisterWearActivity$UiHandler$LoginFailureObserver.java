/*
 * Login callback for the UI handler's direct login message. It reacts only to failure: it opens
 * the login screen's first tab, reordered to front rather than stacked, and finishes the register
 * activity.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.LoginActivity;
import android.content.Intent;

import mqq.observer.AccountObserver;

class RegisterWearActivity$UiHandler$LoginFailureObserver
        extends AccountObserver
{
    final RegisterWearActivity$UiHandler handler;

    RegisterWearActivity$UiHandler$LoginFailureObserver(RegisterWearActivity$UiHandler handler) {
        this.handler = handler;
    }

    protected void onLoginFailed(String account, String message, String detail, int code)
    {
        super.onLoginFailed(account, message, detail, code);
        Intent intent = new Intent(this.handler.activity, LoginActivity.class);
        intent.putExtra("tab_index", 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
