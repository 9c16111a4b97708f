package com.tencent.mobileqq.activity.conversation;

class FadeTask implements Runnable {
   final QQUnderlinePageIndicator indicator;

   FadeTask(QQUnderlinePageIndicator indicator) {
      this.indicator = indicator;
   }

   @Override
   public void run() {
      // Starts the indicator's fade only while it is active; MainActivity turns that off (setFades).
      if(this.indicator.active) {
         this.indicator.post(this.indicator.fadeOutRunnable);
      }

   }
}
