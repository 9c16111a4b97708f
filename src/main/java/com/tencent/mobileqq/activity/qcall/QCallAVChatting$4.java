package com.tencent.mobileqq.activity.qcall;

/** Checks the audio of the call again: its route follows the headsets plugged in now. */
class QCallAVChatting$4 implements Runnable {
    final QCallAVChatting activity;

    QCallAVChatting$4(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateAudioRoute();
    }
}
