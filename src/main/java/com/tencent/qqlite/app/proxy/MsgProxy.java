package com.tencent.qqlite.app.proxy;

import android.database.Cursor;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.persistence.TableBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The message store of the account: each conversation (uin, type) has its own table of
 * MessageRecord rows (MessageRecord.getTableName), read back in time order.
 */
public class MsgProxy {
	private final QQAppInterface app;
	private EntityManager em;

	public MsgProxy(QQAppInterface app) {
		this.app = app;
	}

	synchronized EntityManager entityManager() {
		if (em == null || !em.isOpen()) {
			em = app.getEntityManagerFactory().createEntityManager();
		}
		return em;
	}

	/** Stores record in the table of its conversation; its row id is set on it. */
	public long insertRecord(MessageRecord record) {
		entityManager().persist(record);
		return record.msgId;
	}

	/** Stores a record of the account selfUin. */
	public long insertRecord(MessageRecord record, String selfUin) {
		if (record.selfuin == null) {
			record.selfuin = selfUin;
		}
		return insertRecord(record);
	}

	/** Adds record to the conversation uin (uinType) through the message facade, ringing when notify is set. */
	public void insertMessage(String uin, int uinType, MessageRecord record, Object callback, boolean notify, boolean isRead, boolean isSync) {
		ArrayList list = new ArrayList();
		list.add(record);
		app.getMessageFacade().addMessages(list, app.getCurrentAccountUin(), notify);
	}

	public void insertRecords(List records) {
		for (Object r : records) {
			insertRecord((MessageRecord) r);
		}
	}

	public boolean updateRecord(MessageRecord record) {
		return entityManager().update(record);
	}

	public boolean removeRecord(MessageRecord record) {
		return entityManager().remove(record);
	}

	/** The messages of one conversation, oldest first; an empty list when there are none. */
	public List getMessageList(String uin, int type) {
		List list = entityManager().query(MessageRecord.class, MessageRecord.getTableName(uin, type), false, null, null, null, null,
				"time asc, _id asc", null);
		return list == null ? new ArrayList() : list;
	}

	public List getMsgList(String uin, int type) {
		return getMessageList(uin, type);
	}

	/** The messages of one conversation, oldest first, each as the record kind of its msgtype (a system notice as MessageForSystemMsg). */
	public List getTypedMessageList(String uin, int type) {
		List typed = new ArrayList();
		for (Object o : getMessageList(uin, type)) {
			MessageRecord r = (MessageRecord) o;
			Class kind = com.tencent.mobileqq.service.message.MessageRecordFactory.createMessageRecord(r.msgtype).getClass();
			List again = kind == r.getClass() ? null : entityManager().query(kind, MessageRecord.getTableName(uin, type), false, "_id=?",
					new String[] { String.valueOf(r.getId()) }, null, null, null, "1");
			typed.add(again == null || again.isEmpty() ? r : again.get(0));
		}
		return typed;
	}

	/**
	 * The rows of the conversation, each with the online status of its friend (friendstatus) that the chat list shows;
	 * in a troop also the sender's troop card (troopnick), from a member table made here if no list has filled it yet.
	 */
	public Cursor getMsgCursor(String uin, int type) {
		String status = "(select status from Friends where uin = frienduin) as friendstatus";
		if (type == 1) {
			entityManager().execSQL(TableBuilder.createSQLStatement(TroopMemberInfo.class, new TroopMemberInfo().getTableName()));
		}
		return entityManager().query(false, MessageRecord.getTableName(uin, type), type != 1 ? new String[] { "*", status } : new String[] { "*", status,
				"(select troopnick from TroopMemberInfo where troopuin = frienduin and memberuin = senderuin) as troopnick" }, null, null, null, null, "time asc, _id asc", null);
	}

	/** The messages of a box conversation (one per person put in it), oldest first; an empty cursor before the first. */
	public Cursor queryBox(String boxUin, int boxType) {
		entityManager().execSQL(TableBuilder.createSQLStatement(MessageRecord.class, MessageRecord.getTableName(boxUin, boxType)));
		return getMsgCursor(boxUin, boxType);
	}

	public MessageRecord findMsgById(String uin, int type, long msgId) {
		return find(uin, type, "_id=?", String.valueOf(msgId));
	}

	public MessageRecord findMsgByUniseq(String uin, int type, long uniseq) {
		return find(uin, type, "uniseq=?", String.valueOf(uniseq));
	}

	private MessageRecord find(String uin, int type, String where, String arg) {
		List list = entityManager().query(MessageRecord.class, MessageRecord.getTableName(uin, type), false, where, new String[] { arg },
				null, null, null, "1");
		return list == null ? null : (MessageRecord) list.get(0);
	}

	/** The records of the conversation that carry the server's message uid. */
	public List findMsgsByMsgUid(String uin, int type, long msgUid) {
		List list = entityManager().query(MessageRecord.class, MessageRecord.getTableName(uin, type), false, "msgUid=?",
				new String[] { String.valueOf(msgUid) }, null, null, null, null);
		return list == null ? new ArrayList() : list;
	}

	/** The row id of the newest message of the conversation, -1 when it has none. */
	public long getLatestMsgId(String uin, int type) {
		List list = entityManager().query(MessageRecord.class, MessageRecord.getTableName(uin, type), false, null, null, null, null,
				"time desc, _id desc", "1");
		return list == null ? -1 : ((MessageRecord) list.get(0)).msgId;
	}

	public int deleteMessages(String uin, int type) {
		Cursor c = getMsgCursor(uin, type);
		int n = c == null ? 0 : c.getCount();
		if (c != null) {
			c.close();
			entityManager().execSQL("DELETE FROM " + MessageRecord.getTableName(uin, type));
		}
		return n;
	}

	/** Deletes the messages of the conversation that match where (with args); how many went. */
	public int deleteMessages(String uin, int type, String where, String[] args, boolean notify) {
		List list = entityManager().query(MessageRecord.class, MessageRecord.getTableName(uin, type), false, where, args, null, null, null, null);
		int n = 0;
		for (int i = 0; list != null && i < list.size(); i++) {
			n += entityManager().remove((MessageRecord) list.get(i)) ? 1 : 0;
		}
		if (notify && n > 0 && app.getMessageFacade() != null) {
			app.getMessageFacade().latestMessages.remove(uin + "&" + type);
		}
		return n;
	}

	/**
	 * The tail of list (ordered by shmsgseq) whose seqs follow each other without a gap; with
	 * fromHead, the run that starts at the head instead.
	 */
	public static List getContinuedList(List list, boolean fromHead) {
		if (list == null || list.isEmpty()) {
			return list;
		}
		int n = list.size();
		if (fromHead) {
			int end = 1;
			while (end < n && seq(list, end) - seq(list, end - 1) <= 1) {
				end++;
			}
			return new ArrayList(list.subList(0, end));
		}
		int start = n - 1;
		while (start > 0 && seq(list, start) - seq(list, start - 1) <= 1) {
			start--;
		}
		return new ArrayList(list.subList(start, n));
	}

	private static long seq(List list, int i) {
		return ((MessageRecord) list.get(i)).shmsgseq;
	}

	public synchronized void destroy() {
		if (em != null) {
			em.close();
			em = null;
		}
	}
}
