/*
 * Waits for the watch layout to inflate, looks up the SpeakPanel, then starts recording.
 * speakPanel must be assigned before startRecord2, since the recorder tasks all use it.
 */
package com.tencent.mobileqq.activity;

import android.support.wearable.view.WatchViewStub;

import com.tencent.mobileqq.activity.audiopanel.SpeakPanel;
import com.tencent.qqlite.R;

class ViewStubInflateListener implements WatchViewStub.OnLayoutInflatedListener {
    final AudioActivity activity;

    ViewStubInflateListener(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLayoutInflated(WatchViewStub stub) {
        this.activity.speakPanel = (SpeakPanel) stub.findViewById(R.id.audio_press_to_speak_panel);
        this.activity.startRecord2();
    }
}
