package com.tencent.mobileqq.activity.qcall;

import java.util.TimerTask;

/** Shows the time of the connected call each second: on the video, or as the audio call's state. */
class QCallAVChatting$TimingTask extends TimerTask {
    final QCallAVChatting activity;

    QCallAVChatting$TimingTask(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final long seconds = activity.getCallDuration() / 1000L;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                String text = String.format("%02d:%02d", seconds / 60, seconds % 60);
                if (activity.callType == 4) {
                    activity.videoTimeText.setText(text);
                } else {
                    activity.statusView.setText(text);
                }
            }
        });
    }
}
