/*
 * Runnable that posts the indicator's fade-out runnable, but only while the indicator is active;
 * otherwise it does nothing.
 */
package com.tencent.mobileqq.activity.conversation;

class FadeTask implements Runnable {
   final QQUnderlinePageIndicator indicator;

   FadeTask(QQUnderlinePageIndicator indicator) {
      this.indicator = indicator;
   }

   @Override
   public void run() {
      if(this.indicator.active) {
         this.indicator.post(this.indicator.fadeOutRunnable);
      }

   }
}
