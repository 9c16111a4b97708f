/*
 * Re-enables modeCtrl. startRecording posts it on recordCtrl to run one second after each record
 * tap.
 */
package com.tencent.mobileqq.activity.camera.mix;

class TakePictureOrVideoActivity$ModeCtrlEnabler
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$ModeCtrlEnabler(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.modeCtrl.setEnabled(true);
  }
}
