package com.tencent.qqlite.filemanager.core;

import com.tencent.qqlite.app.QQAppInterface;

import java.util.Observable;

/**
 * Tells the file manager's screens (their observers) what happened to files: each notice is
 * {type (FMConstants.TYPE_* or FILE_MANAGER_REFRESH_LIST), success, data}.
 */
public class FileManagerNotifyCenter extends Observable {
	public FileManagerNotifyCenter(QQAppInterface app) {
	}

	public void notifyUI(int type, boolean isSuccess, Object data) {
		setChanged();
		notifyObservers(new Object[] {type, isSuccess, data});
	}
}
