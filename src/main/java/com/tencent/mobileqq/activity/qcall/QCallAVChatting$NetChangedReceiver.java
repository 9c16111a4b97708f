package com.tencent.mobileqq.activity.qcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mobileqq.utils.NetworkUtil;

/** Tells the call screen when the network comes or goes. */
class QCallAVChatting$NetChangedReceiver extends BroadcastReceiver {
    final QCallAVChatting activity;

    QCallAVChatting$NetChangedReceiver(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.onNetworkStateChanged(NetworkUtil.isNetworkAvailable(context));
    }
}
