package com.tencent.mobileqq.activity.qcall;

/** Checks the audio of the call again: its route follows the headsets plugged in now. */
class QCallAVChatting$AudioRouteChecker implements Runnable {
    final QCallAVChatting activity;

    QCallAVChatting$AudioRouteChecker(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateAudioRoute();
    }
}
