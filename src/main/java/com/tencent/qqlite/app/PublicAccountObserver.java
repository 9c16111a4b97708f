package com.tencent.qqlite.app;

public class PublicAccountObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
