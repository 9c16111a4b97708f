/*
 * Watches list scrolling to pause GIFs while the list moves, replay fully visible ones when it
 * stops, and load more hot pictures at the end. onScroll stores the end position and total count
 * in ControlTab, and onScrollStateChanged compares them once scrolling stops.
 */
package com.tencent.mobileqq.activity;

import android.view.View;
import com.tencent.image.NativeGifImage;
import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ClearUtil;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.widget.AbsListView;

class ListScrollListener
  implements AbsListView.OnScrollListener
{
  final ControlTab controlTab;

  ListScrollListener(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // State 0 is idle; any other state pauses all GIFs.
    if (scrollState == 0)
    {
      // 滚动到底部时加载更多
      if ((this.controlTab.firstVisibleItem == this.controlTab.visibleItemCount) && (!this.controlTab.isLoading))
      {
        // Example: first 12, visible 4 and total 16 make both fields 16, so the end is reached.
        this.controlTab.footerView.findViewById(R.id.fT).setVisibility(View.VISIBLE);
        // Under low memory nothing loads. The toast shows once per 5 s window through
        // ResetBusyRunnable, and the indicator hides after 1 s.
        if (!ClearUtil.isMemoryLow())
        {
          // 下载队列接近满时先不加载
          if (URLDrawable.getPoolWorkQueueSize() >= 0.8D * URLDrawable.getPoolWorkQueueMaxSize()) {
            // Example: with a queue maximum of 50, 40 or more pending downloads skip loading and
            // show a toast, while the footer indicator stays visible.
            QQToast.makeText(this.controlTab.getActivity(), this.controlTab.getActivity().getResources().getString(R.string.lv), 0).show();
          } else {
            this.controlTab.loadMoreHotPics();
          }
        }
        else
        {
          if (!ControlTab.loadingToastShown)
          {
            QQToast.makeText(this.controlTab.getActivity(), this.controlTab.getActivity().getResources().getString(R.string.lw), 0).show();
            ControlTab.loadingToastShown = true;
            ThreadManager.getBackgroundHandler().postDelayed(new ResetBusyRunnable(this), 5000L);
          }
          this.controlTab.listView.postDelayed(new HideLoadingRunnable(this), 1000L);
          this.controlTab.isLoading = false;
        }
      }
      NativeGifImage.resumeAll();
      this.controlTab.playVisibleGif();
    }
    else
    {
      NativeGifImage.pauseAll();
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Stores the total count and the first position past the visible rows for the end check above.
    this.controlTab.visibleItemCount = totalItemCount;
    this.controlTab.firstVisibleItem = (firstVisibleItem + visibleItemCount);
    // The pull report fires once, after scrolling beyond position 1, and only when recommendations
    // exist.
    if ((firstVisibleItem > 1) && (!this.controlTab.hasReportedPull) && (this.controlTab.adapter.hasEmojiRecommend()))
    {
      this.controlTab.hasReportedPull = true;
      DataReportUtils.submitReport(this.controlTab.app, DataReportUtils.buildEmojiRecomReport().setAction("pull_emj_rcm").build(this.controlTab.app));
    }
  }
}
