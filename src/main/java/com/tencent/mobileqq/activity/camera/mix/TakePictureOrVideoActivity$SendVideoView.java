/*
 * Adapter that gives SendVideoToAIOPresenter the host activity and its app interface without
 * exposing the rest of TakePictureOrVideoActivity.
 */
package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The view that SendVideoToAIOPresenter uses. onSendDone does nothing because VideoResultShower$SendClickListener finishes the
 * activity itself.
 */
class TakePictureOrVideoActivity$SendVideoView
  implements ISendVideoToAIOContracts$IView
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$SendVideoView(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public BaseActivity getActivity()
  {
    return this.activity;
  }
  
  @Override
  public QQAppInterface getAppInterface()
  {
    // app is the activity's inherited app interface and is read at call time, not captured when
    // the adapter is built.
    return this.activity.app;
  }
  
  @Override
  public void onSendDone() {}
}
