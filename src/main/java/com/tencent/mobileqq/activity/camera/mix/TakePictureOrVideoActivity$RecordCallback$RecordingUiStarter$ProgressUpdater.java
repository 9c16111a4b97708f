/*
 * Drives the recording progress ring from the animator's 0–360 degree value and keeps the elapsed
 * time in whole seconds. It stops recording when the circle completes.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.animation.ValueAnimator;

class TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter$ProgressUpdater
  implements ValueAnimator.AnimatorUpdateListener
{
  final TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter task;
  final String limitText;
  
  TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter$ProgressUpdater(TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter task, String limitText)
  {
    this.task = task;
    this.limitText = limitText;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animator)
  {
    float degrees = ((Float)animator.getAnimatedValue()).floatValue();
    this.task.callback.activity.progressView.setCircleDegrees(degrees);
    // Maps degrees to whole seconds of the 10 s limit. 180° gives round(5.0) = 5, so 5000 ms.
    // Anything below 18° rounds to 0 ms, which onVideoRecorded treats as too short.
    this.task.callback.activity.mRecordedMillis = (Math.round(degrees / 360.0F * this.task.callback.activity.getBackgroundHandler()) * 1000L);
    this.task.callback.activity.timeText.setText(this.task.callback.activity.presenter.formatTime(this.task.callback.activity.mRecordedMillis));
    // From 350°, about 0.3 s before the end of the 10.5 s animation, the label shows the limit
    // text instead of the elapsed time.
    if (degrees >= 350.0F) {
      this.task.callback.activity.timeText.setText(this.limitText);
    }
    // a full circle means the time limit is reached
    if (degrees >= 360.0F) {
      this.task.callback.activity.presenter.toggleRecord();
    }
  }
}
