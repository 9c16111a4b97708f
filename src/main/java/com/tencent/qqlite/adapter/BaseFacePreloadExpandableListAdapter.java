/*
 * Base adapter for expandable lists whose rows show avatars, which a FaceDecoder with three
 * threads loads into the app's face cache. getAvatar returns a cached bitmap, or the shared round
 * default while it asks the decoder for the missing face. Outside preloading, decode completions
 * refresh the list through refreshHandler no more than about every 500 ms while faces remain. Once
 * the decoder reports nothing remaining, the adapter preloads up to ten children after the last
 * visible row and the children just above the first. Scroll callbacks cancel work during a fling
 * and resume decoding afterward, and the group and child methods return empty values for
 * subclasses to override.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.util.FaceDecoder;
import com.tencent.qqlite.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.widget.AbsListView;
import com.tencent.widget.ExpandableListView;
import com.tencent.widget.PinnedHeaderExpandableListView;

import unnamed.AvatarRefreshHandler;

public abstract class BaseFacePreloadExpandableListAdapter extends PinnedHeaderExpandableListView.ExpandableListAdapter
  implements FaceDecoder$DecodeTaskCompletionListener, AbsListView.OnScrollListener
{
  /**
   * Same 500 ms threshold that the refresh throttling in onDecodeTaskCompleted uses.
   */
  private static final int MIN_AVATAR_REFRESH_INTERVAL = 500;
  /**
   * Same count of children that onDecodeTaskCompleted preloads below the last visible row.
   */
  private static final int PRELOAD_AMOUNT = 10;
  /**
   * Shared by all instances: loaded on the first construction, then converted to a round bitmap.
   */
  private static Bitmap sDefaultAvatar = null;
  private ExpandableListView listView;
  private Context context;
  private QQAppInterface appInterface;
  private FaceDecoder faceDecoder;
  private LruCache avatarCache;
  /**
   * True while preload requests from onDecodeTaskCompleted are outstanding; while it is set,
   * completions neither refresh the list nor start more preloads.
   */
  private boolean isPreloading;
  private AvatarRefreshHandler refreshHandler;
  /**
   * uptimeMillis of the last immediate refresh, or of a scroll resume while the decoder was busy;
   * 0 until then.
   */
  private long lastRefreshTime;

  public BaseFacePreloadExpandableListAdapter(Context ctx, QQAppInterface app, ExpandableListView expandableListView)
  {
    this.listView = null;
    this.faceDecoder = null;
    this.avatarCache = null;
    this.isPreloading = false;

    this.refreshHandler = new AvatarRefreshHandler(this);
    this.lastRefreshTime = 0L;

    this.context = ctx;
    this.appInterface = app;
    this.listView = expandableListView;

    this.faceDecoder = new FaceDecoder(this.context, this.appInterface);
    this.faceDecoder.setThreadCount(3);
    this.faceDecoder.setCompletionListener(this);
    this.isPreloading = false;
    this.lastRefreshTime = 0L;

    // The cache comes from the app rather than being created here; getAvatar reads it by uin.
    this.avatarCache = this.appInterface.getFaceCache();
    if (sDefaultAvatar == null) {
      sDefaultAvatar = SkinUtils.getDrawableBitmap(this.context.getResources().getDrawable(2130838140));

      sDefaultAvatar = this.appInterface.toRoundBitmap(sDefaultAvatar);
    }
  }
  @Override
  public int getGroupCount() {
    return 0;
  }

  @Override
  public Object getGroup(int groupPosition)
  {
    return null;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
  {
    return null;
  }

  @Override
  public int getChildrenCount(int groupPosition)
  {
    return 0;
  }

  @Override
  public Object getChild(int groupPosition, int childPosition)
  {
    return null;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
  {
    return null;
  }

  @Override
  public long getGroupId(int groupPosition)
  {
    return 0L;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return 0L;
  }

  @Override
  public boolean hasStableIds()
  {
    return false;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition)
  {
    return false;
  }

  public int getPinnedHeaderCount()
  {
    return 0;
  }

  public void configurePinnedHeader(View header, int position)
  {
  }

  @Override
  public void onDecodeTaskCompleted(int remaining, String uin, Bitmap face)
  {
    // During preloading no refresh is sent. Only the completion with remaining 0 clears the flag,
    // so the following completions refresh again.
    if (this.isPreloading) {
      if (remaining == 0)
        this.isPreloading = false;
    }
    else {
      long elapsed = SystemClock.uptimeMillis() - this.lastRefreshTime;

      // While faces remain and the last refresh was under 500 ms ago, one delayed message is
      // scheduled for the rest of the interval; an elapsed 200 ms gives a 300 ms delay, and
      // further completions add nothing. The last completion, or any after 500 ms, refreshes at
      // once and drops a pending delayed message.
      if ((remaining != 0) && (elapsed < 500L))
      {
        if (!this.refreshHandler.hasMessages(0)) {
          this.refreshHandler.sendEmptyMessageDelayed(0, 500L - elapsed);
        }
      }
      else {
        updateRefreshTime();
        this.refreshHandler.removeMessages(0);
        this.refreshHandler.sendEmptyMessage(0);
      }

      if (remaining == 0 && this.listView != null) { // a section adapter without its own list (ContactsAdapter) has no rows to preload below
        // Visible flat positions become packed group/child pairs. A group row gives child -1, so
        // preloading below starts at child 0 of that group and nothing is preloaded above.
        long firstPacked = this.listView.getExpandableListPosition(this.listView.getFirstVisiblePosition());
        int firstGroup = ExpandableListView.getPackedPositionGroup(firstPacked);
        int firstChild = ExpandableListView.getPackedPositionChild(firstPacked);
        long lastPacked = this.listView.getExpandableListPosition(this.listView.getLastVisiblePosition());
        int lastGroup = ExpandableListView.getPackedPositionGroup(lastPacked);
        int lastChild = ExpandableListView.getPackedPositionChild(lastPacked);
        // preload faces just below the last visible child
        if ((lastGroup != -1) && (lastChild < getChildrenCount(lastGroup)))
        {
          // Example: with the last visible child at 5 in a group of 30, children 6 to 15 are
          // requested; in a group of 8, only 6 and 7.
          int bound = lastChild + 1 + 10;
          int limit = Math.min(bound, getChildrenCount(lastGroup));

          while (++lastChild < limit) {
            this.isPreloading = true;

            this.faceDecoder.requestFace((Entity)getChild(lastGroup, lastChild), true);
          }

        }

        // preload faces just above the first visible child
        if ((firstGroup != -1) && (firstChild > 0))
        {
          // Example: with the first visible child at 5, children 4 down to 0 are requested; only
          // children of the first visible group are considered.
          int bound = firstChild - 1 - 10;
          int limit = Math.max(bound, 0);

          while (--firstChild >= limit) {
            this.isPreloading = true;

            this.faceDecoder.requestFace((Entity)getChild(firstGroup, firstChild), true);
          }
        }
      }
    }
  }

  /**
   * Also called from onScrollStateChanged; stamping the time opens a new 500 ms window for
   * onDecodeTaskCompleted.
   */
  public void updateRefreshTime() {
    this.lastRefreshTime = SystemClock.uptimeMillis();
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState)
  {
    switch (scrollState)
    {
    // State 2 is fling: pending preloads and decodes are dropped and the decoder keeps running.
    // Idle and touch scroll instead resume the decoder and restart the refresh timer if it is busy.
    case 2:
      this.isPreloading = false;

      this.faceDecoder.cancelAll();

      this.faceDecoder.resume();
      break;
    default:
      this.faceDecoder.resume();
      if (this.faceDecoder.isBusy()) {
        // Stamping the time here batches completions in the next 500 ms into one delayed refresh
        // instead of refreshing on each one.
        updateRefreshTime();
      }
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
  }

  protected Bitmap getAvatar(PublicAccountInfo accountInfo)
  {
    // Public accounts are keyed in the cache by the decimal string of their numeric uin.
    String uinString = Long.toString(accountInfo.uin);
    Bitmap avatar = (Bitmap)this.avatarCache.get(uinString);
    if (avatar == null) {
      avatar = sDefaultAvatar;
      // A miss for a row being drawn cancels outstanding preloads so this face does not wait
      // behind them. A request is only made when the decoder is idle; otherwise the default is
      // returned and the row waits for a later call.
      if (this.isPreloading) {
        this.faceDecoder.cancelAll();
        this.isPreloading = false;
      }
      if (!this.faceDecoder.isBusy())
        this.faceDecoder.requestFace(uinString, 0, 0, false);
    }
    return avatar;
  }

  protected Bitmap getAvatar(Friends friend) {
    // Friends are looked up by their uin string directly; miss handling matches the public-account
    // overload.
    Bitmap avatar = (Bitmap)this.avatarCache.get(friend.uin);
    if (avatar == null) {
      if (this.isPreloading) {
        this.faceDecoder.cancelAll();
        this.isPreloading = false;
      }
      if (!this.faceDecoder.isBusy()) {
        this.faceDecoder.requestFace(friend, false);
      }
      avatar = sDefaultAvatar;
    }
    return avatar;
  }
}
