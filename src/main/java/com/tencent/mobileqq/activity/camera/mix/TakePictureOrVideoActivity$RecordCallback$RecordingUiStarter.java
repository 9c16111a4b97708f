/*
 * Switches the screen into recording mode on the UI thread for the RecordCallback that
 * registerCallback adds to the camera view. It re-enables the record button so a second tap can
 * stop recording. It swaps the shutter and hint for the progress ring and recording indicators,
 * then starts the shared animator that times the recording.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.tencent.qqlite.R;

class TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter
  implements Runnable
{
  final TakePictureOrVideoActivity$RecordCallback callback;
  
  TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter(TakePictureOrVideoActivity$RecordCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void run()
  {
    this.callback.activity.recordCtrl.setEnabled(true);
    this.callback.activity.hideSwitchCameraButton();
    this.callback.activity.shootCtrl.setVisibility(View.GONE);
    this.callback.activity.progressView.setVisibility(View.VISIBLE);
    this.callback.activity.recordHint.setVisibility(View.GONE);
    this.callback.activity.recordingLayout.setVisibility(View.VISIBLE);
    this.callback.activity.recordingDot.setVisibility(View.VISIBLE);
    // Formatted with getBackgroundHandler(), the 10 second limit. It is shown at the start and
    // again near the end by ProgressUpdater.
    String limitText = this.callback.activity.getString(R.string.qQ, new Object[] { Integer.valueOf(this.callback.activity.getBackgroundHandler()) });
    // The animator is built once and kept on the activity, so its listener keeps the limitText of
    // the first recording; later recordings only restart it.
    if (this.callback.activity.animator == null)
    {
      this.callback.activity.animator = ValueAnimator.ofFloat(new float[] { 0.0F, 360.0F });
      // 10 × 1000 + 500 = 10500 ms, so the 360° that stops recording arrives half a second after
      // the nominal 10 s limit.
      this.callback.activity.animator.setDuration(this.callback.activity.getBackgroundHandler() * 1000 + 500);
      this.callback.activity.animator.setInterpolator(new LinearInterpolator());
      this.callback.activity.animator.addUpdateListener(new TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter$ProgressUpdater(this, limitText));
    }
    this.callback.activity.timeText.setText(limitText);
    this.callback.activity.timeText.setVisibility(View.VISIBLE);
    // start() runs the ring again from 0° for each recording, even when the animator is reused.
    this.callback.activity.animator.start();
    this.callback.activity.recordMask.setVisibility(View.GONE);
  }
}
