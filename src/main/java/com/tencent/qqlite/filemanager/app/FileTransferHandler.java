package com.tencent.qqlite.filemanager.app;

import android.os.Bundle;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaClassificationType;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.velnelia.sdk.IWyFileSystem;
import com.velnelia.sdk.data.WyFileInfo;
import com.velnelia.sdk.store.LibFileSystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries the file manager's requests to the server: a file's transfer (upload or download by its
 * operation), the lists of offline and cloud files, the counts of the cloud's categories and the
 * thumbnails of cloud files. The replies update the file's state (FileManagerRSCenter) or are told
 * to the screens; a transfer that the server gives an address for sends the file there (upload) or
 * fetches it into the folder of received files (download) over HTTP. The pages of the cloud list
 * are kept in the cloud's local store (LibFileSystemManager) and read back from it. It also takes
 * the offline files that friends send (onOfflineFileReceived). It stands in the runtime's handlers
 * under FILEMANAGER_HANDLER so that the replies reach it, and carries the troop files' requests.
 */
public class FileTransferHandler extends BusinessHandler {
	public static final String CMD_TRANSFER = "FileManager.Transfer", CMD_OFFLINE_LIST = "FileManager.GetOfflineList",
			CMD_CLOUD_LIST = "FileManager.GetCloudList", CMD_CLOUD_THUMB = "FileManager.GetCloudThumb",
			CMD_CLOUD_CATEGORIES = "FileManager.GetCloudCategories", CMD_DELETE = "FileManager.DeleteCloudFile";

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

	/** Deletes the offline (offline) or cloud file; the answer is told as FILE_MANAGER_REFRESH_LIST with the file's id. */
	public void deleteCloudFile(String fileId, boolean offline) {
		ToServiceMsg msg = createToServiceMsg(CMD_DELETE);
		msg.extraData.putString("fileId", fileId);
		msg.extraData.putBoolean("offline", offline);
		send(msg);
	}

	/** The counts of the files of each category of the cloud (told as VELNELIA_CLASSIFICATIONTYPE). */
	public void requestCategoryCounts() {
		send(createToServiceMsg(CMD_CLOUD_CATEGORIES));
	}

	/**
	 * A friend sent an offline file (a message of the chat with friendUin, from fromUin): it is kept
	 * as a received file of the file manager, to be downloaded, and shown in the chat as a file message.
	 * An offer taken already (its uuid kept) is not taken again.
	 */
	public void onOfflineFileReceived(String friendUin, String fromUin, long msgTime, short msgSeq, boolean isRead, int fileType,
			String uuid, String fileName, long fileSize) {
		if (app.getFileManagerDataCenter().findByOfflineFileId(uuid) != null) {
			return;
		}
		String self = app.getCurrentAccountUin();
		MessageRecord r = new MessageRecord();
		r.init(self, friendUin, fromUin, TransfileUtile.makeTransFileProtocolData(fileName, fileSize, 0, isRead, uuid), msgTime, -2005, 0, msgSeq);
		r.shmsgseq = msgSeq;
		r.isread = isRead;
		FileManagerEntity e = new FileManagerEntity();
		e.uniseq = r.uniseq;
		e.selfUin = self;
		e.peerUin = friendUin;
		e.peerType = FMConstants.PEER_TYPE_BUDDY;
		e.peerNick = app.getDisplayName(friendUin, 0);
		e.fileName = fileName;
		e.fileSize = fileSize;
		e.nFileType = FileManagerUtil.GetFileType(fileName);
		e.Uuid = uuid;
		e.srvTime = msgTime * 1000;
		e.cloudType = FMConstants.CLOUD_TYPE_OFFLINE;
		e.nOpType = FMConstants.OPERATION_TYPE_RECV;
		app.getFileManagerDataCenter().insertEntity(e);
		app.getMessageFacade().addMessage(r, self);
		app.getFileManagerNotifyCenter().notifyUI(FMConstants.TYPE_FILE_OFFLINE_COMING, true, e);
	}

	@Override
	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		boolean ok = res.isSuccess();
		Bundle out = res.extraData;
		if (cmd.startsWith("TroopFile.")) {
			// the troop files' requests (TroopFileManager, TroopFileTransferManager) hear their replies
			notifyUI(req, 0, ok, out);
		} else if (CMD_TRANSFER.equals(cmd)) {
			FileManagerEntity e = app.getFileManagerDataCenter().queryEntityBySessionId(req.extraData.getLong("sessionId"));
			if (e != null && ok && (out.getString("uploadUrl") != null || out.getString("downloadUrl") != null)) {
				e.Uuid = out.getString("uuid");
				httpTransfer(e, out.getString("uploadUrl"), out.getString("downloadUrl"));
			} else if (e != null) {
				if (ok && out.getString("uuid") != null) {
					e.Uuid = out.getString("uuid");
				}
				app.getFileManagerRSCenter().setStatus(e, ok ? FMConstants.FILE_STATUS_SUCCESS : FMConstants.FILE_STATUS_FAIL, ok ? 1f : e.fProgress);
			}
		} else if ((CMD_OFFLINE_LIST.equals(cmd) || CMD_CLOUD_LIST.equals(cmd)) && req.extraData.getInt("generation") != listGeneration) {
			return;
		} else if (CMD_OFFLINE_LIST.equals(cmd)) {
			List<FMConstants$OfflineFileInfo> files = new ArrayList<FMConstants$OfflineFileInfo>();
			for (int i = 0; ok && i < out.getStringArray("fileId").length; i++) {
				FMConstants$OfflineFileInfo f = new FMConstants$OfflineFileInfo();
				f.fileId = out.getStringArray("fileId")[i];
				f.fileName = out.getStringArray("fileName")[i];
				f.size = out.getLongArray("fileSize")[i];
				f.time = out.getLongArray("time")[i];
				f.type = req.extraData.getInt("type");
				f.expireTime = f.time + FMConstants.SEVEN_DAY_MILLS;
				files.add(f);
			}
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_OFFLINE_LIST, ok, new Object[] {files, req.extraData.getInt("start")});
		} else if (CMD_CLOUD_LIST.equals(cmd)) {
			String category = req.extraData.getString("categoryId");
			int start = req.extraData.getInt("start");
			List<FMConstants$VelneLiaFileInfo> files = new ArrayList<FMConstants$VelneLiaFileInfo>();
			if (ok) {
				LibFileSystemManager store = LibFileSystemManager.getInstance(app.getApplication());
				IWyFileSystem.ListFiles page = new IWyFileSystem.ListFiles();
				page.fileList = new ArrayList<WyFileInfo>();
				for (int i = 0; i < out.getStringArray("fileId").length; i++) {
					page.fileList.add(new WyFileInfo(0, out.getStringArray("fileId")[i], out.getStringArray("fileName")[i], out.getLongArray("time")[i],
							out.getLongArray("fileSize")[i], 0, null, null, null, null, 0));
				}
				store.saveFiles(category, page, start == 0);
				for (Object o : store.queryFiles(category, start, req.extraData.getInt("count")).fileList) {
					WyFileInfo w = (WyFileInfo) o;
					FMConstants$VelneLiaFileInfo f = new FMConstants$VelneLiaFileInfo();
					f.ownerUin = app.getCurrentAccountUin();
					f.fileId = w.fileId;
					f.fileName = w.fileName;
					// the cloud list's row shows thumbUrl as the file's name (VelneLiaFileAdapter)
					f.thumbUrl = w.fileName;
					f.size = w.fileSize;
					f.time = w.modifyTime;
					files.add(f);
				}
			}
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_ONE_CLASSIFICATION_INFO, ok, new Object[] {files, start});
		} else if (CMD_CLOUD_CATEGORIES.equals(cmd)) {
			List<FMConstants$VelneLiaClassificationType> types = new ArrayList<FMConstants$VelneLiaClassificationType>();
			for (int i = 0; ok && i < out.getStringArray("name").length; i++) {
				FMConstants$VelneLiaClassificationType t = new FMConstants$VelneLiaClassificationType();
				t.name = out.getStringArray("name")[i];
				t.count = out.getLongArray("count")[i];
				// The cloud screen sums id as the category's file count.
				t.id = (int) t.count;
				types.add(t);
			}
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_CLASSIFICATIONTYPE, ok, types);
		} else if (CMD_DELETE.equals(cmd)) {
			String fileId = req.extraData.getString("fileId");
			FMDataCache.setDeletingCloudFile(fileId, false);
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.FILE_MANAGER_REFRESH_LIST, ok, fileId);
		} else if (CMD_CLOUD_THUMB.equals(cmd)) {
			FileManagerEntity e = app.getFileManagerDataCenter().queryEntityBySessionId(req.extraData.getLong("sessionId"));
			if (e != null && ok && res.extraData.getString("thumbPath") != null) {
				e.strThumbPath = res.extraData.getString("thumbPath");
				app.getFileManagerDataCenter().updateEntity(e);
			}
			app.getFileManagerNotifyCenter().notifyUI(FMConstants.VELNELIA_THUMB_DOWNLOAD, ok, e);
		}
	}

	/**
	 * Sends the entity's file to uploadUrl, or fetches downloadUrl into the folder of received
	 * files (its path then kept in the entity), on a thread of its own; the end sets its status.
	 */
	private void httpTransfer(final FileManagerEntity e, final String uploadUrl, final String downloadUrl) {
		new Thread(new Runnable() {
			public void run() {
				boolean ok;
				HttpURLConnection c = null;
				try {
					c = (HttpURLConnection) new URL(uploadUrl != null ? uploadUrl : downloadUrl).openConnection();
					if (uploadUrl != null) {
						c.setRequestMethod("POST");
						c.setDoOutput(true);
						try (InputStream in = new FileInputStream(e.strFilePath); OutputStream o = c.getOutputStream()) {
							copy(in, o);
						}
						ok = c.getResponseCode() / 100 == 2;
					} else {
						File file = new File(AppConstants.SDCARD_FILE_SAVE_PATH, new File(e.fileName).getName());
						file.getParentFile().mkdirs();
						ok = c.getResponseCode() / 100 == 2;
						if (ok) {
							try (InputStream in = c.getInputStream(); OutputStream o = new FileOutputStream(file)) {
								copy(in, o);
							}
							e.strFilePath = file.getPath();
						}
					}
					c.disconnect();
				} catch (IOException ex) {
					ok = false;
					if (c != null) {
						c.disconnect();
					}
				}
				app.getFileManagerRSCenter().setStatus(e, ok ? FMConstants.FILE_STATUS_SUCCESS : FMConstants.FILE_STATUS_FAIL, ok ? 1f : e.fProgress);
			}
		}).start();
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
	}
}
