/*
 * Drives recording from a tap on the root view. When not recording it starts recording; while
 * recording it stops, and the duration decides whether the stop leads to a send. Once the
 * recording flag is set, taps fall through.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

class RootClickListener implements View.OnClickListener {
    final AudioActivity activity;

    RootClickListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LogHelper.debug("Audio", 2, "RootLayoutClickListener -> IsReadyToSend:" + this.activity.recording);
        // The recording flag here marks a chosen send, as the log's IsReadyToSend label shows, so
        // taps after that choice do nothing.
        if (!this.activity.recording) {
            if (this.activity.isRecording()) {
                // Under 600.0 the recording counts as too short. The flag stays false, so
                // RecorderDataTask drops the bytes, and the panel hides the timer for the
                // too-short hint. For example, 450.0 lands here, while 600.0 goes to sending.
                if (this.activity.recordDuration < 600.0d) {
                    this.activity.recording = false;
                    this.activity.speakPanel.reset();
                    this.activity.speakPanel.setShowSpeakTime(false);
                    this.activity.speakPanel.addHint(R.string.audio_panel_hint_record_too_short);
                    this.activity.speakPanel.startHints();
                } else {
                    this.activity.recording = true;
                    this.activity.speakPanel.reset();
                    this.activity.speakPanel.setShowProgressBar(true);
                    this.activity.speakPanel.addHint(R.string.audio_panel_hint_sending);
                    this.activity.speakPanel.startHints();
                }
                // Both branches stop the recorder. The finished data then reaches
                // RecorderDataTask, which reads the flag set above.
                this.activity.stopRecord();
                return;
            }
            this.activity.startRecord2();
        }
    }
}
