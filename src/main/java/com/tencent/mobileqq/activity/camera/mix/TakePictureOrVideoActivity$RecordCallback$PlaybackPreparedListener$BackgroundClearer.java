package com.tencent.mobileqq.activity.camera.mix;

import android.graphics.Color;

/**
 * Clears the videoView background after the 50 ms delay set in PlaybackPreparedListener.
 */
class TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener$BackgroundClearer
  implements Runnable
{
  final TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener listener;
  
  TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener$BackgroundClearer(TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    this.listener.callback.activity.videoView.setBackgroundColor(Color.TRANSPARENT);
  }
}
