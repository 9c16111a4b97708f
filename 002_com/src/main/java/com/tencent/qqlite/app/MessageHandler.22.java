package com.tencent.qqlite.app;

import ActionMsg.MsgBody;
import MessageSvcPack.SvcResponsePullGroupMsg;
import android.os.Bundle;
import android.os.Message;
import com.tencent.common.config.AppSetting;
import com.tencent.msf.service.protocol.security.RequestCustomSig;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.ProxyListener;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.HexUtil;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mqq.manager.AccountManager;
import msf.msgcomm.msg_comm$Msg;
import msf.msgcomm.msg_comm$UinPairMsg;
import msf.msgsvc.msg_svc$PbGetMsgResp;
import unnamed.MsgSeqComparator;
import unnamed.OpenIdRequestCallback;

public class MessageHandler extends BusinessHandler {
    public static boolean isParallelMode = AppSetting.useParallelMode;
    private HashMap pendingMap;
    private ArrayList pendingList;
    private int retryCount3;
    private final byte cRoamStatus;
    private final byte channelType;
    private final byte sendType;
    private String currentUin;
    private final Map pendingRetries;
    private final Map extraMap;
    private final HashMap lastSyncTimes;
    private final int[] msgTypeCodes;
    private final int maxRetry;
    private int retryCount2;
    private final int batchSize2;
    private final int maxRetryCount2;
    private int errorCounter;
    private final int batchLimit;
    private int lastMsgCount;
    private int errorCount;
    private int sendState;
    private int discNumErrorCount;
    ProxyListener proxyListener;
    Comparator msgComparator;
    public MessageCache messageCache;

    private void initTroopMsgPull(ToServiceMsg toMsg, ArrayList msgList, SvcResponsePullGroupMsg resp, String selfUin, String logStr) {
        String troopCode = toMsg.extraData.getString("groupuin");
        ArrayList pendingMsgList = finishTroopMsgResponse(troopCode, selfUin);
        ArrayList newMsgList = new ArrayList();
        ArrayList compareMsgList = new ArrayList();
        long lastPullSeq = messageCache.getTroopLastSeq(troopCode);
        if (msgList != null) {
            lastPullSeq = collectGroupMsgs(msgList, newMsgList, compareMsgList, troopCode, selfUin, resp, logStr);
        }
        if ((pendingMsgList != null) && (pendingMsgList.size() > 0)) {
            ArrayList diffedMsgList = diffMessageRecords(compareMsgList, pendingMsgList);
            if ((diffedMsgList != null) && (diffedMsgList.size() > 0)) {
                newMsgList.addAll(diffedMsgList);

                for (MessageRecord msg : (ArrayList<MessageRecord>) diffedMsgList) {
                    if (msg.shmsgseq > lastPullSeq) {
                        lastPullSeq = msg.shmsgseq;
                    }
                }
            }
        }
        if ((resp.cReplyCode == 104) && (newMsgList.size() == 0)) {
            long reqEndSeq = toMsg.extraData.getLong("lEndSeq", 0L);
            QLog.d("MessageHandler", "initGetPullTroopMsg reply 104 !! reqEndSeq = " + reqEndSeq);
            messageCache.updateTroopEndSeq(troopCode, reqEndSeq);
        } else {
            boolean needNotifyNewMsg = false;
            boolean needNotifyNewTag = false;
            ArrayList notifyList;
            if (newMsgList.size() > 0) {
                Collections.sort(newMsgList, msgComparator);
                notifyList = new ArrayList();
                for (int i = newMsgList.size() - 1; i >= 0; --i) {
                    MessageRecord msg = (MessageRecord) newMsgList.get(i);
                    logVerbose("----------initGetPullTroopMsg update send message  mr.senderuin: " + msg.senderuin + " mr.msgtype: " + msg.msgtype + " mr.frienduin: " + msg.frienduin + " mr.shmsgseq: " + msg.shmsgseq + " mr.time:" + msg.time + " mr.msg: " + msg.getLogColorContent());
                    if ((msg.senderuin != null) && (msg.senderuin.equalsIgnoreCase(app.getCurrentAccountUin()))) {
                        MessageRecord sendRecord = app.getMessageFacade().findSendingMessage(msg.frienduin, 1, msg);
                        if (sendRecord != null) {
                            app.getMessageFacade().updateMsgSeqAndTime(msg.frienduin, 1, sendRecord.msgId, msg.shmsgseq, msg.time);
                            messageCache.setTroopLastSeq(troopCode, msg.shmsgseq);
                            continue;
                        }
                        boolean updated = false;
                        Iterator cameraMsgIter = ((AbstractMap) messageCache.getSendingMsgMap()).keySet().iterator();
                        while (cameraMsgIter.hasNext()) {
                            String localCamera = (String) cameraMsgIter.next();
                            boolean isCameraMatch;
                            if ((msg.msg != null) && (msg.msg.replaceAll("-", "").contains((CharSequence) messageCache.getSendingMsgMap().get(localCamera)))) {
                                isCameraMatch = true;
                            } else if (msg.msgtype == -3000) {
                                MsgBody actionBody = ActionMsgUtil.decode(msg.msg);
                                isCameraMatch = (actionBody.shareAppID > 0L) && (actionBody.msg.contains((CharSequence) messageCache.getSendingMsgMap().get(localCamera)));
                            } else {
                                isCameraMatch = false;
                            }
                            if (!isCameraMatch) {
                                continue;
                            }
                            // the second part of the key is the id of the locally sent message
                            String[] strArr = localCamera.split("-");
                            MessageRecord sendRecord2 = app.getMessageFacade().getMessageById(msg.frienduin, 1, Long.valueOf(strArr[1]).longValue());
                            if (sendRecord2 == null) {
                                continue;
                            }
                            app.getMessageFacade().updateMsgSeqAndTime(msg.frienduin, 1, sendRecord2.msgId, msg.shmsgseq, msg.time);
                            messageCache.removeSendingMsg(localCamera);
                            updated = true;
                            messageCache.setTroopLastSeq(troopCode, msg.shmsgseq);
                            break;
                        }
                        if (updated) {
                            continue;
                        }
                    }
                    notifyList.add(0, msg);
                }
                if (notifyList.size() > 0) {
                    Object[] lastReadStruct = messageCache.getTroopReadInfo(troopCode);
                    if (lastReadStruct != null) {
                        long readedSeq = (Long) lastReadStruct[0];
                        long lastSeq = (Long) lastReadStruct[1];
                        long unreadTopSeq = lastSeq - readedSeq;
                        int k = notifyList.size();
                        for (int i = 0; i < k; i++) {
                            if ((((MessageRecord) notifyList.get(i)).senderuin != null) && (((MessageRecord) notifyList.get(i)).senderuin.equalsIgnoreCase(app.getCurrentAccountUin()))) {
                                ((MessageRecord) notifyList.get(i)).isread = true;
                                ((MessageRecord) notifyList.get(i)).issend = 2;
                            }
                            if (readedSeq >= ((MessageRecord) notifyList.get(i)).shmsgseq) {
                                ((MessageRecord) notifyList.get(i)).isread = true;
                            }
                            boolean isGroupMsg = (((MessageRecord) notifyList.get(i)).shmsgseq > readedSeq) && (((MessageRecord) notifyList.get(i)).shmsgseq <= lastSeq) && (((MessageRecord) notifyList.get(i)).msgtype == -2006) && (unreadTopSeq > 0L);
                            if (isGroupMsg) {
                                unreadTopSeq -= 1L;
                            }
                        }
                        if (!app.getMessageFacade().containsMessages(troopCode, 1, notifyList, selfUin)) {
                            needNotifyNewTag = hasUnreadMessage(notifyList);
                            needNotifyNewMsg = storeMessageList(notifyList);
                            app.getMessageFacade().addMessages(notifyList, selfUin, needNotifyNewTag && app.isNotifyEnabled());
                            app.getMessageFacade().setUnreadCount(troopCode, 1, (int) unreadTopSeq);
                        }
                    }
                }
            } else {
                notifyList = newMsgList;
            }
            if (lastPullSeq >= 0L) {
                QLog.d("MessageHandler", "groupMsgRecordHandle info.lGroupCode: " + troopCode + " info.lsMsgSeq: " + lastPullSeq);
                messageCache.setTroopLastSeq(troopCode, lastPullSeq);
            }
            if (needNotifyNewTag && (!needNotifyNewMsg || app.isNotifyEnabled())) {
                reportResultDetailed("initGetPullTroopMsg", 1000, true, "1_" + troopCode, notifyList.size(), true);
            } else {
                notifyResult(1000, true, "1_" + troopCode);
            }
            downloadPicsForRecords(notifyList);
        }
    }

    private void handleGetPullTroopMsgResp(ToServiceMsg toMsg, FromServiceMsg fromMsg, SvcResponsePullGroupMsg resp) {
        if (resp == null) {
            dispatchServiceError(toMsg, fromMsg);
            return;
        }
        String logStr = (String) fromMsg.getAttribute("_tag_LOGSTR");
        String selfUin;
        if (toMsg.getUin() == null) {
            selfUin = this.app.getCurrentAccountUin();
        } else {
            selfUin = toMsg.getUin();
        }

        long grpcode = Long.valueOf(toMsg.extraData.getString("groupuin")).longValue();
        this.errorCount = 0;
        boolean isRefreshHead = toMsg.extraData.getBoolean("isRefreshHead", false);
        logVerbose("<<---handleGetPullTroopMsgResp message size: " + resp.vMsgs.size() + " troopUin: " + grpcode + " isRefreshHead: " + isRefreshHead);
        if (resp.cReplyCode != 0) {
            logDebugMsg("handleGetPullTroopMsgResp msgStruct.cReplyCode = " + (int) resp.cReplyCode + " troopUin: " + grpcode, " msgStruct :" + resp.toString());
        }
        if (pullNextTroopMsg(toMsg, resp)) {
            return;
        }
        ArrayList pendingMsgList = messageCache.getTroopPendingMsgs(grpcode);
        Map nickMap = messageCache.getTroopNickMap(grpcode);
        if ((resp.mGroupNick != null) && (nickMap != null)) {
            resp.mGroupNick.putAll(nickMap);
        }
        if (isRefreshHead) {
            try {
                this.storeGroupMsgRecords(toMsg, resp, pendingMsgList, selfUin, logStr);
            } catch (Exception error1) {
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgResp refreshTroopHead exception ! ", error1);
            }
        } else {
            try {
                this.initTroopMsgPull(toMsg, pendingMsgList, resp, selfUin, logStr);
            } catch (Exception error2) {
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgResp initGetPullTroopMsg exception ! ", error2);
            }
            if (!dispatchPendingTroop()) {
                if (((MessageHandler.isParallelMode) && (messageCache.isAllTroopMsgFinished())) || (!MessageHandler.isParallelMode)) {
                    logVerbose("handleGetPullTroopMsgResp notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
                    notifyResult(4003, true, (Object) null);
                }
            }
        }
        messageCache.removeTroopPendingMsgs(grpcode);
        messageCache.removeTroopNickMap(grpcode);
    }

    private void handleTroopMsgNumError(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        int i = 0;
        String [] vGrupList = toServiceMsg.extraData.getStringArray("array_groupuin");
        this.lastMsgCount = 0;
        this.notifyResult(4003, false, (Object) null);
        while(i < vGrupList.length) {
            try {
                this.finishTroopMsgAndNotify(vGrupList[i], String.valueOf(toServiceMsg.getUin()), "handleGetPullTroopMsgNumError");
            }
            catch(Exception e) {
                e.printStackTrace();
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgNumError exception ! ", e);
            }
            ++i;
        }
    }

    private void retryTroopMsgNumError(ToServiceMsg toMsg, FromServiceMsg resp) {
        if (lastMsgCount < 3) {
            pullTroopMsgNumberByType(toMsg.extraData.getInt("mask_type", 1));
            ++this.lastMsgCount;
            return;
        } else {
            this.app.requestMonitor.onRetryExhausted();
            this.handleTroopMsgNumError(toMsg, resp);
            return;
        }
    }

    private void handleTroopMsgError(ToServiceMsg toServiceMsg, FromServiceMsg fromResp) {
        if (toServiceMsg.extraData.getBoolean("isRefreshHead", false)) {
            Bundle context = toServiceMsg.extraData.getBundle("context");
            this.app.getMessageFacade().refreshHeadComplete(null, null, context, false);
        }
        else {
            String troopUin = toServiceMsg.extraData.getString("groupuin");
            this.errorCount = 0;
            try {
                this.finishTroopMsgAndNotify(troopUin, String.valueOf(toServiceMsg.getUin()), "handleGetPullTroopMsgError");
            }
            catch(Exception e) {
                e.printStackTrace();
                QLog.w("MessageHandler", 2, "handleGetPullTroopMsgError exception ! ", e);
            }

            if (!this.dispatchPendingTroop()) {
                if(MessageHandler.isParallelMode && this.messageCache.isAllTroopMsgFinished() || !MessageHandler.isParallelMode){
                    this.logVerbose("handleGetPullTroopMsgError notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
                    this.notifyResult(4003, false, (Object) null);
                }
            }
        }

        QLog.d("MessageHandler", "getPullTroopMsg failed,seqGetRoamTroopPacketListMap is:" + this.pendingRetries);
    }

    private void handleTroopMsgTimeout(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        String troopUin = toMsg.extraData.getString("groupuin");
        QLog.w("MessageHandler", "<<---handleGetPullTroopMsgTimeOut retryGetTroopMsgCount.get(" + troopUin + "):" + this.errorCount);
        if (this.errorCount < 1) {
            ++this.errorCount;
            this.pullGroupMsgBySeq(troopUin);
            return;
        } else {
            this.app.requestMonitor.onRetryExhausted();
            this.handleTroopMsgError(toMsg, fromMsg);
            return;
        }
    }

    private void handleDiscMsgNumError(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        String[] vDiscList = toMsg.extraData.getStringArray("vConfUin");
        String myuin = String.valueOf(toMsg.getUin());
        this.logVerbose("handleGetPullDiscussionMsgNumError size = " + (vDiscList == null ? 0 : vDiscList.length));
        this.discNumErrorCount = 0;
        if (vDiscList != null) {
            int j = 0;
            while (j < vDiscList.length) {
                try {
                    this.finishDiscMsgResponse(vDiscList[j], "handleGetPullDiscussionMsgNumError");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgNumError exception ! ", e1);
                }

                ++j;
            }

            this.messageCache.markDiscussionsPulled(vDiscList);
            this.handleDiscussionMsgNumFinish(myuin);
        }

        this.notifyResult(4002, false, (Object) null);
    }

    private void retryDiscMsgNumError(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        if (discNumErrorCount < 1) {
            discNumErrorCount += 1;
            requestDiscussionMsgNum();
        } else {
            this.app.requestMonitor.onRetryExhausted();
            this.handleDiscMsgNumError(toMsg, fromMsg);
        }
    }

    private void handleDiscMsgError(ToServiceMsg toServiceMsg, FromServiceMsg fromMsg) {
        if (toServiceMsg.extraData.getBoolean("isRefreshHead", false)) {
            Bundle context = toServiceMsg.extraData.getBundle("context");
            this.app.getMessageFacade().refreshHeadComplete(null, null, context, false);
        } else {
            Long lDisUin = toServiceMsg.extraData.getLong("lDisUin");
            this.sendState = 0;
            try {
                this.finishDiscMsgResponse(String.valueOf(lDisUin), "handleGetPullDiscussionMsgError");
            } catch (Exception e) {
                e.printStackTrace();
                QLog.w("MessageHandler", 2, "handleGetPullDiscussionMsgError exception ! ", e);
            }

            if (!this.pullNextDiscussionMsg()) {
                if ((MessageHandler.isParallelMode && this.messageCache.isAllDiscussionMsgFinished()) || !MessageHandler.isParallelMode) {
                    notifyResult(4002, false, (Object) null);
                }
            }
        }

        QLog.d("MessageHandler", "getPullDiscussionMsg failed,seqGetRoamDiscPacketListMap is:" + this.extraMap);
    }

    private void finishDiscMsgResponse(String discUin, String from) {
        ArrayList discMsgCopy;
        QLog.d("MessageHandler", 2, "handleDiscMsgResponseFinishAndNotify uin = " + discUin);

        this.messageCache.setDiscussionPullFinished(discUin, true);
        ArrayList discMsgList = this.messageCache.getDiscussionPendingMsgs(discUin);
        if ((discMsgList != null) && (discMsgList.isEmpty() == false)) {
            discMsgCopy = new ArrayList(discMsgList);

            this.messageCache.removeDiscussionPendingMsgs("" + discUin);
            long maxSeq = 0L;
            for (MessageRecord msg : (ArrayList<MessageRecord>) discMsgCopy) {
                maxSeq = msg.shmsgseq > maxSeq ? msg.shmsgseq : maxSeq;
            }
            this.app.getMessageFacade().addMessages(
                    discMsgCopy, this.app.getCurrentAccountUin(), this.app.isNotifyEnabled());
            this.messageCache.setDiscussionLastSeq(discUin, maxSeq);

            this.reportResultDetailed(from, 1000, true, "2_" + discUin, discMsgCopy.size(), true);
        }
    }

    private void retryDiscMsgPull(ToServiceMsg toMsg, FromServiceMsg fromMsg) {
        if (sendState < 1) {
            sendState += 1;

            long lDisUin = toMsg.extraData.getLong("lDisUin");
            long lBeginSeq = toMsg.extraData.getLong("lBeginSeq");
            long lEndSeq = toMsg.extraData.getLong("lEndSeq");
            boolean isChat = toMsg.extraData.getBoolean("lIsChat");

            pullDiscussionMsg(lDisUin, lBeginSeq, lEndSeq, isChat, true);
            return;
        } else {
            this.app.requestMonitor.onRetryExhausted();

            this.handleDiscMsgError(toMsg, fromMsg);
        }
    }

    public void requestOpenId(String appId) {
        if (this.getOpenId(appId) == null) {
            QLog.d("openid", "get openid key = " + appId);
            AccountManager accountManager = (AccountManager) this.app.getManager("account.manager");

            HashMap mapCust = new HashMap();
            RequestCustomSig customSig = new RequestCustomSig();
            customSig.ulCustumFlag = 8192L;
            customSig.ulSType = 1L;
            customSig.reserved = new byte[0];
            mapCust.put("RequestCustomSig", customSig);
            mapCust.put("OpenAppid", appId);
            accountManager.requestCustomSig(mapCust, new OpenIdRequestCallback(this, appId));
        }
    }

    public final void notifyMsgSync() {
        this.notifyResultWithFlag(2002, true, null, false);
    }

    public MessageCache getMessageCache() {
        return this.messageCache;
    }

    private void notifySvipHandler(int type) {
        ((SVIPHandler) this.app.getBusinessHandler(14)).updateVipType(type);
    }

    private void handleC2CMessageRespPb(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data) {
        logVerbose("<PbGetMsg><R><---handleGetC2CMessageResp_PB");

        msg_svc$PbGetMsgResp pbResp;
        try {
            QLog.d("printPBuffer", HexUtil.bytes2HexStr((byte[]) data));
            pbResp = msg_svc$PbGetMsgResp.parseFrom((byte[]) data);
        } catch (Exception e) {
            QLog.e("MessageHandler", "<---handleGetC2CMessageResp_PB : decode pb:", e);
            pbResp = null;
        }
        if ((pbResp == null) || (!pbResp.hasResult()) || (pbResp.getResult() != 0)) {
            dispatchServiceError(toMsg, fromMsg);
            return;
        }
        logVerbose("<---handleGetC2CMessageResp_PB ssoSeq:" + toMsg.getRequestSsoSeq() + " msgStruct.cReplyCode: " + pbResp.getResult() + ",hasSyncCookie:" + pbResp.hasSyncCookie());

        long myUin = fromMsg.getUin() == null ? Long.valueOf(app.getAccount()) : Long.valueOf(fromMsg.getUin());
        byte[] syncCookie;
        if (pbResp.hasSyncCookie()) {
            syncCookie = pbResp.getSyncCookie().toByteArray();
        } else {
            syncCookie = null;
        }
        List uinPairMsgs = pbResp.getUinPairMsgs();
        ArrayList messageList = new ArrayList();
        retryCount3 = 0;
        int cSyncFlag;
        if (pbResp.hasSyncFlag()) {
            cSyncFlag = pbResp.getSyncFlag();
        } else {
            cSyncFlag = 2;
        }
        byte onlineSyncFlag = toMsg.extraData.getByte("onlineSyncFlag");
        boolean needNotification = toMsg.extraData.getBoolean("needNofityConversation", true);
        boolean isOnline = onlineSyncFlag > 0;
        boolean isPullRoam = !isOnline;

        logVerbose("<---handleGetC2CMessageResp_PB: channelType: 0cSyncFlag:" + cSyncFlag + ",isPullRoam:" + isPullRoam + ",uinPairMsg size:" + uinPairMsgs.size());

        byte channelType2;
        if (cSyncFlag < 2) {
            channelType2 = (byte) 1;
        } else {
            channelType2 = (byte) 0;
        }
        Set pkgUinSet = new HashSet();

        for (int msgIdx = 0; msgIdx < uinPairMsgs.size(); ++msgIdx) {
            msg_comm$UinPairMsg pkg = (msg_comm$UinPairMsg) uinPairMsgs.get(msgIdx);
            long pkgPeerUin = pkg.getPeerUin();
            long lastReadTime = pkg.getLastReadTime() & 0xffffffffL;
            List pkgMsgList = pkg.getMsgs();
            if ((pkgMsgList != null) && (pkgMsgList.size() > 0)) {
                QLog.d("MessageHandler", 2, "<---handleGetC2CMessageResp pkgPeerUin:" + pkgPeerUin + ",msgList size:" + pkgMsgList.size());

                Collections.sort(pkgMsgList, new MsgSeqComparator(this));
                updateC2CFromUin(((msg_comm$Msg) pkgMsgList.get(0)).getMsgHead().getFromUin());

                boolean pkgTopValid;
                if (pkg.hasMsgCompleted() && pkg.getMsgCompleted() != 0)
                    pkgTopValid = true;
                else
                    pkgTopValid = false;

                this.logVerbose("<---handleGetC2CMessageResp pkgPeerUin:" + pkgPeerUin + "msgList size: " + pkgMsgList.size() + ",uMsgCompleted:" + pkgTopValid + ",lastReadTime:" + lastReadTime);
                try {
                    pkgPeerUin = this.decodeC2CMessagePackage(pkgPeerUin, pkg, lastReadTime, pkgTopValid, isPullRoam);
                } catch (Exception error1) {
                    QLog.e("MessageHandler", 2, "decodeC2CMessagePackage error " + error1, error1);
                    continue;
                }
                if (!pkgTopValid) {
                    this.messageCache.updateC2CSeq(pkgPeerUin, ((msg_comm$Msg) pkgMsgList.get(0)).getMsgHead().getMsgSeq(), 0L);
                }
            }

            if (isPullRoam) {
                QLog.d("MessageHandler", 2, "update c2c unread , pkguin=" + pkgPeerUin);
                Message unreadMsg = new Message();
                unreadMsg.what = 1;
                Bundle localBundle = new Bundle();
                localBundle.putLong("update_unread_time", lastReadTime);
                localBundle.putLong("update_unread_uin", pkgPeerUin);
                unreadMsg.setData(localBundle);
                this.getWorkerHandler().sendMessage(unreadMsg);
            }
            pkgUinSet.add(String.valueOf(pkgPeerUin));
        }

        if (isPullRoam && this.app.getMessageFacade().latestMessages != null) {
            for (QQMessageFacade$Message facadeMsg : new HashSet<>(this.app.getMessageFacade().latestMessages.values())) {
                if (facadeMsg.frienduin != null && !pkgUinSet.contains(facadeMsg.frienduin)
                        && ((facadeMsg.istroop == 0) || (facadeMsg.istroop == 1005) || (facadeMsg.istroop == 1000) || (facadeMsg.istroop == 1007) || (facadeMsg.istroop == 1008))
                        && facadeMsg.unReadNum > 0) {
                    QLog.d("MessageHandler", 2, "update c2c unread , frienduin=" + facadeMsg.frienduin);
                    long friendUin;
                    try {
                        friendUin = Long.valueOf(facadeMsg.frienduin);
                        if (friendUin <= 10000L) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    Message unreadMsg = new Message();
                    unreadMsg.what = 1;
                    Bundle localBundle = new Bundle();
                    localBundle.putLong("update_unread_time", Long.MAX_VALUE);
                    localBundle.putLong("update_unread_uin", friendUin);
                    unreadMsg.setData(localBundle);
                    this.getWorkerHandler().sendMessage(unreadMsg);
                }
            }
        }
        this.messageCache.setSyncCookie(syncCookie);
        this.setGettingFlag(false);
        boolean syncContinue = false;
        if (isPullRoam && this.hasNewMsg()) {
            syncContinue = true;
        }

        if(channelType2 > 0) {
            this.getC2CMessagePb(channelType2, syncCookie, cSyncFlag, isPullRoam, needNotification, syncContinue);
        }
        else {
            QLog.d("MessageHandler", "<---handleGetC2CMessageResp_PB final resp of getC2CMesg");
            if(this.hasNewMsg()) {
                QLog.d("MessageHandler", "<---handleGetC2CMessageResp_PB handleMsgNew()");
                this.syncMessages(false);
            }

            ArrayList finalMsgList = this.finishC2cResponse();
            if((finalMsgList != null) && (finalMsgList.size() > 0)) {
                for (MessageRecord record : (ArrayList<MessageRecord>) finalMsgList) {
                    if(!this.isDuplicateRecord(record)) {
                        messageList.add(record);
                    }
                }
            }

            if(messageList.size() > 0) {
                this.app.getMessageFacade().addMessages(messageList, String.valueOf(myUin), this.hasUnreadMessage(messageList) && this.app.isNotifyEnabled());
                if(this.hasUnreadMessage(messageList)) {
                    this.reportResultDetailed("handleGetC2CMessageResp_PB", 1000, true, null, messageList.size(), true);
                }
                else {
                    this.notifyResult(1000, true, (Object) null);
                }
                this.notifyResult(4001, true, (Object) null);
                this.downloadPicsForRecords(messageList);
            }
            else {
                this.notifyResult(4001, true, (Object) null);
            }
        }
    }
}
