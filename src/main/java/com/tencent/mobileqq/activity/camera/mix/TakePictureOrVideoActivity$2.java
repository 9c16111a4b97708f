package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The view that SendVideoToAIOPresenter uses. onSendDone does nothing because $6$1 finishes the
 * activity itself.
 */
class TakePictureOrVideoActivity$2
  implements ISendVideoToAIOContracts$IView
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$2(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public BaseActivity getActivity()
  {
    return this.activity;
  }
  
  @Override
  public QQAppInterface getAppInterface()
  {
    return this.activity.app;
  }
  
  @Override
  public void onSendDone() {}
}
