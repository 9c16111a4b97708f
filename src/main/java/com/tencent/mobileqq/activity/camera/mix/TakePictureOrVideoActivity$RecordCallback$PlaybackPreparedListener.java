package com.tencent.mobileqq.activity.camera.mix;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.View;

import com.tencent.mobileqq.utils.WatchSpecificSettings;

/**
 * Plays the recorded clip in a loop over the now-hidden camera preview.
 */
class TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener
  implements MediaPlayer.OnPreparedListener
{
  final TakePictureOrVideoActivity$RecordCallback callback;
  
  TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener(TakePictureOrVideoActivity$RecordCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public void onPrepared(MediaPlayer player)
  {
    this.callback.activity.cameraView.setVisibility(View.GONE);
    player.start();
    player.setLooping(true);
    // The background turns transparent at once, except on sw763 and sw761 devices, where BackgroundClearer
    // does it after 50 ms.
    if ((!WatchSpecificSettings.getInstance().isSw763Device) && (!WatchSpecificSettings.getInstance().isSw761Device)) {
      this.callback.activity.videoView.setBackgroundColor(Color.TRANSPARENT);
    } else {
      this.callback.activity.videoView.postDelayed(new TakePictureOrVideoActivity$RecordCallback$PlaybackPreparedListener$BackgroundClearer(this), 50L);
    }
  }
}
