package com.tencent.qqlite.app;

import android.database.Cursor;
import android.database.MatrixCursor;

import com.tencent.qqlite.data.MessageRecord;

import java.util.List;

/** The messages of a box conversation (such as the greetings of strangers, 9999/1001) for its list screen. */
public class RecentUserManager {
	private static final String[] COLUMNS = { "_id", "selfuin", "frienduin", "senderuin", "msg", "time", "msgtype", "isread",
			"issend", "istroop", "extraflag", "shmsgseq", "uniseq" };
	private final QQAppInterface app;

	public RecentUserManager(QQAppInterface app) {
		this.app = app;
	}

	/** The messages of the box, oldest first. */
	public List getRecentUserList(String uin, int type) {
		return app.getMsgProxy().getMessageList(uin, type);
	}

	/** A cursor over the records, one row each, with the columns of the message table. */
	public Cursor toCursor(List records) {
		MatrixCursor c = new MatrixCursor(COLUMNS, records.size());
		for (Object o : records) {
			MessageRecord r = (MessageRecord) o;
			c.addRow(new Object[] { r.msgId, r.selfuin, r.frienduin, r.senderuin, r.msg, r.time, r.msgtype, r.isread ? 1 : 0, r.issend,
					r.istroop, r.extraflag, r.shmsgseq, r.uniseq });
		}
		return c;
	}
}
