/*
 * Posts the indicator's fadeOutRunnable to start the fade-out, but only if the indicator is still
 * active when this runs.
 */
package com.tencent.mobileqq.activity.conversation;

class ShowRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    ShowRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.active) {
            indicator.post(indicator.fadeOutRunnable);
        }
    }
}
