/*
 * Holds the state of one entry in a picture or video list: id, media info, a fixed position,
 * selection, change time and media type. It also has static helpers that put a rounded thumbnail
 * into a URLImageView. Loading builds a thumbnail URL from the media info, creates a square
 * URLDrawable of picSize with a color placeholder and a failure drawable, and starts the download.
 * If the image already has a real size, it is wrapped in a RoundedDrawable at once. Otherwise the
 * raw drawable is shown, and a listener on the view swaps in the rounded one when the download
 * succeeds.
 */
package com.tencent.mobileqq.activity.photo.chat.model;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.activity.photo.chat.view.RoundedDrawable;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.qphone.base.util.QLog;

import java.net.URL;

public class ChatPictListViewItem
{
  public long id = 0L;
  private LocalMediaInfo mediaInfo;
  /**
   * Set only by the constructor and never changed afterwards, since there is no setter.
   */
  private int position = 0;
  private boolean selected;
  /** When the media was last changed, ms. */
  private long time;
  /** 0 a picture, 1 a video (LocalMediaInfo.mediaType). */
  private int mediaType;

  public ChatPictListViewItem(int position)
  {
    this.position = position;
  }

  public long getId()
  {
    return this.id;
  }

  public LocalMediaInfo getMediaInfo()
  {
    return this.mediaInfo;
  }

  /**
   * Never returns null; with no media info set, the result is an empty string.
   */
  public String getPath()
  {
    if (this.mediaInfo != null)
      return this.mediaInfo.path;
    return "";
  }

  public int getPosition()
  {
    return this.position;
  }

  public boolean isSelected()
  {
    return this.selected;
  }

  public void setId(long id)
  {
    this.id = id;
  }

  public void setMediaInfo(LocalMediaInfo mediaInfo)
  {
    this.mediaInfo = mediaInfo;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public long getTime()
  {
    return this.time;
  }

  public void setTime(long time)
  {
    this.time = time;
  }

  public void setMediaType(int mediaType)
  {
    this.mediaType = mediaType;
  }

  /**
   * Only mediaType 1 counts as video; an item whose type was never set keeps 0 and reports false.
   */
  public boolean isVideo()
  {
    return this.mediaType == 1;
  }

  public static void loadThumbnail(URLImageView imageView, LocalMediaInfo mediaInfo, int picSize)
  {
    loadImage(imageView, mediaInfo, picSize);
  }

  /** The thumbnail of the picture file at path (see ModifyAvatarListViewItem). */
  public static void loadThumbnail(URLImageView imageView, String path, int picSize)
  {
    com.tencent.mobileqq.activity.modify.model.ModifyAvatarListViewItem.loadThumbnail(imageView, path, picSize);
  }

  public static void loadImage(final URLImageView imageView, LocalMediaInfo mediaInfo, int picSize)
  {
    // With a null URL the method returns without touching the view, which keeps whatever drawable
    // it already had.
    URL url = AlbumUtil.getThumbUrl(mediaInfo, picSize);
    if (url != null)
    {
      URLDrawable urlDrawable = URLDrawable.getDrawable(url, picSize, picSize, new ColorDrawable(-12303292), URLDrawableHelper.FAILED_DRAWABLE, true, 12.0F);
      urlDrawable.setTag(mediaInfo);
      urlDrawable.startDownload();
      // Picks the path by whether the current drawable has a real size: a decoded bitmap, for
      // example one already cached, has a positive width, while the ColorDrawable placeholder
      // reports -1 and sends the item down the listener path.
      if (urlDrawable.getCurrDrawable().getIntrinsicWidth() > 0)
      {
        // fromDrawable may return something other than a RoundedDrawable, so the radius is set
        // only after the type check; onLoadSuccessed repeats the same wrapping.
        Drawable roundedDrawable = RoundedDrawable.fromDrawable(urlDrawable);
        if ((roundedDrawable instanceof RoundedDrawable))
          ((RoundedDrawable)roundedDrawable).setCornerRadius(12.0F);
        imageView.setImageDrawable((Drawable)roundedDrawable);
      }
      else
      {
        // Apply the rounded corners once the image has been downloaded
        imageView.setURLDrawableDownListener(new URLDrawableDownListener()
        {
          @Override
          public void onLoadCancelled(View view, URLDrawable drawable)
          {
            QLog.d("ChatPictListViewItem", 2, "onLoadCancelled");
          }

          @Override
          public void onLoadFailed(View view, URLDrawable drawable, Throwable throwable)
          {
            QLog.d("ChatPictListViewItem", 2, "onLoadFailed");
          }

          @Override
          public void onLoadInterrupted(View view, URLDrawable drawable, InterruptedException exception)
          {
            QLog.d("ChatPictListViewItem", 2, "onLoadInterrupted");
          }

          @Override
          public void onLoadProgressed(View view, URLDrawable drawable, int progress)
          {
            QLog.d("ChatPictListViewItem", 2, "onLoadProgressed");
          }

          @Override
          public void onLoadSuccessed(View view, URLDrawable drawable)
          {
            QLog.d("ChatPictListViewItem", 2, "onLoadSuccessed");
            Drawable roundedDrawable;
            if ((roundedDrawable = RoundedDrawable.fromDrawable(drawable)) instanceof RoundedDrawable)
              ((RoundedDrawable)roundedDrawable).setCornerRadius(12.0F);
            imageView.setImageDrawable(roundedDrawable);
          }
        });
        // Shows the placeholder right away; the listener above replaces it with the rounded image
        // on success, while cancel, failure, interruption and progress only log.
        imageView.setImageDrawable(urlDrawable);
      }
    }
  }
}
