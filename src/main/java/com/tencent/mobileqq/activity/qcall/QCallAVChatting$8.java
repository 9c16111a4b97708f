package com.tencent.mobileqq.activity.qcall;

/** No answer in time: the outgoing call ends (reason 2, not answered). */
class QCallAVChatting$8 implements Runnable {
    final QCallAVChatting activity;

    QCallAVChatting$8(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.callType != 3 && activity.callType != 1) {
            return;
        }
        activity.hangUpCall();
        activity.finishCall(2, -1L, 0L);
    }
}
