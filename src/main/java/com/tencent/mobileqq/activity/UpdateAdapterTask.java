package com.tencent.mobileqq.activity;

import java.util.List;

/**
 * Runs on the UI thread and replaces the adapter's favorite list with the loaded one.
 */
class UpdateAdapterTask
  implements Runnable
{
  final HotPicLoadTask loadTask;
  final List emoticons;

  UpdateAdapterTask(HotPicLoadTask paramHotPicLoadTask, List paramList)
  {
    this.loadTask = paramHotPicLoadTask;
    this.emoticons = paramList;
  }

  @Override
  public void run()
  {
    this.loadTask.controlTab.adapter.setFavoriteList(this.emoticons);
  }
}
