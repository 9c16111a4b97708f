package com.tencent.qqlite.data;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.notColumn;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message. The messages of a conversation share one table, named by the peer uin and the
 * conversation type (getTableName(String, int)); every kind of message keeps the columns of this class.
 */
public class MessageRecord extends Entity {
    private static final AtomicLong UNISEQ = new AtomicLong(System.currentTimeMillis() * 1000);

    public String selfuin;
    public String frienduin;
    public String senderuin;
    public String msg;
    public long time;
    public int msgtype;
    public boolean isread;
    /** 0 received, 1 sent from this device, 2 sent by this account elsewhere. */
    public int issend;
    /** The conversation type: 0 friend, 1 troop, 3000 discussion, others for temporary sessions. */
    public int istroop;
    public int extraflag;
    public byte[] msgData;
    public long msgUid;
    public long msgseq;
    public long shmsgseq;
    /** Set once when the record is made; stays with it across tables. */
    public long uniseq = UNISEQ.incrementAndGet();
    public long vipBubbleID;
    /** Extra data of the record as JSON text (a system notice's light app, title and subtitle). */
    public String extStr;
    public boolean isValid = true;
    /** The row id in the message table. */
    @notColumn
    public long msgId;

    public static String getTableName(String uin, int type) {
        switch (type) {
        case 0:
            return "mr_friend_" + uin;
        case 1:
            return "mr_troop_" + uin;
        case 3000:
            return "mr_discussion_" + uin;
        default:
            return "mr_friend_" + uin + "_" + type;
        }
    }

    /** The table name of the earlier layout, where all kinds were named alike. */
    public static String getOldTableName(String uin, int type) {
        return "mr_" + uin + "_" + type;
    }

    @Override
    public String getTableName() {
        return getTableName(frienduin, istroop);
    }

    @Override
    protected Class<? extends Entity> getTableClass() {
        return MessageRecord.class;
    }

    /** The row id, also when a handler set msgId itself. */
    @Override
    public long getId() {
        return msgId;
    }

    @Override
    protected void setId(long id) {
        super.setId(id);
        msgId = id;
    }

    public void init(long selfuin, long frienduin, long senderuin, String msg, long time, int msgtype, int istroop, long msgseq) {
        init(String.valueOf(selfuin), String.valueOf(frienduin), String.valueOf(senderuin), msg, time, msgtype, istroop, msgseq);
    }

    public void init(String selfuin, String frienduin, String senderuin, String msg, long time, int msgtype, int istroop, long msgseq) {
        this.selfuin = selfuin;
        this.frienduin = frienduin;
        this.senderuin = senderuin;
        this.msg = msg;
        this.time = time;
        this.msgtype = msgtype;
        this.istroop = istroop;
        this.msgseq = msgseq;
    }

    public boolean isSend() {
        return issend != 0;
    }

    public boolean isSendFromLocal() {
        return issend == 1;
    }

    /** The content for logs: whole at the colour (developer) log level, else only its length. */
    public String getLogColorContent() {
        if (msg == null || QLog.isColorLevel()) {
            return msg;
        }
        return "len=" + msg.length();
    }
}
