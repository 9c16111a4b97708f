/*
 * A single listener per screen that forwards camera events to its activity. An open event moves to
 * the UI thread through CameraOpenedTask. A taken picture calls onPictureStart and, unless
 * interceptPicture claims the bytes, queues a PictureSaveTask on the background thread.
 */
package com.tencent.mobileqq.activity.camera.picture;

import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.qphone.base.util.QLog;

class PictureCallback
  extends CameraView.Callback
{
  final BaseTakePictureActivity activity;
  
  PictureCallback(BaseTakePictureActivity hostActivity)
  {
    this.activity = hostActivity;
  }
  
  @Override
  public void onCameraClosed(CameraView cameraView)
  {
    QLog.d("BaseTakePictureActivity", 1, "onCameraClosed");
    this.activity.onCameraClosed(cameraView);
  }
  
  @Override
  public void onCameraOpened(CameraView cameraView)
  {
    QLog.d("BaseTakePictureActivity", 1, "onCameraOpened");
    this.activity.runOnUiThread(new CameraOpenedTask(this, cameraView));
  }
  
  @Override
  public void onPictureTaken(CameraView cameraView, byte[] data)
  {
    QLog.d("BaseTakePictureActivity", 1, "onPictureTaken " + data.length);
    // This is cleared before the save is queued, so a resume during saving does not restart the
    // camera.
    this.activity.shouldOpenCamera = false;
    this.activity.onPictureStart(cameraView);
    if (!this.activity.interceptPicture(data)) {
      this.activity.getBackgroundThreadHandler().post(new PictureSaveTask(this, data));
    }
  }
}
