/*
 * Lets the user pick a friend, group or discussion as the target for forwarding or sharing content
 * received in the launching intent. onCreate reads the forward type and payload from the intent
 * extras, builds the title bar, list views and tabs in that order, and starts building a share
 * image. Picking an entry opens a confirmation dialog with a preview. Confirming leads to
 * forwardToChat, which either hands several pictures to SendMultiPictureHelper or returns or
 * starts a ChatActivity intent carrying the shared extras bundle. The forward type decides which
 * tabs exist, which preview is shown and which branch forwardToChat takes.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.extension.util.ImageUtil;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.ForwardDiscussionListAdapter;
import com.tencent.qqlite.adapter.ForwardFriendListAdapter;
import com.tencent.qqlite.adapter.ForwardTroopListAdapter;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQServiceEntry;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.widget.CustomedTabWidget;
import com.tencent.qqlite.widget.Workspace;
import com.tencent.widget.AdapterView;
import com.tencent.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.WorkspaceScreenListener;
import unnamed.ThumbnailLoadTask;
import unnamed.FriendListUpdateTask;
import unnamed.ChildClickListener;
import unnamed.SlideInAnimationListener2;
import unnamed.SlideOutAnimationListener2;
import unnamed.MenuDismissListener;
import unnamed.TitleRightClickListener;
import unnamed.ImageLoadCallback;
import unnamed.TabSwitchListener;
import unnamed.TroopRefreshTask;
import unnamed.DiscussionRefreshTask;
import unnamed.InputTouchListener;
import unnamed.ItemClickListener;
import unnamed.ShareConfirmListener;
import unnamed.ShareCancelListener;
import unnamed.ShareMenuDialog;

/**
 * Holds the intent payload in fields so that the dialog, preview and forwarding code can read it
 * after onCreate; most members are public so that the listener and task classes, which receive
 * this activity, can reach them.
 */
public class ForwardSelectionActivity extends BaseActivity{

	/**
	 * Base delay in milliseconds for the refresh posts in initListViews: troops after 1000 ms,
	 * discussions after 2000 ms.
	 */
	static final int WORKSPACE_SNAP_PERIED = 1000;

	private static final int THUMB_BILLD_MIN_SIZE = 36;
	private static final int THUMB_BILLD_MAX_SIZE = 120;

	static final int THUMB_MIN_SIZE = 36;
	static final int THUMB_MAX_SIZE = 100;

	public static final int RESULT_ORDER_FRIEND_DISCUSSION_TROOP = 0;
	public static final int RESULT_ORDER_TROOP_FRIEND_DISCUSSION = 1;
	public static final int RESULT_ORDER_DISCUSSION_FRIEND_TROOP = 2;

	private final String logTag = "ForwardSelectionActivity";
	public LinearLayout menuPanel;
	public ExpandableListView friendListView;
	public CustomedTabWidget tabWidget;
	public RelativeLayout titleBar;
	/**
	 * Created lazily on the first multi-picture forward and released in onDestroy.
	 */
	SendMultiPictureHelper multiPictureHelper;
	public Workspace workspace;

	public ForwardFriendListAdapter friendAdapter;

	private ForwardTroopListAdapter troopAdapter;

	private ForwardDiscussionListAdapter discussionAdapter;
	public Dialog shareMenuDialog;
	private Bundle extras;
	private String forwardText;
	public int forwardType;
	public boolean shareMessage;
	public boolean urlDrawable;
	public String drawableUrl;
	public String thumbPath;
	public float density;
	private ListView troopListView;
	private ListView discussionListView;
	
	private TextView titleView;
	private TextView rightButton;
	
	private ProgressDialog progressDialog;
	
	/**
	 * Created lazily by loadThumbnail and shut down in onDestroy.
	 */
	private ExecutorService thumbExecutor;

	public boolean fromIntent = false;
	public String imageUrl;
	public String detailUrl;
	public String shareTitle;
	public String shareDesc;
	public long shareId;
	
	public boolean isSending = false;
	/**
	 * Decoded synchronously for the type 2 preview; while it stays empty, decoding fails and the
	 * default gift drawable is used.
	 */
	public String photoFilePath = "";
	public QQCustomDialog confirmDialog;
	
	/**
	 * Posts the delayed troop and discussion refresh tasks; onDestroy removes everything still
	 * pending on it.
	 */
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forward_selection);

		this.density = getResources().getDisplayMetrics().density;
		// extras must be read before readIntentExtras, which takes req_share_id from this bundle
		// rather than from the intent.
		this.extras = getIntent().getExtras();
		this.forwardType = getIntent().getIntExtra("forward_type", -1);
		this.thumbPath = getIntent().getStringExtra("forward_thumb");
		this.urlDrawable = getIntent().getBooleanExtra("forward_urldrawable", false);
		this. drawableUrl = getIntent().getStringExtra("forward_urldrawable_url");
		this.forwardText = getIntent().getStringExtra("forward_text");
		this.shareMessage = getIntent().getBooleanExtra("forward_sharemsg", false);
		if(forwardType == 2){
			this.forwardText = this.getResources().getString(R.string.forward_app);
		}
		
		if (forwardType == 2){
			readIntentExtras(getIntent());
		}

		this.workspace = ((Workspace) findViewById(R.id.content));

		this.workspace.setOnScreenChangeListener(new WorkspaceScreenListener(this));
		this.initTitleBar();
		// initListViews must run before initTabs, because initTabs removes troopListView and
		// discussionListView from the workspace and those fields are set here.
		initListViews();
		initTabs();

		findViewById(R.id.chat_history_download);
		
		// The progress dialog stays up until dismissProgress runs or another showProgress replaces
		// it; ImageLoadCallback is handed to the image build below.
		showProgress(this, R.string.dialog_content_gettingmessage);
		// When imageUrl cannot be read as an image, the URL of the default gift drawable resource
		// is used instead.
		if(ImageUtil.readImg(imageUrl) == null){
			imageUrl = ForwardRecentActivity.getResImgFileUrl(this, String.valueOf(R.drawable.share_gift_default));
		}
		ImageUtil.makeImage(imageUrl, shareTitle, shareDesc, -1, new ImageLoadCallback(this));
	}
	
	/**
	 * Only called for forward type 2; it marks the share as coming from an intent and copies
	 * title, description, detail URL and image URL into fields.
	 */
	private void readIntentExtras(Intent intent) {
		this.fromIntent = true;
		this.shareId = AppShareIDUtil.sdkID2ShareID(extras.getLong("req_share_id"));
		this.imageUrl = intent.getStringExtra("image_url");
		
		// A purely numeric image_url is treated as a resource id and turned into a file URL for
		// that resource.
		if(ForwardRecentActivity.isNumberStr(imageUrl)){
			imageUrl = ForwardRecentActivity.getResImgFileUrl(this, imageUrl);
		}

		this.shareTitle = intent.getStringExtra("title");
		this.shareDesc = intent.getStringExtra("desc");
		this.detailUrl = intent.getStringExtra("detail_url");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// tabWidget exists by now because initTabs runs in onCreate.
		highlightTab(tabWidget.getCurrentTabIndex());
		getWindow().setSoftInputMode(32);
	}



	/**
	 * Colours the tab at index as active and every other tab as inactive; each child of the tab
	 * widget is cast to TextView.
	 */
	public void highlightTab(int index) {
		// An out-of-range index, such as -1, leaves all tab colours unchanged.
		if (index < 0 || index >= tabWidget.getChildCount())
			return;

		int activeColor = getResources().getColor(R.color.tab_label_active);
		int inactiveColor = getResources().getColor(R.color.tab_label_inactive);
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tab = (TextView) tabWidget.getChildAt(i);
			if (index == i) {
				tab.setTextColor(activeColor);
			} else {
				tab.setTextColor(inactiveColor);
			}
		}
	}

	private void initTabs() {
		this.tabWidget = ((CustomedTabWidget) findViewById(R.id.menu_tab));
		this.tabWidget.setCurrentTab(0);
		this.tabWidget.setOnSwitchTabListener(new TabSwitchListener(this));

		// For forward type 0, only the friend list remains: the group and discussion tabs are
		// disabled and their screens are removed from the workspace.
		if (this.forwardType == 0) {
			View troopTab = findViewById(R.id.group_tab);
			View discussionTab = findViewById(R.id.discussion_tab);
			troopTab.setEnabled(false);
			discussionTab.setEnabled(false);
			workspace.removeView(troopListView);
			workspace.removeView(discussionListView);
			if (getIntent().getBooleanExtra("isFromShare", false)){
				tabWidget.setVisibility(View.GONE);
			}
		}

		workspace.setCurrentScreen(0);
	}

	/**
	 * Cursors are closed and adapters detached before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {

		if (this.friendAdapter != null) {
			this.friendAdapter.getCursor().close();
			this.friendListView.setAdapter((ExpandableListAdapter) null);
		}
		if (this.troopListView != null) {
			this.troopListView.setAdapter(null);
		}
		if (this.discussionAdapter != null) {
			this.discussionAdapter.getCursor().close();
			this.discussionListView.setAdapter(null);
		}
		
		if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
			this.confirmDialog.dismiss();
		}
		if (multiPictureHelper != null) {
			multiPictureHelper.release();
		}
		// Passing null removes every pending callback, so delayed troop or discussion refreshes do
		// not run after the activity is destroyed.
		this.handler.removeCallbacksAndMessages(null);
		if (this.thumbExecutor != null) {
			// shutdown stops new tasks from being accepted but does not interrupt a thumbnail load
			// already running.
			this.thumbExecutor.shutdown();
		}

		super.onDestroy();
	}
	/**
	 * Wires click listeners, loads the friend list and, for forward types other than 0, schedules
	 * the group and discussion lists to fill in later.
	 */
	private void initListViews() {
		this.troopListView = (ListView) findViewById(R.id.troop_list);
		this.troopListView.setOnItemClickListener(itemClickListener);
		
		this.discussionListView = (ListView) findViewById(R.id.discussion_list);
		this.discussionListView.setOnItemClickListener(itemClickListener);

		this.friendListView = ((ExpandableListView) findViewById(R.id.search_friend_list));
		this.friendListView.setOnChildClickListener(childClickListener);

		loadFriendList();

		if (forwardType != 0) {
			this.handler.postDelayed(new TroopRefreshTask(this), WORKSPACE_SNAP_PERIED);
			this.handler.postDelayed(new DiscussionRefreshTask(this), 2* WORKSPACE_SNAP_PERIED);
		}

		// TYPE_NULL and a hidden cursor keep the search box from acting as a text field; touches
		// go to InputTouchListener instead.
		EditText onSearchToolInput = (EditText) findViewById(R.id.EditText01);
		onSearchToolInput.setCursorVisible(false);
		onSearchToolInput.setInputType(InputType.TYPE_NULL);
		onSearchToolInput.setOnTouchListener(new InputTouchListener(this));
		
		
	}

	/**
	 * Field initializers run at construction, before onCreate, so this listener already exists
	 * when initListViews attaches it.
	 */
	AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

	private int selectedIndex = -1;
	private int lastSelectedIndex = -1;
	private String troopUin = null;



	/**
	 * Ignores the click while a confirmation dialog is already showing. Otherwise it takes the
	 * title from the row's name view and the uin from the row tag, which must be a
	 * QQServiceEntry.Tag.
	 */
	public void showTargetDialog(AdapterView<?> parent, View view, int position, long id) {
		boolean isShowing = confirmDialog == null?false:confirmDialog.isShowing();
		if(!isShowing){
			String title = "Ta";
			TextView tv = (TextView) view.findViewById(R.id.name);
			if (tv != null) {
				// A name view with null text turns the title into null rather than keeping "Ta".
				title = tv.getText() != null ? tv.getText().toString() : null;
			}
			
			// Rows from the discussion list pass type 3000; rows from any other list pass type 1.
			if (parent != null && parent.getId() == R.id.discussion_list) {
				confirmDialog = createConfirmDialog( ((QQServiceEntry.Tag)view.getTag()).uin, 3000,title);
				confirmDialog.show();
			}else{
				confirmDialog = createConfirmDialog(((QQServiceEntry.Tag)view.getTag()).uin, 1,title);
				confirmDialog.show();
			}
		}
	}

	
	/**
	 * Builds the confirmation dialog, whose confirm listener carries uin, type and title, and sets
	 * its preview according to forwardType.
	 */
	public QQCustomDialog createConfirmDialog(String uin,int type,String title) {
		
		String dialogTitle = title;
		// Single forwards of type 0 use a fixed untitled string instead of the target's name.
		if (forwardType == 0 && !getIntent().getBooleanExtra("sendMultiple", false)) {
			dialogTitle = getString(R.string.no_title_dialog);
		}
		QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230, dialogTitle, this.forwardText, new ShareConfirmListener(this, uin, type, title), new ShareCancelListener(this));

		// Types 0 and 1 require a forward_type extra; without it a toast is shown and the dialog
		// is cancelled and returned early.
		if (forwardType == 0) {
			Intent intent = getIntent();
			if ((intent == null) || (!intent.hasExtra("forward_type"))) {
				Toast.makeText(this, "分享失败", 1).show();
				dialog.cancel();
				return dialog;
			}
		}else if(forwardType == 1) {
			Intent intent = getIntent();
			if ((intent == null) || (!intent.hasExtra("forward_type"))) {
				Toast.makeText(this, "分享失败", 1).show();
				dialog.cancel();
				return dialog;
			}
			if(!TextUtils.isEmpty(thumbPath)){
				dialog.setPreviewText(null);
				loadThumbnail(thumbPath, dialog);
			}
		}else if (forwardType == -2) {
			dialog.setPreviewText(getIntent().getStringExtra("forward_location_string"));
		}else if(forwardType == 2){
			dialog.setPreviewText("");
		}else
		{
			dialog.setMessageWithEmoticons(this.forwardText, this.density);
		}

		
		// Reached by every type except the early returns, so types 0, 2, -1 and -2 also go through
		// loadThumbnail here.
		dialog.setMessageMaxLines(2);
		loadThumbnail(thumbPath, dialog);
		
		return dialog;
	}
	
	/**
	 * Does nothing for a null dialog. Type 2 builds the preview synchronously from photoFilePath;
	 * other types queue a ThumbnailLoadTask.
	 */
	private   void loadThumbnail(String url,QQCustomDialog dialog) 
	{
		if (dialog != null)
		{
		    if(forwardType == 2){
		    	Bitmap toDrawable = BitmapManager.decodeFile(photoFilePath);
		    	Drawable drawable = toRoundedDrawable(toDrawable);
		    	if(drawable == null){
		    		drawable = roundDrawable(getResources().getDrawable(R.drawable.share_gift_default));
		    	}
		    	if (drawable != null)
		    	{
					// Thumbnail bounds are calculated from the drawable with 72 and 200 as the
					// bounds arguments, scaled by the screen density.
					drawable.setBounds(com.tencent.qqlite.utils.ImageUtil.calculateThumbBounds(drawable, 72, 200, density));
					if (dialog != null)
					{
						dialog.setPreviewImage(drawable);
						if (!dialog.isShowing())
						{
							dialog.show();
						}
					}
					
		    	}else {
					if ((dialog != null) && (dialog.isShowing()))
					{
				    	dialog.dismiss();
					}
				}
		    }else {
		    	
		    	// A single-thread executor runs queued thumbnail loads one at a time, in the order
		    	// they were submitted.
		    	if (this.thumbExecutor == null) {
					this.thumbExecutor = Executors.newSingleThreadExecutor();
				}

				this.thumbExecutor.execute(new ThumbnailLoadTask(this, url, dialog));
		    }
			
		}
	}
	



	/**
	 * Rounds the bitmap's corners with the radius given by computeRoundRadius(0) and wraps the
	 * result; it returns null when rounding yields no bitmap.
	 */
	public Drawable toRoundedDrawable(Bitmap source) {
		Bitmap bitmap = com.tencent.qqlite.utils.ImageUtil.round(source, computeRoundRadius(0));
		if (bitmap != null) {
			return new BitmapDrawable(getResources(), bitmap);
		}
		return null;
	}

	public Drawable roundDrawable(Drawable drawable) {
		return toRoundedDrawable(SkinUtils.getDrawableBitmap(drawable));
	}

	/**
	 * With size 0, s stays 1.0, so density 1.5 or 2.0 gives radius 9 and density 3.0 gives 4.
	 */
	private int computeRoundRadius(int size) {
		float s = 1.0F;
		// Integer division happens before the result becomes a float: size 250 gives 250 / 100 =
		// 2, so s = 2.0.
		if (size > 150)
			s = size / THUMB_MAX_SIZE;

		if (this.density <= 1.5D)
			return (int) (s * 9.0F);
		if (this.density <= 2.0D)
			return (int) (s * 9.0F);
		return (int) (s * 4.0F);
	}

	/**
	 * Writes the target into the shared extras bundle and copies it into a result intent, whose
	 * contents depend on forwardType and the sendMultiple and isFromShare extras.
	 */
	public void forwardToChat(String uin, int uinType, String uinName) {
		Intent intent = new Intent();
		if (uinType == 1000) {
			this.extras.putString("troop_uin", troopUin);
		}
		this.extras.putString("uin", uin);
		this.extras.putInt("uintype", uinType);
		this.extras.putString("uinname", uinName);

		// putExtras copies the bundle's entries at this point, so keys added to extras later reach
		// an intent only through a later putExtras call.
		intent.putExtras(this.extras);

		if (forwardType == 0) {
			extras.putBoolean("isBack2Root", true);
			extras.putString("leftBackText", getString(R.string.plugin_center));
		}

		switch (forwardType) {
		case 0:
		case 1:
			// For multiple pictures, the file list is read from the copied "files" extra and
			// passed to the helper; the method then returns without setting a result or finishing.
			if(getIntent().getBooleanExtra("sendMultiple", false)){
    			if(multiPictureHelper == null){
    				multiPictureHelper = new SendMultiPictureHelper(this);
    			}
    			
				ArrayList<String> paths = intent.getStringArrayListExtra("files");
    			
    			multiPictureHelper.sendPictures(uin, uinType, uinName, this.forwardType, this.extras, paths);
    			return;
    		}
			intent = new Intent(this, ChatActivity.class);
			
			// When launched from a share, ChatActivity is started directly with NEW_TASK and
			// CLEAR_TOP; the same intent is still returned as the result below.
			if (getIntent().getBooleanExtra("isFromShare", false)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				extras.putBoolean("isBack2Root", true);
				intent.putExtras(this.extras);
				startActivity(intent);
			}
			intent.putExtras(this.extras);
			break;
		case -1:
			intent = new Intent(this, ChatActivity.class);
			
			if (getIntent().getBooleanExtra("isFromShare", false)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				extras.putBoolean("isBack2Root", true);
				extras.putString("forward_text", forwardText);
				intent.putExtras(this.extras);
				startActivity(intent);
			}
			intent.putExtras(this.extras);
			break;
		}

		// -1 equals Activity.RESULT_OK; for other forward types the intent has no target component
		// and only carries the extras.
		setResult(-1, intent);
		finish();
	}

	/**
	 * Queries the account's friend groups from the content provider, ordered by seqid, and returns
	 * whether any rows were found.
	 */
	private boolean loadFriendList() {
		ContentResolver cr = getContentResolver();
		String where = null;
		Uri uri = Uri
				.parse("content://qqlite.friendlist/group/" + app.getAccount());
		Cursor mCursor = cr.query(uri, null, where, null, "seqid");
		 // A non-empty cursor is not closed here; FriendListUpdateTask receives it and runs on the
		 // UI thread.
		 if (mCursor != null && mCursor.getCount() > 0) {
			 this.runOnUiThread(new FriendListUpdateTask(this, mCursor));
			 return true;
		 }
		 if (mCursor != null) {
			 mCursor.close();
		 }

		return false;
	}

	public void refreshTroops() {
		List troops = app.getEntityManagerFactory().createEntityManager().queryAll(TroopInfo.class);

		// A null query result clears the adapter; an empty list keeps or sets an adapter but shows
		// the empty tip.
		if (troops == null) {
			troopListView.setAdapter(null);
			findViewById(R.id.tiptext_troops).setVisibility(View.VISIBLE);
		} else {

			if (troops.size() == 0) {
				findViewById(R.id.tiptext_troops).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.tiptext_troops).setVisibility(View.GONE);
			}

			// The adapter is created once and attached; later refreshes swap in the new list and
			// notify it.
			if (troopAdapter == null) {
				troopAdapter = new ForwardTroopListAdapter(app, this, troops,
						R.layout.chat_troop_item);
				troopAdapter.setClickEnabled(false);
				troopListView.setAdapter(troopAdapter);
			} else {
				troopAdapter.setApp(app);
				troopAdapter.setTroops(troops);
				troopAdapter.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Loads all discussions from the app database, creating the adapter on the first call and
	 * swapping its cursor on later calls.
	 */
	public void refreshDiscussions() {
		Cursor dissCursor = app
				.getReadableDatabase()
				.query(new DiscussionInfo().getTableName(), null,
						null, null, "createTime desc", null);

		// When no cursor comes back, the list is emptied and the tip is shown, but an existing
		// adapter keeps its old cursor.
		if (dissCursor == null) {
			QLog.w(logTag, "refreshDiscussionList cursor is null");
			discussionListView.setAdapter(null);
			findViewById(R.id.tiptext_discussion).setVisibility(View.VISIBLE);

			if (discussionAdapter != null) {
				discussionAdapter.setApp(app);
			}
		} else {

			if (discussionAdapter == null) {
				discussionAdapter = new ForwardDiscussionListAdapter(this,
						app, R.layout.contact_item, dissCursor);
				discussionAdapter.setClickable(false);
				discussionListView.setAdapter(discussionAdapter);
			} else {
				discussionAdapter.setApp(app);
				discussionAdapter.changeCursor(dissCursor);
			}

			if (dissCursor.getCount() == 0) {
				findViewById(R.id.tiptext_discussion).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.tiptext_discussion).setVisibility(View.GONE);
			}
		}
	}

	ExpandableListView.OnChildClickListener childClickListener = new  ChildClickListener(this);

	/**
	 * Opens the share menu dialog for n and slides menuPanel up by the title bar height. The
	 * reverse slide, along with that height, is handed to the dismiss listener.
	 */
	public void showMenu(int n) {

		shareMenuDialog = new ShareMenuDialog(this, this.getActivity(), n);
		shareMenuDialog.setCanceledOnTouchOutside(true);

		int height = titleBar.getHeight();

		// The slide-in runs over 300 ms, moving 0 to -height; fillAfter keeps the panel at the
		// moved position once it ends.
		TranslateAnimation slideIn = new TranslateAnimation(0, 0, 0, -height);
		slideIn.setDuration(300);
		slideIn.setFillAfter(true);

		TranslateAnimation slideOut = new TranslateAnimation(0, 0, -height, 0);
		slideOut.setDuration(300);

		slideIn.setAnimationListener(new SlideInAnimationListener2(this));
		
		slideOut.setAnimationListener(new SlideOutAnimationListener2(this, height));

		shareMenuDialog.setOnDismissListener(new  MenuDismissListener(this, height, slideOut));

		menuPanel.startAnimation(slideIn);
	}

	/**
	 * Uses the same forward string for the title and the right-hand button, whose click goes to
	 * TitleRightClickListener.
	 */
	private void initTitleBar(){
		menuPanel = (LinearLayout) findViewById(R.id.menu_panel);
        titleBar = ((RelativeLayout)findViewById(R.id.titleBar));
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.friend_list_title_forward);
        rightButton = (TextView)findViewById(R.id.ivTitleName);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.friend_list_title_forward);
        rightButton.setOnClickListener(new TitleRightClickListener(this));
        findViewById(R.id.unread).setVisibility(View.GONE);
        
        // 设置按钮属性
        IphoneTitleBarActivity.setLayerType(rightButton);
	}
	
	@Override
	public boolean onBackEvent(){
		finish();
		return false;
	}
	
	//--------------------------添加对话框展示，取消。。。begin
	private final void showProgress(Context context, int stringId){
		// Dismissing first ensures that only one progress dialog is referenced at a time.
		dismissProgress();
		progressDialog = DialogUtil.showProgressDialog(context, stringId);
	}
	
	public final void dismissProgress(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	//--------------------------添加对话框展示，取消。。。end
	
	public static final String getLeftBackText(Activity activity){
		// Returns the title passed by the launcher for the back button, or the friends string when
		// that extra is missing or empty.
		String backText = activity.getIntent().getStringExtra("key_jump_from_qzone_feed_left_title");
		if (TextUtils.isEmpty(backText)){
			backText = activity.getString(R.string.friends);
		}
		return backText;
	}
}
