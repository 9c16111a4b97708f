/*
 * Caches the child views of one dress row so the adapter can rebind a recycled row without looking
 * them up again, together with the row position that the click handler uses to find its dress.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.URLImageView;

class CmShowChangeDressActivity$ViewHolder
{
  URLImageView image;
  TextView nameText;
  TextView ownedLabel;
  TextView freeLabel;
  RelativeLayout priceLayout;
  TextView priceText;
  RelativeLayout checkLayout;
  RelativeLayout itemBackground;
  ProgressBar progressBar;
  int position;
  final CmShowChangeDressActivity activity;
  
  CmShowChangeDressActivity$ViewHolder(CmShowChangeDressActivity activity)
  {
    this.activity = activity;
  }
}
