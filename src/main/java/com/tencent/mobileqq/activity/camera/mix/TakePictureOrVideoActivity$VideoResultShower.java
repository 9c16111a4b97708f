/*
 * Shows a finished recording on the UI thread after onVideoRecorded accepts it. It plays the file
 * in the video view, reveals the video result and result layouts, and wires the R.id.bp button to
 * send the video.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.view.View;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.io.File;

class TakePictureOrVideoActivity$VideoResultShower
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  final File file;
  
  TakePictureOrVideoActivity$VideoResultShower(TakePictureOrVideoActivity activity, File file)
  {
    this.activity = activity;
    this.file = file;
  }
  
  @Override
  public void run()
  {
    QLog.i("TakePictureOrVideoActivity", 1, "video file:" + this.file.getPath());
    // Kept on the activity so that doOnResume can restart playback and discardVideo can clear it.
    this.activity.videoPath = this.file.getPath();
    // If the activity paused before this ran, playback is left to doOnResume, which plays
    // videoPath again.
    if (!this.activity.isPaused)
    {
      this.activity.videoView.setVideoPath(this.activity.videoPath);
      this.activity.videoView.setOnPreparedListener(this.activity.onPreparedListener);
      this.activity.videoView.start();
    }
    else
    {
      this.activity.videoView.suspend();
    }
    this.activity.videoResultLayout.setVisibility(View.VISIBLE);
    this.activity.videoView.setVisibility(View.VISIBLE);
    this.activity.getScreenSize();
    // As with photos, the hook is called twice, and null selects the default SendClickListener.
    if (this.activity.createVideoClickListener(this.file) != null)
    {
      this.activity.findViewById(R.id.bp).setOnClickListener(this.activity.createVideoClickListener(this.file));
      return;
    }
    this.activity.findViewById(R.id.bp).setOnClickListener(new TakePictureOrVideoActivity$VideoResultShower$SendClickListener(this));
  }
}
