package com.tencent.mobileqq.activity.camera.mix;

/**
 * Runs when the camera is ready and resets the capture controls on the UI thread.
 */
class TakePictureOrVideoActivity$CaptureControlsResetter
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$CaptureControlsResetter(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.camCtrl.setVisibility(8);
    this.activity.showCaptureControls();
    this.activity.scheduleCameraCheck();
  }
}
