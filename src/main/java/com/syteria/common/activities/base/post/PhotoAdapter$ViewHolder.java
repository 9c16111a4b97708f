/*
 * Holds the views of one two-column grid row, with image, order index, duration and check icon per
 * side, so recycled rows skip repeated view lookups.
 */
package com.syteria.common.activities.base.post;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLImageView;

class PhotoAdapter$ViewHolder
{
  URLImageView leftImage;
  URLImageView rightImage;
  ImageView leftCheck;
  ImageView rightCheck;
  TextView leftIndex;
  TextView rightIndex;
  TextView leftTime;
  TextView rightTime;
  final PhotoAdapter adapter;

  PhotoAdapter$ViewHolder(PhotoAdapter photoAdapter)
  {
    this.adapter = photoAdapter;
  }
}
