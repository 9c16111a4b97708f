package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.activity.camera.camera.CameraView;

/**
 * Camera callback added in registerCallback and removed in unregisterCallback.
 */
class TakePictureOrVideoActivity$3
  extends CameraView.Callback
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$3(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public void onRecordStart()
  {
    this.activity.runOnUiThread(new TakePictureOrVideoActivity$3$1(this));
    // The listener is stored so that $6 and doOnResume can attach it when playback of the recorded
    // file begins.
    this.activity.onPreparedListener = new TakePictureOrVideoActivity$3$2(this);
  }
}
