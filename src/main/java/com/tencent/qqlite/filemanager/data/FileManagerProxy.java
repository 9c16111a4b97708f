package com.tencent.qqlite.filemanager.data;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/** The stored files of the file manager (FileManagerEntity) of the account. */
public class FileManagerProxy {
	private final QQAppInterface app;

	public FileManagerProxy(QQAppInterface app) {
		this.app = app;
	}

	/** Stores a new entity or the changes of a stored one. */
	public synchronized void save(FileManagerEntity entity) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			if (entity.getStatus() == FileManagerEntity.NEW) {
				em.persistOrReplace(entity);
			} else {
				em.update(entity);
			}
		} finally {
			em.close();
		}
	}

	public synchronized void remove(FileManagerEntity entity) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			em.remove(entity);
		} finally {
			em.close();
		}
	}

	/** Every stored entity, the newest first. */
	public synchronized List<FileManagerEntity> queryAll() {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List<FileManagerEntity> list = em.query(FileManagerEntity.class, false, null, null, null, null, "srvTime desc", null);
			return list != null ? list : new ArrayList<FileManagerEntity>();
		} finally {
			em.close();
		}
	}
}
