package com.tencent.open.business.base;

import android.webkit.WebView;

import java.util.ArrayList;

/** A page that takes the open platform's events: its web view and the callbacks it registered. */
public interface IJsCallBack {
	WebView getWebview();

	ArrayList<JsBaseCallBackListener> getJsCallBackListenerList();
}
