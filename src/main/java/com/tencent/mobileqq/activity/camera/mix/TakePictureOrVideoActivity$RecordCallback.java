package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.activity.camera.camera.CameraView;

/**
 * Camera callback added in registerCallback and removed in unregisterCallback.
 */
class TakePictureOrVideoActivity$RecordCallback
  extends CameraView.Callback
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$RecordCallback(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onRecordStart()
  {
    this.activity.runOnUiThread(new TakePictureOrVideoActivity$RecordCallback$RecordingUiStarter(this));
    // The listener is stored so that VideoResultShower and doOnResume can attach it when playback of the recorded
    // file begins.
    this.activity.onPreparedListener = new TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener(this);
  }
}
