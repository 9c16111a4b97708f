/*
 * Fires on the countdown Timer's background thread and posts a CountdownStep to countdowntext, so
 * each tick's view changes run on the UI thread.
 */
package com.tencent.mobileqq.activity.camera.mix;

import java.util.TimerTask;

class TakePictureOrVideoActivity$CountdownTick
  extends TimerTask
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$CountdownTick(TakePictureOrVideoActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.countdowntext.post(new TakePictureOrVideoActivity$CountdownTick$CountdownStep(this));
  }
}
