/*
 * Shows a paged list of cloud files for one category: offline files for category 9, VelneLia files
 * for any other. The user can open these files or pick them. onCreate reads the category from the
 * launching intent and builds the matching adapter over offlineFiles or velneLiaFiles. It then
 * starts the title spinner and asks the file manager engine for the first 15 entries. The header,
 * footer, slide and observer helpers all receive this activity, whose public fields hold the
 * shared list state. refreshData restarts the query from offset 0, and finishRefresh settles the
 * pull-to-refresh header and schedules its hiding through handler message 1.
 */
package com.tencent.qqlite.filemanager.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.filemanager.data.BaseFileAdapter;
import com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileCategoryEntity;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.ForwardFileInfo;
import com.tencent.qqlite.filemanager.data.OfflineFileAdapter;
import com.tencent.qqlite.filemanager.data.VelneLiaFileAdapter;
import com.tencent.qqlite.filemanager.util.FMToastUtil;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.widget.NoFileRelativeLayout;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.qqlite.widget.ScrollerRunnable;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CloudFileHandler;
import unnamed.CloudFileOverScrollListener;
import unnamed.CloudFileFooterClickListener;
import unnamed.CloudFileRefreshClickListener;
import unnamed.CloudFileLeftClickListener;
import unnamed.CloudFileObserver;
import unnamed.CloudFileDeleteClickListener;
import unnamed.CloudFileSlideListener;

public class CloudFileBrowserActivity extends BaseFileAssistantActivity implements View.OnClickListener
{
  public static final String TAG = "CloudFileBrowserActivity";
  /**
   * Meaning of the handler's delayed message 1; finishRefresh sends it and onDestroy removes
   * pending ones.
   */
  static final int MSG_HIDE_LIST_HEADER = 1;
  public int loadState;
  private TextView leftTitleView;
  private TextView centerTitleView;
  private TextView titleText;
  private TextView footerText;
  private NoFileRelativeLayout emptyView = null;
  private NoFileRelativeLayout hintView = null;
  private SendBottomBar bottomBar;
  PullRefreshHeader refreshHeader = null;
  public View footerView;
  private AnimationDrawable titleAnim;
  private AnimationDrawable footerAnim;
  public XListView listView;
  public BaseFileAdapter adapter = null;
  /**
   * Backing lists for the two adapters; their sizes serve as the offset of the next page query.
   */
  public List velneLiaFiles = new ArrayList();
  public List offlineFiles = new ArrayList();
  public long category = 0L;
  public String categoryId;
  /**
   * Set to true by refreshData, together with hasMore, before each restart of the query.
   */
  public boolean loading = false;
  private final int pageSize = 15;
  public boolean hasMore = true;
  ScrollerRunnable scroller;
  /**
   * Cleared by stopFooterLoading; startFooterLoading does not set it.
   */
  public boolean footerAnimating = false;
  /**
   * Time in milliseconds of the last refresh that finishRefresh saw succeed (result 0); stays 0
   * until then.
   */
  public long lastRefreshTime = 0L;
  /**
   * Static, so it is shared by every instance and passed unchanged to each VelneLia query.
   */
  public static long mTimestamp = 0L;
  /**
   * Lets refreshList scroll to the top only on its first update.
   */
  private boolean initialScrollDone = false;
  Handler handler = new CloudFileHandler(this);

  public View.OnClickListener footerClickListener = new CloudFileFooterClickListener(this);
  public View.OnClickListener refreshClickListener = new CloudFileRefreshClickListener(this);
  private FMObserver fileObserver = new CloudFileObserver(this);
  // slide to delete: the row slid open (its file and key), its delete button and whether the
  // next tap on a row only closes it (CloudFileSlideListener)
  public FMConstants$OfflineFileInfo offlineFile;
  public FMConstants$VelneLiaFileInfo velneLiaFile;
  public String selectedKey;
  public boolean slideflag;
  public CloudFileBrowserActivity$DeleteArea deleteArea = new CloudFileBrowserActivity$DeleteArea(this);
  public View.OnClickListener deleteClickListener = new CloudFileDeleteClickListener(this);

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903103);
    this.loadState = 0;
    // The caller must put a Bundle under "bundle" holding "category" (a long) and "categoryid";
    // getLong yields 0 when the key is absent.
    Bundle extras = getIntent().getBundleExtra("bundle");
    this.category = extras.getLong("category");
    this.categoryId = extras.getString("categoryid");
    // initTitle must run before startTitleLoading, because it fills centerTitleView, which the
    // spinner is drawn on.
    initTitle();
    this.bottomBar = ((SendBottomBar)findViewById(2131296700));
    this.bottomBar.setOnClickListener(this);
    this.bottomBar.refresh();
    // Paired with deleteObserver in finish() and onDestroy().
    this.app.getFileManagerNotifyCenter().addObserver(this.fileObserver);
    // category 9 lists offline files, every other category lists VelneLia files
    if (this.category == 9L)
      this.adapter = new OfflineFileAdapter(this, this.offlineFiles, this);
    else
      this.adapter = new VelneLiaFileAdapter(this, this.velneLiaFiles, this);
    // Builds the list with its headers and footer; listView is null until then, so setAdapter must
    // follow this call.
    initListViews();
    this.listView.setAdapter(this.adapter);
    startTitleLoading();
    // Pins the list to its top with stacking and transcript mode off, so rows appended by later
    // pages do not auto-scroll the view.
    this.listView.scrollToPosition(0);
    this.listView.setStackFromBottom(false);
    this.listView.setTranscriptMode(0);
    // First page: the offset is the current list size (0 here) and the count is 15. The offline
    // query also passes a leading 1, and the VelneLia query passes the category id and the shared
    // mTimestamp.
    if (this.category == 9L)
      this.app.getFileManagerEngine().queryOfflineFileList(1, this.offlineFiles.size(), 15);
    else
      this.app.getFileManagerEngine().queryVelneLiaFileList(this.categoryId, this.velneLiaFiles.size(), 15, mTimestamp);
    FileManagerUtil.initPlaceLayout(this);
  }

  /**
   * Does nothing unless update is true. It hides the hint header. When the active list
   * (offlineFiles for category 9, else velneLiaFiles) is empty, it shows the empty header and
   * hides the footer; otherwise it hides the empty header. It then redraws the rows. The footer is
   * never made visible here.
   */
  public void refreshList(boolean update)
  {
    if (update)
    {
      this.hintView.setGone();
      if (this.category == 9L)
      {
        if (this.offlineFiles.size() == 0)
        {
          this.emptyView.setVisible();
          this.footerView.setVisibility(View.GONE);
        }
        else
        {
          this.emptyView.setGone();
        }
      }
      else if (this.velneLiaFiles.size() == 0)
      {
        this.emptyView.setVisible();
        this.footerView.setVisibility(View.GONE);
      }
      else
      {
        this.emptyView.setGone();
      }
      this.adapter.notifyDataSetChanged();
      if (!this.initialScrollDone)
      {
        this.initialScrollDone = true;
        this.listView.scrollToPosition(0);
      }
    }
  }

  /**
   * Ends a pull-to-refresh. Result 0 counts as success and stamps lastRefreshTime; any other value
   * (refreshData passes 1 when offline) only shows the result. The header is hidden by message 1
   * about 800 ms later. Nothing happens before initRefreshHeader has created the header and its
   * tag.
   */
  public void finishRefresh(int result)
  {
    if (this.refreshHeader != null)
    {
      CloudFileBrowserActivity$OverScrollViewTag tag = (CloudFileBrowserActivity$OverScrollViewTag)this.refreshHeader.getTag();
      if (tag != null)
      {
        // Resets the tag's dismissed flag for this new result.
        tag.dismissed = false;
        // message 1 hides the list header
        this.handler.sendEmptyMessageDelayed(1, 800L);
        if (result == 0)
          this.lastRefreshTime = System.currentTimeMillis();
        this.refreshHeader.showRefreshResult(result);
      }
    }
  }

  /**
   * Attaches an OverScrollViewTag to the header so finishRefresh can reach its dismissed flag;
   * CloudFileOverScrollListener receives this activity to handle pulls.
   */
  private void initRefreshHeader()
  {
    this.refreshHeader = ((PullRefreshHeader)LayoutInflater.from(getActivity()).inflate(2130903309, this.listView, false));
    CloudFileBrowserActivity$OverScrollViewTag tag = new CloudFileBrowserActivity$OverScrollViewTag();
    this.refreshHeader.setTag(tag);
    this.listView.setOverScrollHeader(this.refreshHeader);
    this.listView.setContentBackground(2130837608);
    this.listView.setOverScrollListener(new CloudFileOverScrollListener(this));
  }

  /**
   * Headers are added in this order: the empty view (hidden), the hint view (shown), then the
   * pull-refresh header. The footer starts hidden. listView is cast to SlideDetectListView, so the
   * layout must supply one.
   */
  private void initListViews()
  {
    this.emptyView = new NoFileRelativeLayout(this, 2);
    this.emptyView.setText(2131492988);
    this.emptyView.setGone();
    this.hintView = new NoFileRelativeLayout(this, 2);
    this.hintView.setText(2131493719);
    this.hintView.setTextLeftDrawable(2130838289);
    // The hint stays visible until refreshList hides it on its first update.
    this.hintView.setVisible();
    this.listView = ((XListView)findViewById(2131296698));
    this.listView.addHeader(this.emptyView);
    this.listView.addHeader(this.hintView);
    initRefreshHeader();
    ((SlideDetectListView)this.listView).setOnSlideListener(new CloudFileSlideListener(this));
    this.footerView = LayoutInflater.from(getActivity()).inflate(2130903212, this.listView, false);
    this.footerText = ((TextView)this.footerView.findViewById(2131297000));
    this.footerView.setOnClickListener(this.footerClickListener);
    this.listView.addFooter(this.footerView);
    this.footerView.setVisibility(View.GONE);
  }

  /**
   * Restarts paging from offset 0 with 15 items. Without a network it sends no query: it ends the
   * refresh with result 1 and shows an error toast.
   */
  public void refreshData()
  {
    if (NetworkUtil.isNetworkAvailable(getActivity()))
    {
      this.loading = true;
      this.hasMore = true;
      if (this.category == 9L)
        this.app.getFileManagerEngine().queryOfflineFileList(1, 0, 15);
      else
        this.app.getFileManagerEngine().queryVelneLiaFileList(this.categoryId, 0, 15, mTimestamp);
    }
    else
    {
      finishRefresh(1);
      FMToastUtil.toastError(2131493560);
    }
  }

  @Override
  public void finish()
  {
    super.finish();
    // Unregisters the observer once the activity is closing; onDestroy unregisters it again for a
    // destruction that does not pass through finish.
    if (this.fileObserver != null)
      this.app.getFileManagerNotifyCenter().deleteObserver(this.fileObserver);
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Drops any pending delayed hide so it does not run after destruction.
    this.handler.removeMessages(1);
    if (this.fileObserver != null)
      this.app.getFileManagerNotifyCenter().deleteObserver(this.fileObserver);
  }

  /**
   * Takes the inherited title views: centerView for the loading spinner, leftView for the back
   * handler, and rightViewText for FileManagerUtil's cancel button. The title comes from the
   * category's name resource, and titleText is looked up only once.
   */
  private void initTitle()
  {
    this.centerTitleView = centerView;
    setTitle(getString(FileCategoryEntity.getCategoryName((int)this.category)));
    if (this.titleText == null)
      this.titleText = ((TextView)findViewById(2131296774));
    this.leftTitleView = leftView;
    if (this.leftTitleView != null)
      this.leftTitleView.setOnClickListener(new CloudFileLeftClickListener(this));
    this.leftTitleView = leftView;
    FileManagerUtil.setCancelBtn(this, this.rightViewText);
  }

  /**
   * Starts the footer spinner only when none is running, so repeated calls do not stack
   * animations. It does nothing before initListViews has set footerText.
   */
  public final void startFooterLoading()
  {
    if ((this.footerText != null) && (this.footerAnim == null))
    {
      this.footerAnim = ((AnimationDrawable)getResources().getDrawable(2130837771));
      this.footerText.setCompoundDrawablesWithIntrinsicBounds(this.footerAnim, null, null, null);
      this.footerAnim.start();
    }
  }

  /**
   * Clears footerAnimating even when no animation is running, then stops and removes the spinner;
   * setting footerAnim to null lets startFooterLoading run again.
   */
  public final void stopFooterLoading()
  {
    this.footerAnimating = false;
    if ((this.footerText != null) && (this.footerAnim != null))
    {
      this.footerAnim.stop();
      this.footerAnim = null;
      this.footerText.setCompoundDrawables(null, null, null, null);
    }
  }

  /**
   * Public wrapper around the inherited onBackEvent.
   */
  public final boolean handleBackEvent()
  {
    return super.onBackEvent();
  }

  /**
   * position indexes offlineFiles or velneLiaFiles directly, so it must fall within the active list,
   * not count list-view rows.
   */
  public final void onItemClick(int position)
  {
    if (this.category == 9L)
    {
      FMConstants$OfflineFileInfo offlineInfo = (FMConstants$OfflineFileInfo)this.offlineFiles.get(position);
      // In pick mode a tap toggles the file in the shared selection, then the bottom bar and the
      // rows redraw to show the new state.
      if (FMDataCache.isFromAio())
      {
        if (FMDataCache.isSelected(offlineInfo))
          FMDataCache.removeSelected(offlineInfo);
        else
          FMDataCache.addSelected(offlineInfo);
        this.bottomBar.refresh();
        refreshList(true);
      }
      else
      {
        // Reuses the data center's entity for this file when one exists, otherwise builds one from
        // the row; here it is read only for its session id.
        FileManagerEntity cachedEntity = this.app.getFileManagerDataCenter().findByOfflineFileId(offlineInfo.fileId);
        FileManagerEntity entity = cachedEntity == null ? FileManagerUtil.newEntityByOfflineFileInfo(offlineInfo) : cachedEntity;
        // Stores the tapped row in the shared cache before the viewer starts.
        FMDataCache.offlineFileInfo = offlineInfo;
        ForwardFileInfo forwardInfo = new ForwardFileInfo();
        // Cloud type 1 with source 10002 marks an offline file; the VelneLia branch uses 2 and
        // 10003.
        forwardInfo.setCloudType(1);
        forwardInfo.setFileSize(offlineInfo.size);
        forwardInfo.setSessionId(entity.nSessionId);
        forwardInfo.setSourceType(10002);
        forwardInfo.setFileName(offlineInfo.fileName);
        forwardInfo.setFileId(offlineInfo.fileId);
        forwardInfo.setFileTime(offlineInfo.time);
        openFileViewer(forwardInfo);
      }
    }
    else
    {
      FMConstants$VelneLiaFileInfo velneLiaInfo = (FMConstants$VelneLiaFileInfo)this.velneLiaFiles.get(position);
      // Null VelneLia entries are ignored; the offline branch has no such check.
      if (velneLiaInfo != null)
      {
        if (FMDataCache.isFromAio())
        {
          if (FMDataCache.isSelected(velneLiaInfo))
            FMDataCache.removeSelected(velneLiaInfo);
          else
            FMDataCache.addSelected(velneLiaInfo);
          this.bottomBar.refresh();
          refreshList(true);
        }
        else
        {
          FileManagerEntity cachedEntity = this.app.getFileManagerDataCenter().findByVelneLiaFileId(velneLiaInfo.fileId);
          FileManagerEntity entity = cachedEntity == null ? FileManagerUtil.newEntityByVelneLiaFileInfo(velneLiaInfo) : cachedEntity;
          FMDataCache.velneLiaFileInfo = velneLiaInfo;
          ForwardFileInfo forwardInfo = new ForwardFileInfo();
          forwardInfo.setCloudType(2);
          forwardInfo.setSourceType(10003);
          forwardInfo.setSessionId(entity.nSessionId);
          forwardInfo.setFileName(velneLiaInfo.fileName);
          // The VelneLia id is set both as the VelneLia id and as the plain file id; this branch
          // sets no size.
          forwardInfo.setVelneLiaFileId(velneLiaInfo.fileId);
          forwardInfo.setFileId(velneLiaInfo.fileId);
          forwardInfo.setFileTime(velneLiaInfo.time);
          openFileViewer(forwardInfo);
        }
      }
    }
  }

  /**
   * Wraps the info under "fileinfo" in a Bundle stored as the "bundle" extra, sets the
   * "removemementity" flag, and starts FileViewerActivity for a result with request code 102.
   */
  private void openFileViewer(ForwardFileInfo forwardInfo)
  {
    Intent intent = new Intent(getApplicationContext(), FileViewerActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("fileinfo", forwardInfo);
    intent.putExtra("bundle", bundle);
    intent.putExtra("removemementity", true);
    startActivityForResult(intent, 102);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // Back returns result 0 (RESULT_CANCELED) and closes the screen; the key is reported as
    // handled, so the base class never sees it.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      setResult(0, null);
      finish();
      handled = true;
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  @Override
  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Bottom bar tap: in pick mode it returns -1 (RESULT_OK) and finishes; the log line is written
    // in both modes.
    case 2131296520:
      if (FMDataCache.isFromAio())
      {
        setResult(-1, null);
        finish();
      }
      QLog.d("CloudFileBrowserActivity", "local file");
      break;
    default:
      break;
    }
  }

  /** Rows slide open to their delete button only while no files are being picked for a chat. */
  public boolean isSlideAllowed()
  {
    return !FMDataCache.isFromAio();
  }

  public void setSlideflag(boolean slideflag)
  {
    this.slideflag = slideflag;
  }

  /**
   * Same guard as startFooterLoading: it needs centerTitleView from initTitle and runs only when
   * no title spinner exists.
   */
  private void startTitleLoading()
  {
    if ((this.centerTitleView != null) && (this.titleAnim == null))
    {
      this.titleAnim = ((AnimationDrawable)getResources().getDrawable(2130837758));
      this.centerTitleView.setCompoundDrawablesWithIntrinsicBounds(this.titleAnim, null, null, null);
      this.titleAnim.start();
    }
  }

  /**
   * Stops and removes the title spinner, if any; clearing titleAnim allows a later restart.
   */
  public final void stopTitleLoading()
  {
    if ((this.centerTitleView != null) && (this.titleAnim != null))
    {
      this.titleAnim.stop();
      this.titleAnim = null;
      this.centerTitleView.setCompoundDrawables(null, null, null, null);
    }
  }
}
