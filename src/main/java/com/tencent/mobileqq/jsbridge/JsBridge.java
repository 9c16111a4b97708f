package com.tencent.mobileqq.jsbridge;

/**
 * The bridge between a web page and the app: a JsHandler is an object whose methods the page
 * calls under the name it is added to the web view with (addJavascriptInterface).
 */
public class JsBridge {
	/** The base of the objects that a page calls. */
	public static class JsHandler {
	}
}
