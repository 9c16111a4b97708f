/*
 * Forwards the account-change broadcast to the owning activity's onAccountChanged and ignores any
 * other action. BaseWearActivity registers it with a filter for that same action.
 */
package com.tencent.mobileqq.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AccountChangeReceiver extends BroadcastReceiver {
    final BaseWearActivity owner;

    AccountChangeReceiver(BaseWearActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The constant comes first, so a null action gives false rather than an exception.
        if ("com.tencent.wear.push.account_change".equals( intent.getAction() )) {
            this.owner.onAccountChanged();
        }
    }
}
