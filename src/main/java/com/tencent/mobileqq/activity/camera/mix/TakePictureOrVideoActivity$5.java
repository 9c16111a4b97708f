package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

/**
 * Used when recording failed or the file is missing: discards it and shows the qR toast.
 */
class TakePictureOrVideoActivity$5
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$5(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.discardVideo();
    QQToast.makeText(this.activity, R.string.qR, 1).show();
  }
}
