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

	private synchronized EntityManager em() {
		if (em == null || !em.isOpen()) {
			em = app.getEntityManagerFactory().createEntityManager();
		}
		return em;
	}

	public long insertRecord(DataLineMsgRecord record) {
		// one that comes while the data line shows is read there, as a chat's are
		QQMessageFacade facade = app.getMessageFacade();
		record.isread |= QQMessageFacade.DATALINE_UIN.equals(facade.getCurrentChatUin()) && facade.getCurrentChatType() == 6000;
		em().persist(record);
		record.msgId = record.getId();
		em().update(record);
		app.getMessageFacade().dataLineMessageAdded(record);
		return record.msgId;
	}

	public List getRecords() {
		List list = em().query(DataLineMsgRecord.class, false, null, null, null, null, "time asc", null);
		return list == null ? new ArrayList() : list;
	}

	public DataLineMsgRecord queryBySessionId(long sessionId) {
		return em().find(DataLineMsgRecord.class, "sessionid=?", new String[] { String.valueOf(sessionId) });
	}

	public DataLineMsgRecord getMsgRecord(long msgId) {
		return em().find(DataLineMsgRecord.class, "_id=?", new String[] { String.valueOf(msgId) });
	}

	/** The transfer of the message ended well. */
	public void updateRecordDone(long msgId) {
		DataLineMsgRecord r = getMsgRecord(msgId);
		if (r != null) {
			r.issuc = true;
			r.progress = 1f;
			em().update(r);
		}
	}

	public void updateServerInfo(long msgId, String serverPath, byte[] md5) {
		DataLineMsgRecord r = getMsgRecord(msgId);
		if (r != null) {
			r.serverPath = serverPath;
			r.md5 = md5;
			em().update(r);
		}
	}

	public synchronized void destroy() {
		if (em != null) {
			em.close();
			em = null;
		}
	}
}
