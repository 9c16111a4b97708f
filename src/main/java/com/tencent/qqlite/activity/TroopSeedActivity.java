/*
 * Hosts a WebView in one of three modes chosen by launch extras: a plain page, the group-creation
 * flow, and a Sina share page. In group-creation mode onCreate loads no URL itself; it asks the
 * account manager to refresh through accountObserver. handleUrl sorts intercepted page URLs. A
 * create URL leads to createTroop, which sends the request through FriendListHandler and shows a
 * progress dialog. The shared handler delivers QR bitmaps and JavaScript copy requests to
 * handleMessage on the activity's thread. Static helpers keep per-page flags and timestamps in the
 * activity's SharedPreferences to decide whether to show group-creation tips.
 */
package com.tencent.qqlite.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.extension.util.QRUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.util.URLUtil;
import com.tencent.util.WeakReferenceHandler;
import com.tencent.widget.ProtectedWebView;

import java.util.Map;

import mqq.manager.AccountManager;
import mqq.observer.AccountObserver;

import unnamed.AccountListener;
import unnamed.ChromeClient;
import unnamed.DialogDismissClickListener;
import unnamed.FriendListListener;
import unnamed.GlobalLayoutListener;
import unnamed.PageWebViewClient;
import unnamed.ProgressDialogDismissListener;
import unnamed.TipAnimationListener;
import unnamed.TroopCreateObserver;

public class TroopSeedActivity extends IphoneTitleBarActivity implements Handler.Callback {
	private static final String PRE_URL_FOR_CREATE_TROOP = "http://ptlogin2.qq.com/qun_create4mobile?";
	/**
	 * %S upper-cases its arguments when the string is formatted.
	 */
	public static final String URL_FOR_CREATE_TROOP = "http://ptlogin2.qq.com/qun_create4mobile?clientkey=%S&clientuin=%S&keyindex=19&ver=3";
	static final String TAG = "TroopSeedActivity";

	private static final String NAME_FOR_URL = "webkit_url";
	private static final String NAME_FOR_TITLE = "webkit_title";
	private static final String NAME_FOR_LEFT_VIEW = "webkit_leftview";
	private static final String NAME_FOR_TYPE = "webkit_type";
	private static final String NAME_FOR_HISTORY = "webkit_history";
	private static final String NAME_FOR_ANIM = "webkit_anim";
	private static final String JS_NAME = "tencent";

	private static final String NAME_FOR_CREATE_TROOP_NEW_NOTIFICATION = "troop_new_notification_";
	private static final String NAME_FOR_CREATE_TROOP_TIPS = "troop_new_tips_";
	/**
	 * 7×24×60×60×1000 = 604,800,000 ms, seven days; the long literal on the last factor makes the
	 * final multiplication long.
	 */
	private static final long TIPS_TIME_OUT = 7*24*60*60*1000l ;

	/**
	 * The mode decides whether onCreate loads a URL, whether initViews installs the JavaScript
	 * bridge and whether handleUrl intercepts anything.
	 */
	private static final int TYPE_COMMON = 0;
	static final int TYPE_TROOP_SEED = 1;
	static final int TYPE_SHARE_TO_SINA = 2;

	/**
	 * Message codes for the shared handler; handleMessage dispatches on them.
	 */
	static final int ACTION_FOR_CREATE_QRCODE = 0x6F;
	static final int ACTION_FOR_REFRESH_WEBVIEW = 0x70;
	static final int ACTION_FOR_JS_COPY_TEXT = 0x71;

	public WebView webView;
	private View errorView;
	public ProgressBar progressBar;
	public Dialog progressDialog;

	private boolean historyEnabled;
	private boolean animEnabled;
	public int webType;
	private String qrcText;
	private String shareUrl;
	/**
	 * Created in onCreate before initViews, so the JavaScript bridge and observers always find it
	 * set.
	 */
	public WeakReferenceHandler handler;

	/**
	 * Stays null until createTroop parses a create URL. startSelectMember, saveAndShareQrCode,
	 * showDoneState and buildGroupQrCode read it and its TroopInfo, so they need both to be set
	 * first.
	 */
	public TroopSeedActivity$TroopSeedInfo troopSeedInfo;

	private String leftViewText;

	public TroopCreateObserver troopObserver;

	public AccountObserver accountObserver = new AccountListener(this);
	public FriendListObserver friendListObserver = new FriendListListener(this);

	/**
	 * The int is passed as the request code of startActivityForResult. No URL extra is set,
	 * because this mode loads its page only after the account refresh.
	 */
	public static void startTroopSeedActivityForResult(
			final Activity activity, int resultCode, String leftViewName) {
		Intent intent = new Intent();
		intent.setClass(activity, TroopSeedActivity.class);
		intent.putExtra(NAME_FOR_TYPE, TYPE_TROOP_SEED);
		intent.putExtra(NAME_FOR_HISTORY, true);
		intent.putExtra(NAME_FOR_TITLE, activity.getString(R.string.deskmenu_create_group));
		intent.putExtra(NAME_FOR_ANIM, false);
		intent.putExtra(NAME_FOR_LEFT_VIEW, leftViewName);
		activity.startActivityForResult(intent, resultCode);
		activity.overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
	}

	/**
	 * The slide-in transition is used only when animEnabled, which also turns on the exit
	 * transition in finish.
	 */
	public static void startWebKit(Activity context, String url,
			String title, boolean historyEnabled, boolean animEnabled) {
		Intent intent = new Intent();
		intent.setClass(context, TroopSeedActivity.class);
		intent.putExtra(NAME_FOR_TYPE, TYPE_COMMON);
		intent.putExtra(NAME_FOR_TITLE, title);
		intent.putExtra(NAME_FOR_URL, url);
		intent.putExtra(NAME_FOR_HISTORY, historyEnabled);
		intent.putExtra(NAME_FOR_ANIM, animEnabled);
		context.startActivity(intent);
		if (animEnabled) {
			context.overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_hold);
		}
	}

	/**
	 * Opens the Sina share page in a new instance of this activity with history on and an empty
	 * title.
	 */
	private static void startShareToSina(Activity context, String url) {
		Intent intent = new Intent();
		intent.setClass(context, TroopSeedActivity.class);
		intent.putExtra(NAME_FOR_TYPE, TYPE_SHARE_TO_SINA);
		intent.putExtra(NAME_FOR_TITLE, "");
		intent.putExtra(NAME_FOR_URL, url);
		intent.putExtra(NAME_FOR_HISTORY, true);
		intent.putExtra(NAME_FOR_ANIM, false);
		context.startActivity(intent);
	}

	/**
	 * setContentView has to run before initTitle and initViews, which look up views from that
	 * layout.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.troop_seed_main_movable_title);
		removeWebViewLayerType();
		Intent intent = getIntent();
		animEnabled = intent.getBooleanExtra(NAME_FOR_ANIM, false);
		historyEnabled = intent.getBooleanExtra(NAME_FOR_HISTORY, true);
		webType = intent.getIntExtra(NAME_FOR_TYPE, 0);
		leftViewText = intent.getStringExtra(NAME_FOR_LEFT_VIEW);
		String title = getIntent().getStringExtra(NAME_FOR_TITLE);
		String url = getIntent().getStringExtra(NAME_FOR_URL);
		handler = new WeakReferenceHandler(this);
		initTitle(title);
		initViews();
		// Reading the label back after initTitle means updateLeftView restores whatever the title
		// bar showed, even when no left-view extra was given.
		leftViewText = (String) leftView.getText().toString();
		// Group-creation mode starts no page load here; it waits for the reply to accountObserver.
		if (webType == TYPE_TROOP_SEED) {
			registerAccountObserver();
		} else {
			loadUrl(url);
		}
		progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		app.removeObserver(friendListObserver);
		accountObserver = null;
		// WebView teardown exceptions are swallowed so that destroy is still attempted afterwards.
		try {
			webView.stopLoading();
			webView.clearView();
		} catch (Exception e) {
		}

		try {
			webView.destroy();
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onBackEvent() {
		// Both back routes (onBackEvent and the back key) try WebView history first and fall
		// through only when it has nothing to go back to.
		if (goBackInWebView()) {
			return true;
		}
		return super.onBackEvent();
	}

	@Override
	public void finish() {
		super.finish();
		if (animEnabled) {
			overridePendingTransition(2130968583, 2130968584);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode && goBackInWebView()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns true for every message, unknown codes included, so none reach a default handler.
	 */
	public boolean handleMessage(Message msg) {
		if (msg.what == ACTION_FOR_CREATE_QRCODE) {
			dismissProgressDialog();
			// A null bitmap means QR generation failed, so a failure toast is shown instead of the
			// share.
			if (msg.obj == null) {
				QQToast.makeText(this, R.string.share_troop_fail,
						Toast.LENGTH_SHORT).show(getTitleBarHeight());
			} else {
				saveAndShareQrCode((Bitmap) msg.obj);
			}
		} else if(msg.what == ACTION_FOR_REFRESH_WEBVIEW){
			QLog.d(TAG, "handleMessage: ACTION_FOR_REFRESH_WEBVIEW");
		} else if(msg.what == ACTION_FOR_JS_COPY_TEXT){
			copyToClipboard((String)msg.obj);
		}
		return true;
	}

	/**
	 * The framework's clipboard service extends android.text.ClipboardManager, so this cast works.
	 * Any exception shows the failure toast instead of the success one.
	 */
	protected void copyToClipboard(String text) {
		try{
			((ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
			QQToast.makeText(this, "复制成功", 0).show(getTitleBarHeight());
		} catch(Exception e){
			QQToast.makeText(this, "复制失败", 0).show(getTitleBarHeight());
		}
	}

	/**
	 * CookieSyncManager.createInstance must run before getInstance in the last step. Each
	 * ';'-separated part is stored for the fixed domain with a domain attribute appended.
	 */
	protected void syncCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = getCookieString();
		String[] array = cookieStr.split(";");
		String domain = "client.qun.qq.com";
		for (String cookie : array) {
			cookieManager.setCookie(domain, cookie + ";domain=" + domain);
		}
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Same as syncCookies, but each part is keyed by the given URL and gets no domain attribute.
	 */
	protected void syncCookiesForUrl(String url) {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookieStr = getCookieString();
		String[] array = cookieStr.split(";");
		for (String cookie : array) {
			cookieManager.setCookie(url, cookie);
		}
		CookieSyncManager.getInstance().sync();
	}

	protected void clearCookies() {
		CookieSyncManager.createInstance(this);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeSessionCookie();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	/**
	 * Runs while leftViewText still holds the launch extra, so only a given extra replaces the
	 * default label.
	 */
	private void initTitle(String title) {
		setTitle(title);
		if (leftViewText != null) {
			leftView.setText(leftViewText);
		}
		removeWebViewLayerType();
	}

	/**
	 * Returns false when history is disabled or the WebView has no back entry, and the caller then
	 * handles back normally. Any error view is hidden so the previous page is visible after going
	 * back.
	 */
	private boolean goBackInWebView() {
		if (historyEnabled && webView.canGoBack()) {
			updateLeftView();
			if(errorView.getVisibility() == View.VISIBLE){
				errorView.setVisibility(View.GONE);
			}
			try {
				webView.stopLoading();
			} catch (Exception e) {
			}
			webView.goBack();
			return true;
		}
		return false;
	}

	/**
	 * JavaScript is enabled in every mode, but the bridge, exposed to pages as "tencent", is added
	 * only in group-creation mode.
	 */
	private void initViews() {
		errorView = findViewById(R.id.web_err);
		errorView.setVisibility(View.GONE);
		webView = (ProtectedWebView) findViewById(R.id.troop_seed_webview);
		WebSettings s = webView.getSettings();
		s.setJavaScriptEnabled(true);
		s.setGeolocationEnabled(true);
		webView.setWebViewClient(new PageWebViewClient(this, null));
		webView.setWebChromeClient(new ChromeClient(this,null));
		if (webType == TYPE_TROOP_SEED) {
			webView.addJavascriptInterface(new TroopSeedActivity$JsCover(this),
					JS_NAME);
		}
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		webView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this));
	}

	/**
	 * With clearContent the failed page's content is wiped before the error view covers it.
	 */
	public void showErrorView(boolean clearContent){
		if(clearContent){
			webView.clearView();
		}
		progressBar.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The refresh result arrives at accountObserver; in group-creation mode nothing loads before
	 * it.
	 */
	private void registerAccountObserver() {
		QLog.d(TAG, "updateSTwxWeb");
		AccountManager mAccountManager = (AccountManager) app
				.getManager("account.manager");
		mAccountManager.updateSTwxWeb(accountObserver);
	}

	private String getCookieString() {
		return "";
	}


	/**
	 * Needs troopSeedInfo with its TroopInfo already set, because the new group's uin goes into
	 * the picker.
	 */
	private void startSelectMember() {
		Intent startTroopMemberIntent = new Intent(this,
				SelectMemberActivity.class);
		startTroopMemberIntent.putExtra("param_type", 1);
		startTroopMemberIntent.putExtra("param_subtype", 0);
		startTroopMemberIntent.putExtra("param_entrance", 5);
		startTroopMemberIntent.putExtra("param_groupcode",
				troopSeedInfo.getTroopInfo().troopuin);

		startActivity(startTroopMemberIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_hold);
	}

	/**
	 * Shows the back label while the WebView has history and restores the saved label otherwise;
	 * with history disabled the label is left unchanged.
	 */
	public void updateLeftView() {
		if (historyEnabled) {
			if (webView.canGoBack()) {
				leftView.setText(R.string.face_back);
			} else {
				leftView.setText(leftViewText);
			}
		}
	}

	/**
	 * A non-null progressDialog means a request is already pending, so repeated create URLs are
	 * ignored until dismissProgressDialog clears it. The byte casts keep only the low 8 bits: a
	 * groupType of 300 is sent as 44.
	 */
	void createTroop(String url) {
		if (progressDialog != null) {
			return;
		}
		// Registered before the network check, so it stays registered when offline; onDestroy
		// removes it.
		app.addObserver(friendListObserver);
		troopSeedInfo = TroopSeedActivity$TroopSeedInfo.createTroopSeedInfoFromUrl(url);
		String uin = app.getCurrentAccountUin();
		if(!NetworkUtil.isNetSupport(this)){
			QQToast.makeText(this, R.string.find_newdevice_invalid_network, Toast.LENGTH_SHORT).show(getTitleBarHeight());
			return;
		}
		((FriendListHandler) app
				.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER))
				.createTroop((byte) troopSeedInfo.groupType, uin,
						(byte) troopSeedInfo.version,
						troopSeedInfo.groupName, "", "",
						troopSeedInfo.groupCode, troopSeedInfo.description, troopSeedInfo.location);

		// The dialog is cancelable, and its dismiss listener runs however it closes.
		showProgressDialog(
				getString(R.string.step_one_complete_message),
				true);
	}

	/**
	 * A missing "qrc" keeps the previous QR text. A missing "url" makes the share URL the QR text,
	 * so "…?qrc=X" gives shareUrl "X". The dialog cannot be cancelled, and troopObserver is
	 * registered to react to the result.
	 */
	void fetchQrCode(String url) {
		Map arguments = URLUtil.getArgumentsFromURL(url);
		String qrc = URLUtil.getString(arguments, "qrc");
		if (qrc != null) {
			this.qrcText = qrc;
		}
		String shareUrl = URLUtil.getString(arguments, "url");
		if (shareUrl != null) {
			this.shareUrl = shareUrl;
		} else {
			this.shareUrl = qrcText;
		}

		showProgressDialog(getString(R.string.troop_seed_msg_make_qrcode), false);
		troopObserver = new TroopCreateObserver(this, null);
		app.addObserver(troopObserver);
	}

	/**
	 * Saves the bitmap as a temporary PNG and fails with a toast when no path comes back.
	 * Otherwise it starts the QZone publish intent with the file, a description built from the
	 * group name, group uin and share URL, and the current account's credentials.
	 */
	private void saveAndShareQrCode(Bitmap bitmap) {
		// show share
		Intent intent = new Intent("com.tencent.intent.QZONE_PUBLISH_QR_CODE");
		String filepath = QRUtils.saveTempImage(
				TroopSeedActivity.this,
				"temp_qrcode_share_image.png", bitmap);
		if (TextUtils.isEmpty(filepath)) {
			QQToast.makeText(this, 1,
					R.string.tipinfo_share_fail).show();
		} else {
			intent.putExtra("key_file_path", filepath);
			intent.putExtra("key_title",
					getString(R.string.share_to_filecolud_app_name));
			intent.putExtra(
					"key_desc",
					String.format(getString(R.string.share_file_desc), troopSeedInfo.groupName, troopSeedInfo.getTroopInfo().troopuin, shareUrl));
			intent.putExtra("uin", app.getAccount());
			intent.putExtra("nickname",
					app.getDisplayName(app.getAccount(), 0));
			intent.putExtra("sid", app.getSid());
			intent.putExtra("ha3", app.getHa3());
			TroopSeedActivity.this.startActivity(intent);
		}
	}

	void inviteMembers(String url) {
		startSelectMember();
	}

	void finishActivity(String url) {
		finish();
	}

	void shareToSina(String url){
		startShareToSina(this, url);
	}

	/**
	 * Turning history off makes back leave the activity instead of navigating the page. The page's
	 * Done function is then called with the group uin and code as quoted strings.
	 */
	public void showDoneState() {
		historyEnabled = false;
		setTitle(R.string.group_seed_done_title);
		webView.loadUrl("javascript:Done('"
				+ troopSeedInfo.getTroopInfo().troopuin + "', '"
				+ troopSeedInfo.getTroopInfo().troopcode + "')");
	}

	/**
	 * Any earlier dialog is dismissed first, so at most one progress dialog exists at a time.
	 */
	private void showProgressDialog(String message, boolean cancelable) {
		dismissProgressDialog();
		QQProgressDialog dialog = new QQProgressDialog(this,getTitleBarHeight());
		dialog.setMessage(message);
		progressDialog = dialog;
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnDismissListener(new ProgressDialogDismissListener(this));
		progressDialog.show();
	}

	/**
	 * Only group-creation mode intercepts URLs. The checks run in order and the first match wins;
	 * a true return means the URL was handled here, and false leaves it to the WebView. A
	 * share-troop URL only shows a toast.
	 */
	public boolean handleUrl(String url) {
		if (webType == TYPE_TROOP_SEED) {
			if (TroopSeedActivity$TroopSeedInfo.isDoCreateTroopUrl(url)) {
				createTroop(url);
				return true;
			} else if (TroopSeedActivity$TroopSeedInfo.isShareTroopUrl(url)) {
				QQToast.makeText(this, 2131493851,
						Toast.LENGTH_SHORT).show(getTitleBarHeight());
				return true;
			} else if (TroopSeedActivity$TroopSeedInfo.isInviteTroopMemberUrl(url)) {
				inviteMembers(url);
				return true;
			} else if (TroopSeedActivity$TroopSeedInfo.isCompleteCreateTroopUrl(url)) {
				finishActivity(url);
				return true;
			} else if(TroopSeedActivity$TroopSeedInfo.isShareToSinaUrl(url)){
				shareToSina(url);
				return true;
			}
		}
		return false;
	}

	/**
	 * The reference is cleared even when the dialog is no longer showing, which lets createTroop
	 * accept a new request.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/**
	 * Returns null until fetchQrCode has stored QR text; otherwise draws the group's face into the
	 * code.
	 */
	public Bitmap buildGroupQrCode() {
		if (qrcText == null) {
			return null;
		}
		TroopInfo troopInfo = troopSeedInfo.getTroopInfo();
		Drawable drawable = app.getFaceDrawable(troopInfo.troopuin,
				troopInfo.troopface);
		Bitmap headBitmap = TroopSeedActivity.drawabletoBitmap(drawable);
		return QRUtils.buildGroupQrcode(this, headBitmap,
				troopInfo.troopname, qrcText);
	}

	/**
	 * Returns null for a null drawable. Translucent drawables get ARGB_8888 (4 bytes per pixel),
	 * opaque ones RGB_565 (2 bytes). Bitmap.createBitmap rejects a zero or negative size, so the
	 * drawable needs a positive intrinsic size.
	 */
	public static Bitmap drawabletoBitmap(final Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Config.ARGB_8888
					: Config.RGB_565;
			bitmap = Bitmap.createBitmap(width, height, config);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, width, height);
			drawable.draw(canvas);
		}
		return bitmap;
	}

	/**
	 * Stops any load in progress first, ignoring exceptions, so the new URL replaces it.
	 */
	public void loadUrl(String url) {
		try {
			webView.stopLoading();
		} catch (Exception e) {
		}
		webView.loadUrl(url);
	}

	/**
	 * 如果需要显示创建群新手指引，则显示并记录为已显示
	 */
	public static void showCreateTroopNewNotificationIfNeccessary(Activity activity, Class pageClass) {
		// The flag is keyed by the page class's simple name, so each page shows the notification
		// once and then marks it shown.
		if(isNeedShowCreateTroopNewNotification(activity, pageClass)) {
			int tipsTopMargin = activity.getResources().getDimensionPixelSize(R.dimen.create_troop_tips_dialog_mask_margin_top);
			String maskString = activity.getString(R.string.create_troop_new_tips);
			showGroupMaskTip(activity, maskString, tipsTopMargin);
			markShowedCreateTroopNewTips(activity, pageClass);
		}
	}

	public static boolean isNeedShowCreateTroopNewNotification(Activity activity, Class pageClass) {
		boolean ret = true;
		SharedPreferences sharedPreference = activity.getPreferences(Context.MODE_PRIVATE);
		String name = NAME_FOR_CREATE_TROOP_NEW_NOTIFICATION + pageClass.getSimpleName();
		// Defaults to true; only markShowedCreateTroopNewTips stores false.
		ret = sharedPreference.getBoolean(name, true);
		return ret;
	}

	public static boolean isNeedShowCreateTroopNewTips(Activity activity, Class pageClass) {
		boolean ret = true;
		SharedPreferences sharedPreference = activity.getPreferences(Context.MODE_PRIVATE);
		String name = NAME_FOR_CREATE_TROOP_TIPS + pageClass.getSimpleName();
		// The first call stores the current time and returns true. Later calls return true while
		// no more than seven days have passed: at first-call time plus 8 days the duration is
		// 691,200,000 > 604,800,000, so it returns false. A clock set back gives a negative
		// duration and true.
		long timeIn = sharedPreference.getLong(name, 0);
		long timeNow = System.currentTimeMillis();
		if(0 == timeIn) {
			SharedPreferences.Editor editor = sharedPreference.edit();
			editor.putLong(name, timeNow);
			editor.commit();
			timeIn = timeNow;
		}
		long duration = timeNow - timeIn;
		ret = duration <= TIPS_TIME_OUT;
		return ret;
	}

	public static void markShowedCreateTroopNewTips(Activity activity, Class pageClass) {
		SharedPreferences sharedPreference = activity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreference.edit();
		// Writes the notification key, not the tips timestamp, so afterwards
		// isNeedShowCreateTroopNewNotification returns false for this page.
		String name = NAME_FOR_CREATE_TROOP_NEW_NOTIFICATION + pageClass.getSimpleName();
		editor.putBoolean(name, false);
		editor.commit();
	}

	/**
	 * 群掩码tips
	 */
	private static void showGroupMaskTip(Activity context, String tipStr, int topMargin) {
		// A full-screen dialog that any tap on the mask dismisses; the text fades from 0.1 to 0.9
		// alpha over 500 ms.
		final Dialog dialog = new Dialog(context,
				R.style.Theme_DialogCustom);
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		final View mask = layoutInflater.inflate(
				R.layout.create_troop_tips_dialog_maskview, null);
		mask.setOnClickListener(new DialogDismissClickListener(dialog));
		TextView text = (TextView) mask.findViewById(R.id.text_view);
		// The cast needs the text view to sit in a RelativeLayout in this layout; the top margin
		// places the text below the title area.
		ViewGroup.LayoutParams textLayoutParams = text
				.getLayoutParams();
		((RelativeLayout.LayoutParams) textLayoutParams).topMargin = topMargin;
		text.setText(tipStr);

		AlphaAnimation animation = new AlphaAnimation(0.1f, 0.9f);
		animation.setDuration(500);
		animation.setAnimationListener(new TipAnimationListener());
		text.startAnimation(animation);
		dialog.setContentView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.show();
	}

}
