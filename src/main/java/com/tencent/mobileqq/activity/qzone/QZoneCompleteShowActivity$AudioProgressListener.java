package com.tencent.mobileqq.activity.qzone;

import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.AudioMediaPlayer.OnProgressListener;

class QZoneCompleteShowActivity$AudioProgressListener implements AudioMediaPlayer.OnProgressListener {

    final QZoneCompleteShowActivity activity;

    QZoneCompleteShowActivity$AudioProgressListener(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int positionMs, int durationMs) {
        // remaining seconds shown on the button
        int remainingSeconds = this.activity.audioDuration - positionMs / 1000;
        this.activity.durationButton.setText(remainingSeconds + "'");
    }
}
