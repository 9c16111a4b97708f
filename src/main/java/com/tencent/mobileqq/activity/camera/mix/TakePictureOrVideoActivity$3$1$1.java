package com.tencent.mobileqq.activity.camera.mix;

import android.animation.ValueAnimator;

/**
 * Maps the sweep angle to elapsed time in whole seconds. Example: 180 degrees gives round(5.0) *
 * 1000 = 5000 ms, which onVideoRecorded checks against its minimum.
 */
class TakePictureOrVideoActivity$3$1$1
  implements ValueAnimator.AnimatorUpdateListener
{
  final TakePictureOrVideoActivity$3$1 task;
  final String limitText;
  
  TakePictureOrVideoActivity$3$1$1(TakePictureOrVideoActivity$3$1 param1, String paramString)
  {
    this.task = param1;
    this.limitText = paramString;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator paramValueAnimator)
  {
    float f = ((Float)paramValueAnimator.getAnimatedValue()).floatValue();
    this.task.callback.activity.progressView.setCircleDegrees(f);
    this.task.callback.activity.mRecordedMillis = (Math.round(f / 360.0F * this.task.callback.activity.getBackgroundHandler()) * 1000L);
    this.task.callback.activity.timeText.setText(this.task.callback.activity.presenter.formatTime(this.task.callback.activity.mRecordedMillis));
    // From 350 degrees on, about the last 292 ms of the 10500 ms sweep, the limit text replaces
    // the timer.
    if (f >= 350.0F) {
      this.task.callback.activity.timeText.setText(this.limitText);
    }
    // a full circle means the time limit is reached
    if (f >= 360.0F) {
      this.task.callback.activity.presenter.toggleRecord();
    }
  }
}
