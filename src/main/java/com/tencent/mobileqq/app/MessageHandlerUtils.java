package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.List;

/** Checks a message before it is stored. */
public class MessageHandlerUtils {
    /**
     * Whether the message is left out: its chat already holds one of the same type and text (a
     * tip or notice told twice). checkTime also asks for the same time.
     */
    public static boolean isMessageFiltered(QQAppInterface app, MessageRecord msg, boolean checkTime) {
        List stored = app.getMessageFacade().getMessageList(msg.frienduin, msg.istroop);
        for (Object o : stored) {
            MessageRecord r = (MessageRecord) o;
            if (r.msgtype == msg.msgtype && r.msg != null && r.msg.equals(msg.msg) && (!checkTime || r.time == msg.time)) {
                return true;
            }
        }
        return false;
    }
}
