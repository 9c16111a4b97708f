package com.tencent.qqlite.app.proxy;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.List;

/** The stored messages of the data line (transfers between the account's own devices); each new one is shown by the message facade. */
public class DataLineMsgProxy {
	private final QQAppInterface app;
	private EntityManager em;

	public DataLineMsgProxy(QQAppInterface app) {
		this.app = app;
	}

	private synchronized EntityManager entityManager() {
		if (em == null || !em.isOpen()) {
			em = app.getEntityManagerFactory().createEntityManager();
		}
		return em;
	}

	public long insertRecord(DataLineMsgRecord record) {
		// one that comes while the data line shows is read there, as a chat's are
		QQMessageFacade facade = app.getMessageFacade();
		record.isread |= QQMessageFacade.DATALINE_UIN.equals(facade.getCurrentChatUin()) && facade.getCurrentChatType() == 6000;
		entityManager().persist(record);
		record.msgId = record.getId();
		entityManager().update(record);
		app.getMessageFacade().dataLineMessageAdded(record);
		return record.msgId;
	}

	public List getRecords() {
		List list = entityManager().query(DataLineMsgRecord.class, false, null, null, null, null, "time asc", null);
		return list == null ? new ArrayList() : list;
	}

	public DataLineMsgRecord queryBySessionId(long sessionId) {
		return entityManager().find(DataLineMsgRecord.class, "sessionid=?", new String[] { String.valueOf(sessionId) });
	}

	public DataLineMsgRecord getMsgRecord(long msgId) {
		return entityManager().find(DataLineMsgRecord.class, "_id=?", new String[] { String.valueOf(msgId) });
	}

	/** The transfer of the message ended well. */
	public void updateRecordDone(long msgId) {
		DataLineMsgRecord r = getMsgRecord(msgId);
		if (r != null) {
			r.issuc = true;
			r.progress = 1f;
			entityManager().update(r);
		}
	}

	public void updateServerInfo(long msgId, String serverPath, byte[] md5) {
		DataLineMsgRecord r = getMsgRecord(msgId);
		if (r != null) {
			r.serverPath = serverPath;
			r.md5 = md5;
			entityManager().update(r);
		}
	}

	public synchronized void destroy() {
		if (em != null) {
			em.close();
			em = null;
		}
	}
}
