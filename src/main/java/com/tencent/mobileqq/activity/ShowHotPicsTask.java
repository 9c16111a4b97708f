/*
 * Applies a hot-picture result on the main looper and preloads the visible rows; categories other
 * than 0 and 3 leave the list unchanged. Loading ends and the footer indicator hides even when
 * adapter is null, so ListScrollListener can ask again.
 */
package com.tencent.mobileqq.activity;

import android.view.View;
import com.tencent.qqlite.R;

import java.util.ArrayList;

class ShowHotPicsTask
  implements Runnable
{
  final ControlTab controlTab;
  final int category;
  final ArrayList emoticons;

  ShowHotPicsTask(ControlTab tab, int hotPicCategory, ArrayList hotPics)
  {
    this.controlTab = tab;
    this.category = hotPicCategory;
    this.emoticons = hotPics;
  }

  @Override
  public void run()
  {
    if (this.controlTab.adapter != null)
    {
      // 0 表示替换列表，3 表示追加
      if (this.category == 0) {
        this.controlTab.adapter.setHotPics(this.emoticons);
      } else if (this.category == 3) {
        this.controlTab.adapter.appendHotPics(this.emoticons);
      }
      this.controlTab.preloadVisibleImages(this.controlTab.listView.getLastVisibleIndex() - this.controlTab.listView.getFirstVisibleIndex() + 1);
    }
    this.controlTab.isLoading = false;
    this.controlTab.footerView.findViewById(R.id.fT).setVisibility(View.GONE);
  }
}
