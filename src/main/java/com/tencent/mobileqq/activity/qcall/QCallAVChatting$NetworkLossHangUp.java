package com.tencent.mobileqq.activity.qcall;

import com.tencent.mobileqq.utils.NetworkUtil;

/** The network lost during a connected call: when it is still gone, the call ends for reason. */
class QCallAVChatting$NetworkLossHangUp implements Runnable {
    final QCallAVChatting activity;
    final int reason;
    final long extra;

    QCallAVChatting$NetworkLossHangUp(QCallAVChatting activity, int reason, long extra) {
        this.activity = activity;
        this.reason = reason;
        this.extra = extra;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            return;
        }
        activity.hangUpCall();
        activity.finishCall(reason, extra, activity.getCallDuration());
    }
}
