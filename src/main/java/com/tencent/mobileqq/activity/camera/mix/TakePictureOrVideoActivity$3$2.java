package com.tencent.mobileqq.activity.camera.mix;

import android.media.MediaPlayer;

import com.tencent.mobileqq.utils.WatchSpecificSettings;

/**
 * Plays the recorded clip in a loop over the now-hidden camera preview.
 */
class TakePictureOrVideoActivity$3$2
  implements MediaPlayer.OnPreparedListener
{
  final TakePictureOrVideoActivity$3 callback;
  
  TakePictureOrVideoActivity$3$2(TakePictureOrVideoActivity$3 param3)
  {
    this.callback = param3;
  }
  
  @Override
  public void onPrepared(MediaPlayer paramMediaPlayer)
  {
    this.callback.activity.cameraView.setVisibility(8);
    paramMediaPlayer.start();
    paramMediaPlayer.setLooping(true);
    // The background turns transparent at once, except on sw763 and sw761 devices, where $3$2$1
    // does it after 50 ms.
    if ((!WatchSpecificSettings.getInstance().isSw763Device) && (!WatchSpecificSettings.getInstance().isSw761Device)) {
      this.callback.activity.videoView.setBackgroundColor(0);
    } else {
      this.callback.activity.videoView.postDelayed(new TakePictureOrVideoActivity$3$2$1(this), 50L);
    }
  }
}
