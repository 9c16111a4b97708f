package com.tencent.mobileqq.activity.qcall;

/** No answer in time: the outgoing call ends (reason 2, not answered). */
class QCallAVChatting$CallTimeoutTask implements Runnable {
    final QCallAVChatting activity;

    QCallAVChatting$CallTimeoutTask(QCallAVChatting activity) {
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
