package com.tencent.qqlite.app;

import MessageSvcPack.SvcResponseGetMsgV2;
import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor$A9Message;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;
import msf.msgcomm.msg_comm$ContentHead;
import msf.msgsvc.msg_svc$PbSendMsgReq;
import msf.msgsvc.msg_svc$RoutingHead;
import msf.msgsvc.msg_svc$SecretFileHead;
import tencent.im.msg.im_msg_body$RichText;

import unnamed.BuddyTextSendTask;
import unnamed.BuddySendRetryTask;
import unnamed.SecretFileSendTask;
import unnamed.PubMessageSendTask;
import unnamed.AccostRequestHandler;

public class MessageHandler extends BusinessHandler {

    public static boolean isParallelMode = AppSetting.useParallelMode;

    public MessageCache messageCache;

    private final int batchLimit;
    private int retryCount2;
    private final int batchSize2;

    private final HashMap lastSyncTimes;

    private ArrayList pendingList;
    private int sendState;
    private HashMap pendingMap;
    AccostRequestHandler accostRequest;

    /**
     * 处理LbsMessage返回包数据
     */
    private void handleGetLbsMessageResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, SvcResponseGetMsgV2 msgStruct) {
        long currentUin = 0;
        // A null body and any non-zero reply code are both treated as a failed fetch, so nothing
        // in this page is read.
        if (msgStruct == null || msgStruct.cReplyCode != 0) {
            dispatchServiceError(toServiceMsg, fromServiceMsg);
            return;
        }
        logVerbose("<GetMsgV4><R>--->handleGetLbsMessageResp ssoSeq:" + toServiceMsg.getRequestSsoSeq() + " msgStruct.cReplyCode: " + msgStruct.cReplyCode);
        // The response's own uin wins. The login uin is only the fallback, and either string must
        // parse as a long or Long.valueOf throws.
        if (fromServiceMsg.getUin() == null) {
            currentUin = Long.valueOf(messageStore.getLoginUin());
        } else {
            currentUin = Long.valueOf(fromServiceMsg.getUin());
        }
        byte moreMsg = msgStruct.cMoreMsg;
        byte[] cookies = msgStruct.vCookies;
        ArrayList recentContactInfoList = null;
        ArrayList accostMsg = msgStruct.vAccostMsg;
        ArrayList recentContactList = new ArrayList();
        logVerbose("<---handleGetLbsMessageResp : moreMsg: " + moreMsg + "cSyncFlag:" + msgStruct.cSyncFlag);
        if (accostMsg != null && accostMsg.size() > 0) {
            QLog.d("MessageHandler", "----------handleGetC2CMessageResp accostMsg size: " + accostMsg.size());
            // Fills recentContactList with the accost records of this page. It is saved below only
            // if something was added.
            handleAccostMessages(currentUin, accostMsg, recentContactList, 0L, "handleGetLbsMessageResp");
        }
        // Non-empty cookies mean the server has more pages, so the next page is requested with
        // them. Only an absent or empty cookie array ends the sequence and fires the 4001
        // notification.
        if (cookies != null && cookies.length > 0) {
            requestLbsMessages(cookies, msgStruct.cSyncFlag);
        } else {
            QLog.d("MessageHandler", "<---handleGetLbsMessageResp. final resp of LbsMessage.");
            notifyUI(4001, true, null);
        }
        if (recentContactList.size() > 0) {
            // The follow-up page request has already been sent by now, so saving this page can
            // overlap with the next response.
            addMessagesAndNotify(recentContactInfoList, recentContactList);
        }
    }

    public void syncMessages(boolean isCycle) {
        requestMessages(isCycle, true);
    }

    /**
     * 处理pending troop消息
     */
    private boolean dispatchPendingTroop() {
        // Returns false when nothing is queued, so the caller can stop chaining troop pulls.
        if (pendingList == null || pendingList.size() == 0) {
            if (isParallelMode) {
                if (!messageCache.isDestroyed()) {

                }
            }
            return false;
        }
        // The queue is FIFO. The head is removed before the pull so that a re-entrant call moves
        // on to the next troop instead of repeating this one.
        String troopUin = (String) pendingList.get(0);
        pendingList.remove(0);
        pullGroupMsgBySeq(troopUin);
        return true;
    }

    /**
     * 群消息完成
     */
    private ArrayList finishTroopMsgResponse(String troopUin, String seq) {
        // The troop is marked loaded even when no messages were cached, so an empty troop still
        // counts as finished.
        messageCache.markTroopLoaded(troopUin, true);
        ArrayList mrList = messageCache.getTroopMessages(troopUin);
        QLog.d("MessageHandler", 2, "----------handleTroopMsgResponseFinished troopUin: " + troopUin);
        ArrayList<MessageRecord> arrayList = null;
        if (mrList != null && mrList.size() > 0) {
            // The cached list is copied before it is cleared, so the returned list keeps its
            // contents. Returns null when the cache had none.
            arrayList = new ArrayList<MessageRecord>(mrList);
            messageCache.clearTroopMessages(troopUin);
            logVerbose("---------handleTroopMsgResponseFinished troopUin: " + troopUin + "lsMsgSeq: " + arrayList.get(arrayList.size() - 1).shmsgseq + " mrList size: "
                    + arrayList.size());
        }
        return arrayList;
    }

    /**
     * 处理群消息返回包
     */
    private ArrayList finishTroopMsgAndNotify(String troopUin, String strPara1, String strPara2) {
        // Marks the troop loaded first, so it counts as finished even when null is returned
        // because nothing was cached.
        messageCache.markTroopLoaded(troopUin, true);
        ArrayList mrList = messageCache.getTroopMessages(troopUin);
        QLog.d("MessageHandler", 2, "----------handleTroopMsgResponseFinishedAndNotify troopUin: " + troopUin);
        if (mrList != null && mrList.size() > 0) {
            // Copy before clearing, so the records being saved and notified are not emptied by
            // clearTroopMessages.
            ArrayList<MessageRecord> list = new ArrayList<MessageRecord>(mrList);
            messageCache.clearTroopMessages(troopUin);
            long lastSeq = list.get(list.size() - 1).shmsgseq;
            logVerbose("---------handleTroopMsgResponseFinishedAndNotify troopUin: " + troopUin + "lsMsgSeq: " + lastSeq + " mrList size: " + list.size());
            long greatestSeq = lastSeq;
            for (MessageRecord msg : list) {
                greatestSeq = msg.shmsgseq > greatestSeq ? msg.shmsgseq : greatestSeq;
            }
            messageStore.getRecordStore().saveRecords(list, messageStore.getSelfUin(), messageStore.getLastSeq());
            // The stored troop seq is that of the last record in list order.
            messageCache.setTroopLastSeq(troopUin, lastSeq);
            notifyMessageReceived(strPara2, 1000, true, "1_" + troopUin, list.size(), true);
            return list;
        }
        return null;
    }

    /**
     * 返回'获取离线文件'请求包pack
     */
    public void requestOffLineFile(String strThisUin, String uin, BuddyTransfileProcessor$A9Message a9Msg, long recentlyReadTime, short messageSeq,
            long delUin, boolean isRead) {

        QLog.d("MessageHandler", "--->>getOffLineFile--toUin: " + uin + " filePath: " + a9Msg.uin + " delUin: " + delUin);

        ToServiceMsg toServiceMsg = createToServiceMsg("TransService.ReqOffFilePack");

        toServiceMsg.extraData.putString("selfuin", messageStore.getSelfUin());
        toServiceMsg.extraData.putString("uin", uin);
        // The path bytes come from a9Msg.uin in the platform default charset.
        toServiceMsg.extraData.putByteArray("filepath", a9Msg.uin.getBytes());
        // offfile_type 0 is used for this fetch request and 3 for the upload in sendOffLineFile,
        // over the same service command.
        toServiceMsg.extraData.putInt("offfile_type", 0);
        toServiceMsg.extraData.putLong("msgTime", recentlyReadTime);
        toServiceMsg.extraData.putShort("msgSeq", messageSeq);
        toServiceMsg.extraData.putLong("delUin", delUin);
        toServiceMsg.extraData.putByte("type", a9Msg.type);
        // retryIndex starts at 0 for the first attempt.
        toServiceMsg.extraData.putInt("retryIndex", 0);
        toServiceMsg.extraData.putString("friendUin", strThisUin);
        toServiceMsg.extraData.putBoolean("isRead", isRead);
        sendPacket(toServiceMsg);
    }

    /**
     * 返回'上传离线文件'请求包pack
     */
    public void sendOffLineFile(String toUin, byte[] filePath, int vip_level, long fileSize, byte[] sig, byte[] fileName, byte[] filemd5, BusinessObserver observer) {

        QLog.d("MessageHandler", "--->>sendOffLineFile--toUin: " + toUin + " filePath: " + Arrays.toString(filePath) + " filename:" + Arrays.toString(fileName));

        ToServiceMsg toServiceMsg = createObservedToServiceMsg("TransService.ReqOffFilePack", observer);

        toServiceMsg.extraData.putString("selfuin", messageStore.getSelfUin());
        toServiceMsg.extraData.putString("uin", toUin);
        toServiceMsg.extraData.putByteArray("filepath", filePath);
        toServiceMsg.extraData.putInt("offfile_type", 3);
        toServiceMsg.extraData.putInt("vip_level", vip_level);
        toServiceMsg.extraData.putByteArray("sig", sig);
        toServiceMsg.extraData.putLong("filesize", fileSize);
        toServiceMsg.extraData.putByteArray("filemd5", filemd5);
        toServiceMsg.extraData.putByteArray("filename", fileName);
        toServiceMsg.extraData.putInt("retryIndex", 0);
        toServiceMsg.extraData.putString("friendUin", toUin);
        toServiceMsg.extraData.putBoolean("isRead", true);
        sendPacket(toServiceMsg);
    }

    /**
     * Keeps the first handler registered for a key. A duplicate key returns false, and then the
     * new handler's key field is never set.
     */
    private boolean registerSendHandler(long key, SendMessageHandler handler) {
        // The map holds SendMessageHandler values keyed by boxed long. Callers use the message seq
        // or dbid as the key.
        if (!lastSyncTimes.containsKey(key)) {
            lastSyncTimes.put(key, handler);
            handler.key = key;
            return true;
        }
        return false;
    }

    private boolean removeSendHandler(long key) {
        if (lastSyncTimes.containsKey(key)) {
            lastSyncTimes.remove(key);
            return true;
        }
        return false;
    }

    private SendMessageHandler getSendHandler(long key) {
        return (SendMessageHandler) lastSyncTimes.get(key);
    }

    /**
     * Cancels pending send tasks before dropping the entry. An unknown key does nothing.
     */
    private void cancelSendHandler(long key) {
        SendMessageHandler handler = getSendHandler(key);
        if (handler != null) {
            handler.cancel();
            removeSendHandler(key);
        }
    }

    public void sendBuddyText(String frienduin, String text, long msgseq, int plusOneFlag) {

        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendBuddyMessage:: content:" + Utils.getLogColorContent(text) + ",toUin: " + frienduin);

        // UTF-8 is always supported, so the catch is not expected to run. Content stays empty only
        // when text is null.
        String messageToSend = "";

        if (text != null) {
            try {
                messageToSend = new String(EmoWindow.encodeMsgBytes(text.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }

        MessageRecord record = new MessageRecord();
        record.init(Long.valueOf(messageStore.getSelfUin()), Long.valueOf(frienduin), Long.valueOf(messageStore.getSelfUin()), messageToSend,
                (int) (MessageCache.getMessageCorrectTime()), -1000, 1005, msgseq);

        record.issend = 1;
        record.isread = true;
        // Keeps only the low 16 bits, e.g. msgseq 70000 is stored as 4464.
        record.shmsgseq = (short) msgseq;

        Random random = new Random();

        int randomValue = 0;
        // Integer.MIN_VALUE is redrawn because Math.abs(MIN_VALUE) stays negative. This way
        // randomInt is always in 0..2147483647.
        do {
            randomValue = random.nextInt();
        } while (randomValue == 0x80000000);

        int randomInt = Math.abs(randomValue);
        // A non-negative int fills only the low 31 bits, so the uid is the marker bit 56 plus the
        // random part. For example, randomInt 5 gives 0x100000000000005.
        record.msgUid = (0x100000000000000L | randomInt);

        // Offline messages are saved with extraflag 32768 and get no send tasks or handler.
        if (!hasNet) {
            record.extraflag = 32768;
        }
        long dbid = messageStore.getRecordStore().saveRecord(record, messageStore.getSelfUin());

        // Buddy text uses the session key here, while sendPubMessageText uses getSendKey.
        byte[] bmsgKey = messageCache.getSessionKey(frienduin);

        SendMessageHandler sendHandler = new SendMessageHandler();
        if (hasNet) {
            // Three attempts are posted at 0, 30000 and 60000 ms.
            for (long i = 0; i < 3; i++) {
                sendHandler.postDelayed(new BuddyTextSendTask(this, i, frienduin, text, dbid, msgseq, plusOneFlag, bmsgKey, randomInt), i * 30000); // 3次发送
            }
            // The handler is registered under msgseq so cancelSendHandler(msgseq) can stop the
            // attempts still pending. If that key is already registered, this handler stays
            // unregistered.
            registerSendHandler(msgseq, sendHandler);
        }
    }

    public void sendBuddyMessage(String strDestUin, String text, long dbid, int plusOneFlag, boolean isPlusPic, byte imageType, byte vipFont, short nColorValue, int random) {

        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendBuddyMessage: content:" + Utils.getLogColorContent(text) + ",toUin: " + strDestUin);

        String messageToSend = "";

        if (text != null) {
            try {
                messageToSend = new String(EmoWindow.encodeMsgBytes(text.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }

        MessageRecord record = new MessageRecord();
        record.init(Long.valueOf(messageStore.getSelfUin()), Long.valueOf(strDestUin), Long.valueOf(messageStore.getSelfUin()), messageToSend,
                (int) (MessageCache.getMessageCorrectTime()), -1000, 0, dbid);

        record.issend = 1;
        record.isread = true;
        record.shmsgseq = (short) dbid;

        // The caller's random is widened to long before the OR, so only a non-negative value keeps
        // the upper bits limited to the marker bit.
        record.msgUid = (0x100000000000000L | random);

        if (!hasNet) {
            record.extraflag = 32768;
        }
        long id = messageStore.getRecordStore().saveRecord(record, messageStore.getSelfUin());

        if (hasNet) {

            SendMessageHandler handler = new SendMessageHandler();
            // Keyed by dbid, so cancelling the retries needs the same value that is stored in
            // shmsgseq.
            registerSendHandler(dbid, handler);

            int retryCount = 9;

            for (int i = 0; i < retryCount; i++) {
                handler.addRetryTask(new BuddySendRetryTask(this, strDestUin, text, id, dbid, plusOneFlag, isPlusPic, imageType, vipFont, nColorValue, random));
            }
            for (int j = 0; j < 3; j++) {
                // Period starts are 0, 160000 and 320000 ms within a 480000 ms window.
                long bebin = (j * (480000) / 3);
                long end = (j == 0) ? 480000 : ((3 - j) * 480000 / 3 - j * 2000);
                handler.addRetryPeriod(bebin, end, "period");
            }
        }
    }

    public void sendBuddyMessageRaw(String strSel_Uin, String msgFrom, byte rawCode, long text, long histSeq, long msgSeq, int startTime, long dialogId, boolean isPlusPic,
            byte imageType, byte vipFont, short nColorValue, int random) {

        long currTime = System.currentTimeMillis();

        byte[] msgBody = buildTroopTextPacket(msgFrom, Long.valueOf(strSel_Uin).longValue(), isPlusPic, imageType, vipFont, (byte) nColorValue);

        // The arguments are positional. This call's histSeq is stored as msgSeq, and its msgSeq
        // becomes the timeout.
        ToServiceMsg msg = buildSendMsgRequest(strSel_Uin, msgFrom, msgBody, rawCode, text, histSeq, msgSeq, startTime, currTime, dialogId, random);

        QLog.d("MessageHandler", "<<<---sendBuddyMessage cmd[" + msg.getServiceCmd() + "] msgSeq[" + msg.extraData.getLong("msgSeq", 0) + "]");

        sendPacket(msg);

    }

    /**
     * 构造单聊ToSerivceMsg
     */
    public ToServiceMsg buildSendMsgRequest(String strSel_Uin, String msgFrom, byte[] msgBody, byte rawCode, long text, long msgSeq, long histSeq, int startTime, long currTime, long dialogId, int random) {

        // Going by position, the fifth argument is stored as dbid, the sixth as msgSeq, and the
        // seventh as both timeOut and the request timeout.
        ToServiceMsg msg = createToServiceMsg("MessageSvc.SendMsg");
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
        msg.extraData.putString("uin", strSel_Uin);
        msg.extraData.putLong("dbid", text);
        msg.extraData.putLong("timeOut", histSeq);
        msg.extraData.putByte("cmd", (byte) 0);
        msg.extraData.putByte("keyType", (byte) 0);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putInt("busiType", startTime);
        msg.extraData.putString("toUin", strSel_Uin);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", currTime);
        msg.extraData.putByteArray("vMsg", msgBody);
        msg.extraData.putInt("random", random);
        msg.extraData.putString("msgcontent", msgFrom);
        // dialogId is narrowed to int for retryIndex, and startTime is stored under busiType.
        msg.extraData.putInt("retryIndex", (int) dialogId);
        msg.setTimeout(histSeq);
        msg.addAttribute("_tag_LOGSTR", String.valueOf(msgSeq));
        return msg;
    }

    public void sendBuddyMessagePb(String strSel_Uin, String msgFrom, byte rawCode, long text, long msgSeq, long histSeq, int startTime, long dialogId, boolean isPlusPic, byte imageType, byte vipFont, short nColorValue, int random) {

        long currTime = System.currentTimeMillis();

        ToServiceMsg msg = createToServiceMsg("MessageSvc.PbSendMsg");
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 1);
        msg.extraData.putString("uin", strSel_Uin);
        msg.extraData.putLong("dbid", text);
        msg.extraData.putLong("timeOut", histSeq);
        msg.extraData.putByte("cmd", (byte) 0);
        msg.extraData.putByte("keyType", (byte) 0);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putInt("busiType", startTime);
        msg.extraData.putString("toUin", strSel_Uin);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", currTime);
        msg.extraData.putInt("random", random);
        msg.extraData.putString("msgcontent", msgFrom);
        msg.extraData.putInt("retryIndex", (int) dialogId);
        msg.setTimeout(histSeq);

        msg.addAttribute("_tag_LOGSTR", String.valueOf(msgSeq));

        // The routing type is stored as an enum ordinal, so reordering the enum changes the values
        // read back from extraData.
        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler$ROUTING_TYPE.C2C.ordinal());

        QLog.d("MessageHandler", "--->sendBuddyMessage_PB: random_seq: " + "seq:" + (short) (msgSeq) + ",random:" + random + "," + "content:" + Utils.getLogColorContent(msgFrom));

        im_msg_body$RichText msgElems = new im_msg_body$RichText();

        int msgLen = appendTextAndFaces(msgElems, msgFrom);

        // When no text or face element was appended, nothing is sent and the prepared ToServiceMsg
        // is dropped.
        if (msgLen == 0) {
            return;
        }

        msg_svc$PbSendMsgReq pbSendMsgReq = buildPbSendMsgReq(MessageHandler$ROUTING_TYPE.C2C, null, strSel_Uin, msgElems, msgSeq, imageType, vipFont, nColorValue, random,
                text);

        byte[] data = pbSendMsgReq.toByteArray();
        msg.putWupBuffer(data);

        QLog.d("MessageHandler", "<<<---sendBuddyMessage cmd[" + msg.getServiceCmd() + "] msgSeq[" + msg.extraData.getLong("msgSeq", 0) + "]");
        sendPbPacket(msg);
    }

    public void sendSecretFileMessage(long msgSeq, msg_svc$SecretFileHead secretFile, long strSel_Uin, long histSeq, String snapKeyBase64, int random, boolean status,
            BusinessObserver observer) {

        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendSecretFileMessage: content:" + Utils.getLogColorContent("secretfile") + ",toUin: " + strSel_Uin);

        Random rand = new Random();

        int randomVal = 0;
        do {
            randomVal = rand.nextInt();
        } while (randomVal == 0x80000000);

        int randomInt = Math.abs(randomVal);

        // Without network, nothing is queued and no record is saved in this method.
        if (hasNet) {
            SendMessageHandler handler = new SendMessageHandler();
            // Keyed by histSeq. The freshly drawn randomInt and the caller's random are both
            // handed to every retry task.
            registerSendHandler(histSeq, handler);

            int retryCount = 9;

            for (int i = 0; i < retryCount; i++) {
                handler.addRetryTask(new SecretFileSendTask(this, secretFile, strSel_Uin, msgSeq, histSeq, randomInt, snapKeyBase64, random, status, observer));
            }
            for (int j = 0; j < 3; j++) {
                long bebin = (j * (480000) / 3);
                long end = (j == 0) ? 480000 : ((3 - j) * 480000 / 3 - j * 2000);
                handler.addRetryPeriod(bebin, end, "period");
            }
        }
    }

    private void buildSecretFileRequest(msg_svc$SecretFileHead secretFile, long strSel_Uin, long histSeq, long msgSeq, long text, long dialogId, int random, String snapKeyBase64, int retryCount,
            boolean status, BusinessObserver observer) {
        long currTime = System.currentTimeMillis();

        // histSeq is stored as dbid, and text serves as both timeOut and the request timeout.
        ToServiceMsg msg = createObservedToServiceMsg("MessageSvc.PbSendMsg", observer);
        msg.extraData.putString("uin", String.valueOf(strSel_Uin));
        msg.extraData.putLong("dbid", histSeq);
        msg.extraData.putLong("timeOut", text);
        msg.extraData.putByte("cmd", (byte) 0);
        msg.extraData.putByte("keyType", (byte) 0);
        msg.extraData.putString("toUin", String.valueOf(strSel_Uin));
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", currTime);
        msg.extraData.putInt("random", random);
        msg.extraData.putInt("retryIndex", (int) dialogId);
        msg.extraData.putString("snapFilekey", snapKeyBase64);
        // The "status" key holds the int retryCount, while "isStatus" holds the boolean.
        msg.extraData.putInt("status", retryCount);
        msg.extraData.putBoolean("isStatus", status);

        msg.setTimeout(text);

        msg.addAttribute("_tag_LOGSTR", String.valueOf(msgSeq));

        msg_svc$RoutingHead routingHead = new msg_svc$RoutingHead();
        routingHead.setSecretFile(secretFile);

        msg_comm$ContentHead contentHead = new msg_comm$ContentHead();
        // Sent as a single package: one package, index 0, division seq 0.
        contentHead.setPkgNum(1);
        contentHead.setDivSeq(0);
        contentHead.setPkgIndex(0);

        msg_svc$PbSendMsgReq pbSendMsgReq = new msg_svc$PbSendMsgReq();
        pbSendMsgReq.setRoutingHead(routingHead);
        pbSendMsgReq.setContentHead(contentHead);
        // Only the low 16 bits of msgSeq are sent.
        pbSendMsgReq.setMsgSeq((short) msgSeq);
        pbSendMsgReq.setMsgRand(random);

        // The send key is attached only when one is cached. Otherwise the request goes out without
        // it.
        byte[] lastSendKey = messageCache.getLastSendKey();

        if (lastSendKey != null) {
            ByteStringMicro remarkedPropertiesVal11 = ByteStringMicro.copyFrom(lastSendKey);
            pbSendMsgReq.setSendKey(remarkedPropertiesVal11);
        }

        msg.putWupBuffer(pbSendMsgReq.toByteArray());

        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler$ROUTING_TYPE.SecretFile.ordinal());

        sendPbPacket(msg);
    }

    public void sendPubMessageText(String frienduin, String text, long msgseq, int plusOneFlag) {
        boolean hasNet = NetworkUtil.isNetSupport(BaseApplication.getContext());
        logDebug("buddy_send_text", "sendPubMessage:: content:" + Utils.getLogColorContent(text) + ",toUin: " + frienduin);

        String messageToSend = "";

        if (text != null) {
            try {
                messageToSend = new String(EmoWindow.encodeMsgBytes(text.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException ex) {
            }
        }

        MessageRecord record = new MessageRecord();
        record.init(Long.valueOf(messageStore.getSelfUin()), Long.valueOf(frienduin), Long.valueOf(messageStore.getSelfUin()), messageToSend,
                (int) (MessageCache.getMessageCorrectTime()), -1000, 1008, msgseq);

        record.issend = 1;
        record.isread = true;
        record.shmsgseq = (short) msgseq;

        Random random = new Random();

        int randomValue = 0;
        do {
            randomValue = random.nextInt();
        } while (randomValue == 0x80000000);

        int randomInt = Math.abs(randomValue);
        record.msgUid = (0x100000000000000L | randomInt);

        if (!hasNet) {
            record.extraflag = 32768;
        }
        long dbid = messageStore.getRecordStore().saveRecord(record, messageStore.getSelfUin());

        // Public-account text uses getSendKey here, while sendBuddyText uses getSessionKey.
        byte[] bmsgKey = messageCache.getSendKey(frienduin);

        SendMessageHandler sendHandler = new SendMessageHandler();
        if (hasNet) {
            for (long i = 0; i < 3; i++) {
                sendHandler.postDelayed(new PubMessageSendTask(this, i, frienduin, text, dbid, msgseq, plusOneFlag, bmsgKey, randomInt), i * 30000); // 3次发送
            }
            registerSendHandler(msgseq, sendHandler);
        }
    }

    public void sendPubMessage(String strPubUin, String text, byte rawCode, long dbid, long msgSeq, long histSeq, int startTime, byte[] key, long msglen, int random) {

        QLog.d("MessageHandler", "--->sendPubMessage " + "sendType: " + rawCode + "msgSeq: " + msgSeq);

        ToServiceMsg msg = createToServiceMsg("MessageSvc.PbSendMsg");
        // Message type 6 marks public-account sends, and sendWpaMessage uses 5. Both go through
        // MessageSvc.PbSendMsg.
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 6);
        msg.extraData.putString("uin", strPubUin);
        msg.extraData.putString("msgcontent", text);
        msg.extraData.putByteArray("vKey", key);
        msg.extraData.putLong("dbid", dbid);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putLong("timeOut", histSeq);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putInt("busiType", startTime);
        // msglen is narrowed to int and stored as retryIndex.
        msg.extraData.putInt("retryIndex", (int) msglen);
        msg.setTimeout(histSeq);

        long subcount = msgSeq;

        im_msg_body$RichText msgElems = new im_msg_body$RichText();
        int msgLen = appendTextAndFaces(msgElems, text);

        // Empty content returns before anything is sent.
        if (msgLen == 0) {
            return;
        }

        // msgSeq is passed both as the seq and, cut to short, in the colour slot. The fixed bytes
        // 1 and 0 fill the image type and font slots.
        msg_svc$PbSendMsgReq pbSendMsgReq = buildPbSendMsgReq(MessageHandler$ROUTING_TYPE.Pub, null, strPubUin, msgElems, subcount, (byte) 1,
                (byte) 0, (short) subcount, random, dbid);

        byte[] data = pbSendMsgReq.toByteArray();

        msg.putWupBuffer(data);
        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler$ROUTING_TYPE.Pub.ordinal());
        sendPbPacket(msg);
    }

    public void sendWpaMessage(String strWpaUin, String msgFrom, byte rawCode, long dbid, long msgSeq, long text, int amount, byte[] vKey, long startTime, int random) {
        QLog.d("MessageHandler", "--->sendWpaMessage " + "sendType: " + rawCode + "msgSeq: " + msgSeq);

        ToServiceMsg msg = createToServiceMsg("MessageSvc.PbSendMsg");
        msg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 5);
        msg.extraData.putString("uin", strWpaUin);
        msg.extraData.putString("msgcontent", msgFrom);
        msg.extraData.putByteArray("vKey", vKey);
        msg.extraData.putLong("dbid", dbid);
        msg.extraData.putByte("sendType", rawCode);
        msg.extraData.putLong("timeOut", text);
        msg.extraData.putLong("msgSeq", msgSeq);
        msg.extraData.putLong("startTime", System.currentTimeMillis());
        msg.extraData.putInt("busiType", amount);
        // startTime is narrowed to int and stored as retryIndex, while amount goes to busiType.
        msg.extraData.putInt("retryIndex", (int) startTime);
        msg.setTimeout(text);

        long subcount = msgSeq;

        im_msg_body$RichText msgElems = new im_msg_body$RichText();
        int msgLen = appendTextAndFaces(msgElems, msgFrom);

        if (msgLen == 0) {
            return;
        }

        msg_svc$PbSendMsgReq pbSendMsgReq = buildPbSendMsgReq(MessageHandler$ROUTING_TYPE.WPA, null, strWpaUin, msgElems, subcount, (byte) 1,
                (byte) 0, (short) subcount, random, dbid);

        byte[] data = pbSendMsgReq.toByteArray();

        msg.putWupBuffer(data);
        msg.extraData.putInt("ROUNTING_TYPE", MessageHandler$ROUTING_TYPE.WPA.ordinal());
        sendPbPacket(msg);
    }
}
