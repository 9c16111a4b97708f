/*
 * Re-enables the switch-camera button one second after a switch, as posted in onClick, so rapid
 * taps cannot switch twice.
 */
package com.tencent.mobileqq.activity.camera.mix;

class TakePictureOrVideoActivity$SwitchCameraEnabler
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$SwitchCameraEnabler(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.switchCameraButton.setEnabled(true);
  }
}
