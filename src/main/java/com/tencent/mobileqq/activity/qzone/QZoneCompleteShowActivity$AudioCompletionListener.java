/*
 * Resets the audio button when playback finishes: it calls stopAudio, rewinds the play animation
 * to its first frame, stops it and restores the duration label.
 */
package com.tencent.mobileqq.activity.qzone;

import android.media.MediaPlayer;

class QZoneCompleteShowActivity$AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    final QZoneCompleteShowActivity activity;

    QZoneCompleteShowActivity$AudioCompletionListener(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        activity.stopAudio();
        activity.playAnimation.selectDrawable(0);
        activity.playAnimation.stop();
        activity.durationButton.setText(activity.audioDuration + "'");
    }
}
