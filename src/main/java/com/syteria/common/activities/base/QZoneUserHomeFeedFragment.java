/*
 * User-home feed variant. After the base constructor registers events, it attaches the home feed
 * service for the logged-in account, queues a cache load and refresh on the real-time handler
 * thread, and submits a report. All event handling is inherited.
 */
package com.syteria.common.activities.base;

import com.syteria.common.account.LoginData;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.feed.ui.activity.QZoneFriendFeedAdapter;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.widget.ListView;

import cooperation.qzone.thread.QzoneHandlerThreadFactory;

public class QZoneUserHomeFeedFragment extends QZoneBaseFeedFragment
{
  public QZoneUserHomeFeedFragment(QZoneActivity act, ListView list, QZoneFriendFeedAdapter feedAdapter)
  {
    super(act, list, feedAdapter);
    onEnvChanged();

    DataReportUtils.submitReport(act.app, DataReportUtils.buildTreMySpaceReport()
      .setActionName("ex_myspace")
      .build(act.app));
  }

  private void onEnvChanged()
  {
    // Looked up by the logged-in account's uin and assigned before the loader is posted.
    this.feedService = QZoneFeedService.getUserHomeFeedService(LoginData.getInstance().getUin());
    QzoneHandlerThreadFactory.getHandlerThread("RealTime_HandlerThread").post(new QZoneUserHomeFeedFragment$CacheLoader(this));
  }
}
