package com.tencent.qqlite.app;
import MessageSvcPack.SvcResponsePullDisMsg;
import MessageSvcPack.SvcResponsePullDisMsgSeq;
import MessageSvcPack.stConfMsgRecord;
import MessageSvcPack.stConfNumInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.ProxyListener;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.AppShareIDUtil;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MessageHandler extends BusinessHandler {
    /**
     * The mode is read from AppSetting once, when the class is initialised.
     */
    public static boolean isParallelMode = AppSetting.useParallelMode;
    private HashMap pendingMap;
    private ArrayList pendingList;
    private int retryCount3;
    private final byte cRoamStatus;
    private String currentUin;
    private final int[] msgTypeCodes;
    private final int maxRetry;
    private int retryCount2;
    private final int batchSize2;
    private final int maxRetryCount2;
    private final int retryLimit;
    private final ArrayList discussMsgQueue;
    ProxyListener proxyListener;
    Comparator msgComparator;
    public MessageCache messageCache;

    public void pullDiscussionMsgNum(String discussionUin) {
        QLog.d("MessageHandler", 2, "--->>getPullDiscussionMsgNum uin=" + discussionUin + ", lastSeq=" +
                this.messageCache.getLastSeq(discussionUin) + ", isAlreadyPull=" + this.messageCache.isAlreadyPulled(discussionUin, 3000) +
                ", isFinished=" + this.messageCache.isPullFinished(discussionUin));
        // A discussion is requested again only when it was not already pulled for 3000 and its
        // previous pull finished. This keeps a second request from overlapping a running one.
        if (!this.messageCache.isAlreadyPulled(discussionUin, 3000) && this.messageCache.isPullFinished(discussionUin)) {
            this.messageCache.setPullFinished(discussionUin, false);
            this.messageCache.resetPullState(discussionUin);
            // The state is reset and marked pulled before send, so a second call arriving before
            // the reply is ignored.
            this.messageCache.setAlreadyPulled(discussionUin, 3000, true);
            ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsgSeq");
            toServiceMsg.extraData.putStringArray("vConfUin", new String[]{discussionUin});
            toServiceMsg.extraData.putLongArray("lastSeqAry", new long[]{this.messageCache.getLastSeq(discussionUin)});
            toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
            send(toServiceMsg);
        }
    }

    public void requestDiscussionMsgNum() {
        Cursor cursor = null;
        long[] lastSeqAry = null;
        String[] discussionUinArray = null;
        int i = 0;
        EntityManager manager = null;
        try {
            manager = this.messageStore.getEntityManagerFactory().createEntityManager();
            cursor = manager.query(false, DiscussionInfo.class.getSimpleName(), null, null, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                i = cursor.getCount();
                discussionUinArray = new String[i];
                lastSeqAry = new long[i];
                int i2 = 0;
                do {
                    String discussionUin = cursor.getString(cursor.getColumnIndex("uin"));
                    if (discussionUin != null && discussionUin.matches("[0-9]*")) {
                        discussionUinArray[i2] = discussionUin;
                        // Every discussion is reset and registered as pulling before any request
                        // is sent. The completion check therefore counts all of them.
                        this.messageCache.setPullFinished(discussionUin, false);
                        this.messageCache.resetPullState(discussionUin);
                        lastSeqAry[i2] = this.messageCache.getLastSeq(discussionUin);
                        QLog.d("MessageHandler", 2, "--->>getTroopMessageNum DiscussionUinArray[" + i2 + "]:" + discussionUinArray[i2] + ", lastSeqAry:" + lastSeqAry[i2]);
                        this.messageCache.setAlreadyPulled(discussionUinArray[i2], 3000, true);
                        this.messageCache.addPullingDiscussion(discussionUinArray[i2]);
                        i2++;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // a failed query goes on with whatever was read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (manager != null) {
                manager.close();
            }
        }
        // With no discussion read, no request goes out, so the finished notification 4002 is
        // raised at once.
        if (discussionUinArray != null && discussionUinArray.length != 0) {
            // This is ceiling division into packets of at most 100 uins. For example, 250 uins
            // give 3 packets.
            int pkgCount = ((discussionUinArray.length - 1) / 100) + 1;
            logVerbose("--->>get discussion msg num: " + i + ", pkgcount = " + pkgCount);
            int i3 = 0;
            while (i3 < pkgCount) {
                int length;
                if (i3 == pkgCount - 1) {
                    // The last packet takes the remainder, so 250 uins give packets of 100, 100
                    // and 50.
                    length = discussionUinArray.length - ((pkgCount - 1) * 100);
                } else {
                    length = 100;
                }
                String[] subArray = new String[length];
                long[] subArray2 = new long[length];
                System.arraycopy(discussionUinArray, i3 * 100, subArray, 0, subArray.length);
                System.arraycopy(lastSeqAry, i3 * 100, subArray2, 0, subArray2.length);
                logVerbose("--->>get discussion msg num : pkg num: " + subArray.length);
                ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsgSeq");
                toServiceMsg.extraData.putStringArray("vConfUin", subArray);
                toServiceMsg.extraData.putLongArray("lastSeqAry", subArray2);
                toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
                send(toServiceMsg);
                i3++;
            }
        } else {
            notifyUI(4002, true, (Object) null);
            logVerbose("--->>get discussionUin is null or length is 0, notifyUI NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
        }
    }

    private void handleDiscussionMsgNumFinish(String currentUin) {
        logVerbose("handleGetPullDiscussionMsgNumberFinish");
        // Each reply marks only its own packet as received. Queued pulls start only once every
        // packet has answered, and until then the call just logs and waits.
        if (this.messageCache.isMsgNumAllReceived()) {
            List confNumInfos = this.messageCache.getConfNumInfos();
            this.messageCache.clearConfNumInfos();
            if (confNumInfos == null || confNumInfos.size() <= 0) {
                logVerbose("handleGetPullDiscussionMsgNumberFinish vConfNumInfo is null ! ");
            } else {
                logVerbose("handleGetPullDiscussionMsgNumberFinish vConfNumInfo size = " + confNumInfos.size());
                Iterator it = confNumInfos.iterator();
                while (it.hasNext()) {
                    stConfNumInfo confNumInfo = (stConfNumInfo) it.next();
                    if (confNumInfo != null) {
                        long localMemberSeq;
                        Object[] memberSeqs = this.messageCache.getDisMsgMemberSeq(String.valueOf(confNumInfo.lConfUin));
                        // With no stored member seq it counts as 0, so any positive server value
                        // calls setMsgStatusTimeout.
                        if (memberSeqs == null || memberSeqs.length <= 0) {
                            localMemberSeq = 0;
                        } else {
                            localMemberSeq = ((Long) memberSeqs[0]).longValue();
                        }
                        if (localMemberSeq < confNumInfo.uMemberMsgSeq) {
                            setMsgStatusTimeout(confNumInfo.lConfUin, confNumInfo.uMemberMsgSeq);
                        }
                        QLog.d("MessageHandler", "addDisMsgMemberSeq uin = " + confNumInfo.lConfUin + " memberseq = " + confNumInfo.uMemberMsgSeq + " confMsgSeq =" + confNumInfo.uConfMsgSeq);
                        this.messageCache.setDisMsgMemberSeq(String.valueOf(confNumInfo.lConfUin), new Object[]{Long.valueOf(confNumInfo.uMemberMsgSeq), Long.valueOf(confNumInfo.uConfMsgSeq)});
                        String discussionUin = String.valueOf(confNumInfo.lConfUin);
                        Pair pullMsgLowSeq = getPullMsgLowSeq(discussionUin, 3000, this.messageCache.getLastSeq(discussionUin), this.messageCache.getLocalSeq(discussionUin), this.messageCache.getDelSeq(discussionUin, 3000), confNumInfo.uConfMsgSeq);
                        // The reply pair gives the range to fetch: first is the last seq already
                        // held, second is the newest. For example, 100 and 130 give lowSeq 101,
                        // number 29 and beginSeq 121, so seqs 121..130 are pulled. 100 and 105
                        // give beginSeq 101, so all five are pulled. 100 and 100 give beginSeq
                        // 101, which is above endSeq, so nothing is pulled.
                        long lowSeq = ((Long) pullMsgLowSeq.first).longValue() + 1;
                        long endSeq = ((Long) pullMsgLowSeq.second).longValue();
                        long number = endSeq - lowSeq;
                        // at most the last 10 messages are pulled
                        long beginSeq = number > 10 ? (endSeq - 10) + 1 : (endSeq - number) + 0;
                        logVerbose("handleGetPullDiscussionMsgNumberResp discussionUin: " + confNumInfo.lConfUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " number: " + number + " recordNum: 10 pull num:" + ((endSeq - beginSeq) + 1));
                        // Nothing newer is on the server, so this discussion is finished now.
                        // Messages cached while it was pending are written out here instead of
                        // after a pull.
                        if (beginSeq > endSeq) {
                            this.messageCache.setPullFinished(discussionUin, true);
                            ArrayList cachedMsgs = this.messageCache.getCachedMsgs(discussionUin);
                            if (cachedMsgs != null) {
                                this.messageCache.removeCachedMsgs(discussionUin);
                            }
                            if (cachedMsgs != null && cachedMsgs.size() > 0) {
                                // lastSeq is moved to the highest cached seq so that later pulls
                                // start after these messages.
                                long lastSeq = this.messageCache.getLastSeq(discussionUin);
                                Iterator it2 = cachedMsgs.iterator();
                                while (it2.hasNext()) {
                                    MessageRecord messageRecord = (MessageRecord) it2.next();
                                    if (messageRecord.shmsgseq > lastSeq) {
                                        lastSeq = messageRecord.shmsgseq;
                                    }
                                }
                                boolean hasUnreadMessage = hasUnreadMessage(cachedMsgs);
                                boolean containsCurrentChat = containsCurrentChat(cachedMsgs);
                                this.messageStore.getMessageFacade().addMessages(cachedMsgs, this.messageStore.getAccount(), hasUnreadMessage && this.messageStore.isBackground());
                                this.messageCache.setLastSeq(discussionUin, lastSeq);
                                if (hasUnreadMessage && (!containsCurrentChat || this.messageStore.isBackground())) {
                                    notifyMessageReceived("initGetPullDiscussionMsg", 1000, true, "2_" + currentUin, cachedMsgs.size(), true);
                                } else {
                                    notifyUI(1000, true, "2_" + discussionUin);
                                }
                            }
                        } else {
                            // From here on uMemberMsgSeq holds the begin seq of the queued pull.
                            // The real member seq must already be stored above, because this
                            // overwrites it on the shared object.
                            confNumInfo.uMemberMsgSeq = beginSeq;
                            this.discussMsgQueue.add(confNumInfo);
                        }
                    }
                }
            }
            // In parallel mode up to 5 discussion pulls are started at once. Completion is
            // reported only when the queue is empty and every discussion is marked pulled.
            if (isParallelMode) {
                boolean noMorePull = false;
                for (int i2 = 0; i2 < 5; i2++) {
                    if (!pullNextDiscussionMsg()) {
                        noMorePull = true;
                        break;
                    }
                }
                if (noMorePull && this.messageCache.isAllDiscussionPulled()) {
                    notifyUI(4002, true, (Object) null);
                    logVerbose("handleGetPullDiscussionMsgNumberResp notifyUI NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
                }
                return;
            }
            // In serial mode one pull runs at a time, and each reply starts the next one. An empty
            // queue ends the whole round.
            if (!pullNextDiscussionMsg()) {
                notifyUI(4002, true, (Object) null);
                logVerbose("handleGetPullDiscussionMsgNumberResp notifyUI NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
            }
            return;
        }
        logVerbose("handleGetPullDiscussionMsgNumber waitting ... ");
    }

    private void handlePullDiscussionMsgNum(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object obj) {
        SvcResponsePullDisMsgSeq svcResponsePullDisMsgSeq = (SvcResponsePullDisMsgSeq) obj;
        String accountUin = String.valueOf(toServiceMsg.getUin());
        String[] stringArray = toServiceMsg.extraData.getStringArray("vConfUin");
        // A null reply or a nonzero reply code goes to the error path without marking the packet
        // received.
        if (svcResponsePullDisMsgSeq == null) {
            QLog.d("MessageHandler", 2, "<<---handlegetPullDiscussionMsgNumber is null");
            handleDiscMsgNumError(toServiceMsg, fromServiceMsg);
            return;
        }
        byte replyCode = svcResponsePullDisMsgSeq.cReplyCode;
        logVerbose("<<---handleGetDiscussionMsgNum resp.cReplyCode: " + replyCode);
        if (replyCode != (byte) 0) {
            handleDiscMsgNumError(toServiceMsg, fromServiceMsg);
            return;
        }
        List list = svcResponsePullDisMsgSeq.vConfNumInfo;
        if (list != null) {
            logVerbose("<<---handleGetDiscussionMsgNum add cache " + list.size());
            this.messageCache.addConfNumInfos(list);
        }
        // The packet is marked received even when it carried no conf info, so the finish check can
        // still complete.
        this.messageCache.markMsgNumReceived(stringArray);
        handleDiscussionMsgNumFinish(accountUin);
    }

    public boolean pullDiscussionMsg(long disUin, long beginSeq, long endSeq, boolean isChat, boolean isHand) {
        logVerbose("--->>getPullDiscussionMsg disUin: " + disUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " delSeq: " + this.messageCache.getDelSeq(String.valueOf(disUin), 3000) + " pull num:" + ((endSeq - beginSeq) + 1));
        // Negative seqs send nothing, and the false result tells the caller no request is pending.
        if (beginSeq < 0 || endSeq < 0) {
            return false;
        }
        Pair lastInfo = this.messageCache.getLastInfoSeqAndTime(String.valueOf(disUin));
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsg");
        toServiceMsg.extraData.putLong("lDisUin", disUin);
        toServiceMsg.extraData.putLong("lBeginSeq", beginSeq);
        toServiceMsg.extraData.putLong("lEndSeq", endSeq);
        // Here the last seq equals the end seq. The paging code reads lLastSeq with the returned
        // end seq as its default.
        toServiceMsg.extraData.putLong("lLastSeq", endSeq);
        toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
        toServiceMsg.extraData.putBoolean("lIsChat", isChat);
        toServiceMsg.extraData.putBoolean("isHand", isHand);
        toServiceMsg.extraData.putLong("dwLastInfoSeq", ((Long) lastInfo.first).longValue());
        toServiceMsg.extraData.putLong("dwLastGetTime", ((Long) lastInfo.second).longValue());
        toServiceMsg.extraData.putByte("cGetPttUrl", (byte) 1);
        send(toServiceMsg);
        return true;
    }

    public boolean pullDiscussionMsgWithContext(long disUin, long beginSeq, long endSeq, boolean isHeadRefresh, Bundle context,
                                                long lastSeq) {
        logVerbose("--->>getPullDiscussionMsg uin: " + disUin + " beginSeq: " + beginSeq + " endSeq: " + endSeq + " delSeq: " + this.messageCache.getDelSeq(String.valueOf(disUin), 3000));
        if (beginSeq < 0 || endSeq < 0) {
            return false;
        }
        // A last seq of 0 marks the first page of a new pull, so any earlier accumulated pages for
        // this discussion are dropped.
        if (lastSeq == 0) {
            this.messageCache.clearPulledDisMsgs(disUin);
        }
        Pair lastInfo = this.messageCache.getLastInfoSeqAndTime(String.valueOf(disUin));
        ToServiceMsg toServiceMsg = createToServiceMsg("MessageSvc.PullDisMsg");
        toServiceMsg.extraData.putLong("lDisUin", disUin);
        toServiceMsg.extraData.putLong("lBeginSeq", beginSeq);
        toServiceMsg.extraData.putLong("lEndSeq", endSeq);
        toServiceMsg.extraData.putLong("lLastSeq", lastSeq);
        toServiceMsg.extraData.putByte("cVerifyType", (byte) 0);
        toServiceMsg.extraData.putBoolean("isRefreshHead", isHeadRefresh);
        toServiceMsg.extraData.putBundle("context", context);
        toServiceMsg.extraData.putLong("dwLastInfoSeq", ((Long) lastInfo.first).longValue());
        toServiceMsg.extraData.putLong("dwLastGetTime", ((Long) lastInfo.second).longValue());
        toServiceMsg.extraData.putByte("cGetPttUrl", (byte) 1);
        send(toServiceMsg);
        return true;
    }

    private void handlePullDiscussionMsgResp(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg, Object obj) {
        String str = (String) fromServiceMsg.getAttribute("_tag_LOGSTR");
        SvcResponsePullDisMsg svcResponsePullDisMsg = (SvcResponsePullDisMsg) obj;
        boolean z = toServiceMsg.extraData.getBoolean("isRefreshHead", false);
        long disUin = toServiceMsg.extraData.getLong("lDisUin");
        logVerbose("handleGetPullDiscussionMsgResp res.cReplyCode = " + svcResponsePullDisMsg.cReplyCode + " discussUin: " + disUin + " isRefreshHead: " + z);
        // A true result means another page request was sent. The pages gathered so far stay in the
        // cache, and only the final reply reads, processes and clears them.
        if (!pullNextDisMsg(toServiceMsg, svcResponsePullDisMsg)) {
            ArrayList pulledMsgs = this.messageCache.getPulledDisMsgs(svcResponsePullDisMsg.lDisUin);
            this.messageCache.setLastInfoSeqAndTime(String.valueOf(disUin), svcResponsePullDisMsg.dwLastInfoSeq, svcResponsePullDisMsg.dwLastGetTime);
            if (!z) {
                // A failure while storing one discussion is only logged, so the chain still moves
                // on to the next pull.
                try {
                    initPullDiscussionMsg(toServiceMsg, pulledMsgs, svcResponsePullDisMsg, str);
                } catch (Exception e) {
                    QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgResp initGetPullDiscussionMsg exception ! ", e);
                }
                if (isParallelMode) {
                    if (!pullNextDiscussionMsg() && this.messageCache.isAllDiscussionPulled()) {
                        notifyUI(4002, true, (Object) null);
                        logVerbose("handleGetPullDiscussionMsgResp notify NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
                    }
                } else if (!pullNextDiscussionMsg()) {
                    notifyUI(4002, true, (Object) null);
                    logVerbose("handleGetPullDiscussionMsgResp notify NOTIFY_TYPE_GET_DISCUSSION_MSG_FIN ");
                }
            } else {
                try {
                    refreshDiscussionHead(toServiceMsg, pulledMsgs, svcResponsePullDisMsg, str);
                } catch (Exception e2) {
                    QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgResp refreshDiscussionHead exception ! ", e2);
                }
            }
            // The pages are cleared after processing so the next pull for this discussion starts
            // empty.
            this.messageCache.clearPulledDisMsgs(svcResponsePullDisMsg.lDisUin);
        }
    }

    private boolean pullNextDisMsg(ToServiceMsg toServiceMsg, SvcResponsePullDisMsg svcResponsePullDisMsg) {
        long srcBeginSeq = toServiceMsg.extraData.getLong("lBeginSeq");
        long returnBeginSeq = svcResponsePullDisMsg.lReturnBeginSeq;
        long beginLastSeq = toServiceMsg.extraData.getLong("lLastSeq", svcResponsePullDisMsg.lReturnEndSeq);
        long disUin = toServiceMsg.extraData.getLong("lDisUin");
        int msgCount = (svcResponsePullDisMsg.vMsgs == null || svcResponsePullDisMsg.vMsgs.size() <= 0) ? 0 : svcResponsePullDisMsg.vMsgs.size();
        logVerbose("pullNextDisMsg disUin: " + disUin + " res.cReplyCode: " + svcResponsePullDisMsg.cReplyCode + " srcBegSeq: " + srcBeginSeq + " srcEndSeq: " + toServiceMsg.extraData.getLong("lEndSeq") + " res.lReturnBeginSeq: " + returnBeginSeq + " res.lReturnEndSeq: " + svcResponsePullDisMsg.lReturnEndSeq + " beginLastSeq: " + beginLastSeq + " res.vMsgs.size(): " + msgCount);
        // An empty page ends paging, and nothing from this page is added to the cache.
        if (svcResponsePullDisMsg.vMsgs == null || svcResponsePullDisMsg.vMsgs.size() <= 0) {
            return false;
        }
        this.messageCache.addPulledDisMsgs(disUin, svcResponsePullDisMsg.vMsgs);
        // Paging ends when the server's reply already reaches the requested begin, or when the
        // returned range is inverted. Otherwise the gap below the returned begin is requested
        // next. For example, asking for 121..130 and getting back 126..130 leads to a request for
        // 121..125.
        if (srcBeginSeq > returnBeginSeq - 1 || svcResponsePullDisMsg.lReturnBeginSeq > svcResponsePullDisMsg.lReturnEndSeq) {
            return false;
        }
        boolean z = toServiceMsg.extraData.getBoolean("isRefreshHead");
        // The carried last seq only grows, so every page of one pull reports the highest end seq
        // seen so far.
        return pullDiscussionMsgWithContext(disUin, srcBeginSeq, returnBeginSeq - 1, z, toServiceMsg.extraData.getBundle("context"), Math.max(beginLastSeq, svcResponsePullDisMsg.lReturnEndSeq));
    }

    private void refreshDiscussionHead(ToServiceMsg toServiceMsg, ArrayList arrayList, SvcResponsePullDisMsg svcResponsePullDisMsg, String str) {
        ArrayList arrayList2 = new ArrayList();
        boolean z = toServiceMsg.extraData.getBoolean("isHand");
        if (arrayList != null && arrayList.size() > 0) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                stConfMsgRecord stconfmsgrecord = (stConfMsgRecord) it.next();
                ArrayList decodeDiscussionMsgContent = decodeDiscussionMsgContent(stconfmsgrecord, 1, z);
                if (decodeDiscussionMsgContent != null) {
                    if (decodeDiscussionMsgContent.size() >= 1) {
                        removeDuplicateSeqMessages((List) decodeDiscussionMsgContent);
                        arrayList2.addAll(decodeDiscussionMsgContent);
                        logReceivedMsgSeq(str, stconfmsgrecord.uMsgSeq, this.messageStore.getLongAccountUin(), String.valueOf(stconfmsgrecord.lConfUin));
                        finishTroopMsgAndNotify(stconfmsgrecord.vRemarkOfSender, String.valueOf(stconfmsgrecord.lConfUin), String.valueOf(stconfmsgrecord.lSendUin));
                    }
                }
            }
        }
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            MessageRecord messageRecord = (MessageRecord) it2.next();
            // Messages sent from this account get issend 2. Every message is marked read, since
            // these are history.
            if (!(messageRecord.senderuin == null || !messageRecord.senderuin.equalsIgnoreCase(this.messageStore.getAccount()))) {
                messageRecord.issend = 2;
            }
            messageRecord.isread = true;
        }
        // The records are sorted with msgComparator before they go to addHistoryMessages.
        Collections.sort(arrayList2, this.msgComparator);
        Bundle bundle = toServiceMsg.extraData.getBundle("context");
        ArrayList arrayList3 = new ArrayList();
        this.messageStore.getMessageFacade().addHistoryMessages(arrayList2, arrayList3, bundle, true, svcResponsePullDisMsg.lReturnBeginSeq, svcResponsePullDisMsg.lReturnEndSeq);
        downloadPicsForRecords(arrayList3);
    }

    private void handleDiscussionMsgRecords(boolean z, ArrayList arrayList, ArrayList arrayList2, String str) {
        if (arrayList == null || arrayList.size() <= 0) {
            QLog.d("MessageHandler", "discussionMsgRecordHandle msgs is null or size <= 0");
            return;
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String pkgName;
            stConfMsgRecord stconfmsgrecord = (stConfMsgRecord) it.next();
            logReceivedMsgSeq(str, stconfmsgrecord.uMsgSeq, this.messageStore.getLongAccountUin(), String.valueOf(stconfmsgrecord.lConfUin));
            logVerbose("discussionMsgRecordHandle wType: " + stconfmsgrecord.wType + " discussionUin: " + stconfmsgrecord.lConfUin + " senderUin: " + stconfmsgrecord.lSendUin + " uMsgSeq: " + stconfmsgrecord.uMsgSeq + " uMsgTime: " + stconfmsgrecord.uMsgTime);
            // Messages from a blocked sender are logged above and then dropped without decoding.
            if (!this.messageCache.isBlockedSender(String.valueOf(stconfmsgrecord.lSendUin))) {
                ArrayList decodeDiscussionMsgContent = decodeDiscussionMsgContent(stconfmsgrecord, 1, z);
                if (!(decodeDiscussionMsgContent == null || decodeDiscussionMsgContent.size() < 1)) {
                    removeDuplicateSeqMessages((List) decodeDiscussionMsgContent);
                    arrayList2.addAll(decodeDiscussionMsgContent);
                    // Only a positive share id adds a package name. All names are requested once,
                    // after the loop.
                    if (stconfmsgrecord.uAppShareID > 0) {
                        pkgName = AppShareIDUtil.toPkgName(stconfmsgrecord.uAppShareID);
                        arrayList3.add(pkgName);
                    }
                    finishTroopMsgAndNotify(stconfmsgrecord.vRemarkOfSender, String.valueOf(stconfmsgrecord.lConfUin), String.valueOf(stconfmsgrecord.lSendUin));
                }
            }
        }
        if (arrayList3.size() > 0) {
            requestShareAppIdInfo(arrayList3);
        }
    }

    private void appendCachedDiscussionMsgs(ArrayList arrayList, SvcResponsePullDisMsg svcResponsePullDisMsg) {
        ArrayList cachedMsgs = this.messageCache.getCachedMsgs("" + svcResponsePullDisMsg.lDisUin);
        if (cachedMsgs != null && cachedMsgs.size() > 0) {
            // Only cached records that differ from the pulled ones are appended. The cache entry
            // is removed even when none differ.
            ArrayList diffMessageRecords = diffMessageRecords(arrayList, cachedMsgs);
            if (diffMessageRecords != null && diffMessageRecords.size() > 0) {
                arrayList.addAll(diffMessageRecords);
            }
            this.messageCache.removeCachedMsgs("" + svcResponsePullDisMsg.lDisUin);
        }
    }
}
