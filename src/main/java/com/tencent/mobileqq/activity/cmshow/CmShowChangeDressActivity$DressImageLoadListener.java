/*
 * Keeps the progress bar of one dress row in step with its preview image. The bar is hidden once
 * the image has downloaded, loaded, failed or been cancelled, and it is shown while loading is
 * still under way.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.view.View;
import android.widget.ProgressBar;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawable.URLDrawableListener2;

class CmShowChangeDressActivity$DressImageLoadListener
  implements URLDrawable.URLDrawableListener2
{
  final CmShowChangeDressActivity activity;
  final ProgressBar progressBar;
  
  CmShowChangeDressActivity$DressImageLoadListener(CmShowChangeDressActivity activity, ProgressBar progressBar)
  {
    this.activity = activity;
    this.progressBar = progressBar;
  }
  
  @Override
  public void onFileDownloaded(URLDrawable drawable)
  {
    this.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public void onLoadSuccessed(URLDrawable drawable)
  {
    this.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public void onLoadFialed(URLDrawable drawable, Throwable throwable)
  {
    this.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public void onLoadCanceled(URLDrawable drawable)
  {
    this.progressBar.setVisibility(View.GONE);
  }
  
  @Override
  public void onLoadProgressed(URLDrawable drawable, int progress)
  {
    // Only a progress value of exactly 10000 hides the bar, as the finishing callbacks do; any
    // other value, e.g. 5000, makes it visible again.
    if (progress == 10000) {
      this.progressBar.setVisibility(View.GONE);
    } else {
      this.progressBar.setVisibility(View.VISIBLE);
    }
  }
}
