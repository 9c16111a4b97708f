package com.tencent.qqlite.filemanager.core;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.FileManagerProxy;

import java.util.LinkedHashMap;
import java.util.Map;

/** The files of the file manager by session id: kept in memory, read from and written to FileManagerProxy. */
public class FileManagerDataCenter {
	private final QQAppInterface app;
	private Map<Long, FileManagerEntity> entities;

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
		entities().put(entity.nSessionId, entity);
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
		FileManagerProxy proxy = app.getFileManagerProxy();
		if (e != null && proxy != null) {
			proxy.remove(e);
		}
	}
}
