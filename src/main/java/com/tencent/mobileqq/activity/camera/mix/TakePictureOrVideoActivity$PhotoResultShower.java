/*
 * Shows the just-taken photo on the UI thread after onPictureSaved. It displays the activity's
 * current bitmap, switches to the result layout through getScreenSize, and wires the R.id.bp
 * button to act on the photo file.
 */
package com.tencent.mobileqq.activity.camera.mix;

import android.view.View;

import com.tencent.qqlite.R;

import java.io.File;

class TakePictureOrVideoActivity$PhotoResultShower
  implements Runnable
{
  final TakePictureOrVideoActivity activity;
  final File file;
  
  TakePictureOrVideoActivity$PhotoResultShower(TakePictureOrVideoActivity activity, File file)
  {
    this.activity = activity;
    this.file = file;
  }
  
  @Override
  public void run()
  {
    this.activity.photoPreview.setImageBitmap(this.activity.currentBitmap);
    this.activity.photoPreview.setVisibility(View.VISIBLE);
    this.activity.getScreenSize();
    // createPhotoClickListener is called twice, so an override must return a usable listener on
    // each call. Null selects the default SendClickListener.
    if (this.activity.createPhotoClickListener(this.file) != null)
    {
      this.activity.findViewById(R.id.bp).setOnClickListener(this.activity.createPhotoClickListener(this.file));
      return;
    }
    this.activity.findViewById(R.id.bp).setOnClickListener(new TakePictureOrVideoActivity$PhotoResultShower$SendClickListener(this));
  }
}
