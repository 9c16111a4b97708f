package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.LoginActivity;
import android.content.Intent;

import mqq.observer.AccountObserver;

class RegisterWearActivity$9$3
        extends AccountObserver
{
    final RegisterWearActivity$9 observer;

    RegisterWearActivity$9$3(RegisterWearActivity$9 observer) {
        this.observer = observer;
    }

    protected void onLoginFailed(String account, String message, String detail, int code)
    {
        super.onLoginFailed(account, message, detail, code);
        Intent intent = new Intent(this.observer.activity, LoginActivity.class);
        intent.putExtra("tab_index", 0);
        intent.addFlags(131072);
        this.observer.activity.startActivity(intent);
        this.observer.activity.finish();
    }
}
