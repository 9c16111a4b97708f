package com.tencent.qqlite.app;

public class QQInitObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
