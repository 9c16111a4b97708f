/*
 * Posted by doOnResume after 50 ms. It checks whether the camera view has a camera for its current
 * facing. If it does not, a long toast is shown and the screen finishes.
 */
package com.tencent.mobileqq.activity.camera.picture;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class CameraSupportCheckTask
  implements Runnable
{
  final BaseTakePictureActivity activity;
  
  CameraSupportCheckTask(BaseTakePictureActivity hostActivity)
  {
    this.activity = hostActivity;
  }
  
  public void run()
  {
    if (!this.activity.cameraView.hasFacing(this.activity.cameraView.getFacing()))
    {
      QQToast.makeText(this.activity, R.string.camera_unavailable, 1).show();
      this.activity.finish();
    }
    else
    {
      // otherwise the camera opens (nothing else starts it; doOnPause stops it)
      this.activity.cameraView.start();
    }
  }
}
