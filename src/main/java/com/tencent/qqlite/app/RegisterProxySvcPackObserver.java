package com.tencent.qqlite.app;

public class RegisterProxySvcPackObserver implements BusinessObserver {
	public void onUpdate(int type, boolean isSuccess, Object data) { }
}
