/*
 * Runs the file assistant's home screen: entry rows that open the cloud and local file browsers, a
 * list of recent files from the data center, and a send bar. onCreate uses the back-button text
 * and the "from" extra to decide whether files are being picked for a chat, and stores that in the
 * shared FMDataCache. That flag then picks the title, what a bottom-bar tap does, and whether
 * updateEmptyState redraws. The observer and the slide, header, footer and action-sheet helpers
 * receive this activity. finish unregisters the observer, clears the chat flag, and stops and
 * releases the file manager engine.
 */
package com.tencent.qqlite.filemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mobileqq.filemanager.activity.BaseFileAssistantActivity;
import com.tencent.qqlite.filemanager.app.FMObserver;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.RecentFileAdapter;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.widget.NoFileRelativeLayout;
import com.tencent.qqlite.filemanager.widget.SendBottomBar;
import com.tencent.qqlite.statistics.StatisticAssist;
import com.tencent.qqlite.widget.ScrollerRunnable;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import java.util.List;

import unnamed.FMSlideListener;
import unnamed.FMHeaderClickListener;
import unnamed.FMActionSheetListener;
import unnamed.FMSheetDismissListener;
import unnamed.FMSheetCancelListener;
import unnamed.FMFooterClickListener;
import unnamed.FMCloudClickListener;
import unnamed.FMLocalClickListener;
import unnamed.FMRecentObserver;

public class FMActivity extends BaseFileAssistantActivity
  implements View.OnClickListener
{
  public static String TAG = "FMActivity";
  public static final int REQUEST_LOCAL = 0;
  public static final int REQUEST_OFFLINE = 1;
  public static final int REQUEST_CLOUDLET = 2;
  public static final int REQUEST_FILEVIEWER = 3;
  private NoFileRelativeLayout emptyView = null;
  public SlideDetectListView listView;
  public SendBottomBar bottomBar;
  private boolean selectMode;
  private boolean footerHidden;
  /**
   * -1 means no row is selected, matching the adapter's setSelectedId(-1) in initListView.
   */
  public long lastSelectedId = -1L;
  public View footerView;
  ScrollerRunnable scroller;
  private LayoutInflater inflater = null;
  /**
   * Fetched from the data center in onCreate and shown by the adapter; its size decides the footer
   * and the empty state.
   */
  private List recentFiles = null;
  public RecentFileAdapter adapter = null;
  /**
   * Value of the "from" extra; it defaults to 201, which makes updateTitle clear the chat flag.
   */
  private int fromSource = 0;

  public View.OnClickListener headerClickListener = new FMHeaderClickListener(this);
  public View.OnClickListener footerClickListener = new FMFooterClickListener(this);
  public View.OnClickListener cloudClickListener = new FMCloudClickListener(this);

  public View.OnClickListener localClickListener = new FMLocalClickListener(this);

  private FMObserver observer = new FMRecentObserver(this);

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2130903196);
    this.inflater = LayoutInflater.from(getActivity());
    // The observer added here is removed in both finish and onDestroy.
    this.app.getFileManagerNotifyCenter().addObserver(this.observer);
    this.recentFiles = this.app.getFileManagerDataCenter().getRecentFiles();
    this.adapter = new RecentFileAdapter(this, this.recentFiles, this);
    this.fromSource = getIntent().getIntExtra("from", 201);
    // Order matters: initListView needs the adapter created above, and initHeaderViews creates
    // emptyView and footerView, which setFooterHidden and updateEmptyState use below. updateTitle
    // also sets the chat flag that updateEmptyState reads.
    initListView();
    updateTitle();
    initHeaderViews();
    initBottomBar();
    // Resets the shared no-refresh and cancel flags for this new session.
    FMDataCache.noRefresh = false;
    FMDataCache.setCancel(false);
    this.listView.setAdapter(this.adapter);
    this.listView.setTranscriptMode(0);
    // The footer shows only with at least 30 recent files: with 29 it is hidden, with 30 it is
    // shown.
    if (this.recentFiles.size() < 30)
      setFooterHidden(true);
    else
      setFooterHidden(false);
    updateEmptyState();
    FileManagerUtil.initPlaceLayout(this);
  }

  /**
   * Shows the empty header and hides the footer when there are no recent files; otherwise it hides
   * only the empty header. The rows are redrawn except in chat-pick mode with
   * FMDataCache.noRefresh set.
   */
  public final void updateEmptyState()
  {
    if (this.recentFiles.size() == 0)
    {
      this.emptyView.setVisible();
      this.footerView.setVisibility(View.GONE);
    }
    else
    {
      this.emptyView.setGone();
    }
    if ((!FMDataCache.isFromAio()) || (!FMDataCache.noRefresh))
      this.adapter.notifyDataSetChanged();
  }

  private void initListView()
  {
    this.listView = ((SlideDetectListView)findViewById(2131296971));
    // The scroller is stopped in onDestroy.
    this.scroller = new ScrollerRunnable(this.listView);
    this.listView.setSelection(0);
    this.adapter.setMotionViewSetter(this.listView);
    this.adapter.setSelectedId(-1L);
    this.listView.setOnSlideListener(new FMSlideListener(this));
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  private void updateTitle()
  {
    // A back-button text containing that string is counted in statistics.
    if (this.leftView.getText().toString().contains(getString(2131493144)))
      StatisticAssist.add(getActivity(), this.app.getAccount(), "fm_dt_fm");
    // opened from a chat window unless the back button names the default entry or the caller is 201
    if ((!this.leftView.getText().toString().contains(getString(2131493144))) && (this.fromSource != 201))
      FMDataCache.setFromAio(true);
    else
      FMDataCache.setFromAio(false);
    // The title resource depends on the chat flag set just above.
    if (FMDataCache.isFromAio())
      setTitle(2131492954);
    else
      setTitle(2131492953);
    FileManagerUtil.setCancelBtn(this, this.rightViewText);
  }

  private void initBottomBar()
  {
    this.bottomBar = ((SendBottomBar)findViewById(2131296700));
    this.bottomBar.setOnClickListener(this);
    this.bottomBar.refresh();
  }

  /**
   * Adds headers in this order: cloud entry, local entry, recent-files title, empty view; the two
   * entry rows send their taps to onClick. Any exception is printed, and the views after the
   * failing step are not added.
   */
  private void initHeaderViews()
  {
    try
    {
      View cloudEntryView = this.inflater.inflate(2130903197, this.listView, false);
      cloudEntryView.setOnClickListener(this);
      this.listView.addHeader(cloudEntryView);
      View localEntryView = this.inflater.inflate(2130903205, this.listView, false);
      localEntryView.setOnClickListener(this);
      this.listView.addHeader(localEntryView);
      View recentTitleView = this.inflater.inflate(2130903210, this.listView, false);
      this.listView.addHeader(recentTitleView);
      this.emptyView = new NoFileRelativeLayout(this);
      this.listView.addHeader(this.emptyView);
      this.footerView = this.inflater.inflate(2130903212, this.listView, false);
      this.footerView.setOnClickListener(this.footerClickListener);
      this.listView.addFooter(this.footerView);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.scroller != null)
      this.scroller.stop();
    if (this.observer != null)
      this.app.getFileManagerNotifyCenter().deleteObserver(this.observer);
  }

  @Override
  public void finish()
  {
    super.finish();
    if (this.observer != null)
      this.app.getFileManagerNotifyCenter().deleteObserver(this.observer);
    // The chat flag is static in FMDataCache, so it is cleared here for whatever screen reads it
    // next.
    FMDataCache.setFromAio(false);
    // Stops any running load before releasing the engine.
    this.app.getFileManagerEngine().stopLoading();
    this.app.getFileManagerEngine().release();
  }

  @Override
  public void onClick(View view)
  {
    Intent intent;
    switch (view.getId())
    {
    case 2131296520:
      // Bottom bar tap: in pick mode it returns -1 (RESULT_OK) and closes this screen; otherwise
      // it does nothing.
      if (FMDataCache.isFromAio())
      {
        setResult(-1, null);
        finish();
      }
      break;
    // This id stops the current load and opens FMCloudActivity with request 101; the next case
    // opens FMLocalFileActivity with request 100.
    case 2131296972:
      this.app.getFileManagerEngine().stopLoading();
      intent = new Intent(getApplicationContext(), FMCloudActivity.class);
      startActivityForResult(intent, 101);
      // Runs right after starting the child screen, before any result comes back.
      updateEmptyState();
      break;
    case 2131296981:
      this.app.getFileManagerEngine().stopLoading();
      intent = new Intent(getApplicationContext(), FMLocalFileActivity.class);
      startActivityForResult(intent, 100);
      updateEmptyState();
      break;
    default:
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Back returns result 0 (RESULT_CANCELED) and closes the screen; the key is reported as
      // handled.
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
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // The bar is refreshed for every returning request; only 100 (local) and 101 (cloud) pass
    // their result code to FileManagerUtil.
    this.bottomBar.refresh();
    switch (requestCode)
    {
    case 100:
    case 101:
      FileManagerUtil.onActivityResult(this, resultCode);
      break;
    default:
      break;
    }
  }

  /**
   * Builds a sheet with one button, the first entry of a string array, under id 3, plus a cancel
   * button; the click, dismiss and cancel listeners receive this activity.
   */
  public void showActionSheet()
  {
    ActionSheet actionSheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);
    actionSheet.addButton(getResources().getStringArray(2131230742)[0], 3);
    actionSheet.setOnButtonClickListener(new FMActionSheetListener(this, actionSheet));
    actionSheet.setOnDismissListener(new FMSheetDismissListener(this));
    actionSheet.setOnCancelListener(new FMSheetCancelListener(this));
    actionSheet.addCancelButton(2131493042);
    actionSheet.show();
  }

  public boolean isSelectMode()
  {
    return this.selectMode;
  }

  public void setSelectMode(boolean selectMode)
  {
    this.selectMode = selectMode;
  }

  public boolean isFooterHidden()
  {
    return this.footerHidden;
  }

  /**
   * Keeps footerHidden and the footer's visibility in step, and GONE also frees the footer's
   * space. footerView must already exist, so initHeaderViews has to run first.
   */
  public void setFooterHidden(boolean hidden)
  {
    if (hidden)
      this.footerView.setVisibility(View.GONE);
    else
      this.footerView.setVisibility(View.VISIBLE);
    this.footerHidden = hidden;
  }
}
