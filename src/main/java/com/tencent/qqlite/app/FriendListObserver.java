package com.tencent.qqlite.app;

public class FriendListObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
