/*
 * Camera screen that plugs send listeners into the base take-picture-or-video flow: photos get
 * PhotoSendListener and videos get VideoSendListener, each bound to the captured file. Both
 * listeners share the sending flag and call scheduleCameraCheck to return to QZoneActivity after
 * sending.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.camera.mix.TakePictureOrVideoActivity;

import java.io.File;

public class QZoneTakePictureOrVideoActivity extends TakePictureOrVideoActivity
{
  private final int maxSelectCount = 20;
  /**
   * Starts true; the first send from either listener clears it, and neither listener sets it back.
   */
  boolean sending;

  public QZoneTakePictureOrVideoActivity()
  {
    this.sending = true;
  }

  @Override
  public View.OnClickListener createPhotoClickListener(File path)
  {
    return new QZoneTakePictureOrVideoActivity$PhotoSendListener(this, path);
  }

  @Override
  public View.OnClickListener createVideoClickListener(File path)
  {
    return new QZoneTakePictureOrVideoActivity$VideoSendListener(this, path);
  }

  final void scheduleCameraCheck()
  {
    Intent intent = new Intent(this, QZoneActivity.class);
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so if QZoneActivity is already in the task, the
    // activities above it, this one included, are finished.
    intent.addFlags(67108864);
    startActivity(intent);
  }

  @Override
  public int getBackgroundHandler()
  {
    return 20;
  }
}
