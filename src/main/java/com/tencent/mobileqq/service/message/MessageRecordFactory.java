package com.tencent.mobileqq.service.message;

import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.data.MessageForApollo;
import com.tencent.mobileqq.data.MessageForBabyOfficialNotice;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.mobileqq.systemmsg.MessageForSystemMsg;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.Random;

/** Makes the message record of the kind that a msgtype stands for. */
public class MessageRecordFactory {
    private static final Random RANDOM = new Random();

    public static MessageRecord createMessageRecord(int msgtype) {
        MessageRecord record;
        switch (msgtype) {
        case -2000:
            record = new MessageForPic();
            break;
        case -2009:
            record = new MessageForVideo();
            break;
        case -2018:
            record = new MessageForSystemMsg();
            break;
        case -2039:
            record = new MessageForApollo();
            break;
        case MessageForBabyOfficialNotice.MSG_TYPE_BABY_OFFICIAL_NOTICE:
            record = new MessageForBabyOfficialNotice();
            break;
        default:
            record = new ChatMessage();
            break;
        }
        record.msgtype = msgtype;
        return record;
    }

    public static MessageRecord create(int msgtype) {
        return createMessageRecord(msgtype);
    }

    public static MessageRecord createRecord(int msgtype) {
        return createMessageRecord(msgtype);
    }

    /** Fills in what a record that this account sends now needs: its peer, type, time and a new msgUid. */
    public static void initRecord(QQAppInterface app, MessageRecord record, String uin, String troopUin, int type) {
        record.selfuin = app.getCurrentAccountUin();
        record.senderuin = record.selfuin;
        record.frienduin = uin;
        record.istroop = type;
        record.issend = 1;
        record.isread = true;
        if (record.time == 0) {
            record.time = System.currentTimeMillis() / 1000;
        }
        record.msgUid = 0x100000000000000L | (RANDOM.nextInt() & 0xffffffffL);
    }
}
