/*
 * Advances a loading-dots animation by one tick and tells the owner's listener that the text
 * changed.
 */
package com.tencent.mobileqq.voice.translate.view;

import java.util.TimerTask;

class DotsTimerTask extends TimerTask {
    VoiceTextShowAnimator owner;

    @Override
    public void run() {
        // Ticks 0-2 pick ".", ticks 3-5 pick "..", ticks 6-8 pick "...", and tick 9 wraps back to
        // index 0.
        int index = (owner.tick++ / 3) % 3;
        owner.currentDots = VoiceTextShowAnimator.DOTS[index];
        if (owner.listener != null)
            owner.listener.onLoadingTextChanged();
    }
}
