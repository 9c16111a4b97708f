package com.tencent.qqlite.app;

import java.util.ArrayList;

/** Told by LBSHandler (notifyUI) of the troops near the account and of the location notice. */
public class LBSObserver implements BusinessObserver {
	public static final int TYPE_NEARBY_TROOPS = 1, TYPE_RESET_NOTICE = 2;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		switch (type) {
		case TYPE_NEARBY_TROOPS:
			Object[] a = (Object[]) data;
			onGetNearbyTroops(isSuccess, (ArrayList) a[0], (Boolean) a[1]);
			break;
		case TYPE_RESET_NOTICE:
			onResetNotice(isSuccess);
			break;
		}
	}

	/** troops holds NearbyGroup.GroupInfo; isRefresh when the list starts anew. */
	protected void onGetNearbyTroops(boolean isSuccess, ArrayList troops, boolean isRefresh) { }
	protected void onResetNotice(boolean isSuccess) { }
}
