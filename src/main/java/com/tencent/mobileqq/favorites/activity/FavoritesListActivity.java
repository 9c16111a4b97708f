/*
 * Shows the user's favorites as a pull-to-refresh list. It also acts as the callback target for
 * both the list adapter and the audio player. The FavoritesListAdapter pages items in from the
 * favorites service and calls back into updateListState, onDataChanged, onFavoriteDeleted and
 * updateEmptyVisibility. Those callbacks toggle the empty views, search bar and load-more footer,
 * and end the refresh spinner. The pending-load-more flag lets a footer click made mid-load be
 * replayed once the load finishes. Audio callbacks from AudioMsgPlayer drive the play-mode bar,
 * the screen-on window flag and a near-ear overlay dialog. The isRefreshing, categoryId and
 * playbackLooping fields are shared by both paths.
 */
package com.tencent.mobileqq.favorites.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.favorites.util.Util;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;

import unnamed.FavoritesGestureListener;
import unnamed.FavoritesListHandler;
import unnamed.ForwardHelper;
import unnamed.LayoutListener;
import unnamed.ScrollToTopListener;
import unnamed.SlideListener;

@SuppressLint("NewApi")
public class FavoritesListActivity extends IphoneTitleBarActivity implements View.OnClickListener, AudioMsgPlayer$Listener, OverScrollViewListener
{
  /**
   * Message 2 is posted 200 ms after creation and message 1 800 ms after a refresh result; both
   * are handled by FavoritesListHandler.
   */
  private static final int MSG_DELAY_CHECK_SDCARD = 2;
  private static final int MSG_REFRESH_LIST_FINISH = 1;
  /**
   * Built lazily on first use and then reused, so repeated near-ear events do not stack new
   * dialogs.
   */
  Dialog overlayDialog;
  private GestureDetector gestureDetector;
  private ViewGroup modeBar;
  private TextView modeText;
  /**
   * Three list headers share the top of the list: emptyView for an empty unfiltered list,
   * categoryEmptyView for an empty category, and the search bar.
   */
  public View categoryEmptyView = null;
  public View searchBar = null;
  FavoriteSearchLogic searchLogic = null;
  FavoriteCategoryLogic categoryLogic = null;
  /**
   * Zero means no category filter; every visibility method branches on whether this is zero.
   */
  int categoryId = 0;
  Button categoryButton = null;
  public SlideDetectListView listView = null;
  PullRefreshHeader refreshHeader = null;
  FavoritesListAdapter adapter = null;
  /**
   * True from the start of an initial load or pull until a list replacement reports a result;
   * while set, pull gestures only keep showing the refreshing state.
   */
  public boolean isRefreshing = false;
  public TextView loadMoreText = null;
  Drawable loadingDrawable = null;
  public View loadMoreFooter = null;
  public View emptyView = null;
  /**
   * Set when the first load is started in onCreate, so the first page arrival in onDataChanged
   * goes on to trigger a server sync.
   */
  private boolean isInitialLoading = false;
  /**
   * Records a load-more click that arrived while a page was loading, so it can be replayed through
   * performClick once that page is done.
   */
  private boolean pendingLoadMore = false;
  public boolean playbackLooping = true;
  /**
   * Cleared on every touch event in dispatchTouchEvent before the gesture detector sees it.
   */
  public boolean isScrolling = false;
  private Handler handler = new FavoritesListHandler(this);
  private boolean isFromShare = false;
  /**
   * Static, so the value is shared by every instance of this activity.
   */
  public static boolean isSearchMode = false;

  // Lets helper classes reach the superclass implementation.
  public static boolean callSuperHideTitleLoading(FavoritesListActivity activity)
  {
    return activity.superHideTitleLoading();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The adapter is created and initialised first, so its count can drive the initial empty-view
    // visibility below; after init its list is empty, so emptyView starts visible.
    this.adapter = new FavoritesListAdapter(this.app, this);
    this.adapter.init();
    LayoutInflater inflater = LayoutInflater.from(getActivityContext());
    super.setContentView(2130903299);
    getWindow().setBackgroundDrawable(null);
    this.gestureDetector = new GestureDetector(null, new FavoritesGestureListener(this));
    // Long-press detection is turned off so the detector does not consume events meant for item
    // long-press handling.
    this.gestureDetector.setIsLongpressEnabled(false);
    this.listView = (SlideDetectListView)findViewById(2131297313);
    this.listView.setContentBackground(2130838032);
    // Headers are added in this order: empty-state header, search bar, category-empty header. They
    // therefore appear in that order above the items.
    View emptyHeader = inflater.inflate(2130903300, this.listView, false);
    this.listView.addHeader(emptyHeader);
    this.emptyView = emptyHeader.findViewById(2131297314);
    // 0 and 8 are View.VISIBLE and View.GONE; the same pair is used throughout this class.
    this.emptyView.setVisibility(this.adapter.getCount() == 0 ? 0 : 8);
    this.listView.setOnScrollToTopListener(new ScrollToTopListener(this));
    this.refreshHeader = (PullRefreshHeader)inflater.inflate(2130903253, this.listView, false);
    this.listView.setOverScrollHeader(this.refreshHeader);
    this.listView.setOverScrollListener(this);
    this.listView.setOnSlideListener(new SlideListener(this));
    super.setTitle(2131493313);
    this.searchBar = inflater.inflate(2130903308, this.listView, false);
    this.listView.addHeader(this.searchBar);
    setLayerType(this.searchBar);
    this.searchLogic = new FavoriteSearchLogic(this, this.searchBar);
    View categoryEmptyHeader = inflater.inflate(2130903291, this.listView, false);
    this.listView.addHeader(categoryEmptyHeader);
    this.categoryEmptyView = categoryEmptyHeader.findViewById(2131297294);
    this.categoryEmptyView.setVisibility(View.GONE);
    this.listView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
    // The search bar starts hidden; updateListState and the other visibility methods show it once
    // there are items or a category is chosen.
    this.searchBar.setVisibility(View.GONE);
    if (this.searchBar != null)
    {
      this.categoryButton = (Button)this.searchBar.findViewById(2131297332);
      this.categoryButton.setText(2131493343);
      this.categoryLogic = new FavoriteCategoryLogic(this, this.categoryButton);
    }
    this.isFromShare = getIntent().getBooleanExtra("is_share_flag", false);
    if (this.isFromShare)
      this.leftTitleView.setText(2131493465);
    // The footer starts hidden and is shown only when a page reports that more items exist.
    this.loadMoreFooter = LayoutInflater.from(getActivityContext()).inflate(2130903326, this.listView, false);
    if (this.loadMoreFooter != null)
    {
      this.loadMoreText = (TextView)this.loadMoreFooter.findViewById(2131297347);
      this.loadMoreText.setOnClickListener(this);
      this.listView.addFooter(this.loadMoreFooter);
      this.loadMoreFooter.setVisibility(View.GONE);
    }
    this.listView.setAdapter(this.adapter);
    // The sync is only started when no local page load could be started. Either one being in
    // flight counts as a refresh and shows the title spinner.
    this.isInitialLoading = this.adapter.loadNextPage() || this.adapter.startSync();
    if (this.isInitialLoading)
    {
      super.showTitleLoading();
      this.isRefreshing = true;
    }
    this.modeBar = (ViewGroup)findViewById(2131296443);
    this.modeBar.setOnClickListener(this);
    this.modeText = (TextView)findViewById(2131296445);
    // The looping preference is read from the app on create and again on each new intent, so this
    // field matches the stored setting.
    this.playbackLooping = this.app.isPlaybackLooping();
    this.handler.sendEmptyMessageDelayed(2, 200L);
  }

  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    this.playbackLooping = this.app.isPlaybackLooping();
  }

  @Override
  protected void onStart()
  {
    super.onStart();
    // Registers the shared player with the favorites service while the activity is started; onStop
    // stops the player and removes it again.
    this.app.getFavoriteService().addListener(AudioMsgPlayer.getInstance(this.app));
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // Clicks on the load-more text start the next page and show an animated loading drawable on
    // its left. The drawable is loaded once and cached in loadingDrawable.
    if (id == this.loadMoreText.getId())
    {
      if (!this.pendingLoadMore)
      {
        // A page is still loading: retry the click once it has finished.
        if (!this.adapter.loadNextPage())
        {
          this.pendingLoadMore = true;
        }
        else if (this.loadMoreText != null)
        {
          if (this.loadingDrawable == null)
            this.loadingDrawable = getResources().getDrawable(2130838260);
          this.loadMoreText.setCompoundDrawablesWithIntrinsicBounds(this.loadingDrawable, null, null, null);
          ((Animatable)this.loadingDrawable).start();
        }
      }
    }
    else if (id == 2131296443)
    {
      // Flips the stored looping setting and asks the player to reapply its mode. The field here
      // is updated later through onAudioModeChanged or onNearEarChanged.
      this.app.setPlaybackLooping(!this.playbackLooping);
      AudioMsgPlayer.getInstance(this.app).refreshMode();
    }
  }

  @Override
  protected void onDestroy()
  {
    // The adapter is destroyed before the superclass teardown, so its service listener is removed
    // and the service released while the activity still exists.
    this.adapter.destroy();
    super.onDestroy();
  }

  @Override
  protected void onStop()
  {
    AudioMsgPlayer player = AudioMsgPlayer.getInstance(this.app);
    if (player != null)
    {
      player.stop();
      this.app.getFavoriteService().removeListener(player);
    }
    super.onStop();
  }

  /**
   * Over-scroll callbacks keep the header showing "refreshing" during any refresh; otherwise they
   * step it through pull and release prompts.
   */
  public void onPullStart(int state, View header, ListView list)
  {
    if (this.isRefreshing)
      this.refreshHeader.showRefreshing(0L);
    else
      this.refreshHeader.showPullToRefresh(0L);
  }

  public void onPullEnd(int state, View header, ListView list)
  {
    if (this.isRefreshing)
      this.refreshHeader.showRefreshing(0L);
    else
      this.refreshHeader.showReleaseToRefresh(0L);
  }

  /**
   * A release while idle starts a server sync. If startSync refuses because a sync is already
   * running, updateListState reports a failed result so the header does not spin forever. Always
   * returns true to keep the header open.
   */
  public boolean onPullRelease(int state, View header, ListView list)
  {
    if (this.isRefreshing)
    {
      this.refreshHeader.showRefreshing(0L);
    }
    else
    {
      this.refreshHeader.showRefreshing(0L);
      this.isRefreshing = true;
      if (!this.adapter.startSync())
        updateListState(false, false, true);
    }
    return true;
  }

  public void onPullReset(int state, View header, ListView list)
  {
  }

  /**
   * Called by the adapter after a refresh finishes. When listReplaced is true, the empty views and
   * footer are recomputed from the new count. For example, a count of 0 with hasMore true hides
   * the footer and shows the empty view, or the category-empty view when a category is set. If a
   * refresh is in progress, the header shows success (0) or failure (1), and message 1 is
   * re-posted so only the latest result schedules it.
   */
  public void updateListState(boolean success, boolean listReplaced, boolean hasMore)
  {
    boolean needNotify;
    if (listReplaced)
    {
      boolean isEmpty = this.adapter.getCount() == 0;
      boolean showFooter = !isEmpty && hasMore;
      this.emptyView.setVisibility(isEmpty ? 0 : 8);
      this.loadMoreFooter.setVisibility(showFooter ? 0 : 8);
      if (this.categoryId == 0)
      {
        this.emptyView.setVisibility(isEmpty ? 0 : 8);
        this.searchBar.setVisibility(!isEmpty ? 0 : 8);
      }
      else
      {
        this.searchBar.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.categoryEmptyView.setVisibility(isEmpty ? 0 : 8);
      }
      needNotify = true;
    }
    else
    {
      needNotify = false;
    }
    if (this.isRefreshing)
    {
      // The header shows a success result (0) when success is true and a failure result (1)
      // otherwise.
      this.refreshHeader.showResult(success ? 0 : 1);
      // Removing pending messages first means repeated results within 800 ms produce only one
      // delayed message 1.
      this.handler.removeMessages(1);
      this.handler.sendEmptyMessageDelayed(1, 800L);
    }
    if (this.adapter.isDataChanged() || needNotify)
      this.adapter.notifyDataSetChanged();
    // The initial load is considered done after any result, so a later onDataChanged no longer
    // starts a sync.
    this.isInitialLoading = false;
    if (this.pendingLoadMore && this.loadMoreText != null)
    {
      this.pendingLoadMore = false;
      this.loadMoreText.performClick();
    }
  }

  /**
   * Called after a page of items is merged. The list is empty only when no more pages exist and
   * the count is 0. For example, 0 items with hasMore true keeps the search bar and footer visible
   * so the user can load further.
   */
  public void onDataChanged(boolean hasMore)
  {
    boolean isEmpty = !hasMore && this.adapter.getCount() == 0;
    if (this.categoryId == 0)
    {
      this.emptyView.setVisibility(isEmpty ? 0 : 8);
      this.searchBar.setVisibility(isEmpty ? 8 : 0);
    }
    else
    {
      this.searchBar.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.GONE);
      this.categoryEmptyView.setVisibility(isEmpty ? 0 : 8);
    }
    this.emptyView.setVisibility(isEmpty ? 0 : 8);
    this.loadMoreFooter.setVisibility(hasMore ? 0 : 8);
    // Removes the spinner drawable that the load-more click attached, since the requested page has
    // arrived.
    this.loadMoreText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    this.adapter.notifyDataSetChanged();
    // On the first page of the initial load, a server sync follows the local page. Otherwise, a
    // load-more click that was queued during the load is replayed.
    if (this.isInitialLoading)
    {
      if (!this.adapter.startSync())
        updateListState(false, false, true);
    }
    else if (this.pendingLoadMore && this.loadMoreText != null)
    {
      this.pendingLoadMore = false;
      this.loadMoreText.performClick();
    }
  }

  /**
   * A visible footer is taken to mean more pages exist. The list therefore counts as empty only
   * when the footer is hidden and no items remain.
   */
  public void onFavoriteDeleted(boolean success)
  {
    boolean footerVisible = this.loadMoreFooter.getVisibility() == 0;
    if (success)
    {
      boolean isEmpty = !footerVisible && this.adapter.getCount() == 0;
      if (this.categoryId == 0)
      {
        this.emptyView.setVisibility(isEmpty ? 0 : 8);
        this.searchBar.setVisibility(isEmpty ? 8 : 0);
      }
      else
      {
        this.searchBar.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        this.categoryEmptyView.setVisibility(isEmpty ? 0 : 8);
      }
      this.emptyView.setVisibility(isEmpty ? 0 : 8);
    }
    else
    {
      Util.showToastMsg(this, 2131493321, 1);
    }
    this.adapter.notifyDataSetChanged();
    // Fetch more when the remaining items no longer fill the list.
    if (success && footerVisible && this.adapter.getCount() <= this.listView.getVisibleCount())
      this.adapter.loadNextPage();
  }

  /**
   * Called after an item change. A failure shows a toast unless the change was silent, and the
   * empty views follow the current count.
   */
  public void updateEmptyVisibility(boolean success, boolean isSilent)
  {
    if (!success && !isSilent)
      Util.showToastMsg(this, 2131493322, 1);
    boolean isEmpty = this.adapter.getCount() == 0;
    if (this.categoryId == 0)
    {
      this.emptyView.setVisibility(isEmpty ? 0 : 8);
      this.searchBar.setVisibility(isEmpty ? 8 : 0);
    }
    else
    {
      this.searchBar.setVisibility(View.VISIBLE);
      this.emptyView.setVisibility(View.GONE);
      this.categoryEmptyView.setVisibility(isEmpty ? 0 : 8);
    }
  }

  public void showOverlayDialog()
  {
    if (this.overlayDialog == null)
    {
      // The overlay fills the window with an image that fades in from 10% to full opacity over 500
      // ms.
      this.overlayDialog = new Dialog(this, 2131624139);
      ImageView overlayImage = new ImageView(this);
      overlayImage.setBackgroundResource(2130837975);
      AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
      animation.setDuration(500L);
      overlayImage.startAnimation(animation);
      this.overlayDialog.setContentView(overlayImage, new ViewGroup.LayoutParams(-1, -1));
    }
    this.overlayDialog.show();
  }

  public void dismissOverlayDialog()
  {
    // Checks for an existing, showing dialog with a window before dismissing, so this is a no-op
    // when no overlay was ever shown.
    if (this.overlayDialog != null && this.overlayDialog.isShowing() && this.overlayDialog.getWindow() != null)
      this.overlayDialog.dismiss();
  }

  /**
   * Each download and playback callback looks up the item's holder by favourite id. The holder's
   * state is updated only when it is an audio holder still bound to that id.
   */
  @Override
  public void onDownloadStart(long id)
  {
    BaseItemViewHolder holder = this.adapter.itemViewFactory.getViewHolder(id);
    if (holder != null && holder instanceof AudioItemViewHolder)
      ((AudioItemViewHolder)holder).showDownloading();
  }

  @Override
  public void onDownloadFinish(boolean success, long id)
  {
    BaseItemViewHolder holder = this.adapter.itemViewFactory.getViewHolder(id);
    if (holder != null && holder instanceof AudioItemViewHolder)
      ((AudioItemViewHolder)holder).showDownloaded();
    // The failure toast is shown only while the activity is resumed.
    if (isResume() && !success)
      Util.showToastMsg(this, 2131493323, 1);
  }

  @Override
  public void onPlayStart(long id)
  {
    // 128 is WindowManager FLAG_KEEP_SCREEN_ON, held while audio plays and cleared in onPlayStop.
    updateModeBar(true, this.playbackLooping);
    getWindow().addFlags(128);
    BaseItemViewHolder holder = this.adapter.itemViewFactory.getViewHolder(id);
    if (holder != null && holder instanceof AudioItemViewHolder)
      ((AudioItemViewHolder)holder).showPlaying();
  }

  /**
   * Picks the toast text by priority: Bluetooth, then wired headset, then looping or not.
   */
  private void showModeToast(Context context, boolean looping, boolean headsetConnected, boolean bluetoothConnected)
  {
    QQToast.makeText(context, bluetoothConnected ? 2131493669 : headsetConnected ? 2131493670 : looping ? 2131493668 : 2131493667, 0)
        .show(context.getResources().getDimensionPixelSize(2131427351));
  }

  /**
   * Does nothing before modeBar is found in onCreate. When shown, the text and selected state
   * mirror the looping flag.
   */
  public void updateModeBar(boolean show, boolean looping)
  {
    if (this.modeBar != null)
    {
      if (show)
      {
        this.modeBar.setVisibility(View.VISIBLE);
        if (looping)
          this.modeText.setText(2131493494);
        else
          this.modeText.setText(2131493495);
        this.modeBar.setSelected(looping);
      }
      else
      {
        this.modeBar.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onPlayStop(long id)
  {
    // 3 is AudioManager.STREAM_MUSIC, so the hardware volume keys control media volume again after
    // playback.
    setVolumeControlStream(3);
    updateModeBar(false, false);
    dismissOverlayDialog();
    getWindow().clearFlags(128);
    BaseItemViewHolder holder = this.adapter.itemViewFactory.getViewHolder(id);
    if (holder != null && holder instanceof AudioItemViewHolder)
      ((AudioItemViewHolder)holder).showStopped();
  }

  @Override
  public void onPlayError(int errorCode, long id)
  {
    setVolumeControlStream(3);
    updateModeBar(false, false);
    BaseItemViewHolder holder = this.adapter.itemViewFactory.getViewHolder(id);
    if (holder != null && holder instanceof AudioItemViewHolder)
      ((AudioItemViewHolder)holder).showStopped();
  }

  @Override
  public void onAudioModeChanged(boolean headsetConnected, boolean bluetoothConnected, boolean looping)
  {
    showModeToast(this, looping, headsetConnected, bluetoothConnected);
    // The mode bar is shown only for loudspeaker playback; with a headset or Bluetooth device
    // connected it is hidden.
    if (AudioMsgPlayer.getInstance(this.app).isPlaying())
      updateModeBar(!headsetConnected && !bluetoothConnected, looping);
    this.playbackLooping = looping;
  }

  @Override
  public void onNearEarChanged(boolean isNearEar, boolean looping)
  {
    // While near the ear, a full-screen overlay covers the UI. The toast and mode bar are updated
    // only if the activity is in the foreground, but the looping flag is always stored.
    if (isResume())
    {
      if (isNearEar)
        showOverlayDialog();
      else
        dismissOverlayDialog();
      showModeToast(this, looping, false, false);
      updateModeBar(true, looping);
    }
    this.playbackLooping = looping;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // isScrolling is reset before each event reaches the gesture detector. The event is always
    // passed on to normal dispatch and always reported as consumed.
    this.isScrolling = false;
    this.gestureDetector.onTouchEvent(event);
    super.dispatchTouchEvent(event);
    return true;
  }

  @Override
  protected boolean onBackEvent()
  {
    boolean handled;
    if (this.isFromShare)
    {
      // When opened from a share, going back opens the main activity on tab index 2. 67108864 is
      // FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing main activity are finished.
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("tab_index", 2);
      intent.setFlags(67108864);
      startActivity(intent);
      handled = false;
    }
    else
    {
      handled = super.onBackEvent();
    }
    return handled;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The result is offered to the category picker logic, then to the forward helper, and finally
    // to the superclass.
    this.categoryLogic.onActivityResult(requestCode, resultCode, data);
    ForwardHelper.onForwardResult(this, requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }

  public void onCategorySelected(int category)
  {
    // Reselecting the current category does nothing. A new one relabels the button, hides the
    // category-empty view, and restarts paging in the adapter and the search logic.
    if (this.categoryId != category)
    {
      this.categoryId = category;
      this.categoryButton.setText(Util.getCategoryResId(category));
      this.categoryEmptyView.setVisibility(View.GONE);
      this.adapter.setCategory(category);
      this.searchLogic.setCategory(category);
    }
  }

  private boolean superHideTitleLoading()
  {
    return super.hideTitleLoading();
  }
}
