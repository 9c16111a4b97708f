package com.tencent.qqlite.emosm.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mall page's calls into the app: the page calls window.emojimall.invoke(method, args as JSON,
 * callbackId), which the observer gets; callJs hands an answer to the page's function callbackId.
 */
public class JavascriptBridge {
	private final WebView webView;
	private final JavascriptBridge$JSRequestObserver observer;

	public JavascriptBridge(WebView webView, JavascriptBridge$JSRequestObserver observer) {
		this.webView = webView;
		this.observer = observer;
		webView.addJavascriptInterface(this, "emojimall");
	}

	@JavascriptInterface
	public void invoke(final String method, final String args, final String callbackId) {
		webView.post(new Runnable() {
			public void run() {
				JSONObject json;
				try {
					json = new JSONObject(TextUtils.isEmpty(args) ? "{}" : args);
				} catch (JSONException e) {
					json = new JSONObject();
				}
				observer.onRequest(method, json, callbackId);
			}
		});
	}

	public void callJs(String callbackId, String json) {
		if (!TextUtils.isEmpty(callbackId)) {
			webView.loadUrl("javascript:" + callbackId + "(" + json + ");");
		}
	}
}
