package com.tencent.mobileqq.activity.camera.mix;

import android.view.View;

import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;

/**
 * Sends the clip through the presenter using the model built from the launch intent, then closes
 * the camera screen.
 */
class TakePictureOrVideoActivity$6$1
  implements View.OnClickListener
{
  final TakePictureOrVideoActivity$6 task;
  
  TakePictureOrVideoActivity$6$1(TakePictureOrVideoActivity$6 param6)
  {
    this.task = param6;
  }
  
  @Override
  public void onClick(View paramView)
  {
    DoSomethingAfterSendTakenPicture.execute();
    this.task.activity.sendVideoModel.setVideoPath(this.task.file.getPath());
    this.task.activity.sendVideoPresenter.setModel(this.task.activity.sendVideoModel);
    this.task.activity.sendVideoPresenter.sendVideo();
    this.task.activity.finish();
  }
}
