package com.tencent.qqlite.filemanager.app;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaThumbnailType;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.util.FileUtil;

/**
 * What the file manager's screens ask for: pausing, resuming and forwarding files, the lists of
 * offline and cloud files and the thumbnails of cloud files. The requests go through
 * FileTransferHandler.
 */
public class FileManagerEngine {
	private final QQAppInterface app;

	public FileManagerEngine(QQAppInterface app) {
		this.app = app;
	}

	public void pauseTransfer(long sessionId) {
		FileManagerEntity e = app.getFileManagerDataCenter().queryEntityBySessionId(sessionId);
		if (e != null && e.status == FMConstants.FILE_STATUS_PROCESS) {
			app.getFileManagerRSCenter().setStatus(e, FMConstants.FILE_STATUS_PAUSE, e.fProgress);
		}
	}

	public void resumeTransfer(long sessionId) {
		FileManagerEntity e = app.getFileManagerDataCenter().queryEntityBySessionId(sessionId);
		if (e != null && e.status != FMConstants.FILE_STATUS_SUCCESS) {
			app.getFileManagerRSCenter().setStatus(e, FMConstants.FILE_STATUS_PROCESS, e.fProgress);
			app.getFileTransferHandler().transfer(e);
		}
	}

	/**
	 * Forwards the session's file by opType (FMConstants.OPERATION_TYPE_*): to a peer (peerUin and
	 * peerType), or between offline files, the cloud and the device (peerUin null, peerType -1).
	 * A file is fetched into its own entry (a received file into its message's), and sent from its
	 * own entry the first time; a file that went once already is sent again as a copy.
	 */
	public void forwardFile(long sessionId, long uniseq, String peerUin, int peerType, int opType) {
		FileManagerEntity src = app.getFileManagerDataCenter().queryEntityBySessionId(sessionId);
		if (src == null) {
			return;
		}
		boolean send = opType != FMConstants.OPERATION_TYPE_RECV && opType != FMConstants.OPERATION_TYPE_DOWNLOAD_VELNELIA
				&& opType != FMConstants.OPERATION_TYPE_DOWNLOAD_OFFLINEFILE;
		FileManagerEntity e = send && src.nOpType != FMConstants.OPERATION_TYPE_UNKNOW ? src.copyAs(0) : src;
		if (send) {
			e.uniseq = uniseq;
		}
		e.selfUin = app.getCurrentAccountUin();
		if (peerUin != null) {
			e.peerUin = peerUin;
			e.peerType = peerType;
		}
		e.bSend = send;
		e.nOpType = opType;
		e.status = FMConstants.FILE_STATUS_PROCESS;
		e.fProgress = 0f;
		app.getFileManagerDataCenter().insertEntity(e);
		app.getFileTransferHandler().transfer(e);
	}

	public void queryOfflineFileList(int type, int start, int count) {
		app.getFileTransferHandler().queryOfflineFileList(type, start, count);
	}

	public void queryVelneLiaFileList(String categoryId, int start, int count, long timestamp) {
		app.getFileTransferHandler().queryCloudFileList(categoryId, start, count, timestamp);
	}

	/** Deletes the account's offline file (offline) or cloud file of the id at the server. */
	public void deleteCloudFile(String fileId, boolean offline) {
		app.getFileTransferHandler().deleteCloudFile(fileId, offline);
	}

	/** The entity's thumbnail when it is on the device already; else null, and it is asked for (VELNELIA_THUMB_DOWNLOAD tells when it came). */
	public String getVelneLiaThumbByUuid(String uuid, FMConstants$VelneLiaThumbnailType type, boolean bSend, FileManagerEntity entity) {
		return thumb(uuid, type, entity);
	}

	public String getVelneLiaThumbByFileInfo(FMConstants$VelneLiaFileInfo info, FMConstants$VelneLiaThumbnailType type, FileManagerEntity entity) {
		return thumb(info.fileId, type, entity);
	}

	private String thumb(String fileId, FMConstants$VelneLiaThumbnailType type, FileManagerEntity entity) {
		if (FileUtil.isFileExists(entity.strThumbPath)) {
			return entity.strThumbPath;
		}
		app.getFileTransferHandler().queryCloudThumb(fileId, type.ordinal(), entity.nSessionId);
		return null;
	}

	/** The lists asked for so far are not wanted any more: their replies are dropped. */
	public void stopLoading() {
		app.getFileTransferHandler().dropPendingLists();
	}

	/** The screen that asked is gone. */
	public void release() {
		stopLoading();
	}
}
