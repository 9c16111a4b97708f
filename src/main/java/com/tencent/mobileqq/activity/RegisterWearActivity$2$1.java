package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.LoginActivity;
import android.content.Intent;

import mqq.observer.AccountObserver;

class RegisterWearActivity$2$1
        extends AccountObserver
{
    final RegisterWearActivity$2 handler;

    RegisterWearActivity$2$1(RegisterWearActivity$2 handler) {
        this.handler = handler;
    }

    protected void onLoginFailed(String account, String message, String detail, int code)
    {
        super.onLoginFailed(account, message, detail, code);
        Intent intent = new Intent(this.handler.activity, LoginActivity.class);
        intent.putExtra("tab_index", 0);
        intent.addFlags(131072);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
