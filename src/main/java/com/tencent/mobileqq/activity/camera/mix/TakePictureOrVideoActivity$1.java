package com.tencent.mobileqq.activity.camera.mix;

/**
 * Runs when the camera is ready and resets the capture controls on the UI thread.
 */
class TakePictureOrVideoActivity$1
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$1(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.camCtrl.setVisibility(8);
    this.activity.showCaptureControls();
    this.activity.scheduleCameraCheck();
  }
}
