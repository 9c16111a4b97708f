package com.tencent.mobileqq.activity.camera.mix;

/**
 * Clears the videoView background after the 50 ms delay set in $3$2.
 */
class TakePictureOrVideoActivity$3$2$1
  implements Runnable
{
  final TakePictureOrVideoActivity$3$2 listener;
  
  TakePictureOrVideoActivity$3$2$1(TakePictureOrVideoActivity$3$2 param2)
  {
    this.listener = param2;
  }
  
  @Override
  public void run()
  {
    this.listener.callback.activity.videoView.setBackgroundColor(0);
  }
}
