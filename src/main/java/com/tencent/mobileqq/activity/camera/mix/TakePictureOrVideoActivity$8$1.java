package com.tencent.mobileqq.activity.camera.mix;

/**
 * One countdown step on the UI thread. A pause while counting aborts the countdown and resets the
 * capture UI.
 */
class TakePictureOrVideoActivity$8$1
  implements Runnable
{
  final TakePictureOrVideoActivity$8 timerTask;
  
  TakePictureOrVideoActivity$8$1(TakePictureOrVideoActivity$8 param8)
  {
    this.timerTask = param8;
  }
  
  @Override
  public void run()
  {
    if (!this.timerTask.activity.isPaused)
    {
      TakePictureOrVideoActivity localTakePictureOrVideoActivity = this.timerTask.activity;
      // With the start value 3 the ticks give 2, then 1, then 0. The text never shows 0.
      localTakePictureOrVideoActivity.countdownSeconds -= 1;
      if (this.timerTask.activity.countdownSeconds < 1) {
        this.timerTask.activity.shootCtrl.setVisibility(8);
      } else {
        this.timerTask.activity.countdowntext.setText(String.valueOf(this.timerTask.activity.countdownSeconds));
      }
      // The picture is taken when the count reaches 1. The next tick ends the countdown.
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
      this.timerTask.activity.scheduleCameraCheck();
      if (this.timerTask.activity.countdownTimer != null) {
        this.timerTask.activity.countdownTimer.cancel();
      }
    }
  }
}
