/*
 * Shows a friend-group list from which the user picks a forward target, and confirms the send in a
 * custom dialog. onCreate reads the forward type, text and thumbnail from the intent, then builds
 * the title bar, the list and the tabs. The group list is queried from a content provider and
 * handed to the UI thread for loading. Tapping an item opens a confirm dialog whose confirm
 * listener is built with the target's uin, uin type and name; returnSelection writes these into
 * the original extras and finishes with RESULT_OK. showSheet slides the content while a sheet
 * dialog is shown, and onDestroy closes the adapter's cursor and any dialog still showing.
 */
package com.tencent.mobileqq.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.adapter.ForwardFriendListAdapter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.mobileqq.app.QQServiceEntry;
import com.tencent.mobileqq.utils.DialogUtil;
import com.tencent.mobileqq.utils.QQCustomDialog;
import com.tencent.qqlite.widget.CustomedTabWidget;
import com.tencent.qqlite.widget.Workspace;
import com.tencent.widget.AdapterView;

import unnamed.CancelClickListener;
import unnamed.ChildClickListener;
import unnamed.ConfirmClickListener;
import unnamed.CursorLoadRunnable;
import unnamed.EditTouchListener;
import unnamed.ForwardSheetDialog;
import unnamed.ItemClickListener;
import unnamed.SheetDismissListener;
import unnamed.SheetInAnimationListener;
import unnamed.SheetOutAnimationListener;
import unnamed.TitleClickListener;

public class ForwardFileSelectionActivity
  extends BaseActivity
{
  /**
   * Screen density, passed to the preview message in createSendDialog.
   */
  private float density;
  /**
   * Set to -1 when the intent has no forward_type; a value of -2 selects a location message in
   * createSendDialog.
   */
  private int forwardType;
  public Dialog sheetDialog;
  /**
   * The launching intent's extras, reused as the result bundle in returnSelection, so every
   * incoming extra is passed back to the caller.
   */
  private Bundle extras;
  public ExpandableListView friendListView;
  public LinearLayout sheetContainer;
  public RelativeLayout contentLayout;
  public QQCustomDialog confirmDialog;
  public ForwardFriendListAdapter friendAdapter;
  private CustomedTabWidget tabWidget;
  private Workspace workspace;
  private String forwardText;
  private String forwardThumb;
  private final String logTag = "ForwardFileSelectionActivity";
  private TextView titleButton;

  AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
  ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130903173);
    this.density = getResources().getDisplayMetrics().density;
    this.extras = getIntent().getExtras();
    this.forwardType = getIntent().getIntExtra("forward_type", -1);
    this.forwardThumb = getIntent().getStringExtra("forward_thumb");
    this.forwardText = getIntent().getStringExtra("forward_text");
    // The workspace must be looked up before initTabs, which sets its current screen.
    this.workspace = ((Workspace)findViewById(2131296864));
    initTitleViews();
    initListView();
    initTabs();
    findViewById(2131296684);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    updateTab(this.tabWidget.getCurrentTab());
    // Mode 32 is SOFT_INPUT_ADJUST_PAN.
    getWindow().setSoftInputMode(32);
  }

  private void updateTab(int paramInt)
  {
  }

  private void initTabs()
  {
    this.tabWidget = ((CustomedTabWidget)findViewById(2131296862));
    // The tab and the workspace both start at index 0, so the visible screen matches the selected
    // tab.
    this.tabWidget.setCurrentTab(0);
    this.workspace.setCurrentScreen(0);
  }

  @Override
  protected void onDestroy()
  {
    // The adapter's cursor is closed before the adapter is released and detached from the list.
    if (this.friendAdapter != null)
    {
      this.friendAdapter.getCursor().close();
      this.friendAdapter.release();
      this.friendListView.setAdapter((ExpandableListAdapter)null);
    }
    // A dialog left showing after the activity is destroyed would leak its window.
    if ((this.confirmDialog != null) && (this.confirmDialog.isShowing())) {
      this.confirmDialog.dismiss();
    }
    super.onDestroy();
  }

  private void initListView()
  {
    this.friendListView = ((ExpandableListView)findViewById(2131296865));
    this.friendListView.setOnChildClickListener(this.childClickListener);
    // The return value is ignored; when groups exist, their cursor is loaded on the UI thread.
    hasFriendGroups();
    // The search box only reacts to touches; it takes no typed input.
    EditText localEditText = (EditText)findViewById(2131296860);
    localEditText.setCursorVisible(false);
    // Input type 0 (TYPE_NULL) and the hidden cursor stop the keyboard and caret from appearing;
    // the touch listener is built with this activity.
    localEditText.setInputType(0);
    localEditText.setOnTouchListener(new EditTouchListener(this));
  }

  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Taps are ignored while a confirm dialog is showing, so only one dialog is open at a time.
    if ((this.confirmDialog == null) || (!this.confirmDialog.isShowing()))
    {
      TextView localTextView = (TextView)paramView.findViewById(2131296645);
      // The fallback name Ta is used only when the row has no name view; if the view exists but
      // its text is null, the name is null.
      Object localObject = "Ta";
      if (localTextView != null)
      {
        localObject = null;
        if (localTextView.getText() != null) {
          localObject = localTextView.getText().toString();
        }
      }
      // Items of this list are sent with uin type 3000, all others with 1.
      if ((paramAdapterView != null) && (paramAdapterView.getId() == 2131296873))
      {
        // The row's tag must be a QQServiceEntry.Tag, and its uin is the target.
        this.confirmDialog = createSendDialog(((QQServiceEntry.Tag)paramView.getTag()).uin, 3000, (String)localObject);
        this.confirmDialog.show();
      }
      else
      {
        this.confirmDialog = createSendDialog(((QQServiceEntry.Tag)paramView.getTag()).uin, 1, (String)localObject);
        this.confirmDialog.show();
      }
    }
  }

  public QQCustomDialog createSendDialog(String paramString1, int paramInt, String paramString2)
  {
    // The confirm listener is built with the target uin, uin type and name, and the cancel
    // listener with this activity.
    QQCustomDialog localQQCustomDialog = DialogUtil.createCustomDialog(this, 230, paramString2, this.forwardText, new ConfirmClickListener(this, paramString1, paramInt, paramString2), new CancelClickListener(this));
    // Forward type -2 shows the intent's forward_location_string in place of a text preview.
    if (this.forwardType == -2) {
      localQQCustomDialog.setLocationMessage(getIntent().getStringExtra("forward_location_string"));
    } else {
      localQQCustomDialog.setPreviewMessage(this.forwardText, this.density);
    }
    localQQCustomDialog.setPreviewType(2);
    bindDialog(this.forwardThumb, localQQCustomDialog);
    return localQQCustomDialog;
  }

  private void bindDialog(String paramString, QQCustomDialog paramQQCustomDialog)
  {
  }

  public void returnSelection(String paramString1, int paramInt, String paramString2)
  {
    Intent localIntent = new Intent();
    // These keys are written into the same extras bundle read in onCreate, so the caller receives
    // all original extras plus uin, uintype, uinname, isBack2Root and leftBackText.
    this.extras.putString("uin", paramString1);
    this.extras.putInt("uintype", paramInt);
    this.extras.putString("uinname", paramString2);
    this.extras.putBoolean("isBack2Root", true);
    this.extras.putString("leftBackText", getString(2131493455));
    localIntent.putExtras(this.extras);
    setResult(-1, localIntent);
    finish();
  }

  private boolean hasFriendGroups()
  {
    boolean bool3;
    // Queries the current account's groups, ordered by seqid.
    Cursor localCursor = getContentResolver().query(Uri.parse("content://qqlite.friendlist/group/" + this.appRuntime.getCurrentUin()), null, null, null, "seqid");
    // A non-empty cursor is passed to a runnable posted on the UI thread and left open; a null or
    // empty one is closed if it exists, and false is returned.
    if ((localCursor != null) && (localCursor.getCount() > 0))
    {
      runOnUiThread(new CursorLoadRunnable(this, localCursor));
      bool3 = true;
    }
    else
    {
      if (localCursor != null) {
        localCursor.close();
      }
      bool3 = false;
    }
    return bool3;
  }

  // Slides the content up while the sheet dialog is shown and back down when it is dismissed.
  public void showSheet(int paramInt)
  {
    // Each call builds a new dialog, which the activity can close by touching outside it.
    this.sheetDialog = new ForwardSheetDialog(this, getActivityContext(), paramInt);
    this.sheetDialog.setCanceledOnTouchOutside(true);
    // The slide distance is the content height read at this moment; it is 0 if layout has not
    // happened yet.
    int i = this.contentLayout.getHeight();
    TranslateAnimation localTranslateAnimation1 = new TranslateAnimation(0.0F, 0.0F, 0.0F, -i);
    localTranslateAnimation1.setDuration(300L);
    // Fill-after keeps the container at -height after sliding up; the return animation has no
    // fill-after and runs from -height back to 0.
    localTranslateAnimation1.setFillAfter(true);
    TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(0.0F, 0.0F, -i, 0.0F);
    localTranslateAnimation2.setDuration(300L);
    localTranslateAnimation1.setAnimationListener(new SheetInAnimationListener(this));
    localTranslateAnimation2.setAnimationListener(new SheetOutAnimationListener(this, i));
    // The dismiss listener is built with the height and the return animation.
    this.sheetDialog.setOnDismissListener(new SheetDismissListener(this, i, localTranslateAnimation2));
    // Only the slide-up animation starts here; this method itself never calls show on the dialog.
    this.sheetContainer.startAnimation(localTranslateAnimation1);
  }

  private void initTitleViews()
  {
    this.sheetContainer = ((LinearLayout)findViewById(2131296494));
    this.contentLayout = ((RelativeLayout)findViewById(2131296774));
    this.titleButton = ((TextView)findViewById(2131296686));
    // 0 is View.VISIBLE, and the 8 below is View.GONE.
    this.titleButton.setVisibility(0);
    this.titleButton.setText(2131493364);
    this.titleButton.setOnClickListener(new TitleClickListener(this));
    findViewById(2131296694).setVisibility(8);
    IphoneTitleBarActivity.setLayerType(this.titleButton);
  }

  @Override
  public boolean onBackEvent()
  {
    // Back finishes without setting a result, so the caller receives RESULT_CANCELED.
    finish();
    return false;
  }
}
