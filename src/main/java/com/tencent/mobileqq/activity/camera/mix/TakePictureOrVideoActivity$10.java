package com.tencent.mobileqq.activity.camera.mix;

/**
 * Posted by startRecording. Re-enables modeCtrl one second later.
 */
class TakePictureOrVideoActivity$10
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$10(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.modeCtrl.setEnabled(true);
  }
}
