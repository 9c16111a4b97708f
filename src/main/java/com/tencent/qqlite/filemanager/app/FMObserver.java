package com.tencent.qqlite.filemanager.app;

import java.util.Observable;
import java.util.Observer;

/**
 * A screen's listener of FileManagerNotifyCenter: each notice {type, success, data} comes to
 * onUpdate, which a screen overrides for the notices it shows.
 */
public class FMObserver implements Observer {
	public void update(Observable observable, Object arg) {
		Object[] a = (Object[]) arg;
		onUpdate((Integer) a[0], (Boolean) a[1], a[2]);
	}

	/** type: FMConstants.TYPE_* or FILE_MANAGER_REFRESH_LIST. */
	protected void onUpdate(int type, boolean isSuccess, Object data) {
	}
}
