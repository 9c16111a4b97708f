package com.tencent.mobileqq.activity.qcall;

import com.tencent.qav.reporter.DebugInfoObserver;

/** Shows the engine's state of the call in the debug view. */
class QCallAVChatting$5 extends DebugInfoObserver {
    final QCallAVChatting activity;

    QCallAVChatting$5(QCallAVChatting activity) {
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
