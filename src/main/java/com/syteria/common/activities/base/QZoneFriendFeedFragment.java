/*
 * Friend-feed variant. After the base constructor registers events, it attaches the friend feed
 * service for the logged-in account, loads that cache on a worker thread, refreshes when needed,
 * and keeps the activity's unread counts current. Unread event 1 posts a count update to a handler
 * thread, and feed event 2 triggers a refresh before the base handling runs.
 */
package com.syteria.common.activities.base;

import com.syteria.app.QZoneFeedAlertService;
import com.syteria.common.account.LoginData;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.feed.ui.activity.QZoneFriendFeedAdapter;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.module.event.Event;
import com.tencent.widget.ListView;

import cooperation.qzone.thread.QzoneHandlerThreadFactory;

public class QZoneFriendFeedFragment extends QZoneBaseFeedFragment
{

  /**
   * Written by the cache loader on a worker thread; once true it stays true across later loads
   * until a run without a service clears it.
   */
  boolean refreshPending;

  public QZoneFriendFeedFragment(QZoneActivity act, ListView list, QZoneFriendFeedAdapter feedAdapter)
  {
    super(act, list, feedAdapter);
    // This class's private init runs after the base one. The base init only registers events, so
    // feedService is unset until here.
    init();
  }

  private void onEnvChanged()
  {
    // Not an override: the base class's incremental-event handling calls its own private
    // onEnvChanged, not this one.
    ThreadManager.executeOnSubThread(new QZoneFriendFeedFragment$CacheLoader(this));
  }

  private void init()
  {
    this.feedService = QZoneFeedService.getFriendFeedService();
    this.feedService.setUin(LoginData.getInstance().getUin(), LoginData.getInstance().getUin());

    onEnvChanged();

    checkAlerts();

    updateFeedAlerts();
  }

  @Override
  public void onEventUIThread(Event event)
  {
    if (("UnRead".equals(event.source.getName())) && (event.what == 1))
    {
      QzoneHandlerThreadFactory.getHandlerThread("Normal_HandlerThread").post(new QZoneFriendFeedFragment$FeedAlertsUpdater(this));
    }
    // This refresh is not limited to events from this fragment's service; the sender check happens
    // only in the superclass call below.
    if (("Feed".equals(event.source.getName())) && (event.what == 2))
      refresh();

    super.onEventUIThread(event);
  }

  @Override
  public void updateRefreshState(boolean isRefresh)
  {
    if (isRefresh)
    {
      QZoneActivity act = (QZoneActivity)this.activityRef.get();
      if (act == null)
        return;
      // On refresh the activity is notified first, then the base update runs, which does nothing
      // more for refreshes.
      act.onFeedRefreshed();
    }

    super.updateRefreshState(isRefresh);
  }

  final void updateFeedAlerts()
  {
    QZoneActivity act = (QZoneActivity)this.activityRef.get();
    if (act == null)
      return;
    // Passes the unread counts for keys 2 and 1 to the activity, in that order.
    act.updateUnreadCount(QZoneFeedAlertService.getInstance().getUnreadCount(2), QZoneFeedAlertService.getInstance().getUnreadCount(1));
  }
}
