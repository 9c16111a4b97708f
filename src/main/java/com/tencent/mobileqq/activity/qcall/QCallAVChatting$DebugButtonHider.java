package com.tencent.mobileqq.activity.qcall;

import android.view.View;

/** Hides the debug button again a while after a tap showed it during a video call. */
class QCallAVChatting$DebugButtonHider implements Runnable {
    final QCallAVChatting activity;

    QCallAVChatting$DebugButtonHider(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.debugButton.setVisibility(View.GONE);
    }
}
