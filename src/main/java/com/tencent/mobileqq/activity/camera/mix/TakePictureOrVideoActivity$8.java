package com.tencent.mobileqq.activity.camera.mix;

import java.util.TimerTask;

/**
 * Timer-thread tick. All view work is posted to the UI thread through countdowntext.
 */
class TakePictureOrVideoActivity$8
  extends TimerTask
{
  final TakePictureOrVideoActivity activity;
  
  TakePictureOrVideoActivity$8(TakePictureOrVideoActivity paramTakePictureOrVideoActivity)
  {
    this.activity = paramTakePictureOrVideoActivity;
  }
  
  @Override
  public void run()
  {
    this.activity.countdowntext.post(new TakePictureOrVideoActivity$8$1(this));
  }
}
