/*
 * Runs on the UI thread once the camera opens. It shows the camera view, then waits 500 ms and
 * posts PreviewRestartTask, which applies the aspect ratio and reports the camera as ready.
 */
package com.tencent.mobileqq.activity.camera.picture;

import android.view.View;
import com.tencent.mobileqq.activity.camera.camera.CameraView;

class CameraOpenedTask
  implements Runnable
{
  final PictureCallback callback;
  final CameraView view;
  
  CameraOpenedTask(PictureCallback pictureCallback, CameraView cameraView)
  {
    this.callback = pictureCallback;
    this.view = cameraView;
  }
  
  public void run()
  {
    this.callback.activity.cameraView.setVisibility(View.VISIBLE);
    this.callback.activity.cameraView.postDelayed(new PreviewRestartTask(this), 500L);
  }
}
