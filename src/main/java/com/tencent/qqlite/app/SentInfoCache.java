package com.tencent.qqlite.app;

import com.tencent.qqlite.service.message.MessageCache;

/** The C2C messages still being sent (MessageCache.getMsgSending, keyed by uniseq, uin and type 0). */
public class SentInfoCache {
    /** The message uniseq to uin is sent: it is no longer pending. */
    public void update(String uin, long uniseq) {
        MessageCache.getMsgSending().remove(uniseq + uin + "" + 0);
    }

    /** The secret file message uniseq to uin failed: it is no longer being sent either. */
    public void onSendFailed(String uin, long uniseq) {
        update(uin, uniseq);
    }
}
