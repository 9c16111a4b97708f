/*
 * Lets the video-send presenter reach the owning activity and its app interface; onSendComplete
 * does nothing, so no extra step follows a completed send here.
 */
package com.tencent.mobileqq.activity.photo.chat;

import com.tencent.mobileqq.activity.camera.mix.ISendVideoToAIOContracts$IView;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

class PicActivity$VideoSendView
  implements ISendVideoToAIOContracts$IView
{
  final PicActivity activity;

  PicActivity$VideoSendView(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onSendComplete()
  {
  }

  @Override
  public QQAppInterface getApp()
  {
    return this.activity.app;
  }

  @Override
  public BaseActivity getActivity()
  {
    return this.activity;
  }
}
