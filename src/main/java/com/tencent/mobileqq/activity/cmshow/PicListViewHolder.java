/*
 * Per-row cache of the left and right image, name and badge views, kept as the row's tag so a
 * recycled row is rebound without new view lookups.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLImageView;

class PicListViewHolder
{
    URLImageView leftImage;
    URLImageView rightImage;
    TextView leftText;
    TextView rightText;
    ImageView leftBadge;
    ImageView rightBadge;
    final CmShowActionListViewAdapter owner;

    PicListViewHolder(CmShowActionListViewAdapter owner)
    {
        this.owner = owner;
    }
}
