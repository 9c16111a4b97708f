package com.tencent.mobileqq.activity.qcall;

import com.tencent.qav.reporter.DebugInfoObserver;

/** Shows the engine's state of the call in the debug view. */
class QCallAVChatting$DebugInfoShower extends DebugInfoObserver {
    final QCallAVChatting activity;

    QCallAVChatting$DebugInfoShower(QCallAVChatting activity) {
        this.activity = activity;
    }

    @Override
    public void onDebugInfo(final String info) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.debugInfoView.setText(info);
            }
        });
    }
}
