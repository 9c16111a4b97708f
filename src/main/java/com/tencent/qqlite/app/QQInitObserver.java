package com.tencent.qqlite.app;

/**
 * Told by QQInitHandler (notifyUI) how the start of the account goes: type 9999 whether an account
 * is logged in, each other type a finished step (10000 on), whose data tells for the list steps
 * which list it loaded (0 recent, 1 friends, 2 troops).
 */
public class QQInitObserver implements BusinessObserver {
	public static final int TYPE_ACCOUNT = 9999;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (type == TYPE_ACCOUNT) {
			onAccountChecked(isSuccess);
		} else if (data instanceof Integer) {
			onListLoaded(type, isSuccess, (Integer) data);
		} else {
			onStepFinished(type, isSuccess);
		}
	}

	protected void onAccountChecked(boolean isLoggedIn) { }
	protected void onListLoaded(int step, boolean isSuccess, int listKind) { }
	protected void onStepFinished(int step, boolean isSuccess) { }
}
