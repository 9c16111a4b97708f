/*
 * Performs one countdown step on the UI thread for the delayed photo shot. Starting from 3, the
 * first step shows 2. The second shows 1 and takes the picture through resetPreview. The third
 * hides the shutter, cancels the timer and re-enables the shutter. If the activity is paused, the
 * step instead resets the capture UI and cancels the timer.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.view.View;

class TakePictureOrVideoActivity$CountdownTick$CountdownStep
  implements Runnable
{
  final TakePictureOrVideoActivity$CountdownTick timerTask;
  
  TakePictureOrVideoActivity$CountdownTick$CountdownStep(TakePictureOrVideoActivity$CountdownTick timerTask)
  {
    this.timerTask = timerTask;
  }
  
  @Override
  public void run()
  {
    if (!this.timerTask.activity.isPaused)
    {
      this.timerTask.activity.countdownSeconds -= 1;
      if (this.timerTask.activity.countdownSeconds < 1) {
        this.timerTask.activity.shootCtrl.setVisibility(View.GONE);
      } else {
        this.timerTask.activity.countdowntext.setText(String.valueOf(this.timerTask.activity.countdownSeconds));
      }
      // Firing at 1 rather than 0 takes the picture on the second tick, while the digit 1 is still
      // showing.
      if (this.timerTask.activity.countdownSeconds == 1) {
        this.timerTask.activity.resetPreview();
      }
      if (this.timerTask.activity.countdownSeconds <= 0)
      {
        if (this.timerTask.activity.countdownTimer != null) {
          this.timerTask.activity.countdownTimer.cancel();
        }
        this.timerTask.activity.shootCtrl.setEnabled(true);
      }
    }
    else
    {
      // cancel only stops future ticks, so steps already posted to the view still run and come
      // here while paused.
      this.timerTask.activity.scheduleCameraCheck();
      if (this.timerTask.activity.countdownTimer != null) {
        this.timerTask.activity.countdownTimer.cancel();
      }
    }
  }
}
