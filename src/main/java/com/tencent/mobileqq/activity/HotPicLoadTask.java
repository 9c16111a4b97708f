/*
 * Reads the favorite emoticons from the database on a background thread and hands them to
 * UpdateAdapterTask on the UI thread.
 */
package com.tencent.mobileqq.activity;

import java.util.List;

class HotPicLoadTask
  implements Runnable
{
  final ControlTab controlTab;

  HotPicLoadTask(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void run()
  {
    List emoticons = this.controlTab.favroamingDbManager.getFavoriteEmoticons();
    this.controlTab.getActivity().runOnUiThread(new UpdateAdapterTask(this, emoticons));
  }
}
