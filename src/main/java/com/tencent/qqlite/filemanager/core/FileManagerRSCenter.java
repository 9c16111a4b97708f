package com.tencent.qqlite.filemanager.core;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;

/**
 * The sending and receiving of files: their state (FMConstants.FILE_STATUS_*) and progress, kept
 * in the data center and told to the screens.
 */
public class FileManagerRSCenter {
	private final QQAppInterface app;

	public FileManagerRSCenter(QQAppInterface app) {
		this.app = app;
	}

	/** The status of the file of the message (else of the session), FILE_STATUS_UNKNOW when none is known. */
	public int getFileStatus(long uniseq, String peerUin, int peerType, long sessionId) {
		FileManagerDataCenter data = app.getFileManagerDataCenter();
		FileManagerEntity e = data.getEntity(uniseq, peerUin, peerType);
		if (e == null && sessionId != -1L) {
			e = data.queryEntityBySessionId(sessionId);
		}
		return e != null ? e.status : FMConstants.FILE_STATUS_UNKNOW;
	}

	/** Sets the file's status and progress (0..1), stores them and tells the screens. */
	public void setStatus(FileManagerEntity e, int status, float progress) {
		e.status = status;
		e.fProgress = progress;
		app.getFileManagerDataCenter().updateEntity(e);
		int type = status == FMConstants.FILE_STATUS_SUCCESS ? (e.bSend ? FMConstants.TYPE_FILE_SENDFILE_SUCCESS : FMConstants.TYPE_FILE_RECVFILE_SUCCESS)
				: status == FMConstants.FILE_STATUS_FAIL ? (e.bSend ? FMConstants.TYPE_FILE_SENDFILE_ERROR : FMConstants.TYPE_FILE_RECVFILE_ERROR)
				: FMConstants.TYPE_FILE_PROGRESS;
		app.getFileManagerNotifyCenter().notifyUI(type, status != FMConstants.FILE_STATUS_FAIL, e);
	}
}
