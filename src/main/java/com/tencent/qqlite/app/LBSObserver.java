package com.tencent.qqlite.app;

public class LBSObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
