package com.tencent.qqlite.filemanager.app;

import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;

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
		int type = (Integer) a[0];
		if (a[2] instanceof FileManagerEntity && type >= FMConstants.TYPE_FILE_RECVFILE_SUCCESS && type <= FMConstants.TYPE_FILE_SENDFILE_ERROR
				&& type != FMConstants.TYPE_FILE_SENDFILE_START) {
			FileManagerEntity e = (FileManagerEntity) a[2];
			onFileResult(e.peerUin, e.fileName, type, e.strFilePath, (Boolean) a[1]);
		}
	}

	/** A file sent to or received from peerUin is done (type TYPE_FILE_*_SUCCESS or _ERROR); path is where it is kept. */
	protected void onFileResult(String peerUin, String fileName, Integer type, String path, boolean isSuccess) {
	}

	/** type: FMConstants.TYPE_* or FILE_MANAGER_REFRESH_LIST. */
	protected void onUpdate(int type, boolean isSuccess, Object data) {
	}
}
