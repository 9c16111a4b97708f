package com.tencent.qqlite.emosm.web;

import org.json.JSONObject;

/** Gets the calls of a mall page (JavascriptBridge), on the main thread. */
public interface JavascriptBridge$JSRequestObserver {
	/** callbackId: the page's function that takes the answer (JavascriptBridge.callJs). */
	void onRequest(String method, JSONObject args, String callbackId);
}
