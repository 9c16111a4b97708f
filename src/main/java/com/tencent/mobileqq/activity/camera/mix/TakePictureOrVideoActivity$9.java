package com.tencent.mobileqq.activity.camera.mix;

/**
 * Posted after a camera switch. Re-enables the switch button after one second.
 */
class TakePictureOrVideoActivity$9
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$9(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.switchCameraButton.setEnabled(true);
  }
}
