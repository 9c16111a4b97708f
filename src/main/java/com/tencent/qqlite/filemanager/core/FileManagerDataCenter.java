package com.tencent.qqlite.filemanager.core;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.FileManagerProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The files of the file manager by session id: kept in memory, read from and written to FileManagerProxy. */
public class FileManagerDataCenter {
	private final QQAppInterface app;
	private Map<Long, FileManagerEntity> entities;
	private final List<FileManagerEntity> recentFiles = new ArrayList<FileManagerEntity>();

	public FileManagerDataCenter(QQAppInterface app) {
		this.app = app;
	}

	private Map<Long, FileManagerEntity> entities() {
		if (entities == null) {
			entities = new LinkedHashMap<Long, FileManagerEntity>();
			FileManagerProxy proxy = app.getFileManagerProxy();
			if (proxy != null) {
				for (FileManagerEntity e : proxy.queryAll()) {
					entities.put(e.nSessionId, e);
				}
			}
		}
		return entities;
	}

	private void save(FileManagerEntity entity) {
		FileManagerProxy proxy = app.getFileManagerProxy();
		if (proxy != null) {
			proxy.save(entity);
		}
	}

	/** A session id not used yet. */
	private long newSessionId() {
		long id = System.currentTimeMillis();
		while (entities().containsKey(id)) {
			id++;
		}
		return id;
	}

	/** Adds the file (a new session id when it has none) or stores its changes. */
	public synchronized void insertEntity(FileManagerEntity entity) {
		if (entity.nSessionId == 0) {
			entity.nSessionId = newSessionId();
		}
		if (entities().put(entity.nSessionId, entity) == null && entity.fileName != null) {
			getRecentFiles();
		}
		save(entity);
	}

	public synchronized void updateEntity(FileManagerEntity entity) {
		insertEntity(entity);
	}

	public synchronized FileManagerEntity queryEntityBySessionId(long sessionId) {
		return entities().get(sessionId);
	}

	/** The file of the message uniseq in the chat with peerUin. */
	public synchronized FileManagerEntity getEntity(long uniseq, String peerUin, int peerType) {
		for (FileManagerEntity e : entities().values()) {
			if (e.uniseq == uniseq && e.peerType == peerType && peerUin != null && peerUin.equals(e.peerUin)) {
				return e;
			}
		}
		return null;
	}

	public synchronized void removeEntity(long sessionId) {
		FileManagerEntity e = entities().remove(sessionId);
		recentFiles.remove(e);
		FileManagerProxy proxy = app.getFileManagerProxy();
		if (e != null && proxy != null) {
			proxy.remove(e);
		}
	}

	/**
	 * The files of the account, the newest first: the recent files of the file manager. The list
	 * is kept: a file added or removed later is added to or removed from it.
	 */
	public synchronized List<FileManagerEntity> getRecentFiles() {
		recentFiles.clear();
		for (FileManagerEntity e : entities().values()) {
			if (e.fileName != null) {
				recentFiles.add(e);
			}
		}
		Collections.sort(recentFiles, new Comparator<FileManagerEntity>() {
			public int compare(FileManagerEntity a, FileManagerEntity b) {
				return Long.compare(b.srvTime, a.srvTime);
			}
		});
		return recentFiles;
	}

	/** The stored file of an offline file of the server (its id), null when there is none. */
	public synchronized FileManagerEntity findByOfflineFileId(String fileId) {
		return findByUuid(fileId, FMConstants.CLOUD_TYPE_OFFLINE);
	}

	/** The stored file of a file kept in the cloud (its id), null when there is none. */
	public synchronized FileManagerEntity findByVelneLiaFileId(String fileId) {
		return findByUuid(fileId, FMConstants.CLOUD_TYPE_VELNELIA);
	}

	private FileManagerEntity findByUuid(String uuid, int cloudType) {
		for (FileManagerEntity e : entities().values()) {
			if (e.cloudType == cloudType && uuid != null && uuid.equals(e.Uuid)) {
				return e;
			}
		}
		return null;
	}
}
