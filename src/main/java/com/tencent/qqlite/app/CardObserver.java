package com.tencent.qqlite.app;

public class CardObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
