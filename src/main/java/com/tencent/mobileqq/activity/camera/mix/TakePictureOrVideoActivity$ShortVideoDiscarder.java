/*
 * Handles a recording under one whole second of mRecordedMillis. On the UI thread it discards the
 * video, which reopens the camera in photo mode, and shows the R.string.qS toast.
 */
package com.tencent.mobileqq.activity.camera.mix;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class TakePictureOrVideoActivity$ShortVideoDiscarder
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$ShortVideoDiscarder(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.discardVideo();
    QQToast.showToast(this.activity, R.string.qS, 1);
  }
}
