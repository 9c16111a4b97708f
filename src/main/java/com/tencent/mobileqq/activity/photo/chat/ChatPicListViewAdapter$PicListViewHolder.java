/*
 * Caches the two thumbnail views and two time labels of one list row, so getView can skip the
 * findViewById lookups on recycled rows.
 */
package com.tencent.mobileqq.activity.photo.chat;

import android.widget.TextView;

import com.tencent.image.URLImageView;

class ChatPicListViewAdapter$PicListViewHolder
{
  URLImageView leftImage;

  TextView leftTimeLabel;
  URLImageView rightImage;
  TextView rightTimeLabel;
  final ChatPicListViewAdapter adapter;

  ChatPicListViewAdapter$PicListViewHolder(ChatPicListViewAdapter adapter)
  {
    this.adapter = adapter;
  }
}
