package com.tencent.qqlite.app;

/** Marks an object whose public methods a web page of the app may call (added to its web view). */
public interface JavaScriptInterface {
}
