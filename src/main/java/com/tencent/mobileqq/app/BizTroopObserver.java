package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.BusinessObserver;

/** Told by BizTroopHandler (notifyUI) of the troop name and of troops stuck to the top of the list. */
public class BizTroopObserver implements BusinessObserver {
	public static final int TYPE_TROOP_TOP = 1, TYPE_CHANGE_NAME = 2;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		Object[] a = (Object[]) data;
		if (type == TYPE_TROOP_TOP) {
			onUpdateTroopTop((String) a[0], (Integer) a[1], (Integer) a[2], (String) a[3], (String) a[4]);
		} else if (type == TYPE_CHANGE_NAME) {
			onChangeTroopName(isSuccess, (String) a[0], (String) a[1], (String) a[2], (Integer) a[3]);
		}
	}

	/** isTop 1 while the troop's chat is at the top; oldTop what it was before. */
	public void onUpdateTroopTop(String troopUin, int isTop, int oldTop, String context, String jumpUrl) { }
	public void onChangeTroopName(boolean isSuccess, String troopUin, String name, String errorMsg, int seq) { }
}
