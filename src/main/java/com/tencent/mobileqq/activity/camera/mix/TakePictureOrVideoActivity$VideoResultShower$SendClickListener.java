/*
 * Default send action for a recorded video. On a tap of R.id.bp it puts the file path into the
 * activity's SendVideoModel, hands the model to the send presenter, sends, and closes the
 * activity.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.view.View;

import com.tencent.mobileqq.activity.photo.chat.model.DoSomethingAfterSendTakenPicture;

class TakePictureOrVideoActivity$VideoResultShower$SendClickListener
  implements View.OnClickListener
{
  final TakePictureOrVideoActivity$VideoResultShower task;
  
  TakePictureOrVideoActivity$VideoResultShower$SendClickListener(TakePictureOrVideoActivity$VideoResultShower task)
  {
    this.task = task;
  }
  
  @Override
  public void onClick(View view)
  {
    DoSomethingAfterSendTakenPicture.execute();
    // The path is stored before setModel and sendVideo, so the presenter receives the model with
    // this recording's file.
    this.task.activity.sendVideoModel.setVideoPath(this.task.file.getPath());
    this.task.activity.sendVideoPresenter.setModel(this.task.activity.sendVideoModel);
    this.task.activity.sendVideoPresenter.sendVideo();
    this.task.activity.finish();
  }
}
