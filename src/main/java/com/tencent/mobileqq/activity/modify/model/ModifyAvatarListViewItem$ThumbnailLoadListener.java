/*
 * Listens for URL image loads. On success it wraps the loaded drawable as a RoundedDrawable with a
 * corner radius of 12 and puts it into imageView; every other callback only writes a log line.
 */
package com.tencent.mobileqq.activity.modify.model;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.photo.chat.view.RoundedDrawable;
import com.tencent.qphone.base.util.QLog;

final class ModifyAvatarListViewItem$ThumbnailLoadListener
  implements URLDrawableDownListener
{
  /**
   * Must be assigned before a load succeeds. onLoadSuccessed writes into this view, not into the
   * view passed to the callback.
   */
  URLImageView imageView;
  
  public void onLoadSuccessed(View view, URLDrawable drawable)
  {
    QLog.d("ChatPictListViewItem", 2, "onLoadSuccessed");
    // fromDrawable's result is typed only as Drawable, so the radius is set only after the
    // instanceof check.
    Drawable roundedDrawable = RoundedDrawable.fromDrawable(drawable);
    if ((roundedDrawable instanceof RoundedDrawable)) {
      ((RoundedDrawable)roundedDrawable).setCornerRadius(12.0F);
    }
    this.imageView.setImageDrawable(roundedDrawable);
  }
  
  /**
   * Failure, cancellation, interruption and progress leave imageView unchanged.
   */
  public void onLoadFailed(View view, URLDrawable drawable, Throwable throwable)
  {
    QLog.d("ChatPictListViewItem", 2, "onLoadFailed");
  }
  
  public void onLoadCancelled(View view, URLDrawable drawable)
  {
    QLog.d("ChatPictListViewItem", 2, "onLoadCancelled");
  }
  
  public void onLoadInterrupted(View view, URLDrawable drawable, InterruptedException exception)
  {
    QLog.d("ChatPictListViewItem", 2, "onLoadInterrupted");
  }
  
  public void onLoadProgressed(View view, URLDrawable drawable, int progress)
  {
    QLog.d("ChatPictListViewItem", 2, "onLoadProgressed");
  }
}
