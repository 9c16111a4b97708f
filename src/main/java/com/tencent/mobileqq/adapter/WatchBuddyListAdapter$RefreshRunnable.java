/*
 * Runnable that asks its adapter to refresh; on WatchBuddyListAdapter that call posts a full
 * rebuild of the group and child lists rather than a plain redraw.
 */
package com.tencent.mobileqq.adapter;

class WatchBuddyListAdapter$RefreshRunnable
  implements Runnable
{
  WatchBuddyListAdapter adapter;

  WatchBuddyListAdapter$RefreshRunnable(WatchBuddyListAdapter listAdapter)
  {
    this.adapter = listAdapter;
  }

  public void run()
  {
    this.adapter.notifyDataSetChanged();
  }
}
