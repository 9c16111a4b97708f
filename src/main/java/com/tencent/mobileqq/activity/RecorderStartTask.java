/*
 * Queued when the recorder is prepared. It adds the speak hint, then the click-to-send hint, and
 * starts the panel showing them.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.R;

class RecorderStartTask implements Runnable {
    final RecorderCallback owner;

    RecorderStartTask(RecorderCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
        this.owner.activity.speakPanel.addHint(R.string.audio_panel_hint_speak);
        this.owner.activity.speakPanel.addHint(R.string.audio_panel_hint_click_to_send);
        this.owner.activity.speakPanel.startHints();
    }
}
