/*
 * Personal-feed variant. It attaches the personal feed service, queues a cache load followed by a
 * refresh on the real-time handler thread, and submits an exposure report once constructed. Every
 * refresh-state update first clears unread count 1, then runs the base update.
 */
package com.syteria.common.activities.base;

import com.syteria.app.QZoneFeedAlertService;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.feed.ui.activity.QZoneFriendFeedAdapter;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.widget.ListView;

import cooperation.qzone.thread.QzoneHandlerThreadFactory;

public class QZoneMyFeedFragment extends QZoneBaseFeedFragment
{
  public QZoneMyFeedFragment(QZoneActivity act, ListView list, QZoneFriendFeedAdapter feedAdapter)
  {
    super(act, list, feedAdapter);
    onEnvChanged();

    DataReportUtils.submitReport(act.app, DataReportUtils.buildTreNewsReport()
      .setActionName("exp_trenews")
      .build(act.app));
  }

  private void onEnvChanged()
  {
    // The service is assigned before the loader is queued, so the loader finds it set.
    this.feedService = QZoneFeedService.getMyFeedService(false);
    QzoneHandlerThreadFactory.getHandlerThread("RealTime_HandlerThread").post(new QZoneMyFeedFragment$CacheLoader(this));
  }

  @Override
  public void updateRefreshState(boolean isRefresh)
  {
    // Cleared on both refresh and load-more completions.
    QZoneFeedAlertService.getInstance().clearUnreadCount(1);
    super.updateRefreshState(isRefresh);
  }
}
