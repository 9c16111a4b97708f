package com.tencent.mobileqq.activity.qcall;

/** Hides the debug button again a while after a tap showed it during a video call. */
class QCallAVChatting$7 implements Runnable {
    final QCallAVChatting activity;

    QCallAVChatting$7(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.debugButton.setVisibility(8);
    }
}
