package com.tencent.qqlite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tencent.extension.util.OpenIdInterface;
import com.tencent.open.business.base.IJsCallBack;
import com.tencent.open.business.base.JsBaseCallBackListener;
import com.tencent.open.business.base.JsCallbackManager;
import com.tencent.open.download.DownloadInterFaceProxy;
import com.tencent.open.download.api.PieceDownloadManager;
import com.tencent.open.download.common.OldDownloadDBHelper;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.OpenID;
import com.tencent.qqlite.jsp.AppShareJavaScript;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mqq.manager.TicketManager;

/**
 * The built-in browser: shows the page of the "url" extra in a web view, titled by the "title"
 * extra or else by the page. With "broadcastAction" the page can answer the screen that opened it:
 * a broadcast of that action ends the browser with its extras as the result (RESULT_OK).
 * The signed-in account's uin and skey go to the page as cookies; appHandlers holds the objects
 * the page may call: the game center's (AppShareJavaScript), the banner's (PushBannerJavaInterface)
 * and the app downloads (DownloadInterFaceProxy), whose state changes the page's function
 * JS_DOWNLOAD_CALLBACK gets.
 */
public class QQBrowserActivity extends IphoneTitleBarActivity implements IJsCallBack {
	/** The page objects: the game center's app calls, the banner's client calls, the app downloads. */
	public static final String JS_APP_SHARE = "gamecenter", JS_DOWNLOAD = "q_download";
	/** The page function that gets the downloads' state changes. */
	public static final String JS_DOWNLOAD_CALLBACK = "onDownloadStateChanged";
	/** The read-mode converter: a page's address goes after "&u=" (QQBrowserDelegationActivity). */
	public static String[] sosoBaseURL = { "http://read1.soso.example/cgi-bin/httpconn?htcmd=0x6ff0080",
			"http://read2.soso.example/cgi-bin/httpconn?htcmd=0x6ff0080" };
	protected WebView webView;
	private BroadcastReceiver resultReceiver;
	/** The page's address, the runtime and the session key its cookies carry. */
	protected String url;
	protected QQAppInterface appRuntime;
	protected String skey;
	public final JsHandlers appHandlers = new JsHandlers();
	private final ArrayList<JsBaseCallBackListener> jsCallbacks = new ArrayList<JsBaseCallBackListener>();

	/** The objects a page may call, each under its name in the page. */
	public class JsHandlers {
		public void registerHandler(Object handler, String name) {
			webView.addJavascriptInterface(handler, name);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		final String title = intent.getStringExtra("title");
		webView.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (title == null) {
					setTitle(pageTitle);
				}
			}
		});
		setContentView(webView);
		if (title != null) {
			setTitle(title);
		}
		String action = intent.getStringExtra("broadcastAction");
		if (action != null) {
			resultReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent answer) {
					QQBrowserActivity.this.setResult(RESULT_OK, new Intent().putExtras(answer));
					finish();
				}
			};
			if (Build.VERSION.SDK_INT >= 33) {
				registerReceiver(resultReceiver, new IntentFilter(action), Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(resultReceiver, new IntentFilter(action));
			}
		}
		appRuntime = app;
		appHandlers.registerHandler(new AppShareJavaScript(this), JS_APP_SHARE);
		appHandlers.registerHandler(new PushBannerJavaInterface(this, webView, app), PushBannerJavaInterface.JS_NAME);
		appHandlers.registerHandler(new DownloadInterFaceProxy(this), JS_DOWNLOAD);
		jsCallbacks.add(new JsBaseCallBackListener(JS_DOWNLOAD_CALLBACK));
		JsCallbackManager.getInstance().addCallback(this);
		PieceDownloadManager.getInstance().startNetworkListening(this);
		OldDownloadDBHelper.mergeDownloadDB();
		url = intent.getStringExtra("url");
		if (url != null) {
			String uin = app == null ? null : app.getCurrentAccountUin();
			if (uin != null && app.isLogin()) {
				setCookies(uin, ((TicketManager) app.getManager(2)).getSkey(uin));
			}
			webView.loadUrl(url);
		}
	}

	public WebView getWebview() {
		return webView;
	}

	public ArrayList<JsBaseCallBackListener> getJsCallBackListenerList() {
		return jsCallbacks;
	}

	/**
	 * The open ids of the account for the apps of a JSON array of app ids, as a JSON object app id
	 * to open id; the unknown ones are asked of the sign-in server and left out.
	 */
	public String getOpenidBatch(String appIds) {
		JSONObject ids = new JSONObject();
		try {
			JSONArray array = new JSONArray(appIds);
			for (int i = 0; i < array.length(); i++) {
				OpenID id = OpenIdInterface.getOpenID(app, array.getString(i));
				if (id != null) {
					ids.put(array.getString(i), id.openID);
				}
			}
		} catch (JSONException e) {
			QLog.d("QQBrowser", 2, "getOpenidBatch " + appIds + ": " + e);
		}
		return ids.toString();
	}

	/** Sets the account's "uin" and "skey" cookies for the page's address. */
	protected void setCookies(String uin, String skey) {
		this.skey = skey;
		CookieManager cookies = CookieManager.getInstance();
		cookies.setAcceptCookie(true);
		cookies.setCookie(url, "uin=o" + uin + "; path=/");
		cookies.setCookie(url, "skey=" + skey + "; path=/");
	}

	/** The offset from the top of the screen of the dialogs shown over the page. */
	public int getDialogStyle() {
		return getTitleBarHeight();
	}

	/** Back goes back in the page's history first. */
	@Override
	public void onBackPressed() {
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		if (resultReceiver != null) {
			unregisterReceiver(resultReceiver);
		}
		JsCallbackManager.getInstance().removeCallback(this);
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
