package com.tencent.qqlite.app;

import android.location.Location;

import java.util.ArrayList;

/** Told by LBSHandler (notifyUI) of the troops near the account, of the location notice and of the device's position. */
public class LBSObserver implements BusinessObserver {
	public static final int TYPE_NEARBY_TROOPS = 1, TYPE_RESET_NOTICE = 2, TYPE_LOCATION = 3;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		switch (type) {
		case TYPE_NEARBY_TROOPS:
			Object[] a = (Object[]) data;
			onGetNearbyTroops(isSuccess, (ArrayList) a[0], (Boolean) a[1]);
			break;
		case TYPE_RESET_NOTICE:
			onResetNotice(isSuccess);
			break;
		case TYPE_LOCATION:
			onGetLocation(isSuccess, (Location) data);
			break;
		}
	}

	/** troops holds NearbyGroup.GroupInfo; isRefresh when the list starts anew. */
	protected void onGetNearbyTroops(boolean isSuccess, ArrayList troops, boolean isRefresh) { }
	protected void onResetNotice(boolean isSuccess) { }
	/** The device's position (null when it has none), as QQMapActivity's LocateRunnable found it. */
	protected void onGetLocation(boolean isSuccess, Location location) { }
}
