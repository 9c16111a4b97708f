package com.tencent.qqlite.filemanager.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;

/**
 * Carries the file manager's requests to the server: a file's transfer (upload or download by its
 * operation), the lists of offline and cloud files and the thumbnails of cloud files. The replies
 * update the file's state (FileManagerRSCenter) or are told to the screens. It stands in the
 * runtime's handlers under FILEMANAGER_HANDLER so that the replies reach it.
 */
public class FileTransferHandler extends BusinessHandler {
	public static final String CMD_TRANSFER = "FileManager.Transfer", CMD_OFFLINE_LIST = "FileManager.GetOfflineList",
			CMD_CLOUD_LIST = "FileManager.GetCloudList", CMD_CLOUD_THUMB = "FileManager.GetCloudThumb";

	/** Bumped when the screens drop the lists they asked for; older replies are ignored. */
	private volatile int listGeneration;

	public FileTransferHandler(QQAppInterface app) {
		super(app);
		synchronized (app.getHandlerMap()) {
			app.getHandlerMap().put(QQAppInterface.FILEMANAGER_HANDLER, this);
		}
	}

	@Override
	protected Class observerClass() {
		return null;
	}

	/** Starts (or resumes) the file's upload or download, by its operation. */
	public void transfer(FileManagerEntity e) {
		ToServiceMsg msg = createToServiceMsg(CMD_TRANSFER);
		msg.extraData.putLong("sessionId", e.nSessionId);
		msg.extraData.putInt("opType", e.nOpType);
		msg.extraData.putString("peerUin", e.peerUin);
		msg.extraData.putInt("peerType", e.peerType);
		msg.extraData.putString("uuid", e.Uuid);
		msg.extraData.putString("filePath", e.strFilePath);
		msg.extraData.putString("fileName", e.fileName);
		msg.extraData.putLong("fileSize", e.fileSize);
		send(msg);
	}

	public void dropPendingLists() {
		listGeneration++;
	}

	/** type: FMConstants.PULL_*; start and count page the list. */
	public void queryOfflineFileList(int type, int start, int count) {
		ToServiceMsg msg = createToServiceMsg(CMD_OFFLINE_LIST);
		msg.extraData.putInt("type", type);
		msg.extraData.putInt("start", start);
		msg.extraData.putInt("count", count);
		msg.extraData.putInt("generation", listGeneration);
		send(msg);
	}

	public void queryCloudFileList(String categoryId, int start, int count, long timestamp) {
		ToServiceMsg msg = createToServiceMsg(CMD_CLOUD_LIST);
		msg.extraData.putString("categoryId", categoryId);
		msg.extraData.putInt("start", start);
		msg.extraData.putInt("count", count);
		msg.extraData.putLong("timestamp", timestamp);
		msg.extraData.putInt("generation", listGeneration);
		send(msg);
	}

	/** The thumbnail (size: ordinal of the thumbnail type) of a cloud file, for the session's file. */
	public void queryCloudThumb(String fileId, int size, long sessionId) {
		ToServiceMsg msg = createToServiceMsg(CMD_CLOUD_THUMB);
		msg.extraData.putString("fileId", fileId);
		msg.extraData.putInt("size", size);
		msg.extraData.putLong("sessionId", sessionId);
		send(msg);
	}

	@Override
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		boolean ok = res.isSuccess();
		if (CMD_TRANSFER.equals(cmd)) {
			FileManagerEntity e = app.getFileManagerDataCenter().queryEntityBySessionId(req.extraData.getLong("sessionId"));
			if (e != null) {
				app.getFileManagerRSCenter().setStatus(e, ok ? FMConstants.FILE_STATUS_SUCCESS : FMConstants.FILE_STATUS_FAIL, ok ? 1f : e.fProgress);
			}
		} else if ((CMD_OFFLINE_LIST.equals(cmd) || CMD_CLOUD_LIST.equals(cmd)) && req.extraData.getInt("generation") != listGeneration) {
			return;
		} else if (CMD_OFFLINE_LIST.equals(cmd)) {
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_OFFLINE_LIST, ok, data);
		} else if (CMD_CLOUD_LIST.equals(cmd)) {
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_ONE_CLASSIFICATION_INFO, ok, data);
		} else if (CMD_CLOUD_THUMB.equals(cmd)) {
			FileManagerEntity e = app.getFileManagerDataCenter().queryEntityBySessionId(req.extraData.getLong("sessionId"));
			if (e != null && ok && res.extraData.getString("thumbPath") != null) {
				e.strThumbPath = res.extraData.getString("thumbPath");
				app.getFileManagerDataCenter().updateEntity(e);
			}
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_THUMB_DOWNLOAD, ok, e);
		}
	}
}
