/*
 * Runs the share screen for a request sent in intent extras. onCreate validates the extras and
 * starts composing a preview image, then fills four contact lists (recent, friends, troops,
 * discussions) laid out as workspace screens with matching tabs. Tapping any contact opens a
 * preview dialog that waits for the composed image. From there, shareToChat hands the share to
 * ChatActivity, and shareWithComment posts it to QZone and reports back through onShareResult.
 * Alongside, an account check compares the request's share_uin or asynchronously loaded open ID
 * with the logged-in account, and finishWithError returns every outcome to the caller as
 * key_error_* extras.
 */
package com.tencent.extension;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.extension.util.ImageUtil;
import com.tencent.extension.util.OpenIdInterface;
import com.tencent.extension.util.OpenIdObserver;
import com.tencent.extension.util.ShareToQZone;
import com.tencent.extension.util.ShareToQZoneBack;
import com.tencent.extension.widgets.SharePreviewDialog;
import com.tencent.extension.widgets.ShareResultDialog;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.adapter.ContactsSearchResultAdapter;
import com.tencent.qqlite.adapter.ForwardDiscussionListAdapter;
import com.tencent.qqlite.adapter.ForwardTroopListAdapter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.ConfigObserver;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.OpenID;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.search.ContactSearchableDiscussion;
import com.tencent.qqlite.search.ContactSearchableFriend;
import com.tencent.qqlite.search.ContactSearchableTroop;
import com.tencent.qqlite.service.config.ConfigUtil;
import com.tencent.qqlite.statistics.StatisticCollector;
import com.tencent.qqlite.util.SystemUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.utils.SecurityUtile;
import com.tencent.qqlite.widget.CustomedTabWidget;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.qqlite.widget.Workspace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AccountChangeClickListener;
import unnamed.AccountQuitClickListener;
import unnamed.DiscussionListLoadTask;
import unnamed.OpenIdDelayTask;
import unnamed.PreviewCancelListener;
import unnamed.PreviewSendListener;
import unnamed.ResultBackListener;
import unnamed.ResultRetryListener;
import unnamed.SearchAnimationListener;
import unnamed.SearchBackClickListener;
import unnamed.SearchClearClickListener;
import unnamed.SearchDismissListener;
import unnamed.SearchEntryTouchListener;
import unnamed.SearchItemClickListener;
import unnamed.SearchListTouchListener;
import unnamed.ShareClickListener;
import unnamed.ShareConfigObserver;
import unnamed.ShareDiscussionObserver;
import unnamed.ShareFriendListObserver;
import unnamed.ShareImageCallback;
import unnamed.ShareOpenIdObserver;
import unnamed.TabSwitchListener;
import unnamed.TitleSendClickListener;
import unnamed.TroopListLoadTask;
import unnamed.WorkspaceScreenListener;

@SuppressWarnings("deprecation")
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ExpandableListView.OnChildClickListener, ShareToQZoneBack {

	/**-----------------------------------------常量定义-----------------------------------------*/
	protected static final int SUC = 0;
	protected static final int ERR = -1;
	/**
	 * Milliseconds used by both the slide-away and slide-back animations in showSearchDialog. The
	 * field is static and not final, so changing it affects every instance.
	 */
	protected static int ANIM_DURATION = 300;
	protected static final int WORKSPACE_SNAP_PERIED = 1000;

	/** 打log用 */
	protected final String logTag = "ShareActivity";

	protected final int openIdTimeoutSeconds = 60;
	
	/**-----------------------------------------成员变量-----------------------------------------*/
	/** 分享的参数 */
	protected Bundle extras;

	/** 屏幕像素密度 */
	protected float screenDensity;
	
	/**
	 * Open ID state. onOpenIdLoaded sets the ID and the flag when the lookup finishes.
	 * checkPending records that checkOpenId already ran, so the comparison still happens once the
	 * ID arrives instead of being dropped.
	 */
	protected OpenID loadedOpenId;
	protected boolean openIdLoaded = false;
	protected boolean checkPending = false;

	public Workspace workspace;
	public CustomedTabWidget tabWidget;

	/**
	 * Set when the jfrom extra is exactly "login". checkOpenId and checkAccountMatch then skip
	 * every account comparison.
	 */
	protected boolean fromLogin = false;
	
	protected String appName;
	
	/**	用于保存编辑后的图片，用物理地址来传递 */
	public String compositedImagePath = "";
	/**
	 * Becomes true only in onImageComposed. createPreviewDialog reads it to choose between showing
	 * the preview at once or waiting behind imageProgressDialog.
	 */
	public boolean imageReady = false;
	protected ProgressDialog imageProgressDialog;
	
	/** 搜索框 */
	protected final int searchDelayMillis = 500;
	/**
	 * Search views are looked up again on each showSearchDialog call, and the text watcher reads
	 * them from here.
	 */
	protected View searchContainer;
	public EditText searchEdit;
	protected ImageButton clearSearchButton;
	protected com.tencent.widget.ListView searchListView;
	
	/** 缺省的分享文字 */
	public String defaultMessage = "";

	protected String title;
	protected String desc;
	protected String imageUrl;
	protected String detailUrl;
	public String pkgName;	
	/**
	 * Share id from req_share_id, which must be above 0 or onCreate rejects the request. It is
	 * mapped through AppShareIDUtil both for the share-info lookup and for the chat hand-off.
	 */
	protected long shareId;
	protected String remoteImageUrl;
	/**
	 * onCreate turns a missing open_id or share_uin into "", so the later equals checks never meet
	 * null.
	 */
	protected String openIdValue;
	protected String shareUin;
	protected String shareIdText;
	protected String comment;
	public AppShareID appShareInfo;
	/**
	 * Each list tap resets this to false before createPreviewDialog reads it.
	 */
	public boolean showPreviewOption = false;

	/**-----------------------------------------最近联系人-----------------------------------------*/
	protected ShareSelectionRecentAdapter recentAdapter;
	protected ListView recentListView;
	
	
	/**-----------------------------------------好友-----------------------------------------*/
	protected ShareSelectionFriendListAdapter friendAdapter;
	protected ExpandableListView friendListView;

	
	/**-----------------------------------------群-----------------------------------------*/
	protected ForwardTroopListAdapter troopAdapter;
	protected ListView troopListView;
	
	
	/**-----------------------------------------讨论组-----------------------------------------*/
	protected ForwardDiscussionListAdapter discussionAdapter;
	protected ListView discussionListView;
	
	protected View.OnClickListener clickListener = new ShareClickListener(this);
	/**
	 * Created on the first mismatch and reused afterwards.
	 */
	protected QQCustomDialog accountMismatchDialog = null;
	protected QQProgressDialog loadingDialog;
	/**
	 * Runnables posted here run later on the main thread, after the current work such as onCreate
	 * has returned.
	 */
	protected Handler uiHandler = new Handler();
	protected boolean pendingFlag = false;
		
	/** 搜索用的listAdapter */
	public  ContactsSearchResultAdapter searchResultAdapter;
	public  SharePreviewDialog previewDialog;
	/**
	 * showSearchDialog resets this to -1 every time it opens.
	 */
	public  int selectedIndex;

	/**
	 * Registered in onCreate only when an open_id is given without a share_uin. onDestroy removes
	 * it together with the other observers.
	 */
	protected OpenIdObserver openIdObserver = new ShareOpenIdObserver(this);

	protected DiscussionObserver discussionObserver = new ShareDiscussionObserver(this);

	protected FriendListObserver friendObserver = new ShareFriendListObserver(this);
	protected ProgressDialog sendProgressDialog = null;
	protected ShareResultDialog resultDialog = null;
	public Dialog searchDialog = null;
	protected ConfigObserver configObserver = new ShareConfigObserver(this);

	/**
	 * Order matters here. Extras are checked before any view exists, and the SD card before
	 * anything loads. The account-check observers and lists are set up only after the share id and
	 * package have passed validation. Each failure returns right after finishWithError, so nothing
	 * later in the method runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 初始化参数
		extras = getIntent().getExtras();
		// Without extras there is nothing to share, so the caller gets ERR before setContentView
		// runs.
		if (extras == null) {
			finishWithError(ERR, "传入参数有误!", "传入参数有误!");
			return;
		}
		appName = extras.getString("app_name");
		// req_share_id as decimal text. When the extra is absent, getLong yields 0 and this
		// becomes "0". It is used as the app id for reports and for the open ID lookup.
		shareIdText = extras.getLong("req_share_id")+"";
		setContentView(2130903192);
		screenDensity = getResources().getDisplayMetrics().density;

		if (!SystemUtil.isExistSDCard()) {
			finishWithError(ERR, "SD卡不存在", "SD卡不存在");
			return;
		}

		defaultMessage = "";
		title = extras.getString("title");
		desc = extras.getString("desc");
		imageUrl = extras.getString("image_url");
		detailUrl = extras.getString("detail_url");
		pkgName = extras.getString("pkg_name");
		shareId = extras.getLong("req_share_id", 0);
		remoteImageUrl = extras.getString("image_url_remote");
		openIdValue = extras.getString("open_id");
		shareUin = extras.getString("share_uin");
		
		if (openIdValue == null) {
			openIdValue = "";
		}

		if (shareUin == null) {
			shareUin = "";
		}
		
		String jfrom = extras.getString("jfrom");
		if (jfrom != null && jfrom.equals("login")) {
			fromLogin = true;
		}
		
		checkPending = false;
		addObserver(configObserver);
		// Example: req_share_id 0, or a missing or empty pkg_name, ends the page with ERR. Both
		// values are needed below to look up the app's share info.
		if (shareId <= 0 || pkgName == null || pkgName.length() <= 0) {
			finishWithError(ERR, "传入参数有误!", "传入参数有误!");
			return;
		}
		appShareInfo = app.getAppShareIdManager().findAppShareId(AppShareIDUtil.sdkID2PkgName(shareId));
		// Requests fresh share info when none is cached or when the cached updateTime is more than
		// 86,400,000 ms (24 hours) old. A record updated 25 hours ago triggers the request.
		// appShareInfo keeps the cached record, or null, until something replaces it, and
		// shareToQZone reads whatever it holds at that time.
		if (appShareInfo == null || System.currentTimeMillis() - appShareInfo.updateTime > 86400000) {
			ConfigUtil.getShareAppIDInfo(app,app.getCurrentAccountUin(),AppShareIDUtil.sdkID2PkgName(shareId));
		}
		
		// 生成图片
		ImageUtil.makeImage(imageUrl, title, desc, new ShareImageCallback(this));

		// Starts composing the preview from image_url, title and desc before the views are built.
		// Until onImageComposed runs, imageReady stays false and any preview waits.
		workspace = (Workspace)findViewById(R.id.workspace);
		workspace.setOnScreenChangeListener(new WorkspaceScreenListener(this));

		initTitleBar();
		initListViews();
		initTabs();
		addObserver(friendObserver);
		addObserver(discussionObserver);
	    // The open ID check applies only when open_id is given without share_uin; when share_uin
	    // is present, checkOpenId compares the uin instead. An ID already available is applied at
	    // once. Otherwise OpenIdDelayTask is scheduled 3000 ms later, and openIdLoaded stays false
	    // until onOpenIdLoaded runs.
	    if (shareUin.equals("") && !openIdValue.equals("")) {
	    	addObserver(openIdObserver);
	    	QLog.i(logTag, " addObserver(openIdObserver) : appId:" + shareIdText);
	    	OpenID openId = OpenIdInterface.getOpenID(app,shareIdText);
			openIdLoaded = false;
			if(openId != null) {
				onOpenIdLoaded(openId);
			} else {
				QLog.i(logTag, "asyn getOpenID----------");
				Handler handler = new Handler();
				handler.postDelayed(new OpenIdDelayTask(this), 3000);
			}
	    }
		reportStat("sha_pageview");
	}

	/**
	 * 检查openid和此时的用户是否一致
	 */
	public void checkOpenId() {
		// Compares share_uin at once when it is given. For an open ID, it compares now if the ID
		// has loaded; if not, it shows a loading dialog and leaves checkPending set so
		// onOpenIdLoaded can finish the check.
		QLog.i(logTag, "showCheckOpenId ");
		if(!fromLogin){
			checkPending = true;
			if (!shareUin.equals("")) {
				checkAccountMatch();
			} else if(!openIdValue.equals("")) {
				if(openIdLoaded){
					isOpenIdReady();
				} else {
					if(loadingDialog == null){
						loadingDialog = new QQProgressDialog(this, getTitleBarHeight());
					}
					loadingDialog.setMessage("正在加载");
					loadingDialog.show();
				}
			}
		}
	}

	/**
	 * Dismisses any loading dialog from checkOpenId, then returns false if no ID has arrived.
	 * Otherwise it returns true, and shows the mismatch dialog when the loaded openID differs from
	 * the open_id extra. true means the ID was available, not that it matched.
	 */
	protected boolean isOpenIdReady() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (loadedOpenId == null) {
			return false;
		} else {
			if (!loadedOpenId.openID.equals(openIdValue)) {
				showAccountMismatchDialog();
			}
			return true;
		}
	}

	/**
	 * Only a non-null current account that differs from share_uin raises the mismatch dialog; a
	 * null account passes silently.
	 */
	protected void checkAccountMatch() {
		if (fromLogin)
			return;
		String uin = app.getAccount();
		if (uin != null && !uin.equals(shareUin)) {
			showAccountMismatchDialog();
		}
	}

	protected void showAccountMismatchDialog() {
		// The push_login_window report is sent on every call, even when the dialog is already on
		// screen.
		reportMultiAccount("push_login_window");
		if(accountMismatchDialog !=null){
			if(!accountMismatchDialog.isShowing()){
				accountMismatchDialog.show();
			}
		}else{
			accountMismatchDialog = DialogUtil.createCustomDialog(this,230);
			accountMismatchDialog.setTitleId(2131492942);
			accountMismatchDialog.setMessageText("帐号不一致");
	    	accountMismatchDialog.setPositiveButton(2131493042,new AccountChangeClickListener(this));
	    	accountMismatchDialog.setNegativeButton(2131492943, new AccountQuitClickListener(this));
	    	accountMismatchDialog.show();
		}
		
	}
	
	protected void reportStat(String eventId) {
		// Counts one occurrence of eventId, tagged with the share app id text.
		StatisticCollector.getInstance(BaseApplication.getContext()).reportEvent(app, eventId,1,"","",shareIdText);
		QLog.i(logTag, "report:id="+eventId+", appid:"+shareIdText);
	}

	public void reportMultiAccount(String action) {
		StatisticCollector.getInstance(BaseApplication.getContext()).reportAction(app, app.getAccount(), "", "multi_account", action, 0, 0, 0);
	}
	
	/**
	 * Nine values: five passed through SecurityUtile.encode and four plain decimal strings.
	 */
	protected String[] getSpecialUins() {
		return new String[] { SecurityUtile.encode("9996"),
				SecurityUtile.encode(String.valueOf(9997L)),
				SecurityUtile.encode(String.valueOf(9998L)),
				SecurityUtile.encode(String.valueOf(9999L)),
				SecurityUtile.encode(String.valueOf(10000L)),
				String.valueOf(1000), 
				String.valueOf(0),
				String.valueOf(1),
				String.valueOf(3000) };
	}

	/**
	 * 拼recentuser表的条件，表达式用recentuser表作别名为r。
	 */
	protected String buildRecentUserWhere() {
		// Produces six "r.uin <> ?" clauses ANDed with a three-way OR on r.type, so a caller binds
		// nine arguments in order: six uins, then three types. The result is "r.uin <> ? and " six
		// times, then "( r.type = ?  or r.type = ? or r.type = ?)".
		StringBuilder sbWheres = new StringBuilder();
		// 去除用uin为条件去除特殊的用户
		for (int i = 0; i < 6; i++) {
			sbWheres.append("r.uin <> ").append("? and ");
		}
		sbWheres.append("( ").append("r.type = ").append("? ");
		for (int i = 0; i < 2; i++) {
			sbWheres.append(" or r.type = ?");
		}
		sbWheres.append(")");
		return sbWheres.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Tabs may not exist if onCreate returned early, hence the null check before recoloring
		// the current tab.
		if (tabWidget != null) {
			highlightTab(tabWidget.getCurrentTab());
		}
	}

	/**
	 * An index outside the tab range leaves every color as it is. Otherwise each child, cast to
	 * TextView, gets the first color when its position equals index and the second color for every
	 * other tab.
	 */
	public void highlightTab(int index) {
		if (index < 0 || index >= tabWidget.getChildCount()) {
			return;
		}
		Resources r = getResources();
		int green = r.getColor(2131361822);
		int gray = r.getColor(2131361821);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tv = (TextView) tabWidget.getChildAt(i);
			tv.setTextColor(index == i ? green : gray);
		}
	}
	
	/**
	 * Tab 0 and workspace screen 0 are selected together, so the highlighted tab and the visible
	 * list start out matching.
	 */
	protected void initTabs() {
		tabWidget = (CustomedTabWidget) findViewById( R.id.tabs );
		tabWidget.setCurrentTab(0);

		tabWidget.setOnSwitchTabListener(new TabSwitchListener(this));

		workspace.setCurrentScreen(0);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause that is not already a finish closes the share with result code 0
		// (RESULT_CANCELED) and clears QQInitHandler.isOpeningShare, so this page is never
		// resumed. shareToChat and openChat call finish themselves right after starting the chat,
		// so their pause skips this branch.
		if (!isFinishing()) {
			QQInitHandler.isOpeningShare = false;
			setResult(0);
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Adapters are detached and the discussion cursor is closed before super.onDestroy. The
		// cursor was handed to the adapter in loadDiscussionList and has no other owner here.
		if (recentAdapter != null) {
			recentListView.setAdapter(null);
		}
		if (friendAdapter != null) {
			friendListView.setAdapter((ExpandableListAdapter) null);
		}
		if (troopListView != null) {
			troopListView.setAdapter(null);
		}
		if (discussionAdapter != null && discussionAdapter.getCursor() != null) {
			((Cursor)discussionAdapter.getCursor()).close();
			discussionListView.setAdapter(null);
		}
		if(previewDialog != null && previewDialog.isShowing()){
			previewDialog.dismiss();
		}
		if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
			sendProgressDialog.dismiss();
		}
		super.onDestroy();
		removeObserver(friendObserver);
		removeObserver(discussionObserver);
		removeObserver(configObserver);
		removeObserver(openIdObserver);
	}

	//初始化列表控件的listener和数据
	protected void initListViews() {
		// The three plain lists send taps to onItemClick, which tells them apart by parent id; the
		// friend list uses onChildClick.
		recentListView = (ListView) findViewById( R.id.recent_contact_list );
		recentListView.setOnItemClickListener(this);

		troopListView = (ListView) findViewById( R.id.troop_list );
		troopListView.setOnItemClickListener(this);
		
		discussionListView = (ListView)findViewById(R.id.discussion_list);
		discussionListView.setOnItemClickListener(this);

		friendListView = (ExpandableListView) findViewById( R.id.friend_list );
		friendListView.setOnChildClickListener(this);

		// Recent contacts and friends load synchronously. Troop and discussion queries are posted
		// to uiHandler so they run after onCreate finishes.
		loadRecentContacts();
		loadFriendList();
		uiHandler.post(new TroopListLoadTask(this));
		uiHandler.post(new DiscussionListLoadTask(this));

		EditText searchEx = (EditText)findViewById(R.id.searchEx);
		// With no cursor and no input type, the search field cannot be typed into; its touch
		// listener is the only way in.
		searchEx.setCursorVisible(false);
		searchEx.setInputType(InputType.TYPE_NULL);
		searchEx.setOnTouchListener(new SearchEntryTouchListener(this));
	}
	
	/**
	 * 初始化titlebar
	 */
	protected void initTitleBar() {
		TextView title = (TextView)findViewById(R.id.title);
		title.setText(2131493069);

		// The right-hand title text acts as the send button, and the right image button is hidden
		// so the two do not overlap.
		TextView send = (TextView)findViewById(R.id.ivTitleBtnRightText);
		send.setVisibility(android.view.View.VISIBLE);
		send.setText(2131493031);
		send.setOnClickListener(new TitleSendClickListener(this));

		findViewById(R.id.ivTitleBtnRightImage).setVisibility(android.view.View.GONE);

		IphoneTitleBarActivity.setLayerType(send);
	}

	/**
	 * 三个列表控件的item点击事件，会弹出选择框
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps are ignored while a preview is open, so only one preview dialog exists at a time.
		showPreviewOption = false;

		if (previewDialog != null && previewDialog.isShowing()) {
			return;
		}
		
		// Falls back to "Ta" when the row has no name view. A name view whose text is null gives a
		// null nickName.
		String nickName = "Ta";
		TextView tv = (TextView) view.findViewById(R.id.name);
		if (tv != null) {
			nickName = tv.getText() != null ? tv.getText().toString() : null;
		}
		
		if (parent != null) {
			switch (parent.getId()) {
			case R.id.recent_contact_list:
				// Recent rows keep their RecentUser in the adapter, and its own type is passed
				// through. A null item leaves previewDialog unchanged.
				RecentUser ru = (RecentUser)parent.getAdapter().getItem(position);
				if(ru != null){
					previewDialog = createPreviewDialog(String.valueOf(ru.uin),ru.type, nickName);
				}
				break;
			case R.id.troop_list:
				// Troop and discussion rows carry their uin in a QQServiceEntry.Tag on the row
				// view rather than in the adapter item. The uin type is fixed: 1 for troops, 3000
				// for discussions.
				QQServiceEntry.Tag tag = (QQServiceEntry.Tag) view.getTag();
				previewDialog = createPreviewDialog(tag.uin, 1, nickName);
				break;
			case R.id.discussion_list:
				QQServiceEntry.Tag param = (QQServiceEntry.Tag) view.getTag();
				previewDialog = createPreviewDialog(param.uin, 3000, nickName);
			default:
				break;
			}
			
		}
	}

	/**
	 * A non-null imageProgressDialog means createPreviewDialog asked for a preview before the
	 * image was ready. Closing that dialog and showing previewDialog completes the request. When
	 * no one was waiting, only imageReady is set, and the next preview shows at once.
	 */
	public void onImageComposed() {
		imageReady = true;
		QLog.i(logTag, "image composited......" + compositedImagePath);
		if (imageProgressDialog != null) {
			imageProgressDialog.dismiss();
			imageProgressDialog = null;
			if (previewDialog != null) {
				previewDialog.setPreviewImage(Drawable.createFromPath(compositedImagePath));
				previewDialog.show();
			}
		}
	}

	/**
	 * Finishes a check that checkOpenId left pending. If no check has started, the ID is only
	 * stored until one does.
	 */
	public void onOpenIdLoaded(OpenID id) {
		QLog.i(logTag, "openIdLoaded");
		openIdLoaded = true;
		loadedOpenId = id;
		if (checkPending) {
			isOpenIdReady();
		}
	}

	/**
	 * Shows the dialog immediately with the composed image when it is ready. Otherwise it shows a
	 * progress dialog instead and leaves the showing to onImageComposed. Callers must store the
	 * returned dialog in previewDialog, because onImageComposed shows that field.
	 */
	public SharePreviewDialog createPreviewDialog(String uin, int nType, String nickName) {
		SharePreviewDialog dialog = new SharePreviewDialog(this,null,defaultMessage);
	
		if (!showPreviewOption) {
			dialog.setShowOption(false);
		} else {
			dialog.setShowOption(true);
		}
		dialog.setCancelButton("取消", new PreviewCancelListener(this, dialog));
		dialog.setSendButton("发送", new PreviewSendListener(this,dialog,uin,nType,nickName));
		dialog.setMode(2);
		if (!imageReady) {
			imageProgressDialog = DialogUtil.showProgressDialog(this, 2131493880);
		} else {
			dialog.setPreviewImage(Drawable.createFromPath(compositedImagePath));
			dialog.show();
		}
		return dialog;
	}

	/**
	 * 切换到ChatActivity，成功分享的逻辑转接过去
	 */
	public void shareToChat(String uin, int nType, String nickName) {
		//预览框点发送,之前的搜索框关闭之
		if (searchDialog != null && searchDialog.isShowing() ){
			// The search dialog is closed first so it is not left attached to an activity that
			// finishes below.
			searchDialog.dismiss();
			searchDialog = null;
		}
		// The bundle carries the target uin, type and name, plus the mapped share id, package,
		// detail URL and the composed image's file path. FLAG_ACTIVITY_CLEAR_TOP brings an
		// existing ChatActivity forward and clears the activities above it. The page then closes
		// with SUC.
		QLog.d(logTag, "In ShareActivity, Receive appid = " + shareId + "from SDK, PkgName = " + pkgName);
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uin", uin);
		bundle.putInt("uintype", nType);
		bundle.putString("uinname", nickName);
		bundle.putLong("res_share_id", 
		AppShareIDUtil.sdkID2ShareID(shareId));
		bundle.putString("res_pkg_name", pkgName);
		bundle.putString("share_comment_message", 
				"");
		bundle.putString("res_detail_url", detailUrl);
		bundle.putString("share_image_url", compositedImagePath);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtras(bundle);
		startActivity(intent);
		reportStat("sha_share2qq");
		finishWithError(SUC, "", "");
	}

	@Override
	public void onShareResult(int result, String info) {
		// This activity is the ShareToQZoneBack passed in shareToQZone, so the post outcome lands
		// here. The sending progress and the preview are closed before the result dialog appears.
		sendProgressDialog.dismiss();
		sendProgressDialog = null;
		if (previewDialog != null && previewDialog.isShowing()) {
			previewDialog.dismiss();
		}
		if (sendProgressDialog != null && sendProgressDialog.isShowing()) {
			sendProgressDialog.dismiss();
 		}
		showShareResult(result);
	}

	/**
	 * One result dialog is reused. Its back title is the resource string with appName appended
	 * when present. A non-zero result adds a retry button, while result 0 removes it by passing
	 * nulls.
	 */
	protected void showShareResult(int result) {
		final ResultBackListener dismissListener = new ResultBackListener(this);
		if (resultDialog == null) {
			resultDialog = new ShareResultDialog(this);
		}
		String title = getString(2131493262);
		if (appName != null) {
			title += appName;
		}
		resultDialog.setBackButton(title, dismissListener);
		if (result == 0) {
			resultDialog.setRetryButton(null, null);
		} else {
			resultDialog.setRetryButton(getString(2131493153), new ResultRetryListener(this));
		}
		resultDialog.show();
	}

	/**
	 * 发评论的方法 调用发分享标准包的发布方法
	 */
	public void shareWithComment(String text) {
		// Closes the preview and any earlier result dialog, then opens the sending progress that
		// onShareResult later dismisses.
		if (previewDialog != null && previewDialog.isShowing()) {
			previewDialog.dismiss();
		}

		if (resultDialog != null && resultDialog.isShowing()) {
			resultDialog.dismiss();
		}

		sendProgressDialog = DialogUtil.showProgressDialog(this, 2131492905);
		shareToQZone(text);
	}

	protected void shareToQZone(String comment) {
		// Kept so the outgoing text is still available after the post starts.
		this.comment = comment;
		// Builds the QZone post from the session vkey and account plus whichever share fields are
		// non-null; absent fields are left out rather than sent empty. fromUrl and site come from
		// appShareInfo, so both are missing when no share info was found.
		Bundle bundle = new Bundle();       
	    bundle.putString("vkey", app.getVkey());
	    bundle.putString("uin", app.getAccount());
	    if (title != null) {
			bundle.putString("title", title);
		}
	    if (desc != null) {
			bundle.putString("summary", desc);
		}
	    if (detailUrl != null) {
			bundle.putString("url", detailUrl);
		}
	    if (appShareInfo != null && appShareInfo.officalwebsite != null) {
	    	bundle.putString("fromUrl", appShareInfo.officalwebsite);
	    }
	    if (appShareInfo != null && appShareInfo.messagetail != null) {
	    	bundle.putString("site", appShareInfo.messagetail);
	    }
	    if (remoteImageUrl != null) {
			bundle.putString("imageUrl", remoteImageUrl);
		}
	    if (comment != null) {
	    	bundle.putString("comment", comment);
	    }

	    	ShareToQZone.share(this, bundle, this);
		QLog.i("ShareToQZone", "======ShareActivity=========");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results from started activities are only logged.
		QLog.i("ShareToQZone", "share activity :onActivityResult:" + requestCode);
	}

	protected void openChat(String uin, int nType, String nickName) {
		
		// Unlike shareToChat, this opens a plain chat without share extras and finishes without
		// setting a result.
		Intent intent = new Intent(this, ChatActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("uin", uin);
		bundle.putInt("uintype", nType);
		bundle.putString("uinname", nickName);
		intent.putExtras(bundle);
		startActivity(intent);
	
		finish();
	}

	protected void loadRecentContacts() {


		// The first call builds the adapter from FriendManager's recent users; later calls only
		// refresh it. An exception is logged and leaves recentAdapter null, so the next call tries
		// again.
		if (recentAdapter == null) {
      	  try {
      		  FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
      		  if (fm != null) {
      			  List aeRu = fm.getRecentUsers();
      			  
      			  recentAdapter = new ShareSelectionRecentAdapter(this, app, 2130903190, aeRu);
					recentListView.setAdapter(recentAdapter);
			  }
		  }catch (Exception e) {
				QLog.d(logTag, e.getMessage());
		  }
      	                        
		} else {
			recentAdapter.notifyDataSetChanged();
        }

	}

	/**
	 * Returns false without touching the list when FriendManager is missing or its friend list is
	 * not ready, so a caller can try again later. Otherwise it creates or updates the adapter with
	 * the current groups and returns true.
	 */
	public boolean loadFriendList() {
        FriendManager fm = (FriendManager)app.getManager("FRIEND_MANAGER");
        if (fm == null) {
        	return false;
        }
		if(fm.isFriendListReady()) {
        	ArrayList friendList = fm.getFriendGroups();
        	if (friendAdapter == null) {
        		friendAdapter = new ShareSelectionFriendListAdapter(this, app, friendList);
        		friendListView.setAdapter(friendAdapter);
        	} else {
        		friendAdapter.updateFriends(friendList, true);
        	}
        	return true;
        }
        return false;
	}

	/**
	 * friendListView怎么响应click
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Returns true on every path, marking the click handled even when it is ignored because a
		// preview is open. Friends are previewed with uin type 0.
		showPreviewOption = false;

		if (previewDialog != null && previewDialog.isShowing()) {
			return true;
		}
		
		Friends friends = (Friends)friendAdapter.getChild(groupPosition, childPosition);
		String nickName =  "Ta";
		TextView tv = (TextView) v.findViewById(R.id.name);
		if (tv != null) {
			nickName = tv.getText() != null ? tv.getText().toString() : null;
		}
		
		previewDialog = createPreviewDialog(friends.uin,0, nickName );
		
		return true;
	}


	public void loadTroopList() {
		// Reads every TroopInfo row. A null result clears the adapter and shows the empty message.
		// An empty list also shows the message but still binds or updates the adapter.
		List groupList = app.getEntityManagerFactory().createEntityManager().queryAll(TroopInfo.class);
		if(groupList == null) {
			troopListView.setAdapter(null);
			findViewById(R.id.troop_only_msg).setVisibility(android.view.View.VISIBLE);
		} else {
			if (groupList.size() == 0) {
				findViewById(R.id.troop_only_msg).setVisibility(android.view.View.VISIBLE);
			} else {
				findViewById(R.id.troop_only_msg).setVisibility(android.view.View.GONE);
			}

			if (troopAdapter == null) {
				troopAdapter = new ForwardTroopListAdapter(app,this,groupList,2130903190);
				troopAdapter.setClickEnabled(false);
				troopListView.setAdapter(troopAdapter);
			} else {
				troopAdapter.setApp(app);
				troopAdapter.setTroops(groupList);
				troopAdapter.notifyDataSetChanged();
			}
		}
	}

	  public void loadDiscussionList() {
			
		  // Queries discussions newest first by createTime. The first cursor goes into a new
		  // adapter, and later cursors go through changeCursor. If an exception occurs, the cursor
		  // just opened is closed.
		  Cursor cursor = null;
			
			try {
				cursor = app.getCurrentReadableDatabase().query(
						new DiscussionInfo().getTableName(), null, null, null, "createTime desc", null);
				if (cursor == null) {
					QLog.w(logTag, "refreshDiscussionList cursor is null");
					discussionListView.setAdapter(null);
					findViewById(R.id.discussion_only_msg).setVisibility(android.view.View.VISIBLE);
					if (discussionAdapter != null) {
						discussionAdapter.setApp(app);
					}
					return;
				}
			
				if (discussionAdapter == null) {
					discussionAdapter = new ForwardDiscussionListAdapter(this,app,2130903190,cursor);
					discussionAdapter.setClickable(false);
					discussionListView.setAdapter(discussionAdapter);
				} else {
					discussionAdapter.setApp(app);			
					discussionAdapter.changeCursor(cursor);
				}
				
				if (cursor.getCount() == 0) {
					findViewById(R.id.discussion_only_msg).setVisibility(android.view.View.VISIBLE);
				} else {
					findViewById(R.id.discussion_only_msg).setVisibility(android.view.View.GONE);
				}
			} catch (Exception e) {
				if(cursor != null){
					cursor.close();
				}
			}		
		}
	
	/**
	 * Rebuilds the search data from current contacts on every call, then slides the main content
	 * away while the dialog appears.
	 */
	public void showSearchDialog() {
		//初始化搜索结果list
		buildSearchResults();
		//初始化listView的选择项
		selectedIndex = -1;

		// show animation
		//mainView就是整个客户区，也是tab和filletView能拿到的最外层view
		ViewGroup main = (ViewGroup)getWindow().getDecorView();
		// Child 0 of the decor view holds the window content, so the tabs and lists move as one
		// piece.
		final View mainView = main.getChildAt(0);
		
		// Window properties and the text watcher are set once, on first use. The other views and
		// listeners below are rebound on every call.
		if (searchDialog == null) {
			// constant dialog property
			searchDialog = new Dialog(this);
			searchDialog.setCanceledOnTouchOutside(true);
			searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Asks for the soft keyboard to be shown when the dialog window gets focus.
			searchDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			searchDialog.setContentView(2130903125);
			((EditText)searchDialog.findViewById(R.id.inputEdit)).addTextChangedListener(new ShareActivity$SearchTextWatcher(this));
			searchDialog.findViewById(R.id.search_body).setVisibility(android.view.View.VISIBLE);
			// Places the window at the top-left corner at full width, with the plain Animation
			// style and a ColorDrawable background.
			WindowManager.LayoutParams dlgParams = searchDialog.getWindow().getAttributes();
			dlgParams.x = 0;
			dlgParams.y = 0;
			dlgParams.width = android.view.WindowManager.LayoutParams.FILL_PARENT;
			dlgParams.windowAnimations = android.R.style.Animation;
			dlgParams.gravity = Gravity.TOP | Gravity.LEFT;
			searchDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
		}

		//主客户区滑动动画
		View fillerView = findViewById( R.id.gxx_forward_list_background );
		// Worked example: a filler 120 px tall gives a down animation from 0 to -120 that keeps
		// its end position (fillAfter), and an up animation from -120 back to 0. A filler not yet
		// laid out has height 0, so nothing visibly moves.
		int h = fillerView.getHeight();
		final TranslateAnimation mainDownAnimation = new TranslateAnimation(0,0,0,-h);
		mainDownAnimation.setDuration(ANIM_DURATION);
		mainDownAnimation.setFillAfter(true);
		
		//主客户区恢复动画
		TranslateAnimation mainUpAnimation = new TranslateAnimation(0,0,-h,0);
		mainUpAnimation.setDuration(ANIM_DURATION);

		// One listener serves both directions and also gets the down animation, the main view and
		// the filler.
		SearchAnimationListener listener = new SearchAnimationListener(this, mainDownAnimation, mainView, fillerView);
		mainDownAnimation.setAnimationListener(listener);
		mainUpAnimation.setAnimationListener(listener);

		searchDialog.setOnDismissListener(new SearchDismissListener(this,mainView,fillerView,mainUpAnimation));
		
		//参照图，搜索框下方半透明buffer
		searchContainer = searchDialog.findViewById(R.id.search_layout);
		
		//显示关闭搜索框的“x”
		clearSearchButton = (ImageButton)searchDialog.findViewById(R.id.vClrEdit);
		clearSearchButton.setVisibility(View.INVISIBLE);
		clearSearchButton.setOnClickListener(new SearchClearClickListener(this));

		//输入框：搜自已的好友
		searchEdit = (EditText)searchDialog.findViewById(R.id.inputEdit);
		searchEdit.setSelection(0);
		searchEdit.requestFocus();

		Button backButton = (Button)searchDialog.findViewById(R.id.title_btn_search_left);
		backButton.setVisibility(android.view.View.VISIBLE);
		backButton.setOnClickListener(new SearchBackClickListener(this));
		
		//搜索清单listView
		searchListView = (com.tencent.widget.ListView)searchDialog.findViewById(R.id.gxx_search_list);
		searchListView.setVisibility(android.view.View.GONE);
		// Binds the adapter that buildSearchResults just created, since a new one replaces the old
		// on each call.
		searchListView.setAdapter(searchResultAdapter);
		searchListView.setBackgroundResource(2130837608);
		final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

		//搜索单隐藏键盘
		searchListView.setOnTouchListener(new SearchListTouchListener(this,imm));

		searchListView.setOnItemClickListener(new SearchItemClickListener(this, mainUpAnimation));
		
		//搜索框出现
		mainView.startAnimation(mainDownAnimation);
	}
	
	/**
	 * Friends come from every group except -1003 and -1004, which are read separately below as
	 * troops and discussions. The merged list holds friends first, then discussions, then troops,
	 * and a new adapter is created each time.
	 */
	protected void buildSearchResults() {
		
		// 1. 组装联系人好友读取结果。
		List<ContactSearchableFriend> aeContactsFriendResult = null;
		List groups = null;
		List friends = null;
			
		FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
		groups = fm.getGroups();
		HashMap<Integer, String> hmGroups = new HashMap<Integer, String>();

		// 2， 从database中获取好友列表。
		aeContactsFriendResult = new ArrayList<ContactSearchableFriend>();
		for (Entity entity : (List<Entity>) groups) {
			Groups group = (Groups) entity;
			if(group.group_id == -1003){
				continue;
			}
			if (group.group_id == -1004) {
				continue;
			}
			
			// The group name is stored before that group's friends are read, so
			// hmGroups.get(f.groupid) finds it. A friend whose groupid names a group not yet seen
			// gets a null group name.
			hmGroups.put(group.group_id, group.group_name);
			friends = fm.getGroupEntities(String.valueOf(group.group_id));
			if (friends != null) {
				for (Entity entity2 : (List<Entity>) friends) {
					if (!(entity2 instanceof Friends)) {
						continue;
					}
					Friends f = (Friends)entity2;
					aeContactsFriendResult.add(new ContactSearchableFriend(this, app, f,hmGroups.get(f.groupid),131072L));
				}
			}
		}
		//4，获取群。
		List troopEntities = fm.getGroupEntities("-1003");
		// 装饰器组装
		List<ContactSearchableTroop> aeResultTroops = new ArrayList<ContactSearchableTroop>();
		if (troopEntities != null) {
			for (Entity entity : (List<Entity>) troopEntities) {
				if (!(entity instanceof TroopInfo)) {
					continue;
				}
				TroopInfo t = (TroopInfo)entity;
				aeResultTroops.add(new ContactSearchableTroop(this, app, t,0L));
			}
		}
		//5，获取讨论组。
		List disCussionEntities = fm.getGroupEntities("-1004");
		// 装饰器组装
		List<ContactSearchableDiscussion> aeResultDiscussion = new ArrayList<ContactSearchableDiscussion>();
		if (disCussionEntities != null) {
			for (Entity entity : (List<Entity>) disCussionEntities) {
				if (!(entity instanceof DiscussionInfo)) {
					continue;
				}
				DiscussionInfo t = (DiscussionInfo)entity;
				int memberSize = 0;
				Cursor melect = null;
				try {

					// Counts each discussion's members with count(*) over the member table. An
					// empty cursor also leaves memberSize at 0, and finally closes the cursor
					// either way.
					melect = app.getCurrentReadableDatabase().query(new DiscussionMemberInfo().getTableName(),
							new String[] { "count(*)" }, "discussionUin=?",
							new String[] { t.uin }, null, null);
					if (melect != null)
						if (melect.moveToNext()) {
							memberSize = ((int) melect.getLong(0));
						}
				} catch (Exception e) {
					// 查询失败时成员数按0处理
				}
				finally {
					if (melect != null)
						melect.close();
				}
				aeResultDiscussion.add(new ContactSearchableDiscussion(this, app, t,memberSize,65536L));
			}
		}
		
		//7.整合现有结果。
		List temp = new ArrayList();
		temp.addAll(aeContactsFriendResult);
		temp.addAll(aeResultDiscussion);
		temp.addAll(aeResultTroops);
		
		searchResultAdapter = new ContactsSearchResultAdapter(app, this, temp);
	}
	/**********************************************************************************
	 * 根据文本更新搜索结果列表
	 * 
	 * @param srcText
	 *                    搜索字条
	 **********************************************************************************/
	protected void filterSearchResults(String srcText) {
		
		// Returns quietly if buildSearchResults has never run.
		if (searchResultAdapter == null) {
			
			return;
		}
		
		// Both checks reject empty and whitespace-only text. For example, "  " hides the list,
		// while "li" runs the search and shows the list.
		if ( !srcText.equals("") && (srcText.trim().length() != 0)) {
			searchListView.setVisibility(android.view.View.VISIBLE);
			searchResultAdapter.search(srcText);
			searchResultAdapter.notifyDataSetChanged();
		}
		else {
			searchResultAdapter.notifyDataSetChanged();

			searchListView.setVisibility(android.view.View.GONE);
		}
	}
	
	//结束本activity并返回结果
	protected void finishWithError(int errCode, String errMsg,String errExtraInfo) {
		// Sets RESULT_OK every time. Success or failure travels only in key_error_code (SUC or
		// ERR), with a message, a detail and an empty key_response.
		Intent data = new Intent();
		data.putExtra("key_error_code", errCode);
		data.putExtra("key_error_msg", errMsg);
		data.putExtra("key_error_detail", errExtraInfo);
		data.putExtra("key_response", "");
		setResult(Activity.RESULT_OK, data);
		finish();
	}
	
}
