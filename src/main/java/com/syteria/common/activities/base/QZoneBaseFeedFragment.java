/*
 * Base feed controller that connects a list adapter to a feed service through the event center.
 * When built with an activity, it registers for feed and unread events. It starts refresh or
 * load-more requests and records which kind is pending. On the UI thread it accepts only events
 * sent by its own service whose data type matches that pending request. Accepted data replaces the
 * adapter contents, and a delayed task then updates the activity's has-more state. Subclasses
 * assign feedService and override the empty hooks.
 */
package com.syteria.common.activities.base;

import android.os.Handler;
import android.os.Looper;

import com.syteria.adapter.feedcomponent.FeedEnv;
import com.syteria.app.QZoneFeedAlertService;
import com.syteria.feed.business.service.QZoneFeedService;
import com.syteria.feed.ui.activity.QZoneFriendFeedAdapter;
import com.syteria.proxy.feedcomponent.ui.ViewDisplayListener;
import com.tencent.mobileqq.activity.QZoneActivity;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qphone.base.util.QLog;
import com.tencent.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QZoneBaseFeedFragment
  implements ViewDisplayListener, IObserver.background, IObserver.main
{
  /**
   * Collects the maps delivered with incremental (what 4) events; entries are only added here,
   * never removed.
   */
  private Map feedCache = new HashMap();
  private ListView listView;
  private QZoneBaseFeedAdapter adapter;
  protected WeakReference activityRef;
  /**
   * Bound to the main looper, so the delayed refresh-state update runs on the UI thread whichever
   * thread creates the fragment.
   */
  protected Handler handler = new Handler(Looper.getMainLooper());
  protected QZoneFeedService feedService;
  /**
   * Kind of request last started (1 refresh, 2 load more). It is compared with the type of
   * incoming data events so that answers to other requests are dropped.
   */
  public int requestType;

  /**
   * Only the other constructor registers observers; this one leaves the fragment without an
   * activity, adapter or event registrations.
   */
  public QZoneBaseFeedFragment()
  {
  }

  public QZoneBaseFeedFragment(QZoneActivity act, ListView list, QZoneFriendFeedAdapter feedAdapter)
  {
    this.listView = list;
    this.adapter = feedAdapter;
    this.activityRef = new WeakReference(act);
    init();
  }

  public void release()
  {
    // Needs feedService to be set, which subclasses do after the base constructor returns.
    this.feedService.release();
    unregisterEvents();
  }

  private void log(String msg)
  {
    if (QLog.isColorLevel())
      QLog.d("QZoneBaseFeedFragment", 2, msg);
  }

  public void destroy()
  {
    release();
    unregisterEvents();
  }

  private void init()
  {
    registerEvents();
  }

  protected void registerEvents()
  {
    EventCenter.getInstance().addObserver(this, "Feed", new int[] { 1, 4 });
    // Event 26 is registered with a thread argument of 3, while the other subscriptions use
    // addObserver; unregisterEvents removes all of them in one call.
    EventCenter.getInstance().addObserverWithThread(this, 3, "Feed", new int[] { 26 });
    EventCenter.getInstance().addObserver(this, "UnRead", new int[] { 1 });
    EventCenter.getInstance().addObserver(this, "Feed", new int[] { 2 });
  }

  protected void unregisterEvents()
  {
    EventCenter.getInstance().removeObserver(this);
  }

  @SuppressWarnings("unchecked")
public void refresh()
  {
    log("doRefresh " + getClass().getName());
    if (this.feedService == null)
      return;
    // Set before the request so that the matching type-1 data event passes the filter in
    // onEventUIThread.
    this.requestType = 1;
    this.feedService.refreshFeeds(new Handler(), null);
  }
  @SuppressWarnings("unchecked")
  public void loadMore()
  {
    // Unlike refresh, the pending type becomes 2 even with no service, so later type-1 events are
    // dropped.
    this.requestType = 2;
    if (this.feedService != null)
      this.feedService.loadMoreFeeds(new Handler());
  }

  public void checkAlerts()
  {
    QZoneFeedAlertService.getInstance().requestAlerts(new Handler(), 11);
  }

  public void updateRefreshState(boolean isRefresh)
  {
    // Refresh completions are left to subclasses; only non-refresh updates set the activity's
    // has-more flag, which reads false when no service is set.
    if (!isRefresh)
    {
      QZoneActivity act = (QZoneActivity)this.activityRef.get();
      if (act == null)
        return;
      act.setHasMore(this.feedService != null ? this.feedService.hasMore() : false);
    }
  }

  @SuppressWarnings("unchecked")
  public void displayFeeds(List newFeeds, boolean isRefresh)
  {
    // The list replaces the adapter data for refresh and load-more alike; isRefresh is not
    // consulted.
    this.adapter.setData(newFeeds);
  }

  @Override
  public void onEventUIThread(Event event)
  {
    // Events from any other sender, including other fragments' services, are ignored.
    if (event.source.getSender() != this.feedService)
      return;
    boolean hasChanged;
    List newFeeds;
    Object[] objs;
    int type;
    switch (event.what)
    {
    case 4:
      try
      {
        // Expects params as {feed List, cache Map}; a wrong shape, or a failure in the hooks, is
        // caught and only logged.
        Object[] partionArray = (Object[])event.params;
        newFeeds = (List)partionArray[0];
        Map cache = (Map)partionArray[1];
        log("Feed增量更新 size:" + cache.size());
        this.feedCache.putAll(cache);
        onFeedsAppended(newFeeds, false);
        // This calls the base class's own private, empty onEnvChanged; same-named private methods
        // in subclasses are not reached from here.
        if (FeedEnv.getInstance().isPartialUpdateEnabled()){
          onEnvChanged();
        }
        scheduleRefresh(1000L);
      }
      catch (Exception e)
      {
        log("EVENT_FEED_PARTION_CHANGE error;" + e);
      }
      break;
    case 1:
      // Expects params as {feed List, Integer data type}.
      objs = (Object[])event.params;
      type = ((Integer)objs[1]).intValue();
      log("notifyFeedDataChange type =" + type + " , reqType = " + this.requestType);

      // only accept data that answers the request type currently pending
      hasChanged = true;
      // Types 1, 2 and 3 pass only when they equal requestType, and any other type passes.
      // Example: after loadMore sets 2, a type-1 event is dropped and a type-2 event is shown.
      if (type == 1 && this.requestType != 1 || type == 2 && this.requestType != 2 || type == 3 && this.requestType != 3)
      {
        hasChanged = false;
      }
      if (hasChanged)
      {
        newFeeds = (List)objs[0];
        onFeedsChanged(newFeeds);
        displayFeeds(newFeeds, type == 1);
        // Runs on the main thread 1000 ms after display; type 1 becomes a refresh update.
        this.handler.postDelayed(new QZoneBaseFeedFragment$RefreshStateUpdater(this, type), 1000L);
	  } else {
        log("onLogicEventUI() failed, type: " + type + "\t reqType:" + this.requestType);
      }
      break;
    }
  }

  @Override
  public void onEventBackgroundThread(Event event)
  {
    // Only event 2 is handled here, and unlike the UI-thread path it is not filtered by sender.
    if (event.what == 2)
      onFeedInvalidated();
  }

  public void scheduleRefresh(long delay)
  {
  }

  private void onEnvChanged()
  {
  }

  protected void onFeedsChanged(List newFeeds)
  {
  }

  public void onFeedsAppended(List newFeeds, boolean fromWiFi)
  {
  }

  public void onFeedInvalidated()
  {
  }
}
