/*
 * Runnable that finishes its activity; openCamera hands it to
 * DoSomethingAfterSendTakenPicture.setTask.
 */
package com.tencent.mobileqq.activity.photo.chat;

class PicActivity$FinishTask
  implements Runnable
{
  final PicActivity activity;

  PicActivity$FinishTask(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.finish();
  }
}
