/*
 * Runs on the UI thread through runOnUiThread and hands the favorite list loaded by HotPicLoadTask
 * to the adapter.
 */
package com.tencent.mobileqq.activity;

import java.util.List;

class UpdateAdapterTask
  implements Runnable
{
  final HotPicLoadTask loadTask;
  final List emoticons;

  UpdateAdapterTask(HotPicLoadTask task, List loadedEmoticons)
  {
    this.loadTask = task;
    this.emoticons = loadedEmoticons;
  }

  @Override
  public void run()
  {
    this.loadTask.controlTab.adapter.setFavoriteList(this.emoticons);
  }
}
