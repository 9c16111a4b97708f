package com.tencent.qqlite.app;

public class DiscussionObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
