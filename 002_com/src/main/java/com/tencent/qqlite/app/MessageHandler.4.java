package com.tencent.qqlite.app;
import MessageSvcPack.SvcGetMsgInfo;
import MessageSvcPack.SvcResponseGetMsgV2;
import MessageSvcPack.UinPairMsg;

import android.content.Intent;
import android.os.HandlerThread;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import msf.msgsvc.msg_svc$PbGetMsgReq;
import unnamed.DiscussionTextSender;
import unnamed.DiscussionPacketSender;
import unnamed.MsgInfoTimeComparator;
import unnamed.AccostMessageInfo;
import unnamed.BuddyMsgEntry;
import unnamed.AccostRequestHandler;

/**
 * Handles message traffic with the message service: sending discussion text and packets, pulling
 * C2C messages page by page, deleting accost messages on the server, and picture and offline-file
 * requests. The get-message flags are guarded by the msgTypeCodes monitor.
 */
public class MessageHandler extends BusinessHandler {
    public static boolean isDebugGetMsgPB = AppSetting.usePbProtocol;
    private final byte cRoamStatus;
    private final byte sendType;
    final byte channelType;
    private String currentUin;
    private boolean gettingMsgFlag;
    private final HashMap lastSyncTimes;
    // also serves as the lock guarding the get-message flags
    private final int[] msgTypeCodes;
    public MessageCache messageCache;
    HandlerThread handlerThread;

    ArrayList pendingList;

    private final Map pendingRetries;
    private int retryCount2;
    private final int maxRetryCount2;
    private final int batchSize2;
    private int retryCount3;
    private int sendState;
    private final int maxRetry;
    private final int batchLimit;
    private boolean hasPendingSync;
    AccostRequestHandler accostRequest;

    private HashMap pendingMap;
    private ArrayList accostList;

    private ToServiceMsg buildSendMsg(String toUin, byte[] content, byte msgType, long shmsgseq,
                                      long timeOut, long dbKey, long netStartTime, long wAppShareID, long retryCount) {
        ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.SendMsg");
        toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 2);
        toServiceMsg.extraData.putByte("cCmd", (byte) 3);
        toServiceMsg.extraData.putLong("dbid", dbKey);
        toServiceMsg.extraData.putByte("cKeyType", (byte) 0);
        toServiceMsg.extraData.putByte("cBodyType", msgType);
        toServiceMsg.extraData.putString("uToUin", toUin);
        toServiceMsg.extraData.putByteArray("vMsg", content);
        toServiceMsg.extraData.putLong("msgSeq", shmsgseq);
        toServiceMsg.extraData.putLong("timeOut", timeOut);
        toServiceMsg.extraData.putLong("startTime", netStartTime);
        toServiceMsg.extraData.putLong("shareID", wAppShareID);
        toServiceMsg.extraData.putInt("retryIndex", (int) retryCount);
        // The timeout is both stored in extras and applied to the message itself.
        toServiceMsg.setTimeout(timeOut);

        // RichNotify is set only for body types 1, 2 and 0x10.
        if (msgType == 1 || msgType == 2 || msgType == 0x10)
            toServiceMsg.extraData.putBoolean("RichNotify", true);
        return toServiceMsg;
    }

    private ToServiceMsg buildSendMsgWithObserver(String toUin, byte[] content, byte msgType,
                                                  long shmsgseq, long timeOut, long dbKey, long netStartTime, long wAppShareID, long retryCount,
                                                  MessageObserver observer) {
        ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.SendMsg", observer);
        toServiceMsg.extraData.putInt("SEND_MSG_CMD_MSG_TYPE", 2);
        toServiceMsg.extraData.putByte("cCmd", (byte) 3);
        toServiceMsg.extraData.putLong("dbid", dbKey);
        toServiceMsg.extraData.putByte("cKeyType", (byte) 0);
        toServiceMsg.extraData.putByte("cBodyType", msgType);
        toServiceMsg.extraData.putString("uToUin", toUin);
        toServiceMsg.extraData.putByteArray("vMsg", content);
        toServiceMsg.extraData.putLong("msgSeq", shmsgseq);
        toServiceMsg.extraData.putLong("timeOut", timeOut);
        toServiceMsg.extraData.putLong("startTime", netStartTime);
        toServiceMsg.extraData.putLong("shareID", wAppShareID);
        toServiceMsg.extraData.putInt("retryIndex", (int) retryCount);

        toServiceMsg.extraData.putBoolean("RichNotify", true);
        toServiceMsg.setTimeout(timeOut);
        // Tags the request with its sequence as a string.
        toServiceMsg.addAttribute("_tag_LOGSTR", String.valueOf(shmsgseq));

        if (msgType == 1 || msgType == 2 || msgType == 0x10)
            toServiceMsg.extraData.putBoolean("RichNotify", true);
        return toServiceMsg;
    }

    // header: type 0x0004, length, 0x0804, sequence, content length, then the message elements
    private byte[] encodePullPacket(String content, long msgSequence, boolean isNewPrompt, byte irockType, byte irockId, short arkShowText) {
        ByteArrayOutputStream msgout = new ByteArrayOutputStream();

        short msgContentLen = 0;
        if (isNewPrompt)
            msgContentLen = encodeMsgElemsWithShort(content, msgout, irockType, irockId, arkShowText);
        else
            msgContentLen = encodeMsgElems(content, msgout);

        byte[] msgContent = msgout.toByteArray();

        // Length word covers everything after itself: 0x0804 (2) + sequence (4) + content length
        // (2) + content. With 20 content bytes, len = 28 and the buffer is 33.
        short len = (short) (8 + msgContent.length);
        // The extra 5 bytes are the leading 0x01, the type word and the length word, which len
        // does not count.
        byte[] buffer = new byte[len + 5];
        int position = 0;

        buffer[position++] = 0x01;
        PkgTools.Word2Byte(buffer, position, (short) 0x0004);
        position += 2;

        PkgTools.Word2Byte(buffer, position, len);
        position += 2;

        PkgTools.Word2Byte(buffer, position, (short) 0x0804);
        position += 2;

        PkgTools.DWord2Byte(buffer, position, msgSequence);
        position += 4;

        // This word is the value returned by the element encoder, not msgContent.length.
        PkgTools.Word2Byte(buffer, position, msgContentLen);
        position += 2;

        PkgTools.copyData(buffer, position, msgContent, msgContent.length);

        return buffer;
    }

    // header: type 0x0077, length, 0x0804, zero word, sequence, content length, then the message elements
    private byte[] encodeSendPacket(String content, long msgSequce, boolean isNewPrompt, byte irockType, byte irockId, short arkShowText) {
        ByteArrayOutputStream msgout = new ByteArrayOutputStream();

        short msgContentLen = 0;
        if (isNewPrompt)
            msgContentLen = encodeMsgElemsWithShort(content, msgout, irockType, irockId, arkShowText);
        else
            msgContentLen = encodeMsgElems(content, msgout);

        byte[] msgContent = msgout.toByteArray();

        // Length word covers 0x0804 (2) + zero dword (4) + sequence (4) + content length (2) +
        // content. With 20 content bytes, len = 32 and the buffer is 37.
        short len = (short) (12 + msgContent.length);
        // The extra 5 bytes are the leading 0x01, the type word and the length word, which len
        // does not count.
        byte[] buffer = new byte[len + 5];
        int position = 0;

        buffer[position++] = 0x01;
        PkgTools.Word2Byte(buffer, position, (short) 0x0077);
        position += 2;

        PkgTools.Word2Byte(buffer, position, len);
        position += 2;

        PkgTools.Word2Byte(buffer, position, (short) 0x0804);
        position += 2;

        PkgTools.DWord2Byte(buffer, position, 0L);
        position += 4;

        PkgTools.DWord2Byte(buffer, position, msgSequce);
        position += 4;

        PkgTools.Word2Byte(buffer, position, msgContentLen);
        position += 2;

        PkgTools.copyData(buffer, position, msgContent, msgContent.length);

        return buffer;
    }

    private void handleSyncMsgRsp(ToServiceMsg reqMsg, FromServiceMsg rsp, Object data) {
        // Marks a sync as pending before trying to fetch. If no fetch is running,
        // tryStartGetMsg(false) clears the flag at once. If one is in flight, the flag survives
        // and its final page calls syncMessages.
        synchronized (msgTypeCodes) {
            setNewMsgFlag(true);
        }

        if (isDebugGetMsgPB)
            getC2CMessagePb((byte) 1, null, 0, false, false, false);
        else
            getC2CMessage((byte) 1, null, 0, false, false, false);

        Intent intent = new Intent("com.tencent.qqlite.syncQQMessage");
        messageStore.getContext().sendBroadcast(intent);
    }


    /**
     * Created on first use, then reused. The thread is started before getLooper because
     * HandlerThread.getLooper returns null for a thread that is not alive.
     */
    private AccostRequestHandler getWorkerHandler() {
        if (this.accostRequest == null) {
            if (handlerThread == null) {
                this.handlerThread = new HandlerThread("messagehandler_worker_thread");
                this.handlerThread.start();
            }
            this.accostRequest = new AccostRequestHandler(this, handlerThread.getLooper());
        }
        return accostRequest;
    }

    /**
     * Index i of each array describes the same message. A list that is null or empty adds no
     * arrays, and the request is sent even when both lists are empty.
     */
    private void delC2CMessage(ArrayList buddyMsgInfoList, ArrayList accostMsgInfoList) {
        ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.DelMsgV2");
        int pos;
        if ((buddyMsgInfoList != null) && (buddyMsgInfoList.size() > 0)) {
            long[] fromUinArray = new long[buddyMsgInfoList.size()];
            int[] msgTimeArray = new int[buddyMsgInfoList.size()];
            short[] msgSeqArray = new short[buddyMsgInfoList.size()];
            for (pos = 0; pos < buddyMsgInfoList.size(); ++pos) {
                fromUinArray[pos] = ((BuddyMsgEntry) buddyMsgInfoList.get(pos)).fromUin;
                msgTimeArray[pos] = ((BuddyMsgEntry) buddyMsgInfoList.get(pos)).msgTime;
                msgSeqArray[pos] = ((BuddyMsgEntry) buddyMsgInfoList.get(pos)).msgSeq;
                QLog.d("MessageHandler", "--->>delC2CMessage i: " + pos + " fromUin:" + fromUinArray[pos] + " msgTime: " + msgTimeArray[pos] + " msgSeq:" + msgSeqArray[pos]);
            }
            toServiceMsg.extraData.putLongArray("fromUin", fromUinArray);
            toServiceMsg.extraData.putIntArray("msgTime", msgTimeArray);
            toServiceMsg.extraData.putShortArray("msgSeq", msgSeqArray);
        }
        if ((accostMsgInfoList != null) && (accostMsgInfoList.size() > 0)) {
            long[] fromUinArray = new long[accostMsgInfoList.size()];
            long[] toUinArray = new long[accostMsgInfoList.size()];
            long[] msgIdArray = new long[accostMsgInfoList.size()];
            short[] msgTypeArray = new short[accostMsgInfoList.size()];
            for (pos = 0; pos < accostMsgInfoList.size(); ++pos) {
                fromUinArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).fromUin;
                toUinArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).toUin;
                msgIdArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).msgId;
                msgTypeArray[pos] = ((AccostMessageInfo) accostMsgInfoList.get(pos)).msgType;
                QLog.d("MessageHandler", "--->>delC2CMessage i: " + pos + " fromUin:" + fromUinArray[pos] + " msgId: " + msgIdArray[pos] + " msgType:" + msgTypeArray[pos]);
            }
            toServiceMsg.extraData.putLongArray("accostFromUin", fromUinArray);
            toServiceMsg.extraData.putLongArray("accostToUin", toUinArray);
            toServiceMsg.extraData.putLongArray("accostMsgId", msgIdArray);
            toServiceMsg.extraData.putShortArray("accostMsgType", msgTypeArray);
        }
        sendToService(toServiceMsg);
    }

    public void requestOffFilePack(String fromUin, BusinessObserver observer) {
        ToServiceMsg toserviceMsg = createServiceMsg("TransService.ReqOffFilePack", observer);

        toserviceMsg.extraData.putString("uin", fromUin);
        toserviceMsg.extraData.putInt("offfile_type", 1);
        toserviceMsg.extraData.putInt("retryIndex", 0);
        sendToService(toserviceMsg);
    }

    /**
     * Marks the C2C pull finished, lifts lastSeq to the temp sequence when that is higher, and
     * hands back a copy of the cached records. The cache list is cleared so later calls do not
     * return the same records again. Returns null when nothing is cached.
     */
    private ArrayList finishC2cResponse() {
        logMsgInfo("----------handleC2cMsgResponseFinished");
        messageCache.setC2cMsgFinished(true);
        int maxMsgTime = messageCache.getTempSeq();
        int lastSeq = messageCache.getLastSeq();
        QLog.d("MessageHandler", "handleC2cMsgResponseFinished: tempSeq: " + maxMsgTime + " lastSeq: " + lastSeq);
        if (maxMsgTime > lastSeq)
            messageCache.setLastSeq(maxMsgTime);
        ArrayList msgList = messageCache.getC2cMsgList();
        ArrayList ret = null;
        if ((msgList != null) && (msgList.size() > 0)) {
            ret = new ArrayList();
            ret.addAll(msgList);
            messageCache.clearC2cMsgList();
        }

        return ret;
    }

    private void getC2CMessage(byte channelType, byte[] attach, int cSyncFlag, boolean pullRoamMsg, boolean needNofityConversation, boolean newMsgInSync) {
        logMsgInfo("------>>getC2CMessage:cChannel:" + channelType + ",syncFlag:" + cSyncFlag + ",isPullRoamMsg:" + pullRoamMsg + ",newMsgInSync:" + newMsgInSync);

        // Only one fetch runs at a time. When one is already in flight, this call sends nothing
        // and is not queued.
        if (tryStartGetMsg(newMsgInSync)) {
            int onlineSyncFlag = 0;

            messageCache.setC2cMsgFinished(false);
            byte[] syncCookie = messageCache.getSyncCookie();
            if (!pullRoamMsg) {
                onlineSyncFlag = 1;
            }
            ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.GetMsgV4");
            logMsgInfo("--->>getC2CMessage lastSeq:" + messageCache.getLastSeq() + "cChannel: " + channelType + "vCookies: " + Arrays.toString(attach) + ",cSyncFlag:" + cSyncFlag + ",pullRoamMsg:" + pullRoamMsg + ",onlineSyncFlag:" + onlineSyncFlag);
            toServiceMsg.extraData.putInt("lastSeq", messageCache.getLastSeq());
            toServiceMsg.extraData.putByte("cChannel", channelType);
            toServiceMsg.extraData.putByteArray("vCookies", attach);
            toServiceMsg.extraData.putInt("cSyncFlag", cSyncFlag);
            toServiceMsg.extraData.putByteArray("vSyncCookie", syncCookie);
            toServiceMsg.extraData.putByte("onlineSyncFlag", (byte) onlineSyncFlag);
            toServiceMsg.extraData.putBoolean("needNofityConversation", needNofityConversation);
            sendToService(toServiceMsg);
        }
    }

    private void getC2CMessagePb(byte channelType, byte[] attach, int cSyncFlag, boolean pullRoamMsg, boolean needNofityConversation, boolean newMsgInSync) {
        logMsgInfo("<PbGetMsg><S>--->>getC2CMessage:cChannel:" + channelType + ",syncFlag:" + cSyncFlag + ",isPullRoamMsg:" + pullRoamMsg + ",newMsgInSync:" + newMsgInSync);

        // Same guard and extras as getC2CMessage. The request body is the protobuf below.
        if (tryStartGetMsg(newMsgInSync)) {
            messageCache.setC2cMsgFinished(false);

            byte[] syncCookie = messageCache.getSyncCookie();
            int onlineSyncFlag = 0;
            if (!pullRoamMsg) {
                onlineSyncFlag = 1;
            }

            ToServiceMsg toServiceMsg = createServiceMsg("MessageSvc.PbGetMsg");
            logMsgInfo("--->>getC2CMessage lastSeq:" + messageCache.getLastSeq() + "cChannel: " + channelType + "vCookies: " + Arrays.toString(attach) + ",cSyncFlag:" + cSyncFlag + ",pullRoamMsg:" + pullRoamMsg + ",onlineSyncFlag:" + onlineSyncFlag);
            toServiceMsg.extraData.putInt("lastSeq", messageCache.getLastSeq());
            toServiceMsg.extraData.putByte("cChannel", channelType);
            toServiceMsg.extraData.putByteArray("vCookies", attach);
            toServiceMsg.extraData.putInt("cSyncFlag", cSyncFlag);
            toServiceMsg.extraData.putByteArray("vSyncCookie", syncCookie);
            toServiceMsg.extraData.putByte("onlineSyncFlag", (byte) onlineSyncFlag);
            toServiceMsg.extraData.putBoolean("needNofityConversation", needNofityConversation);

            msg_svc$PbGetMsgReq syncRequest = new msg_svc$PbGetMsgReq();

            // The cookie field is left unset when no sync cookie is cached.
            if (null != syncCookie)
                syncRequest.setSyncCookie(ByteStringMicro.copyFrom(syncCookie));

            syncRequest.setSyncFlag(cSyncFlag);
            syncRequest.setRambleFlag(0);
            syncRequest.setContextFlag(1);
            syncRequest.setOnlineSyncFlag(onlineSyncFlag);
            syncRequest.setLatestRambleNumber(20);
            syncRequest.setOtherRambleNumber(3);

            toServiceMsg.putWupBuffer(syncRequest.toByteArray());
            sendPbReq(toServiceMsg);
        }
    }

    private void setGettingFlag(boolean bool) {
        synchronized (msgTypeCodes) {
            gettingMsgFlag = bool;
        }
    }

    private void resetGetMsgFlag() {
        QLog.d("MessageHandler", "----------resetGetMsgFlag ");
        gettingMsgFlag = false;
        hasPendingSync = false;
    }

    private void setNewMsgFlag(boolean bool) {
        hasPendingSync = bool;
    }

    private boolean hasNewMsg() {
        synchronized (msgTypeCodes) {
            QLog.d("MessageHandler", "----------handleMsgNew: " + hasPendingSync);
            return hasPendingSync;
        }
    }

    /**
     * Test and set happen under one lock, so two callers cannot both start a fetch. setGettingFlag
     * locks the same monitor again, which Java monitors allow. A started fetch replaces any
     * pending-sync flag with newMsgInSync.
     */
    private boolean tryStartGetMsg(boolean newMsgInSync) {
        synchronized (msgTypeCodes) {
            QLog.d("MessageHandler", "----------handleMsgGetting: " + gettingMsgFlag);
            if (gettingMsgFlag) {
                return false;
            } else {
                setGettingFlag(true);
                setNewMsgFlag(newMsgInSync);
                return true;
            }
        }
    }

    public void uploadOfflinePicture(String userUin, String toUin, String filename, long filesize, byte[] vFileMD5, BusinessObserver observer) {
        QLog.d("MessageHandler", "sendOfflinePicture  selfuin: " + userUin + " touin: " + toUin + " fileName: " + filename + " fileSize: " + filesize + " vFileMD5: " + HexUtil.bytes2HexStr(vFileMD5));
        // Nothing is sent when toUin is null or empty.
        if ((toUin != null) && (toUin.length() > 0)) {
            ToServiceMsg toServiceMsg = createServiceMsg("TransService.UploadPhoto", observer);
            toServiceMsg.extraData.putString("selfuin", userUin);
            toServiceMsg.extraData.putString("uin", toUin);
            toServiceMsg.extraData.putString("filename", filename);
            toServiceMsg.extraData.putLong("filesize", filesize);
            toServiceMsg.extraData.putByteArray("filemd5", vFileMD5);
            toServiceMsg.extraData.putInt("retryIndex", 0);
            sendToService(toServiceMsg);
        }
    }

    public void sendDiscussionText(final String toUin, String content, long shmsgseq, final boolean isNewPrompt,
                                     byte irockType, byte irockId, short arkShowText) {
        logTagged("discussion_send_text", "sendDiscussionMessage: : content:" + Utils.getLogColorContent(content) + ", to discussionUin: " + toUin + ",msgSeq:" + shmsgseq);

        // Checked once. Without network, the record is stored with extraflag 32768 and no send
        // handler is registered.
        boolean is_netsupo = NetworkUtil.isNetSupport(BaseApplication.getContext());
        String sendmsgstr = "";
        if (content != null) {
            try {
                // Java always supports UTF-8, so the catch is not reached. A null content leaves
                // the stored text empty. The stored text is the EmoWindow-encoded form, while the
                // senders get the raw content.
                sendmsgstr = new String(EmoWindow.encodeMsgBytes(content.getBytes("utf-8")), "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }

        MessageRecord record = new MessageRecord();
        // getSelfUin and toUin are parsed as longs here, so a non-numeric value throws
        // NumberFormatException before anything is stored.
        record.init(Long.valueOf(messageStore.getSelfUin()),
                Long.valueOf(toUin),
                Long.valueOf(messageStore.getSelfUin()),
                sendmsgstr,
                (int) MessageCache.getMessageCorrectTime(), -1000, 3000,
                shmsgseq);
        record.issend = 1;
        record.isread = true;
        if (!is_netsupo)
            record.extraflag = 32768;
        // Inserted before sending so every sender carries the row's dbid for later status updates.
        long dbid = messageStore.getRecordStore().insertRecord(record, messageStore.getSelfUin());

        if (is_netsupo) {
            SendMessageHandler smh = new SendMessageHandler();
            // The handler is keyed by shmsgseq. Nine senders are queued for the retry periods
            // below.
            registerSendHandler(shmsgseq, smh);
            {
                int i = 0;
                for (i = 0; i < 9; i++) {
                    smh.addSender(new DiscussionTextSender(this, toUin, content, shmsgseq, dbid,
                            isNewPrompt, irockType, irockId, arkShowText));
                }
                // three retry periods spread over 8 minutes
                for (i = 0; i < 3; i++) {
                    // With i = 0, 1, 2: startDelay is 480000, 318000 and 156000 ms, and interval
                    // is 0, 160000 and 320000 ms. Their sums are 480000, 478000 and 476000, so
                    // each later period ends 2 s earlier per step.
                    long startDelay = i == 0 ? 480000L : (3 - i) * 480000 / 3 - i * 2000;
                    long interval = 480000 * i / 3;
                    smh.addPeriod(interval, startDelay, "period");
                }
            }
        }
    }

    private void sendDiscussionMessage(String toUin, String content, byte msgType, long shmsgseq, long timeOut,
                               long dbid, long retryIndex, boolean isNewPrompt, byte irockType, byte irockId, short arkShowText) {
        long startTime = System.currentTimeMillis();

        ToServiceMsg toServiceMsg = buildSendMsg(toUin,
                encodeSendPacket(content, Long.valueOf(toUin).longValue(), isNewPrompt, irockType, irockId, arkShowText),
                msgType, shmsgseq, timeOut, dbid, startTime, 0L, retryIndex);

        QLog.d("MessageHandler", "<<<---sendDiscussionMessage" + " cmd["
                + toServiceMsg.getServiceCmd() + "] msgSeq["
                + toServiceMsg.extraData.getLong("msgSeq", 0L) + "]");
        sendToService(toServiceMsg);
    }

    private void sendDiscussionPacket(String toUin, byte[] body, byte type, long question, long timeout,
                                      long wAppShareID , long startNetTime , MessageObserver observer) {
        // The second user-data field is always 0 on this path.
        sendDiscussionPacketReq(toUin, body, type, question, timeout, wAppShareID, 0L, startNetTime, observer);
    }

    private void sendDiscussionPacketReq(final String toUin, final byte[] body, final byte msgType,
                                         final long msgSeq, final long timeOut, final long netUserSendData,
                                         final long wUSerData, final long startNetTime, MessageObserver observer) {
        SendMessageHandler smh = new SendMessageHandler();
        registerSendHandler(msgSeq, smh);
        {
            int i = 0;
            for (i = 0; i < 9; i++) {
                smh.addSender(new DiscussionPacketSender(this, toUin, body, msgType,
                        msgSeq, netUserSendData, wUSerData, observer));
            }
            // three retry periods spread over 8 minutes
            for (i = 0; i < 3; i++) {
                // Same schedule as sendDiscussionText: startDelay 480000/318000/156000 ms and
                // interval 0/160000/320000 ms for i = 0, 1, 2.
                long startDelay = i == 0 ? 480000L : (3 - i) * 480000 / 3 - i * 2000;
                long interval = 480000 * i / 3;
                smh.addPeriod(interval, startDelay, "period");
            }
        }
        QLog.d("MessageHandler", "--->>send discussion message req");
    }

    private void setMsgStatusPlain(long fromuin, long shmsgseq) {
        messageStore.getRecordStore().updateRecordStatus(fromuin, 0, shmsgseq);
    }

    private void setMsgStatusOnline(long dbKey, long shmsgseq) {
        messageStore.getRecordStore().updateRecordStatus(Long.valueOf(dbKey).longValue(), 1, shmsgseq);
    }

    private void setMsgStatusTimeout(long dbKey, long shmsgseq) {
        messageStore.getRecordStore().updateRecordStatus(dbKey, 3000, shmsgseq);
    }

    private void handleGetC2cMsgResp(ToServiceMsg reqMsg, FromServiceMsg rsp, SvcResponseGetMsgV2 msgResp) {
        String logString = (String) rsp.getAttribute("_tag_LOGSTR");

        boolean isPullRoam = false;
        // A null body or any nonzero reply code is dispatched as a service error. Nothing from the
        // response is applied.
        if ((msgResp == null) || (msgResp.cReplyCode != 0)) {
            dispatchServiceError(reqMsg, rsp);
        } else {
            logMsgInfo("--->>handleGetC2CMessageResp ssoSeq:" + reqMsg.getRequestSsoSeq() + " msgStruct.cReplyCode: " + msgResp.cReplyCode);
            // Falls back to the login uin when the response carries no uin.
            Long fromUin = rsp.getUin() == null ? Long.valueOf(messageStore.getLoginUin())
                    : Long.valueOf(rsp.getUin());

            byte moreMsg = msgResp.cMoreMsg;
            byte[] vCookies = msgResp.vCookies;

            ArrayList accostMsg = msgResp.vAccostMsg;
            ArrayList uinPairMsg = msgResp.vUinPairMsg;

            ArrayList buddyMsgInfoList = new ArrayList();
            ArrayList accostMsgInfoList = new ArrayList();
            ArrayList recordList = new ArrayList();

            // A successful response resets this retry counter.
            retryCount3 = 0;
            byte flag = reqMsg.extraData.getByte("onlineSyncFlag");
            boolean needNofityConversation = reqMsg.extraData.getBoolean("needNofityConversation", true);
            // onlineSyncFlag was set to 1 only when the request did not pull roam messages, so 0
            // means a roam pull.
            if (flag > 0) {
                isPullRoam = false;
            } else {
                isPullRoam = true;
            }
            logMsgInfo("----------handleGetC2CMessageResp moreMsg: " + moreMsg + "channelType: 0cSyncFlag:" + msgResp.cSyncFlag + ",isPullRoam:" + isPullRoam + "uinPairMsg size:" + uinPairMsg.size());

            byte bUnreliable;
            // bUnreliable is 0 only when cSyncFlag is at least 2, there are no more messages and
            // no cookies came back. Bit 0x2 marks returned cookies. With cSyncFlag 1, moreMsg 0
            // and cookies present, the value is 3. A nonzero value is sent as the channel of the
            // next page.
            if ((msgResp.cSyncFlag >= 2) && (moreMsg == 0))
                bUnreliable = 0;
            else {
                bUnreliable = 1;
            }

            if ((vCookies != null) && (vCookies.length > 0)) {
                bUnreliable = (byte) (bUnreliable | 0x2);
            }
            long uLastReadTime = 0L;

            for (int i = 0; i < uinPairMsg.size(); ++i) {
                UinPairMsg uinpairmsg = (UinPairMsg) uinPairMsg.get(i);
                // Assigned before the empty check, so after the loop this holds the last pair's
                // read time, even for an empty pair. That value is what accost handling receives.
                uLastReadTime = uinpairmsg.uLastReadTime;
                ArrayList msgInfos = uinpairmsg.vMsgInfos;

                QLog.d("MessageHandler", "----------handleGetC2CMessageResp pkgPeerUin:" + uinpairmsg.lPeerUin);
                if ((msgInfos == null) || (msgInfos.size() <= 0))
                    continue;
                // Uses the first entry as received, before the sort.
                refreshFriendStatus(((SvcGetMsgInfo) msgInfos.get(0)).lFromUin);
                QLog.d("MessageHandler", "----------handleGetC2CMessageResp pkgPeerUin:" + uinpairmsg.lPeerUin + "msgInfos size: " + msgInfos.size() + ",uMsgCompleted:" + uinpairmsg.uMsgCompleted);
                boolean msgCompleted = uinpairmsg.uMsgCompleted != 0;

                // After sorting, entry 0 gives the pull time recorded for a peer whose messages
                // are not complete.
                Collections.sort(msgInfos, new MsgInfoTimeComparator(this));

                handleBuddyMessages(fromUin.longValue(), uinpairmsg.lPeerUin, msgInfos, buddyMsgInfoList,
                        uinpairmsg.uLastReadTime, msgCompleted, isPullRoam, logString);

                logMsgInfo("handleGetC2CMessageResp " + uinpairmsg.uMsgCompleted + ",mintime=" + ((SvcGetMsgInfo) msgInfos.get(0)).uMsgTime);
                if (!msgCompleted) {
                    messageCache.setPeerPullTime(uinpairmsg.lPeerUin, ((SvcGetMsgInfo) msgInfos.get(0)).uMsgTime,
                            0L);
                }

            }

            if ((accostMsg != null) && (accostMsg.size() > 0)) {
                QLog.d("MessageHandler", "----------handleGetC2CMessageResp accostMsg size: " + accostMsg.size());
                handleGetAccostMessageResp(fromUin.longValue(), accostMsg, accostMsgInfoList, uLastReadTime, logString);
            }

            // Overwritten on every page. finishC2cResponse later raises it to the cached temp
            // sequence if that is larger, and never lowers it.
            messageCache.setLastSeq(msgResp.uMsgTime);
            messageCache.setSyncCookie(msgResp.vSyncCookie);
            logMsgInfo("handleGetC2CMessageResp setlastSeq: " + msgResp.uMsgTime);
            // Cleared before the follow-up request so tryStartGetMsg can start the next page.
            setGettingFlag(false);
            // A pending sync carries over to the next page only for roam pulls. Otherwise the next
            // tryStartGetMsg resets it to false.
            boolean newMsgInSync = (isPullRoam) && (hasNewMsg());
            if (bUnreliable > 0)
                getC2CMessage(bUnreliable, vCookies, msgResp.cSyncFlag, isPullRoam, needNofityConversation, newMsgInSync);
            else {
                QLog.d("MessageHandler", "handleGetC2CMessageResp final resp of getC2CMesg");
                if (hasNewMsg()) {
                    QLog.d("MessageHandler", "handleGetC2CMessageResp handleMsgNew()");
                    syncMessages(false);
                }
                ArrayList msgList = finishC2cResponse();
                if ((msgList != null) && (msgList.size() > 0)) {
                    Iterator it = msgList.iterator();
                    while (it.hasNext()) {
                        MessageRecord record = (MessageRecord) it.next();
                        // Records already known are dropped before saving.
                        if (isDuplicateRecord(record))
                            continue;
                        recordList.add(record);
                    }
                }

                if (recordList.size() > 0) {
                    messageStore.getRecordStore().saveRecords(recordList, String.valueOf(fromUin),
                            hasUnreadMessage(recordList) && messageStore.needNotify());
                    if (hasUnreadMessage(recordList)) {
                        reportResultDetailed("handleGetC2CMessageResp", 1000, true, null, recordList.size(), true);
                    } else {
                        reportResult(1000, true, (Object) null);
                    }
                    // 4001 is reported on every final page, with or without records. 1000 is
                    // reported only when records were saved.
                    reportResult(4001, true, (Object) null);

                    downloadPicsForRecords(recordList);
                } else
                    reportResult(4001, true, (Object) null);


            }

            // Runs for every page, final or not, so accost entries handled in this page are
            // deleted on the server right away.
            if (accostMsgInfoList.size() > 0)
                delC2CMessage(null, accostMsgInfoList);
        }
    }

}
