/*
 * Applies one recorded slice on the activity's handler: it updates the duration, timer and volume
 * meter, or, past the limit, switches the panel to sending and stops the recorder.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.R;

class RecorderSliceTask implements Runnable {
    final RecorderCallback owner;
    private final double seconds;
    private final int index;

    RecorderSliceTask(RecorderCallback callback, double s, int i) {
        this.owner = callback;
        this.seconds = s;
        this.index = i;
    }

    @Override
    public void run() {
        // Above 60000.0 the recording is cut off. The flag is set so that RecorderDataTask sends
        // the finished data, and the panel shows progress and the sending hint.
        if (this.seconds > 60000.0d) {
            this.owner.activity.recording = true;
            this.owner.activity.speakPanel.reset();
            this.owner.activity.speakPanel.setShowProgressBar(true);
            this.owner.activity.speakPanel.addHint(R.string.audio_panel_hint_sending);
            this.owner.activity.speakPanel.startHints();
            this.owner.activity.stopRecord();
            return;
        }
        // recordDuration is the value RootClickListener checks against its minimum and the value
        // RecorderDataTask sends.
        this.owner.activity.recordDuration = this.seconds;
        this.owner.activity.speakPanel.setSpeakTime(this.seconds);
        this.owner.activity.speakPanel.setVolumeLevel(this.index);
    }
}
