package com.tencent.qqlite.app;

import ActionMsg.MsgBody;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import java.util.Iterator;
import java.util.Random;
import unnamed.MessageSendTask;

public class MessageHandler extends BusinessHandler {
    private final int constantValue;

    private OnlineFileSessionMgrCenter onlineFileSessionMgrCenter;

    public MessageCache messageCache;

    public boolean sendMessageWithRetry(String str, long id, byte[] data) {
        boolean ret = true;
        // Without network nothing is registered and seq is left unchanged.
        if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
            return false;
        }
        long seq = MobileQQService.seq;
        MobileQQService.seq++;
        SendMessageHandler handler = new SendMessageHandler();
        registerSendHandler(seq, handler);
        Random rand = new Random();
        int msgRandom = 0;
        while (true) {
            int i = rand.nextInt();
            // Math.abs of Integer.MIN_VALUE stays negative, so that value is drawn again, keeping
            // msgRandom within 0 to Integer.MAX_VALUE.
            if (i != -2147483648) {
                msgRandom = Math.abs(i);
                break;
            }
        }
        String uin = new String();
        // All nine tasks share one seq and msgRandom, so every retry carries the same identifiers.
        for (int i = 0; i < 9; i++) {
            handler.addTask(new MessageSendTask(this, str, uin, id, data, seq, msgRandom));
        }
        // Three periods spread over 480000 ms, each later one shorter
        for (int i = 0; i < 3; i++) {
            long periodLength;
            if (i == 0) {
                periodLength = 480000L;
            } else {
                // With 480000 ms this gives periods starting at 0, 160000 and 320000 ms, lasting
                // 480000, 318000 and 156000 ms.
                periodLength = (long) (((3 - i) * 480000) / 3 - (i * 2000));
            }
            handler.addPeriod((long) ((i * 480000) / 3), periodLength, "period");
        }
        return ret;
    }

    public OnlineFileSessionMgrCenter getOnlineFileSessionMgrCenter() {
        return this.onlineFileSessionMgrCenter;
    }

    /**
     * Returns true only when a cached key matches the message text and the type 3000 record it
     * names exists and was updated.
     */
    private boolean markMatchedRecord(String str, MessageRecord messageRecord) {
        boolean discRetry = false;
        Iterator it = this.messageCache.getMessageKeyMap().keySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String mapKey = (String) it.next();
            boolean isDiscMsg = false;
            if (messageRecord.msg != null && messageRecord.msg.replaceAll("-", "").contains(this.messageCache.getMessageKeyMap().get(mapKey))) {
                isDiscMsg = true;
            } else if (messageRecord.msgtype == -3000) {
                MsgBody msgBody = ActionMsgUtil.decode(messageRecord.msg);
                // Action messages count only when shareAppID is positive.
                if (msgBody.shareAppID > 0 && msgBody.msg.contains(this.messageCache.getMessageKeyMap().get(mapKey))) {
                    isDiscMsg = true;
                }
            }
            if (isDiscMsg) {
                // The key holds the message id after the "-"
                String[] keyStr = mapKey.split("-");
                MessageRecord discRecord = this.messageStore.getMessageManager().queryMessage(messageRecord.frienduin, 3000, Long.valueOf(keyStr[1]).longValue());
                if (discRecord != null) {
                    this.messageStore.getMessageManager().updateMessageSeqAndTime(messageRecord.frienduin, 3000, discRecord.msgId, messageRecord.shmsgseq, messageRecord.time);
                    this.messageCache.removeMessageKey(mapKey);
                    this.messageCache.updateSeq(str, messageRecord.shmsgseq);
                    discRetry = true;
                    // Stopping at the first update removes at most one key per call and never
                    // advances the iterator after the map has changed.
                    break;
                }
            }
        }
        return discRetry;
    }
}
