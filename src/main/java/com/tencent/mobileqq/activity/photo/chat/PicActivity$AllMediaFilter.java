/*
 * Media filter that accepts both images and videos and rejects no MIME type, so it excludes
 * nothing from the activity's album query.
 */
package com.tencent.mobileqq.activity.photo.chat;

import com.tencent.mobileqq.activity.photo.IMediaFilter;

class PicActivity$AllMediaFilter
  implements IMediaFilter
{
  final PicActivity activity;

  PicActivity$AllMediaFilter(PicActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean includeImages()
  {
    return true;
  }

  @Override
  public boolean includeVideos()
  {
    return true;
  }

  @Override
  public boolean isFiltered(String mimeType)
  {
    return false;
  }
}
