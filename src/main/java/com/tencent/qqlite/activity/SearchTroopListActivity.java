/*
 * Shows a paged list of group search results for a keyword and lets the user re-sort or page
 * through them. startSearchTroopActivity packs the keyword, the first page of results and an end
 * flag into the Intent, and onCreate unpacks them before building the title bar and the list. A
 * sort choice in the popup or a tap on the list footer calls requestTroopList, which sends the
 * search through FriendListHandler. The reply arrives through the FriendListObserver registered in
 * onCreate and removed in onDestroy. sortType, currentPage, hasMore and troops are the state these
 * paths share.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemClickListener;
import com.tencent.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import tencent.im.kqq.searchgroup.SearchGroup$GroupInfo;

import unnamed.PopupClickListener;
import unnamed.ProgressCancelListener;
import unnamed.ProgressDismissListener;
import unnamed.SearchTroopListObserver;
import unnamed.TroopListAdapter;
import unnamed.TroopListScrollListener;
import unnamed.TroopViewHolder;

public class SearchTroopListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener {
   private static final String ARG_KEYWORD = "keyword";
   private static final String ARG_TROOP_LIST = "troop_list";
   private static final String ARG_IS_FINISH = "is_finish";
   public static final int DEFAULT_PAGE_COUNT = 12;
   public static final String TAG = SearchTroopListActivity.class.getSimpleName();
   public XListView listView;
   public TroopListAdapter listAdapter;
   public LinearLayout emptyLayout;
   public TextView emptyText;
   public int pageIndex;
   public int currentPage = 0;
   private String keyword;
   public List troops;
   private int sortType;
   /**
    * Maps the record's join flag to the option byte passed to the profile screen: 2 when joining
    * is allowed, 3 otherwise.
    */
   public static int configTroopOption(SearchGroup$GroupInfo info) {
      return info.isJoinAllowed()?2:3;
   }
   private FriendListHandler friendListHandler;
   public TextView footerText;
   public Dialog progressDialog;
   public boolean hasMore = true;
   public View footerView;
   public int topOffset;
   private PopupWindow popupWindow;
   private TextView sortTypeText;
   private FriendListObserver friendListObserver = new SearchTroopListObserver(this);

   /**
    * The literal extra keys match the ARG_ constants and the ones initFromIntent reads. A true
    * isFinish means no further pages exist, so the footer opens in its no-more state.
    */
   public static void startSearchTroopActivity(Activity activity, String keyword, List troopList, boolean isFinish) {
      Intent intent = new Intent(activity, com.tencent.qqlite.activity.SearchTroopListActivity.class);
      intent.putExtra("keyword", keyword);
      intent.putExtra("is_finish", isFinish);
      intent.putParcelableArrayListExtra("troop_list", SearchTroopListActivity$StrangeTroopWrapper.wrapGroupInfos(troopList));
      activity.startActivity(intent);
   }

   /**
    * initFromIntent must run before initViews, because updateSortText reads sortType and the
    * hasMore check below uses the footer that initListView inflates.
    */
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.requestWindowFeature(1);
      this.friendListHandler = (FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
      this.initFromIntent();
      this.topOffset = this.getResources().getDimensionPixelSize(2131427353);
      this.getWindow().setBackgroundDrawable(this.getResources().getDrawable(2130837608));
      this.setContentView(2130903369);
      this.initViews();
      this.addObserver(this.friendListObserver);
      // A missing troop_list extra unwraps to null, so an empty list keeps the size check in
      // onItemClick valid.
      if(this.troops == null) {
         this.troops = new ArrayList();
      }

      this.pageIndex = 0;
      // When the first page was the last, the spinner and arrow are hidden and the footer shows a
      // fixed text instead of its load prompt.
      if(!this.hasMore) {
         this.footerView.findViewById(2131296496).setVisibility(View.GONE);
         this.footerView.findViewById(2131297116).setVisibility(View.GONE);
         TextView noMoreText = (TextView)this.footerView.findViewById(2131297117);
         noMoreText.setVisibility(View.VISIBLE);
         noMoreText.setText("\u6ca1\u6709\u66f4\u591a");
      }

      this.listAdapter = new TroopListAdapter(this, null);
      this.listView.setAdapter(this.listAdapter);
   }

   protected void onDestroy() {
      this.removeObserver(this.friendListObserver);
      super.onDestroy();
   }

   protected boolean onBackEvent() {
      this.finish();
      return false;
   }

   /**
    * Installed as the popup's touch interceptor, so an action of 4 (ACTION_OUTSIDE), a touch
    * outside the popup, closes it and consumes the event.
    */
   public boolean onTouch(View view, MotionEvent event) {
      boolean handled = false;
      if(event.getAction() == 4) {
         this.dismissPopupWindow();
         handled = true;
      }

      return handled;
   }

   /**
    * The back id is the title bar's left view, the three option ids come from the popup content,
    * and both the sort view and the right view open the popup.
    */
   public void onClick(View view) {
      switch(view.getId()) {
      case 2131296778:
         this.onBackEvent();
         break;
      case 2131297415:
      case 2131297417:
      case 2131297418:
         this.dismissPopupWindow();
         this.switchSearchType(view.getId());
         break;
      case 2131297419:
      case 2131297421:
         this.showPopupWindow(view);
         break;
      default:
      }

   }

   protected String setLastActivityName() {
      return this.getString(2131493822);
   }

   @Override
   public void onItemClick(AdapterView parent, View view, int position, long id) {
      // A footer tap loads the next page only while hasMore is set. Other rows are checked against
      // troops and read their record from the view's holder tag.
      if(view == this.footerView) {
         if(this.hasMore) {
            this.loadMore();
         }
      } else {
         if(position >= this.troops.size() || position < 0) {
            return;
         }

         TroopViewHolder holder = (TroopViewHolder)view.getTag();
         if(holder != null) {
            this.openTroopProfile(holder.groupInfo);
         }
      }

   }

   /**
    * Picking the current sort does nothing. The new sort is kept only if the request actually went
    * out, so a tap while offline leaves the old sort and label in place.
    */
   private void switchSearchType(int type) {
      if(type != this.sortType && this.requestTroopList(type, 0)) {
         this.sortType = type;
         this.updateSortText();
         this.currentPage = 0;
         this.showProgressDialog(2131493826);
      }

   }

   /**
    * Returns false only when there is no network, after showing a toast at topOffset. The uin
    * comes from Long.parseLong, which throws NumberFormatException on a non-numeric account
    * string. Each sort id sends a page of 12 (the DEFAULT_PAGE_COUNT value) with its own final
    * argument of 1, 2 or 4.
    */
   private boolean requestTroopList(int type, int page) {
      boolean requested = true;
      if(!NetworkUtil.isNetSupport(this)) {
         QQToast.makeText(this, this.getString(2131493106), 0).show(this.topOffset);
         requested = false;
      } else {
         long uin = Long.parseLong(this.app.getCurrentAccountUin());
         switch(type) {
         case 2131297415:
            this.friendListHandler.searchTroop(uin, 12, page, 1, this.keyword, 1);
            break;
         case 2131297417:
            this.friendListHandler.searchTroop(uin, 12, page, 1, this.keyword, 2);
            break;
         case 2131297418:
            this.friendListHandler.searchTroop(uin, 12, page, 1, this.keyword, 4);
         }
      }

      return requested;
   }

   /**
    * Copies the record's fields into an AllInOne keyed by the group code as a string and opens the
    * profile with request code 1.
    */
   private void openTroopProfile(SearchGroup$GroupInfo info) {
      ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(String.valueOf(info.getGroupCode()), 6);
      allInOne.troopName = info.getGroupName();
      allInOne.troopUin = String.valueOf(info.getGroupUin());
      allInOne.troopOption = (byte)configTroopOption(info);
      allInOne.troopIntro = info.getGroupIntro();
      allInOne.troopLocation = info.getGroupLocation();
      allInOne.troopMemberCount = (short)info.getMemberCount();
      allInOne.troopFlag = info.getGroupFlag();
      ProfileActivity.openTroopProfileForResult(this, allInOne, 1);
   }

   /**
    * Starts on the first sort option. hasMore defaults to true when is_finish is absent, and
    * currentPage is 1 because page 0 arrived in the Intent.
    */
   private void initFromIntent() {
      Intent intent = this.getIntent();
      this.sortType = 2131297415;
      this.keyword = intent.getStringExtra("keyword");
      this.troops = SearchTroopListActivity$StrangeTroopWrapper.unwrapGroupInfos(intent.getParcelableArrayListExtra("troop_list"));
      this.hasMore = !intent.getBooleanExtra("is_finish", false);
      this.currentPage = 1;
   }

   private void initViews() {
      this.initTitleBar();
      this.initListView();
   }

   /**
    * The left label comes from an optional leftViewText extra, falling back to a string resource.
    */
   private void initTitleBar() {
      ViewGroup titleBar = (ViewGroup)this.findViewById(2131296773);
      TextView leftView = (TextView)titleBar.findViewById(2131296778);
      View sortView = titleBar.findViewById(2131297419);
      TextView titleText = (TextView)sortView.findViewById(2131296774);
      this.sortTypeText = (TextView)sortView.findViewById(2131297420);
      View rightView = titleBar.findViewById(2131297421);
      IphoneTitleBarActivity.setLayerType(titleBar);
      IphoneTitleBarActivity.setLayerType(titleText);
      IphoneTitleBarActivity.setLayerType(this.sortTypeText);
      IphoneTitleBarActivity.setLayerType(leftView);
      IphoneTitleBarActivity.setLayerType(rightView);
      titleText.setText(2131493822);
      sortView.setOnClickListener(this);
      this.updateSortText();
      String leftText = this.getIntent().getStringExtra("leftViewText");
      if(leftText == null) {
         leftText = this.getString(2131493262);
      }

      leftView.setText(leftText);
      leftView.setOnClickListener(this);
      rightView.setOnClickListener(this);
   }

   /**
    * Any sortType other than the three option ids leaves the label unchanged.
    */
   private void updateSortText() {
      switch(this.sortType) {
      case 2131297415:
         this.sortTypeText.setText(2131493823);
         break;
      case 2131297417:
         this.sortTypeText.setText(2131493824);
         break;
      case 2131297418:
         this.sortTypeText.setText(2131493825);
      }

   }

   /**
    * The footer is inflated without a parent and added to the list here, before onCreate sets the
    * adapter. Its text starts with the load prompt that loadMore later replaces.
    */
   private void initListView() {
      View content = this.findViewById(2131297522);
      this.emptyLayout = (LinearLayout)content.findViewById(2131297524);
      this.emptyText = (TextView)this.emptyLayout.findViewById(2131297525);
      this.listView = (XListView)content.findViewById(2131297523);
      this.footerView = ((LayoutInflater)this.getSystemService("layout_inflater")).inflate(2130903254, (ViewGroup)null);
      this.listView.addFooterView(this.footerView);
      this.footerText = (TextView)this.footerView.findViewById(2131297117);
      this.footerText.setText(2131493334);
      this.listView.setOnScrollListener(new TroopListScrollListener(this));
      this.listView.setOnItemClickListener(this);
   }

   /**
    * Any previous dialog is dismissed first, so progressDialog only ever refers to the one being
    * shown.
    */
   private void showProgressDialog(int messageId) {
      this.dismissProgressDialog();
      QQProgressDialog dialog = new QQProgressDialog(this, this.topOffset);
      dialog.setMessage(this.getString(messageId));
      this.progressDialog = dialog;
      this.progressDialog.setOnDismissListener(new ProgressDismissListener(this));
      this.progressDialog.setOnCancelListener(new ProgressCancelListener(this));
      this.progressDialog.show();
   }

   /**
    * The reference is cleared whether or not the dialog was still showing, so calling this again
    * is harmless.
    */
   public void dismissProgressDialog() {
      if(this.progressDialog != null) {
         if(this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
         }

         this.progressDialog = null;
      }

   }

   /**
    * A new PopupWindow replaces the field on every call. It is full screen (-1 for both sizes) and
    * focusable, and routes its touches to onTouch while the three options click back into onClick.
    */
   private void createPopupWindow() {
      View content = this.getLayoutInflater().inflate(2130903336, (ViewGroup)null);
      View firstOption = content.findViewById(2131297415);
      View secondOption = content.findViewById(2131297417);
      View thirdOption = content.findViewById(2131297418);
      firstOption.setOnClickListener(this);
      secondOption.setOnClickListener(this);
      thirdOption.setOnClickListener(this);
      this.popupWindow = new PopupWindow(content, -1, -1, true);
      this.popupWindow.setFocusable(true);
      this.popupWindow.setOutsideTouchable(true);
      this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
      this.popupWindow.setTouchInterceptor(this);
      this.popupWindow.setAnimationStyle(2131558584);
      content.setOnClickListener(new PopupClickListener(this));
   }

   /**
    * Uses the top of the visible display frame. When that is 0, it reads the platform's internal
    * status bar dimension by reflection, and any failure there leaves 0.
    */
   public int getStatusBarHeight() {
      Rect frame = new Rect();
      this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
      int height = frame.top;
      if(height == 0) {
         // Falls back to the system status bar dimension looked up by reflection
         try {
            Class dimenClass = Class.forName("com.android.internal.R$dimen");
            Object dimen = dimenClass.newInstance();
            int resId = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
            height = this.getResources().getDimensionPixelSize(resId);
         } catch (Exception e) {
            ;
         }
      }

      return height;
   }

   /**
    * Because the window is freshly created, isShowing is false here. The content is padded down by
    * the status bar height and shown at the top of the decor view (gravity 48). Any exception is
    * swallowed, so the popup then just does not appear.
    */
   private void showPopupWindow(View anchor) {
      this.createPopupWindow();
      if(!this.popupWindow.isShowing()) {
         try {
            int statusBarHeight = this.getStatusBarHeight();
            this.popupWindow.getContentView().setPadding(0, statusBarHeight, 0, 0);
            this.popupWindow.showAtLocation(this.getWindow().getDecorView(), 48, 0, 0);
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Relies on showPopupWindow having created the window, which holds because onTouch and the
    * option clicks only happen once the popup has been shown.
    */
   public void dismissPopupWindow() {
      if(this.popupWindow.isShowing()) {
         try {
            this.popupWindow.dismiss();
         } catch (Exception e) {
            ;
         }
      }

   }

   /**
    * Requests currentPage with the current sort, and only once the request is sent switches the
    * footer to a disabled loading label with the spinner showing and the arrow hidden. currentPage
    * is not advanced here.
    */
   public void loadMore() {
      if(this.requestTroopList(this.sortType, this.currentPage)) {
         this.footerText.setText(2131493350);
         this.footerText.setEnabled(false);
         ProgressBar progressBar = (ProgressBar)this.footerView.findViewById(2131296496);
         ImageView arrowView = (ImageView)this.footerView.findViewById(2131297116);
         progressBar.setVisibility(View.VISIBLE);
         arrowView.setVisibility(View.GONE);
      }

   }
}
