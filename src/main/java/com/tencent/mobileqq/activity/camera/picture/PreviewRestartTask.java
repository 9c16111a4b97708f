/*
 * Runs 500 ms after the camera view is shown. It applies the aspect-ratio fallback chain, then
 * reports the opened view as ready.
 */
package com.tencent.mobileqq.activity.camera.picture;

class PreviewRestartTask
  implements Runnable
{
  final CameraOpenedTask task;
  
  PreviewRestartTask(CameraOpenedTask openedTask)
  {
    this.task = openedTask;
  }
  
  public void run()
  {
    this.task.callback.activity.applyAspectRatio();
    this.task.callback.activity.onCameraReady(this.task.view);
  }
}
