package com.tencent.qqlite.filemanager.data;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/** The stored files of the file manager (FileManagerEntity) of the account. */
public class FileManagerProxy {
	private final QQAppInterface app;
	private EntityManager em;

	public FileManagerProxy(QQAppInterface app) {
		this.app = app;
	}

	private synchronized EntityManager em() {
		if (em == null || !em.isOpen()) {
			em = app.getEntityManagerFactory().createEntityManager();
		}
		return em;
	}

	/** Stores a new entity or the changes of a stored one. */
	public synchronized void save(FileManagerEntity entity) {
		if (entity.getStatus() == FileManagerEntity.NEW) {
			em().persistOrReplace(entity);
		} else {
			em().update(entity);
		}
	}

	public synchronized void remove(FileManagerEntity entity) {
		em().remove(entity);
	}

	/** Every stored entity, the newest first. */
	public synchronized List<FileManagerEntity> queryAll() {
		List<FileManagerEntity> list = em().query(FileManagerEntity.class, false, null, null, null, null, "srvTime desc", null);
		return list != null ? list : new ArrayList<FileManagerEntity>();
	}

	public synchronized void destroy() {
		if (em != null) {
			em.close();
			em = null;
		}
	}
}
