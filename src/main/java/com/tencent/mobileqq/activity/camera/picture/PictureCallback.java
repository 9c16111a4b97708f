package com.tencent.mobileqq.activity.camera.picture;

import com.tencent.mobileqq.activity.camera.camera.CameraView;
import com.tencent.qphone.base.util.QLog;

class PictureCallback
  extends CameraView.Callback
{
  final BaseTakePictureActivity activity;
  
  PictureCallback(BaseTakePictureActivity paramBaseTakePictureActivity)
  {
    this.activity = paramBaseTakePictureActivity;
  }
  
  @Override
  public void onCameraClosed(CameraView paramCameraView)
  {
    QLog.d("BaseTakePictureActivity", 1, "onCameraClosed");
    this.activity.onCameraClosed(paramCameraView);
  }
  
  @Override
  public void onCameraOpened(CameraView paramCameraView)
  {
    QLog.d("BaseTakePictureActivity", 1, "onCameraOpened");
    // The visibility change and the later view work are posted to the UI thread.
    this.activity.runOnUiThread(new CameraOpenedTask(this, paramCameraView));
  }
  
  @Override
  public void onPictureTaken(CameraView paramCameraView, byte[] paramArrayOfByte)
  {
    QLog.d("BaseTakePictureActivity", 1, "onPictureTaken " + paramArrayOfByte.length);
    // Keeps the next resume from re-running the camera check.
    this.activity.shouldOpenCamera = false;
    this.activity.onPictureStart(paramCameraView);
    // A subclass returning true takes the bytes and skips saving; otherwise the save runs on the
    // background thread.
    if (!this.activity.interceptPicture(paramArrayOfByte)) {
      this.activity.getBackgroundThreadHandler().post(new PictureSaveTask(this, paramArrayOfByte));
    }
  }
}
