package com.tencent.qqlite.app;

/** Told by RegisterProxySvcPackHandler (notifyUI) whether the account's pushes were registered. */
public class RegisterProxySvcPackObserver implements BusinessObserver {
	public static final int TYPE_REGISTER = 1;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (type == TYPE_REGISTER) {
			onRegisterProxy(isSuccess, (Integer) data);
		}
	}

	/** pushStatus: 1 while the messages are pushed to the phone, 0 while another terminal takes them. */
	protected void onRegisterProxy(boolean isSuccess, int pushStatus) { }
}
