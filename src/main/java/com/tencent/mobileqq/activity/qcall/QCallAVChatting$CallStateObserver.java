package com.tencent.mobileqq.activity.qcall;

import android.content.Intent;

import com.tencent.qav.QavSDKObserver;

/**
 * Drives the screen from the call: when the peer answers, the screen's own intent goes again with
 * the connected type (4 video, 2 audio); when the peer refuses or hangs up, the call ends here.
 */
class QCallAVChatting$CallStateObserver extends QavSDKObserver {
    final QCallAVChatting activity;

    QCallAVChatting$CallStateObserver(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void onAcceptVideo(String peer) {
        if (!peer.equals(activity.peerUin) || (activity.callType != 3 && activity.callType != 1)) {
            return;
        }
        activity.stopCallTone(activity);
        Intent intent = activity.getIntent();
        intent.putExtra("type", activity.callType == 3 ? 4 : 2);
        activity.startActivity(intent);
    }

    @Override
    public void onCloseVideo(String peer, int reason, long duration) {
        if (!peer.equals(activity.peerUin)) {
            return;
        }
        QCallAVChatting.inCall = false;
        activity.stopCallTone(activity);
        activity.finishCall(reason, -1L, duration);
    }
}
