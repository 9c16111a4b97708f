/*
 * Caches a group row's title view and the group position that row last showed.
 */
package com.tencent.mobileqq.adapter;

import android.widget.TextView;

class WatchBuddyListAdapter$GroupTag
{
  public TextView titleView;
  public int position;

}
