package com.tencent.mobileqq.activity.qzone;

import com.tencent.mobileqq.widget.AudioMediaPlayer;
import com.tencent.mobileqq.widget.AudioMediaPlayer.OnProgressListener;

class QZoneCompleteShowActivity$2 implements AudioMediaPlayer.OnProgressListener {

    final QZoneCompleteShowActivity activity;

    QZoneCompleteShowActivity$2(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int msg, int meg2) {
        // remaining seconds shown on the button
        int it = msg / 1000;
        it = this.activity.audioDuration - it;
        this.activity.durationButton.setText(it + "'");
    }
}
