/*
 * Shows the user's troops in a list and, depending on the inherited isForwardMode flag, either
 * opens a troop chat or forwards content to the chosen troop. In onCreate, views and the adapter
 * are built, and the three observers are registered with the app. onDestroy removes those
 * observers and any pending handler messages. Outside forward mode, pulling the list down asks the
 * server for the troop list when the network is up, and the pull header shows a last-refresh time
 * kept in SharedPreferences. A search dialog slides the list up by the title-bar height, and an
 * action sheet is built once and then reused.
 */
package com.tencent.mobileqq.activity.contact;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import com.tencent.mobileqq.activity.BaseForwardSelectionActivity;
import com.tencent.mobileqq.activity.ChatActivity;
import com.tencent.qqlite.activity.Contacts;
import com.tencent.mobileqq.activity.ForwardOperations;
import com.tencent.qqlite.adapter.TroopListAdapter2;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.mobileqq.statistics.ReportController;
import com.tencent.mobileqq.utils.DisplayUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.SharedPreferencesHandler;
import com.tencent.mobileqq.widget.PullRefreshHeader;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.AdapterView;
import com.tencent.widget.ListView;
import com.tencent.widget.OverScrollViewListener;
import com.tencent.widget.XListView;

import unnamed.TroopListHandler;
import unnamed.TroopListSearchDialog;
import unnamed.TroopListSlideOutListener;
import unnamed.TroopListSlideInListener;
import unnamed.TroopListDismissListener;
import unnamed.TroopListActionSheetListener;
import unnamed.TroopListFriendManagerObserver;
import unnamed.TroopListFriendListObserver;
import unnamed.TroopListTroopObserver;

public class TroopListActivity
  extends BaseForwardSelectionActivity
  implements View.OnClickListener, AdapterView.OnItemClickListener, OverScrollViewListener
{
  private static final String REC_LAST_TROOP_LIST_REFRESH_TIME = "rec_last_troop_list_refresh_time";
  public static final boolean TALK_BACK = true;
  public ActionSheet actionSheet;
  /**
   * The same observer instances are passed to addObserver in onCreate and removeObserver in
   * onDestroy, so these fields must not be reassigned in between.
   */
  private TroopListTroopObserver troopObserver = new TroopListTroopObserver(this, null);
  private TroopListFriendManagerObserver friendManagerObserver = new TroopListFriendManagerObserver(this, null);
  private TroopListFriendListObserver friendListObserver = new TroopListFriendListObserver(this, null);
  public Dialog popupDialog;
  public PullRefreshHeader refreshHeader;
  /**
   * Set to true only when requestFriendListIfOnline actually sends a request.
   */
  public boolean friendListRequested = false;
  /**
   * The values 1 and 2 are also used as literals in onDestroy and onOverScrollEnd, so they must
   * stay in step with these constants.
   */
  static final int MSG_HIDE_PROGRESS = 1;
  static final int MSG_HIDE_WHEN_NET_UNAVAILABLE = 2;
  static final int DELAY_WHEN_NET_UNAVAILABLE = 1000;
  static final int PULL_REFRESH_RESULT_DISAPPEAR_DELAY = 1200;
  /**
   * Built with this activity, so onDestroy removes its queued messages 1 and 2 to stop them being
   * handled after the activity is gone.
   */
  public Handler handler = new TroopListHandler(this);
  public XListView listView;
  public RelativeLayout titleLayout;
  RelativeLayout subTitleLayout;
  public LinearLayout listContainer;
  /**
   * Screen width minus 5 dp in pixels. For example, a 720 px screen at density 2 gives 720 - 10 =
   * 710.
   */
  public int listWidth;
  public TextView leftButton;
  private TextView rightButton;
  public TroopListAdapter2 adapter;
  private ImageView headerIcon;
  private RelativeLayout moreLayout;
  private ImageView popupIcon;
  private ImageView moreIcon;
  protected Animation slideInAnimation;
  protected Animation slideOutAnimation;
  RotateAnimation rotateAnimation;
  RotateAnimation reverseRotateAnimation;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(1);
    setContentView(2130903464);
    
    // Clears the window's own background drawable, so only the backgrounds in the layout are
    // drawn.
    getWindow().setBackgroundDrawable(null);
    
    this.listWidth = (getScreenWidth() - (int)DisplayUtils.convertDpToPixel(getContext(), 5.0F));
    
    // initViews must run after setContentView, because it looks views up by id and calls methods
    // on them without null checks.
    initViews();
    
    initListView();
     
    // Registration comes after initListView, so the adapter exists before any observer callback
    // can run.
    this.app.addObserver(this.troopObserver);
    this.app.addObserver(this.friendManagerObserver);
    this.app.addObserver(this.friendListObserver);
    
    // Runs last because it looks up views that are inflated only by setContentView.
    setHardwareLayers();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result;
    // While the action sheet is visible, Back only closes the sheet and returns true, so the
    // activity stays open.
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (this.actionSheet != null) && (this.actionSheet.isShowing())) {
      this.actionSheet.dismiss();
      result = true;
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  private void setHardwareLayers()
  {
    // Each of the three lookups is null-checked, and a missing view is simply skipped.
    ViewGroup contentlayer = (ViewGroup)findViewById(2131296684);
    if (contentlayer != null) {
      setLayerTypeCompat(contentlayer);
    }
    View titlebar = findViewById(2131296774);
    if (titlebar != null) {
      setLayerTypeCompat(titlebar);
    }
    TextView leftbtn = (TextView)findViewById(2131296686);
    if (leftbtn != null) {
      setLayerTypeCompat(leftbtn);
    }
  }
  
  // Calls View.setLayerType(1, null) by reflection so it also loads on older API levels.
  private void setLayerTypeCompat(View view)
  {
    // Runs only on API levels above 10. Any reflection failure is swallowed, which leaves the
    // view's layer type unchanged.
    if ((view != null) && (Build.VERSION.SDK_INT > 10)) {
      try
      {
        Method setLayerType = view.getClass().getMethod("setLayerType", new Class[] { Integer.TYPE, Paint.class });
        setLayerType.invoke(view, new Object[] { Integer.valueOf(1), null });
      }
      catch (Exception e) {}
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // Each time the screen returns, notifyDataSetChanged makes the list redraw from the adapter's
    // current data.
    refreshAdapter();
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    // The sheet is dismissed when the activity pauses, so it is not left showing when the user
    // comes back.
    if ((this.actionSheet != null) && (this.actionSheet.isShowing())) {
      this.actionSheet.dismiss();
    }
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    this.adapter.destroy();
    
    this.handler.removeMessages(1);
    this.handler.removeMessages(2);
    
    this.app.removeObserver(this.troopObserver);
    this.app.removeObserver(this.friendManagerObserver);
    this.app.removeObserver(this.friendListObserver);
  }
  
  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    // This id is the left title button that initViews looks up, so it just closes the screen.
    case 2131296686: 
      finish();
      break;
    case 2131296694: 
      // Outside forward mode this button is set to GONE in initViews, so this case acts only while
      // forwarding. A forwardType of 11 first fires the SDK callback with false and clears
      // QQInitHandler.isOpeningShare, and then result code 1 is set.
      if (this.isForwardMode)
      {
        if ((this.forwardInfo != null) && (this.forwardInfo.forwardType == 11)) {
          ForwardOperations.startSdkCallback(this, false, "shareToQQ", this.forwardInfo.forwardData);
          QQInitHandler.isOpeningShare = false;
        }
        setResult(1);
        finish();
      }
      break;
    case 2131296699: 
      // The mode decides the type passed to TroopListSearchDialog: 5 when forwarding, 1 otherwise.
      if (this.isForwardMode) {
        showPopup(5);
      } else {
        showPopup(1);
      }
      break;
    case 2131296700: 
      // The click is reported before the sheet is shown.
      ReportController.reportClickEvent(this.app, "CliOper", "", "", "Grp", "Clk_grplist_plus", 0, 0, "", "", "", "");
      
      showActionSheet();
      break;
    }
  }
  
  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // Null items are ignored. Any other item is assumed to be a TroopInfo and is cast without a
    // check.
    Object item = parent.getItem(position);
    if (item != null)
    {
      TroopInfo troopInfo = (TroopInfo)item;
      if (this.isForwardMode) {
        // In forward mode the troop uin goes to forwardInfo with type 1, and no chat screen is
        // opened here.
        this.forwardInfo.sendToTroop(troopInfo.troopuin, 1, "", troopInfo.troopname);
      } else {
        openTroopChat(troopInfo.troopuin, troopInfo.troopname);
      }
    }
  }
  
  @Override
  public void onOverScrollBegin(int position, View header, ListView list)
  {
    // Each over-scroll stage passes the saved refresh time to the header, which gets 0 if no
    // refresh was ever saved.
    this.refreshHeader.showPullToRefresh(getLastRefreshTime());
  }
  
  @Override
  public void onOverScrollMove(int position, View header, ListView list)
  {
    this.refreshHeader.showReleaseToRefresh(getLastRefreshTime());
  }
  
  @Override
  public boolean onOverScrollEnd(int position, View header, ListView list)
  {
    this.refreshHeader.showRefreshing(getLastRefreshTime());
    // When offline, no request is sent and message 2 is posted after 1000 ms instead. The method
    // returns true in both cases.
    if (!requestFriendListIfOnline()) {
      this.handler.sendEmptyMessageDelayed(2, 1000L);
    }
    return true;
  }
  
  @Override
  public void onOverScrollCancel(int position, View header, ListView list) {}
  
  private void initViews()
  {
    this.listContainer = ((LinearLayout)findViewById(2131296494));
    this.titleLayout = ((RelativeLayout)findViewById(2131296774));
    this.subTitleLayout = ((RelativeLayout)findViewById(2131296689));
    this.leftButton = ((TextView)findViewById(2131296686));
    this.leftButton.setVisibility(View.VISIBLE);
    this.leftButton.setOnClickListener(this);
    // Both the label and the visibility of the title buttons depend on the mode, so isForwardMode
    // must already hold its final value when this runs.
    if (this.isForwardMode) {
      this.leftButton.setText("选择群");
    } else {
      this.leftButton.setText(2131493450);
    }
    this.rightButton = ((TextView)findViewById(2131296694));
    this.rightButton.setVisibility(View.VISIBLE);
    if (this.isForwardMode)
    {
      this.rightButton.setText(2131493345);
      this.rightButton.setContentDescription("取消本次转发");
    }
    else
    {
      this.rightButton.setText(2131494170);
      this.rightButton.setVisibility(View.GONE);
    }
    this.rightButton.setOnClickListener(this);
    
    this.headerIcon = ((ImageView)findViewById(2131296695));
    this.moreLayout = ((RelativeLayout)findViewById(2131296698));
    this.popupIcon = ((ImageView)findViewById(2131296699));
    this.moreIcon = ((ImageView)findViewById(2131296700));
    // The icons and click listeners are set up only outside forward mode. In forward mode the
    // popup and more icons get no listener here.
    if (!this.isForwardMode)
    {
      this.headerIcon.setVisibility(View.GONE);
      this.headerIcon.setImageResource(2130837802);
      this.popupIcon.setImageResource(2130838360);
      this.moreIcon.setImageResource(2130838359);
      
      this.moreLayout.setVisibility(View.VISIBLE);
      this.popupIcon.setOnClickListener(this);
      this.moreIcon.setOnClickListener(this);
    }
    // This runs in both modes, whether or not moreLayout was made visible.
    IphoneTitleBarActivity.setLayerType(this.moreLayout);
    this.moreLayout.setContentDescription("更多");
  }
  
  private void initListView()
  {
    this.listView = ((XListView)findViewById(2131297782));
    this.refreshHeader = ((PullRefreshHeader)LayoutInflater.from(getContext()).inflate(2130903254, this.listView, false));
    // Pull-to-refresh is wired up only outside forward mode, so no over-scroll callbacks arrive
    // while forwarding.
    if (!this.isForwardMode)
    {
      this.listView.setOverScrollHeader(this.refreshHeader);
      this.listView.setOverScrollListener(this);
    }
    this.listView.setContentBackground(2130838014);
    this.listView.setOnItemClickListener(this);
    // The adapter is installed last, after the header and listeners are on the list view.
    initAdapter();
  }
  
  private void initAdapter()
  {
    if (this.listView != null)
    {
      // The adapter also serves as the list's scroll listener, so it receives scroll events as
      // well as providing rows.
      this.adapter = new TroopListAdapter2(getContext(), this.app, this.listView);
      this.listView.setOnScrollListener(this.adapter);
      this.listView.setAdapter(this.adapter);
    }
  }
  
  public void refreshAdapter()
  {
    // Guarded because initAdapter creates the adapter only when the list view was found.
    if (this.adapter != null) {
      this.adapter.notifyDataSetChanged();
    }
  }
  
  public void saveLastRefreshTime()
  {
    // Stores the current time in milliseconds. The same string serves as both the private
    // preferences file name and the key, matching what getLastRefreshTime reads.
    long now = System.currentTimeMillis();
    Context context = getContext();
    SharedPreferences preferences = context.getSharedPreferences("rec_last_troop_list_refresh_time", 0);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putLong("rec_last_troop_list_refresh_time", now);
    SharedPreferencesHandler.commit(editor);
  }
  
  private long getLastRefreshTime()
  {
    Context context = getContext();
    SharedPreferences preferences = context.getSharedPreferences("rec_last_troop_list_refresh_time", 0);
    return preferences.getLong("rec_last_troop_list_refresh_time", 0L);
  }
  
  private void openTroopChat(String uin, String name)
  {
    Intent intent = new Intent(getContext(), ChatActivity.class);
    intent.putExtra("uin", uin);
    // troop_uin is added only when the FriendManager has the troop and its troopcode is non-null.
    // uin, uintype 1 and the name are always sent.
    FriendManager fm = (FriendManager)this.app.getManager(8);
    TroopInfo currentTroop = fm.findTroopInfo(uin);
    if ((currentTroop != null) && (currentTroop.troopcode != null)) {
      intent.putExtra("troop_uin", currentTroop.troopcode);
    }
    intent.putExtra("uintype", 1);
    intent.putExtra("uinname", name);
    startActivity(intent);
  }
  
  private boolean requestFriendListIfOnline()
  {
    boolean r = false;
    Context ctx = getContext();
    if (NetworkUtil.isNetworkAvailable(ctx))
    {
      // The request goes through the friend-list business handler, and the flag is set only after
      // the request has been issued.
      FriendListHandler handler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
      handler.requestTroopList();
      this.friendListRequested = true;
      r = true;
    }
    return r;
  }
  
  private void showPopup(int type)
  {
    // A new dialog is built only while popupDialog is null, so clicks while it is set do nothing.
    // Contacts.sSearchClickCount goes up once for each dialog built.
    if (this.popupDialog == null)
    {
      Contacts.sSearchClickCount += 1;
      this.popupDialog = new TroopListSearchDialog(this, this, this.app, type, this.forwardInfo);
      
      this.popupDialog.setCanceledOnTouchOutside(true);
      
      // Slide the list up by the title bar height while the dialog is shown, and back down on dismiss.
      int height = this.titleLayout.getHeight();
      // With a title height of 96 px, the out animation moves the container from 0 to -96 over 200
      // ms, and fillAfter holds it at -96. The in animation later moves it from -96 back to 0.
      final TranslateAnimation animationOut = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
      animationOut.setDuration(200L);
      animationOut.setFillAfter(true);
      
      final TranslateAnimation animationIn = new TranslateAnimation(0.0F, 0.0F, -height, 0.0F);
      animationIn.setDuration(200L);
      
      animationOut.setAnimationListener(new TroopListSlideOutListener(this));
      animationIn.setAnimationListener(new TroopListSlideInListener(this, height));
      // The dismiss listener is given the height and the in animation, so closing the dialog can
      // return the list to its place.
      this.popupDialog.setOnDismissListener(new TroopListDismissListener(this, height, animationIn));
      
      this.listContainer.startAnimation(animationOut);
    }
  }
  
  private void showActionSheet()
  {
    // The sheet is built with three buttons on first use and kept, so later calls only show it
    // again.
    if (this.actionSheet == null)
    {
      this.actionSheet = ((ActionSheet)ActionSheetHelper.createDialog(this, null));
      this.actionSheet.addButton(getString(2131493108));
      this.actionSheet.addButton(getString(2131494145));
      this.actionSheet.addButton(getString(2131493109));
      this.actionSheet.setOnButtonClickListener(new TroopListActionSheetListener(this));
    }
    this.actionSheet.show();
  }
}
