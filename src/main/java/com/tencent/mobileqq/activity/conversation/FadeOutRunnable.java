/*
 * Fades out the indicator's underline. While the indicator is active, each run lowers the paint
 * alpha by fadeStep (never below 0), redraws, and reposts itself 30 ms later until alpha reaches
 * 0.
 */
package com.tencent.mobileqq.activity.conversation;

class FadeOutRunnable implements Runnable {
    final UnderlinePageIndicator indicator;

    FadeOutRunnable(UnderlinePageIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void run() {
        if (indicator.active) {
            final int alpha = Math.max(((UnderlinePageIndicator) indicator).paint.getAlpha() - indicator.fadeStep, 0);
            ((UnderlinePageIndicator) indicator).paint.setAlpha(alpha);
            indicator.invalidate();
            if (alpha > 0) {
                indicator.postDelayed(this, 30L);
            }
        }
    }
}
