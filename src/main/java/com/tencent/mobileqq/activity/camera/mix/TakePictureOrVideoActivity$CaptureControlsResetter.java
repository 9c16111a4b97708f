/*
 * Runs on the UI thread from onCameraReady and puts the screen back into idle capture mode. Hiding
 * camCtrl also hides the recording mask, because both fields hold the R.id.fT view.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.view.View;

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
    this.activity.camCtrl.setVisibility(View.GONE);
    this.activity.showCaptureControls();
    this.activity.scheduleCameraCheck();
  }
}
