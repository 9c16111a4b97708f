package com.tencent.qqlite.app;

import com.tencent.qqlite.data.PublicAccountInfo;

/** Told by PublicAccountHandler (notifyUI) of the list of followed public accounts and their pushes. */
public class PublicAccountObserver implements BusinessObserver {
	public static final int TYPE_LIST = 1, TYPE_PUSH = 2;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		if (type == TYPE_LIST) {
			onUpdateList(isSuccess, (Boolean) data);
		} else if (type == TYPE_PUSH) {
			onFollowChanged(isSuccess, (PublicAccountInfo) data);
		}
	}

	/** isComplete once the last page of the list came. */
	protected void onUpdateList(boolean isSuccess, boolean isComplete) { }
	/** A push told that the account followed (showFlag 1) or left a public account. */
	protected void onFollowChanged(boolean isSuccess, PublicAccountInfo info) { }
}
