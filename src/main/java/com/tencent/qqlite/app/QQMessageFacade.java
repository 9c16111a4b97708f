package com.tencent.qqlite.app;

import android.net.Uri;
import android.os.Bundle;

import com.tencent.qqlite.app.proxy.MsgProxy;
import com.tencent.qqlite.data.DataLineMsgRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The messages of the account as the screens see them: stores what the handlers receive and send
 * through the MsgProxy, keeps the last message and the unread count of each conversation, moves the
 * conversation up in the recent list, and tells its observers (the screens) of each change with
 * the MessageRecord or RecentUser that changed.
 */
public class QQMessageFacade extends Observable {
	/** The uin of the data line conversation (messages between the account's own devices), which QQAppInterface opens in LiteActivity. */
	public static final String DATALINE_UIN = "9993";

	/** The last message of a conversation, with its unread and notification counts. */
	public static class Message extends MessageRecord {
		/** Messages of the conversation counted for the notification. */
		public int counter;
		public int unReadNum;
		public String nickName;
		public CharSequence emoMsg;
		public long fileSize;
		public int fileType;
		public String pttUrl;
		public String actMsgContentValue;
		public long shareAppID;
		/** Whether the peer sent any message of the conversation; an accost greets until it did. */
		public boolean hasReply;

		public CharSequence getMsgbody() {
			return msg;
		}

		void copyFrom(MessageRecord r) {
			selfuin = r.selfuin;
			frienduin = r.frienduin;
			senderuin = r.senderuin;
			msg = r.msg;
			time = r.time;
			msgtype = r.msgtype;
			isread = r.isread;
			issend = r.issend;
			istroop = r.istroop;
			extraflag = r.extraflag;
			msgData = r.msgData;
			extStr = r.extStr;
			msgUid = r.msgUid;
			msgseq = r.msgseq;
			shmsgseq = r.shmsgseq;
			uniseq = r.uniseq;
			vipBubbleID = r.vipBubbleID;
			msgId = r.msgId;
			hasReply |= r.issend == 0;
			// A picture or voice message's text is its transfer record; its third field is the file type.
			String[] f = msgtype <= -2000 && msgtype >= -2002 && msg != null ? msg.split("\\|") : null;
			fileType = f != null && f.length > 2 ? Integer.parseInt(f[2]) : 0;
		}
	}

	private final QQAppInterface app;
	/** The last message of each conversation, keyed by uin and type. */
	public final Map<String, Message> latestMessages = new ConcurrentHashMap<String, Message>();
	private final Map<String, Long> readMarks = new ConcurrentHashMap<String, Long>();
	private Message lastMessage;
	private String currentUin;
	private int currentType = -1;

	public QQMessageFacade(QQAppInterface app) {
		this.app = app;
	}

	private static String key(String uin, int type) {
		return uin + "&" + type;
	}

	private MsgProxy proxy() {
		return app.getMsgProxy();
	}

	private void tell(Object data) {
		setChanged();
		notifyObservers(data);
	}

	/** The screen of a chat with uin is in front; its messages come in read. */
	public void setCurrentChat(String uin, int type) {
		currentUin = uin;
		currentType = type;
	}

	public boolean isChatting() {
		return currentUin != null;
	}

	public String getCurrentChatUin() {
		return currentUin;
	}

	public int getCurrentChatType() {
		return currentType;
	}

	public String getCurrentUin() {
		return currentUin;
	}

	public int getCurrentType() {
		return currentType;
	}

	public Message getOrCreateMessage(String uin, int type) {
		synchronized (latestMessages) {
			Message m = latestMessages.get(key(uin, type));
			if (m == null) {
				m = new Message();
				m.frienduin = uin;
				m.istroop = type;
				List list = DATALINE_UIN.equals(uin) && type == 6000 ? dataLineMessages() : proxy() == null ? null : proxy().getMessageList(uin, type);
				if (list != null && !list.isEmpty()) {
					m.copyFrom((MessageRecord) list.get(list.size() - 1));
					for (Object o : list) {
						if (!((MessageRecord) o).isread) {
							m.unReadNum++;
						}
					}
				}
				latestMessages.put(key(uin, type), m);
			}
			return m;
		}
	}

	public Message getLastMessage(String uin, int type) {
		return getOrCreateMessage(uin, type);
	}

	/** The data line's messages, oldest first, from its own store. */
	private List dataLineMessages() {
		List list = new ArrayList();
		for (Object o : app.getDataLineMsgProxy().getRecords()) {
			list.add(toMessageRecord((DataLineMsgRecord) o));
		}
		return list;
	}

	/** The message that came in last, of any conversation. */
	public Message getLastMessage() {
		return lastMessage;
	}

	/** Stores one record as addMessages does; its row id. */
	public long addMessage(MessageRecord record, String selfUin) {
		ArrayList list = new ArrayList();
		list.add(record);
		addMessages(list, selfUin, !record.isSend());
		return record.msgId;
	}

	/**
	 * Stores a message the app made and sends it to its chat: a C2C message with data of its own (an
	 * avatar action) as rich text that carries the data, any other as its text, the way the chat
	 * sends text.
	 */
	public void sendMessage(MessageRecord record, MessageObserver observer) {
		MessageHandler handler = app.getMsgHandler();
		if (record.istroop == 0 && record.msgData != null) {
			long id = addMessage(record, app.getCurrentAccountUin());
			handler.sendApolloMessage(record.frienduin, id, record.msgData, record.msg, observer);
		} else if (record.istroop == 1) {
			handler.sendTroopText(record.frienduin, record.msg, com.tencent.qqlite.service.message.MessageCache.getMessageCorrectTime(), 0, false, (byte) 0, (byte) 0, (short) 0);
		} else if (record.istroop == 3000) {
			handler.sendDiscussionText(record.frienduin, record.msg, com.tencent.qqlite.service.MobileQQService.seq++, false, (byte) 0, (byte) 0, (short) 0);
		} else {
			handler.sendBuddyText(record.frienduin, record.msg, com.tencent.qqlite.service.MobileQQService.seq++, 0);
		}
	}

	/** Stores and shows records without ringing (roamed, system). */
	public void addMessages(ArrayList records, String selfUin) {
		addMessages(records, selfUin, false);
	}

	/**
	 * Stores the records that are not stored yet, makes each the last message of its conversation
	 * and counts the unread ones (those of the chat in front come in read). The message handler
	 * tells of new messages itself (showMessageNotification), whose count the notification takes.
	 * A record that comes without a time takes the current one.
	 */
	public void addMessages(ArrayList records, String selfUin, boolean notify) {
		if (records == null || records.isEmpty()) {
			return;
		}
		MessageRecord last = null;
		for (Object o : records) {
			MessageRecord r = (MessageRecord) o;
			if (r.frienduin == null) {
				continue;
			}
			if (r.selfuin == null) {
				r.selfuin = selfUin;
			}
			if (r.time == 0) {
				r.time = com.tencent.qqlite.service.message.MessageCache.getMessageCorrectTime();
			}
			boolean inFront = r.frienduin != null && r.frienduin.equals(currentUin) && r.istroop == currentType;
			if (r.isSend() || inFront) {
				r.isread = true;
			}
			if (r.getId() <= 0 && proxy() != null) {
				proxy().insertRecord(r);
			}
			Message m = getOrCreateMessage(r.frienduin, r.istroop);
			if (r.time >= m.time || m.msg == null) {
				m.copyFrom(r);
			}
			if (!r.isread) {
				m.unReadNum++;
				lastMessage = m;
			}
			updateRecentUser(r);
			last = r;
		}
		tell(last);
	}

	/**
	 * Adds the records to the memory of a chat without counting them as new; complete tells that
	 * they are the whole package, not that they were read (their own isread says that).
	 */
	public void addMessagesToCache(String uin, int type, ArrayList records, boolean complete) {
		Message m = getOrCreateMessage(uin, type);
		MessageRecord newest = records.isEmpty() ? null : (MessageRecord) records.get(records.size() - 1);
		if (newest != null && newest.time >= m.time) {
			m.copyFrom(newest);
		}
	}

	/** Roamed history for an open chat: stored without counting, the chat is told. */
	public void addAioMessages(String uin, int type, ArrayList records, boolean read) {
		if (records == null) {
			return;
		}
		for (Object o : records) {
			MessageRecord r = (MessageRecord) o;
			r.isread |= read;
			if (r.getId() <= 0 && proxy() != null) {
				proxy().insertRecord(r);
			}
		}
		if (!records.isEmpty()) {
			tell(records.get(records.size() - 1));
		}
	}

	/**
	 * A page of history pulled for an open troop or discussion chat (seqs beginSeq to endSeq):
	 * records are stored read, and the chat is told with context.
	 */
	public void addPulledMessages(ArrayList records, ArrayList all, Bundle context, boolean read, long beginSeq, long endSeq) {
		addAioMessages(null, 0, records, read);
		if (context != null) {
			context.putLong("beginSeq", beginSeq);
			context.putLong("endSeq", endSeq);
			context.putInt("count", records == null ? 0 : records.size());
			tell(context);
		}
	}

	/** The state of a secret (burn after reading) file message, kept in its extraflag. */
	public void updateSecretfileStatus(MessageRecord record, int status) {
		record.extraflag = status;
		update(record);
	}

	/** The data line message goes to its own store, which shows it here (dataLineMessageAdded). */
	public void addMessage(DataLineMsgRecord record) {
		app.getDataLineMsgProxy().insertRecord(record);
	}

	/**
	 * A data line message was stored: it becomes the last message of the data line (a received one, from the
	 * data line itself, counted unread; the data line handler tells of it, receivedMsgNotification counting it)
	 * and moves the data line up in the recent list.
	 */
	public void dataLineMessageAdded(DataLineMsgRecord d) {
		MessageRecord r = toMessageRecord(d);
		// made now, it was counted from the store, which holds d already
		boolean made = !latestMessages.containsKey(key(DATALINE_UIN, 6000));
		Message m = getOrCreateMessage(DATALINE_UIN, 6000);
		if (r.time >= m.time || m.msg == null) {
			m.copyFrom(r);
		}
		if (!r.isread) {
			m.unReadNum += made ? 0 : 1;
			lastMessage = m;
		}
		updateRecentUser(r);
		tell(r);
	}

	private MessageRecord toMessageRecord(DataLineMsgRecord d) {
		String self = app.getCurrentAccountUin();
		MessageRecord r = new MessageRecord();
		r.init(self, DATALINE_UIN, d.issend == 1 ? self : DATALINE_UIN, d.msg, d.time, d.msgtype, 6000, d.shmsgseq);
		r.issend = d.issend;
		r.isread = d.isread;
		r.msgId = d.msgId;
		return r;
	}

	public MessageRecord getMsgBySessionId(long sessionId) {
		DataLineMsgRecord d = app.getDataLineMsgProxy().queryBySessionId(sessionId);
		return d == null ? null : toMessageRecord(d);
	}

	public int queryMsgCount(long sessionId) {
		return app.getDataLineMsgProxy().queryBySessionId(sessionId) == null ? 0 : 1;
	}

	private void updateRecentUser(MessageRecord r) {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		if (fm == null || r.frienduin == null) {
			return;
		}
		if (r.istroop == 1 && TroopAssistantManager.getInstance().isEnabled() && app.getTroopFilterType(r.frienduin) >= 2) {
			// a troop received into the troop assistant moves the assistant's entry up, not one of its own
			TroopAssistantManager.getInstance().refreshTroops(app);
			return;
		}
		RecentUser u = fm.getOrCreateRecentUser(r.frienduin, r.istroop);
		String name = u.getStatus() == 1000 ? app.getDisplayName(r.frienduin, r.istroop) : null;
		if (name != null && name.length() > 0) {
			// a new conversation is named as its chat is (the manager names it with its uin)
			u.displayName = name;
		}
		if (r.time >= u.lastmsgtime) {
			u.lastmsgtime = r.time;
			fm.saveRecentUser(u);
		}
	}

	/**
	 * The records of list that are not in the chat yet (same seq and sender, or same uid): roamed
	 * pages overlap with what the device has.
	 */
	public ArrayList filterMessages(String uin, ArrayList list, Comparator comparator) {
		ArrayList result = new ArrayList();
		if (list == null) {
			return result;
		}
		List have = proxy() == null ? null : proxy().getMessageList(uin, 0);
		for (Object o : list) {
			if (!contains(have, (MessageRecord) o)) {
				result.add(o);
			}
		}
		if (comparator != null) {
			Collections.sort(result, comparator);
		}
		return result;
	}

	private static boolean contains(List have, MessageRecord r) {
		if (have != null) {
			for (Object o : have) {
				MessageRecord h = (MessageRecord) o;
				if ((r.msgUid != 0 && h.msgUid == r.msgUid)
						|| (h.shmsgseq == r.shmsgseq && h.time == r.time && String.valueOf(h.senderuin).equals(r.senderuin))) {
					return true;
				}
			}
		}
		return false;
	}

	/** Whether the conversation holds every record of list already. */
	public boolean containsMessages(String uin, int type, ArrayList list, String selfUin) {
		List have = proxy().getMessageList(uin, type);
		for (Object o : list) {
			if (!contains(have, (MessageRecord) o)) {
				return false;
			}
		}
		return true;
	}

	/** The record that this account sent from here and that r, its echo from the server, answers. */
	public MessageRecord findSentMsg(String uin, int type, MessageRecord r) {
		List have = proxy().getMessageList(uin, type);
		for (int i = have.size() - 1; i >= 0; i--) {
			MessageRecord h = (MessageRecord) have.get(i);
			if (h.isSendFromLocal() && h.msg != null && h.msg.equals(r.msg) && (h.shmsgseq == 0 || h.shmsgseq == r.shmsgseq)) {
				return h;
			}
		}
		return null;
	}

	/** Like findSentMsg, limited to the records not answered yet (no seq). */
	public MessageRecord findSendingMessage(String uin, int type, MessageRecord r) {
		MessageRecord h = findSentMsg(uin, type, r);
		return h != null && h.shmsgseq == 0 ? h : null;
	}

	public MessageRecord getMessageById(String uin, int type, long msgId) {
		return proxy().findMsgById(uin, type, msgId);
	}

	public MessageRecord queryMessage(String uin, int type, long msgId) {
		return getMessageById(uin, type, msgId);
	}

	public List getMessageList(String uin, int type) {
		return proxy().getMessageList(uin, type);
	}

	/** The messages of one conversation, each as the record kind of its msgtype. */
	public List getMsgList(String uin, int type) {
		return proxy().getTypedMessageList(uin, type);
	}

	private void update(MessageRecord r) {
		if (r != null) {
			proxy().updateRecord(r);
			Message m = latestMessages.get(key(r.frienduin, r.istroop));
			if (m != null && m.msgId == r.msgId) {
				m.copyFrom(r);
			}
			tell(r);
		}
	}

	/** The server's seq and time for a record sent from here. */
	public void updateMsgSeqAndTime(String uin, int type, long msgId, long seq, long time) {
		MessageRecord r = getMessageById(uin, type, msgId);
		if (r != null) {
			r.shmsgseq = seq;
			r.time = time;
			update(r);
		}
	}

	/** The new text of a record: a file's transfer data once its transfer ended. */
	public void updateMessage(String uin, int type, long msgId, String msg) {
		MessageRecord r = getMessageById(uin, type, msgId);
		if (r != null) {
			r.msg = msg;
			update(r);
		}
	}

	private MessageRecord byUniseq(String uin, int type, long uniseq) {
		MessageRecord r = proxy().findMsgByUniseq(uin, type, uniseq);
		return r != null ? r : proxy().findMsgById(uin, type, uniseq);
	}

	public void setExtraFlag(String uin, int type, long uniseq, long flag) {
		MessageRecord r = byUniseq(uin, type, uniseq);
		if (r != null) {
			r.extraflag = (int) flag;
			update(r);
		}
	}

	public void setMsgExtraFlag(String uin, int type, long uniseq, int flag) {
		setExtraFlag(uin, type, uniseq, flag);
	}

	public void setExtraFlag(String uin, int type, long uniseq, int flag) {
		setExtraFlag(uin, type, uniseq, (long) flag);
	}

	/** The send state (extraflag) of a c2c record. */
	public void setSendStatus(String uin, long uniseq, int status) {
		setExtraFlag(uin, 0, uniseq, (long) status);
	}

	public void updateMsgStatus(String uin, long uniseq, int status) {
		setExtraFlag(uin, 0, uniseq, (long) status);
	}

	public void removeMessage(String uin, int type, long msgId) {
		MessageRecord r = getMessageById(uin, type, msgId);
		if (r != null && proxy().removeRecord(r)) {
			latestMessages.remove(key(uin, type));
			tell(r);
		}
	}

	/** The bubble of the friend's last message, for messages that came without one. */
	public long getBubbleId(String uin) {
		return getOrCreateMessage(uin, 0).vipBubbleID;
	}

	public long getVipBubbleId(String uin) {
		return getBubbleId(uin);
	}

	public void updateMessage(Message m) {
		latestMessages.put(key(m.frienduin, m.istroop), m);
	}

	public void setUnreadCount(String uin, int type, int count) {
		Message m = getOrCreateMessage(uin, type);
		m.unReadNum = Math.max(0, count);
		tell(m);
	}

	public void addUnreadCount(String uin, int type, int count) {
		Message m = getOrCreateMessage(uin, type);
		m.unReadNum += count;
		m.counter += count;
		tell(m);
	}

	/** Marks every message of the conversation read and clears its counts. */
	public void markAsRead(String uin, int type) {
		Message m = getOrCreateMessage(uin, type);
		m.unReadNum = 0;
		m.counter = 0;
		m.isread = true;
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			// the data line's messages are in its own store (DataLineMsgProxy)
			em.execSQL("UPDATE " + (type == 6000 ? "DataLineMsgRecord" : MessageRecord.getTableName(uin, type)) + " SET isread=1 WHERE isread=0");
		} finally {
			em.close();
		}
		tell(m);
	}

	public void markRead(String uin, int type) {
		markAsRead(uin, type);
	}

	/** Removes the conversation of uin from a box conversation (boxUin, boxType). */
	public void removeFromBox(String uin, int type, String boxUin, String boxType) {
		clearHistory(uin, type);
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		RecentUser u = fm == null ? null : fm.getRecentUser(uin, type);
		if (u != null) {
			fm.removeRecentUser(u);
		}
	}

	/** Deletes the conversation's stored messages; how many went. */
	public int clearHistory(String uin, int type) {
		int n = proxy().deleteMessages(uin, type);
		latestMessages.remove(key(uin, type));
		Message m = getOrCreateMessage(uin, type);
		tell(m);
		return n;
	}

	/** Forgets the latest message kept in memory for the conversation (the chat settings' clear history). */
	public void clearCache(String uin, int type) {
		latestMessages.remove(key(uin, type));
	}

	/** Deletes the conversation's messages (and its recent entry unless keepRecent); how many went. */
	public int deleteMessages(String uin, int type, boolean keepRecent, boolean notify) {
		int n = clearHistory(uin, type);
		if (!keepRecent) {
			removeFromBox(uin, type, null, null);
		}
		if (notify) {
			tell(getOrCreateMessage(uin, type));
		}
		return n;
	}

	public int clearHistory(String uin, int type, boolean keepRecent, boolean notify) {
		return deleteMessages(uin, type, keepRecent, notify);
	}

	/** Empties the recent list and forgets the counts of its conversations. */
	public void clearAllRecentData() {
		FriendManager fm = (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
		if (fm != null) {
			fm.clearRecentUsers();
		}
		latestMessages.clear();
		lastMessage = null;
		tell(new RecentUser());
	}

	/** The conversations with messages not yet notified, newest first. */
	public List getMessages() {
		ArrayList list = new ArrayList();
		for (Message m : latestMessages.values()) {
			if (m.counter > 0) {
				list.add(m);
			}
		}
		Collections.sort(list, new Comparator() {
			public int compare(Object a, Object b) {
				return Long.compare(((Message) b).time, ((Message) a).time);
			}
		});
		return list;
	}

	public int getNewConversationSize() {
		return getMessages().size();
	}

	public int getCounter() {
		int n = 0;
		for (Message m : latestMessages.values()) {
			n += Math.max(0, m.counter);
		}
		return n;
	}

	public int getUnreadCount() {
		int n = 0;
		for (Message m : latestMessages.values()) {
			n += Math.max(0, m.unReadNum);
		}
		return n;
	}

	public int getUnreadMsgCount() {
		return getUnreadCount();
	}

	/** The unread messages of one conversation. */
	public int getUnreadCount(String uin, int type) {
		return getOrCreateMessage(uin, type).unReadNum;
	}

	/** The unread messages, less those of the troops whose messages are received without notice. */
	public int getUnreadNotTaMessages() {
		int n = 0;
		for (Message m : latestMessages.values()) {
			if (m.unReadNum > 0 && (m.istroop != 1 || app.getTroopFilterType(m.frienduin) < 2)) {
				n += m.unReadNum;
			}
		}
		return n;
	}

	/** The head (face) of a conversation was fetched again; its screens are told. */
	public void refreshHeadComplete(String uin, Integer type, Bundle context, boolean success) {
		if (uin != null) {
			tell(getOrCreateMessage(uin, type == null ? 0 : type));
		} else {
			tell(new RecentUser());
		}
	}

	/**
	 * Another terminal of the account read the conversation up to mark (the time for c2c, the seq
	 * for troops and discussions): the messages up to it count as read here too.
	 */
	public void updateReaded(String uin, int type, long mark) {
		List list = proxy().getMessageList(uin, type);
		int unread = 0;
		for (Object o : list) {
			MessageRecord r = (MessageRecord) o;
			if (!r.isread && (type == 0 ? r.time : r.shmsgseq) <= mark) {
				r.isread = true;
				proxy().updateRecord(r);
			} else if (!r.isread) {
				unread++;
			}
		}
		Message m = getOrCreateMessage(uin, type);
		m.unReadNum = unread;
		m.counter = Math.min(m.counter, unread);
		tell(m);
	}

	/** How far the peer (c2c, by time) or the account elsewhere (troop, discussion, by seq) read. */
	public void setC2CReadedTime(String uin, long time) {
		readMarks.put(key(uin, 0), time);
	}

	/** The last read seq of the chat uin of type (1 a troop, 3000 a discussion). */
	public void setLastReadSeq(String uin, int type, long seq) {
		readMarks.put(key(uin, type), seq);
	}

	public void setGroupReadedSeq(String uin, long seq) {
		readMarks.put(key(uin, 1), seq);
	}

	public void setDiscussionReadedSeq(String uin, long seq) {
		readMarks.put(key(uin, 3000), seq);
	}

	public long getReadedMark(String uin, int type) {
		Long v = readMarks.get(key(uin, type));
		return v == null ? 0 : v;
	}

	/** A page of roamed history of the peer came; the chat screen is told with the page's info. */
	public void notifyRoamMsgLoaded(long peerUin, ArrayList records, Bundle info) {
		info.putString("uin", String.valueOf(peerUin));
		info.putInt("count", records == null ? 0 : records.size());
		tell(info);
	}

	/** Gives the row msgId of the conversation the uniseq that a screen made for it. */
	public void updateMsgStatusByKey(String uin, int type, long msgId, long uniseq) {
		MessageRecord r = getMessageById(uin, type, msgId);
		if (r != null) {
			r.uniseq = uniseq;
			proxy().updateRecord(r);
		}
	}

	/**
	 * The latitude, longitude and place name of a map link "http://maps.google.com/maps?q=LAT,LON
	 * (NAME)&..."; the name is the coordinates when the link has none.
	 */
	public static String[] parseFromGoogleMapUrl(String url) {
		String q = url.substring(url.indexOf("q=") + 2);
		int amp = q.indexOf('&');
		q = Uri.decode(amp >= 0 ? q.substring(0, amp) : q);
		int open = q.indexOf('('), close = q.lastIndexOf(')');
		String coords = (open >= 0 ? q.substring(0, open) : q).trim();
		String name = open >= 0 && close > open ? q.substring(open + 1, close).trim() : coords;
		int comma = coords.indexOf(',');
		return new String[] { comma >= 0 ? coords.substring(0, comma).trim() : coords, comma >= 0 ? coords.substring(comma + 1).trim() : "", name };
	}

	/** Forgets the account's conversations (logout, account switch). */
	public void reset() {
		latestMessages.clear();
		lastMessage = null;
		currentUin = null;
		currentType = -1;
	}

	/** A data line message was sent whole: its record is marked done. */
	public void setSendSuccess(long msgId) {
		app.getDataLineMsgProxy().updateRecordDone(msgId);
	}

	// The troop file processor's names: the last message of a chat, a record by id and its removal.
	public Message findMessage(String uin, int type) {
		return getLastMessage(uin, type);
	}

	public MessageRecord getMessageRecord(String uin, int type, long msgId) {
		return queryMessage(uin, type, msgId);
	}

	public void deleteMessage(String uin, int type, long msgId) {
		removeMessage(uin, type, msgId);
	}
}
