package com.tencent.mobileqq.activity.photo.chat;

/**
 * Closes the photo list; registered when the camera is opened.
 */
class PicActivity$3
  implements Runnable
{
  final PicActivity activity;

  PicActivity$3(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.finish();
  }
}
