/*
 * Handles a recording that ended without a usable file. On the UI thread it reopens the camera in
 * photo mode through discardVideo, then shows the R.string.qR toast.
 */
package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class TakePictureOrVideoActivity$FailedVideoDiscarder
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$FailedVideoDiscarder(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.discardVideo();
    QQToast.makeText(this.activity, R.string.qR, 1).show();
  }
}
