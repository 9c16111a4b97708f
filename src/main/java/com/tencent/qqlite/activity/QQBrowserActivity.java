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

import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.manager.TicketManager;

/**
 * The built-in browser: shows the page of the "url" extra in a web view, titled by the "title"
 * extra or else by the page. With "broadcastAction" the page can answer the screen that opened it:
 * a broadcast of that action ends the browser with its extras as the result (RESULT_OK).
 * The signed-in account's uin and skey go to the page as cookies; appHandlers holds the objects
 * the page may call.
 */
public class QQBrowserActivity extends IphoneTitleBarActivity {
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
		url = intent.getStringExtra("url");
		if (url != null) {
			String uin = app == null ? null : app.getCurrentAccountUin();
			if (uin != null && app.isLogin()) {
				setCookies(uin, ((TicketManager) app.getManager(2)).getSkey(uin));
			}
			webView.loadUrl(url);
		}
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
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}
}
