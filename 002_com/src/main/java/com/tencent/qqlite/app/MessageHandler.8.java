package com.tencent.qqlite.app;
import MessageSvcPack.stConfMsgRecord;
import OnlinePushPack.MsgInfo;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.group.DiscussionTransFileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.httputils.PkgTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import unnamed.DiscussionMemberAddTask;
import unnamed.DiscussionTipsTask;
import unnamed.DiscussionMemberDelTask;
import unnamed.AppShareMsgTask;

public class MessageHandler extends BusinessHandler {
    String currentMsg;
    private HashMap pendingMap;
    private ArrayList pendingList;
    private int sendState;
    private final byte sendType;
    private final byte cRoamStatus;
    private final Timer retryTimer;
    private final int maxRetry;
    public final ConcurrentHashMap accostCache;

    private boolean hasPendingSync;

    public MessageCache messageCache;

    private void handleDiscussionMemberChange(MsgInfo msg, long myUin) {
        byte[] content = msg.vMsg;
        long lFromUin = msg.lFromUin;

        long discussionUin = PkgTools.getLongData(content, 0);
        byte memberOperation = content[4];

        if (messageCache.isDiscussionIgnored(String.valueOf(discussionUin))) {
            return;
        } else {

        DiscussionHandler dis = (DiscussionHandler) app.getBusinessHandler(7);
        FriendsManagerImp friendsManagerImp = (FriendsManagerImp) app.getManager("FRIEND_MANAGER");

        QLog.d("MessageHandler", "handleDiscussionMemchangeMsg cOpType: " + memberOperation);
        switch (memberOperation) {
        // a member joined: collect the new members per inviter and show the tips after a delay
        case 0x01: {
            long invitorUin = PkgTools.getLongData(content, 5);
            long discussionOwnerUin = PkgTools.getLongData(content, 9);
            String key = String.valueOf(discussionUin) + "_" + String.valueOf(invitorUin);
            QLog.d("MessageHandler", "handleDiscussionMemchangeMsg discussionUin: " + discussionUin + " memberUin: " + discussionOwnerUin);

            if (filterMemberChangeMsg(discussionOwnerUin, discussionUin, msg.shMsgSeq)) {
                break;
            }

            dis.addMember(String.valueOf(invitorUin), discussionUin);
            ensureDiscussionFriend(discussionUin);
            dis.refreshMemberList(discussionUin);

            int cuMemNum = friendsManagerImp.getDiscussionMemberNum(discussionUin + "");

            if (!friendsManagerImp.hasDiscussionMember(String.valueOf(discussionUin), String.valueOf(discussionOwnerUin))) {
                QLog.d("MessageHandler", "handleDiscussionUpdateMsg add discussion " + discussionUin + " member number by 1 " + discussionOwnerUin + " num: " + cuMemNum);

                friendsManagerImp.setDiscussionMemberNum(discussionUin + "", ++cuMemNum);
            }

            if (accostCache.containsKey(key)) {
                ArrayList list = (ArrayList) accostCache.get(key);
                if (!list.contains(String.valueOf(discussionOwnerUin))) {
                    list.add(String.valueOf(discussionOwnerUin));
                    dis.addMember(String.valueOf(discussionOwnerUin), discussionUin);
                }

            } else {
                ArrayList list = new ArrayList();
                list.add(String.valueOf(discussionOwnerUin));

                dis.addMember(String.valueOf(discussionOwnerUin), discussionUin);
                accostCache.put(key, list);
                retryTimer.schedule(new DiscussionMemberAddTask(this, invitorUin, msg, list, myUin, discussionUin, memberOperation, key), 2000L);
            }

            break;
        }

        // a member left the discussion
        case 0x02: {
            long nMemberUin = PkgTools.getLongData(content, 5);
            QLog.d("MessageHandler", "handleDiscussionMemchangeMsg discussionUin: " + discussionUin + " memberUin: " + nMemberUin);

            String senderUin = String.valueOf(nMemberUin);
            if (filterMemberChangeMsg(nMemberUin, discussionUin, msg.shMsgSeq)) {
                break;
            }

            ensureDiscussionFriend(discussionUin);
            dis.refreshMemberList(discussionUin);
            String defMessage = friendsManagerImp.getDiscussionMemberName(String.valueOf(discussionUin), senderUin);
            String message = app.getApplication().getString(2131493360, defMessage);
            if (!senderUin.equals(app.getCurrentAccountUin())) {
                EntityManager entityManager = app.getEntityManagerFactory().createEntityManager();
                DiscussionMemberInfo disMemberInfo = (DiscussionMemberInfo) entityManager.find(DiscussionMemberInfo.class, String.valueOf(discussionUin), String
                        .valueOf(nMemberUin));
                if (disMemberInfo != null) {
                    entityManager.remove(disMemberInfo);
                }
                entityManager.close();

                int cuMemNum = friendsManagerImp.getDiscussionMemberNum(discussionUin + "");
                friendsManagerImp.setDiscussionMemberNum(discussionUin + "", cuMemNum - 1);

                addOnlinePushRecord(msg, myUin, lFromUin, lFromUin, message);
            }

            break;
        }

        case 0x03: {
            FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
            RecentUser user = fm.findRecentUser(Long.toString(discussionUin), 3000);
            if (user == null) {
                RecentUser recent = fm.getRecentUser(Long.toString(discussionUin), 3000);
                recent.uin = Long.toString(discussionUin);
                recent.lastmsgtime = msg.uRealMsgTime;
                recent.type = 3000;
                fm.saveRecentUser(recent);
            }
            break;
        }

        // the discussion was renamed
        case 0x06: {
            long senderUin = PkgTools.getLongData(content, 5);
            long senderTime = PkgTools.getLongData(content, 9);
            PkgTools.getLongData(content, 13);
            short discasionNameLen = PkgTools.getShortData(content, 17);
            if (discasionNameLen < 0 || discasionNameLen > content.length - 19) {
                break;
            }
            byte[] tmpbuf = new byte[discasionNameLen];
            PkgTools.getBytesData(content, 19, tmpbuf, discasionNameLen);
            String dicasionName = new String(tmpbuf);

            QLog.d("MessageHandler", "cOptye:" + memberOperation
                    + "dwCmdUin =" + senderUin
                    + " dwCmdTime=" + senderTime
                    + " strName=" + dicasionName);

            String defMessage;
            if (senderUin != myUin) {
                String senderUinStr = String.valueOf(senderUin);
                defMessage = friendsManagerImp.getDiscussionMemberName(String.valueOf(discussionUin), senderUinStr);
                defMessage = app.getApplication().getString(2131494002, defMessage, dicasionName);
            } else {
                defMessage = app.getApplication().getString(2131494001, dicasionName);
            }

            dis.updateDiscussionName(String.valueOf(discussionUin), dicasionName);
            addOnlinePushRecord(msg, myUin, discussionUin, senderUin, defMessage);
            break;
        }

        case 0x09: {
            short uiMasterLen = PkgTools.getShortData(content, 5);
            if (uiMasterLen != 0) {

                short uiGroupIdLen = PkgTools.getShortData(content, 7);
                int idx = 9;
                ArrayList uinList = new ArrayList();
                for (int i = 0; i < uiGroupIdLen; i++) {
                    long uin = PkgTools.getLongData(content, idx);
                    idx += 4;
                    uinList.add(uin);
                }

                short uiTipsLen = PkgTools.getShortData(content, idx);
                idx += 2;
                if (uiTipsLen < 0 || uiTipsLen > content.length - idx) {
                    break;
                }

                byte[] tipsData = new byte[uiTipsLen];

                PkgTools.getBytesData(content, idx, tipsData, uiTipsLen);
                String sTips = new String(tipsData);
                QLog.d("MessageHandler", "cOptye:9 +uinList.size()=" + uinList.size());

                for (Iterator it = uinList.iterator(); it.hasNext();) {
                    QLog.d("MessageHandler", "cOptye:9 +遍历uin uin=" + (Long) it.next());
                }
                QLog.d("MessageHandler", "cOptye:9 +sTips=" + sTips + "+lUin=" + myUin);

                retryTimer.schedule(new DiscussionTipsTask(this, uinList, myUin, discussionUin, sTips, msg, lFromUin), 2000L);
            }
        }
            break;

        case 0x0B: {
            long ownerUin = PkgTools.getLongData(content, 5);
            PkgTools.getLongData(content, 9);
            short count = PkgTools.getShortData(content, 13);

            int idx = 15;

            ensureDiscussionFriend(discussionUin);
            dis.refreshMemberList(discussionUin);

            ArrayList uinList = new ArrayList();
            for (int i = 0; i < count; i++) {
                String uin = String.valueOf(PkgTools.getLongData(content, idx));
                uinList.add(uin);
                dis.addMember(uin, discussionUin);
                idx += 4;
            }

            retryTimer.schedule(new DiscussionMemberDelTask(this, ownerUin, myUin, discussionUin, msg, lFromUin, uinList, memberOperation), 2000L);

            FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
            RecentUser user = fm.findRecentUser(Long.toString(discussionUin), 3000);
            if (user == null) {
                RecentUser recent = fm.getRecentUser(Long.toString(discussionUin), 3000);
                recent.uin = Long.toString(discussionUin);
                recent.lastmsgtime = msg.uRealMsgTime;
                recent.type = 3000;
                fm.saveRecentUser(recent);
            }

            break;
        }

        default:
            break;
        }
        }
    }

    private void addOnlinePushRecord(MsgInfo msg, long receUin, long senUin,
            long actionUin, String msgContent) {
        MessageRecord record = new MessageRecord();
        record.init(receUin, senUin, senUin, msgContent,
                msg.uRealMsgTime, -1004, 3000, msg.uMsgTime);
        record.isread = true;
        record.extraflag = 524;

        logDebugMsg("----------handleC2COnlinePushMsgResp after analysis "
                + "friendUin: " + senUin + " msgType: -1004 friendType: 3000" + " shMsgSeq: " + msg.shMsgSeq, " msgContent: " + Utils.getLogColorContent(msgContent));

        if (!isDuplicateRecord(record)) {
            app.getMessageFacade().addMessage(record, String.valueOf(receUin));
        }
    }

    private void showWelcomeTips(long discussionOwnerUin, MsgInfo msg,
            ArrayList params, long actionUin, String key, byte cOpType) {
        FriendManager friendManager = (FriendManager) app.getManager("FRIEND_MANAGER");
        StringBuffer defMess = new StringBuffer();
        int length = params.size();
        for (int i = 0; i < length; i++) {
            String uinStr = (String) params.get(i);
            boolean noSpaceMode = Long.valueOf(uinStr) == actionUin;
            String newAddMemberName;
            if (noSpaceMode) {
                newAddMemberName = app.getApplication().getString(2131493366);
            } else {
                newAddMemberName = friendManager.getDiscussionMemberName(key, uinStr);
            }
            if (i == 0) {
                defMess.append(newAddMemberName);
            } else {
                defMess.append("、" + newAddMemberName);
            }
        }
        ArrayList records = new ArrayList();

        MessageRecord record = new MessageRecord();

        String msgTips;
        if (cOpType == 11) {
            msgTips = app.getApplication().getString(2131493367, defMess.toString());
        } else {
            boolean iAmOwner = discussionOwnerUin == actionUin;
            StringBuffer toast = new StringBuffer();
            if (iAmOwner) {
                toast.append(app.getApplication().getString(2131493365));
            } else {
                toast.append(friendManager.getDiscussionMemberName(key, String.valueOf(discussionOwnerUin)))
                    .append(app.getApplication().getString(2131493364));
            }
            toast.append(app.getApplication().getString(2131493359, defMess.toString()));
            msgTips = toast.toString();
        }
        record.init(actionUin, msg.lFromUin, msg.lFromUin,
              msgTips,
              msg.uRealMsgTime, -1004, 3000, msg.uMsgTime);

        record.shmsgseq = msg.shMsgSeq;
        record.isread = true;
        record.extraflag = 524;

        if (!isDuplicateRecord(record)) {
            records.add(record);
        }

        logDebugMsg("----------handleC2COnlinePushMsgResp after analysis(showWelcomeTips) "
                + "friendUin: " + record.frienduin + " msgType: -1004 friendType: 3000" + " shMsgSeq: " + msg.shMsgSeq, " msgContent: " + record.getLogColorContent());

        if (records.size() > 0) {
            app.getMessageFacade().addMessages(records, String.valueOf(actionUin));
        }
    }

    private void sendDelMsgResponse(long lUin, ArrayList pendingList,
            int svripStr, int seqStr) {
        ToServiceMsg toServiceMsg = createToServiceMsg("OnlinePush.RespPush");
        if (pendingList != null && pendingList.size() > 0) {
            toServiceMsg.extraData.putSerializable("delMsgInfos", pendingList);
            toServiceMsg.extraData.putInt("svrip", svripStr);
            toServiceMsg.extraData.putInt("seq", seqStr);
            toServiceMsg.extraData.putLong("lUin", lUin);
            toServiceMsg.setNeedCallback(false);
            send(toServiceMsg);
        }
    }

    /** 解析讨论组消息*/
    private ArrayList analyseDiscussionMsg(MsgInfo msg, byte[] content, String key) {
        ArrayList records = new ArrayList();
        stConfMsgRecord stConfMsg = new stConfMsgRecord();
        String myUin = app.getCurrentAccountUin();

        short msgtype = msg.shMsgType;
        long discussionVipBubbleId = 0L;

        int idx = 0;
        long groupUin = PkgTools.getLongData(content, idx);
        idx += 4;

        byte confType = content[idx];
        idx += 1;

        long confUin = PkgTools.getLongData(content, idx);

        if (messageCache.isDiscussionIgnored(String.valueOf(confUin))) {
            return null;
        }
        ensureDiscussionFriend(confUin);

        idx += 4;
        long sendUin = PkgTools.getLongData(content, idx);
        idx += 4;
        long msgSeq = PkgTools.getLongData(content, idx);
        idx += 4;
        long msgTime = PkgTools.getLongData(content, idx);
        idx += 4;
        long infoSeq = PkgTools.getLongData(content, idx);

        idx += 4;

        byte[] msgBody = new byte[content.length - idx];
        System.arraycopy(content, idx, msgBody, 0, msgBody.length);

        stConfMsg.lGroupUin = groupUin;
        stConfMsg.cConfType = confType;
        stConfMsg.lConfUin = confUin;
        stConfMsg.lSendUin = sendUin;
        stConfMsg.uMsgSeq = msgSeq;
        stConfMsg.uMsgTime = msgTime;
        stConfMsg.uInfoSeq = infoSeq;
        stConfMsg.uAppShareID = msg.uAppShareID;

        logMsgTrace(key, stConfMsg.uMsgSeq, myUin, String.valueOf(stConfMsg.lConfUin));

        if (127 == msgtype) {// PTT_URL
            MessageRecord message = new MessageRecord();

            message.init(Long.valueOf(myUin), stConfMsg.lConfUin,
                    stConfMsg.lSendUin, "PTT_URL", msg.uRealMsgTime,
                    -2006, 3000, msg.uMsgTime);

            message.shmsgseq = stConfMsg.uMsgSeq;
            message.isread = true;
            if (!isDuplicateRecord(message)) {
                logDebug("discussion_receive_text", "Received discussion message: PTT_URL");

                logDebugMsg("----------handleC2COnlinePushMsgResp(0x7F) after analysis "
                        + "friendUin: " + stConfMsg.lConfUin + " senderUin: " + stConfMsg.lSendUin
                        + " msgType: -2006 friendType: 3000"
                        + " shMsgSeq: " + msg.shMsgSeq + " msgSeq: " + msgSeq, " msgContent: "
                        + Utils.getLogColorContent(currentMsg));

                records.add(message);
            }
        } else if (msgtype == 0x53) {

            PkgTools.getShortData(msgBody, 0);
            PkgTools.getShortData(msgBody, 2);
            byte antiMode = msgBody[4];
            byte attr = msgBody[5];
            PkgTools.getShortData(msgBody, 6);
            PkgTools.getLongData(msgBody, 8);

            short Length = PkgTools.getShortData(msgBody, 36);
            PkgTools.getUTFString(msgBody, 38, Length);
            int pos = Length + 38;

            Length = PkgTools.getShortData(msgBody, pos);
            pos += 2;
            PkgTools.getUTFString(msgBody, pos, Length);

            pos += Length;
            if (pos < 0 || pos > msgBody.length) {
                return records;
            }
            byte[] realMsgBody = new byte[msgBody.length - pos];
            System.arraycopy(msgBody, pos, realMsgBody, 0, realMsgBody.length);
            try {
                pos = 0;

                long index = 0L;
                boolean justHasPic = false;

                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                ArrayList graylist = new ArrayList();

                byte elemType;
                short tmplen;
                while (pos < realMsgBody.length - 1) {
                    String temp = "";
                    elemType = realMsgBody[pos];
                    pos++;
                    tmplen = PkgTools.getShortData(realMsgBody, pos);
                    pos += 2;
                    if (tmplen < 0 || tmplen > realMsgBody.length - pos) {
                        break;
                    }
                    byte[] tmpbuf = new byte[tmplen];
                    System.arraycopy(realMsgBody, pos, tmpbuf, 0, tmplen);

                    for (int j = 0; j < tmpbuf.length; j++) {
                        temp = temp + HexUtil.byte2HexStr(tmpbuf[j]) + ",";
                    }

                    QLog.d("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg : elemtype: " + elemType + " elemData: " + temp + ",elemDataSize" + tmplen + ",bytes:" + Arrays.toString(tmpbuf));
                    switch (elemType) {
                        case 0x01:// Text Msg
                            byte[] btext = decodeTextElem(tmpbuf);
                            if (justHasPic && elemType == 0x01) {
                                // text that directly follows a market face is skipped
                            } else if (btext != null) {
                                if (btext.length > 0) {
                                    buffer.write(btext);
                                }
                            }
                            justHasPic = false;
                            break;
                        case 0x02:// Qqface Msg
                            byte[] bqface = decodeFaceElem(tmpbuf);
                            if (bqface != null) {
                                if (bqface.length > 0) {
                                    buffer.write(bqface);
                                }
                            }
                            justHasPic = false;
                            break;
                        case 0x03:// Image or PTT
                            if (buffer.size() > 0) {
                                MessageRecord messageText = new MessageRecord();
                                String msg2 = new String(EmoWindow
                                        .encodeEmo(buffer.toByteArray()),
                                        "utf-8");
                                messageText.init(Long.valueOf(myUin),
                                        stConfMsg.lConfUin,
                                        stConfMsg.lSendUin, msg2,
                                        msg.uRealMsgTime,
                                        -1000,
                                        3000, msg.uMsgTime);
                                messageText.shmsgseq = stConfMsg.uMsgSeq;
                                if (!isDuplicateRecord(messageText)) {
                                    logDebug("discussion_receive_text", "Received discussion message: " + msg2);
                                    logDebugMsg("----------handleC2COnlinePushMsgResp(0x53) after analysis "
                                            + "friendUin: " + stConfMsg.lConfUin + " senderUin: " + stConfMsg.lSendUin
                                            + " msgType: -1000 friendType: 3000"
                                            + " shMsgSeq: " + msg.shMsgSeq + " msgSeq: " + msgSeq, " msgContent: "
                                            + Utils.getLogColorContent(msg2));
                                    records.add(messageText);
                                }
                                buffer.reset();
                            }
                            MessageRecord imgMessage = decodePicOrPtt(tmpbuf, stConfMsg, graylist);
                            if (imgMessage != null && !isDuplicateRecord(imgMessage)) {
                                records.add(imgMessage);
                            }
                            justHasPic = false;
                            break;
                        case 0x0C:// market face
                            justHasPic = true;
                            flushEmoToListWithInfo(buffer, stConfMsg, myUin, msg, records);

                            MarketFaceMessageRecord marketFaceMessage = MessagePkgUtils.decodeMarketFace(
                                    myUin, tmpbuf, stConfMsg,
                                    -2007, app, index);
                            index++;
                            if (marketFaceMessage != null && !isDuplicateRecord(marketFaceMessage)) {
                                records.add(marketFaceMessage);
                            }
                            break;
                        case 0x0E://VIPBubbleID
                            if (tmpbuf[0] == 1) {
                                discussionVipBubbleId = PkgTools.getLongData(tmpbuf, 3);
                                QLog.d("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg id=" + discussionVipBubbleId);
                            }
                            break;
                        default:
                            break;
                    }
                    pos += tmplen;
                }

                // text left in the buffer after the last element
                if (buffer.size() > 0) {

                    MessageRecord messageText2 = new MessageRecord();
                    String msg3 = new String(EmoWindow
                            .encodeMsgBytes(buffer.toByteArray()),
                            "utf-8");

                    messageText2.init(Long.valueOf(myUin),
                            stConfMsg.lConfUin, stConfMsg.lSendUin,
                            msg3, msg.uRealMsgTime,
                            -1000, 3000,
                            msg.uMsgTime);
                    messageText2.shmsgseq = stConfMsg.uMsgSeq;
                    if (!isDuplicateRecord(messageText2)) {
                        logDebug("discussion_receive_text", "Received discussion message: " + msg3);
                        logDebugMsg("----------handleC2COnlinePushMsgResp(0x53) after analysis "
                                + "friendUin: " + stConfMsg.lConfUin
                                + " msgType: -1000 friendType: 3000"
                                + " shMsgSeq: " + msg.shMsgSeq + " msgSeq: " + msgSeq, " msgContent: "
                                + Utils.getLogColorContent(msg3));
                        records.add(messageText2);
                    }
                    buffer.close();
                }

                // an app share merges its picture record with the text record that follows a line break
                if (msg.uAppShareID > 0L && records.size() > 1) {
                    MessageRecord picRecord = null;
                    MessageRecord textRecord = null;
                    for (int i = 0; i < records.size(); i++) {
                        MessageRecord record = (MessageRecord) records.get(i);
                        if (record.msgtype == -2000) {
                            picRecord = record;
                        } else if (record.msgtype == -1000 && record.msg.startsWith("\n")) {
                            record.msg = record.msg.substring(1);
                            textRecord = record;
                        }
                    }
                    if (picRecord != null && textRecord != null) {
                        records.remove(textRecord);
                        ActionMsgUtil.AppShareCookie cookie = ActionMsgUtil.decodeAppShareCookie(msg.vAppShareCookie);
                        picRecord.msgtype = cookie.msgType;
                        picRecord.msg = ActionMsgUtil.encode(picRecord.msg, textRecord.msg, msg.uAppShareID, cookie.actionData);
                    }
                }

            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (records != null && records.size() > 0) {
                Iterator it = records.iterator();
                while (it.hasNext()) {
                    MessageRecord msgr = (MessageRecord) it.next();
                    msgr.vipBubbleID = discussionVipBubbleId;
                }
            }
        } else if (msgtype == 0x2A) {
            QLog.e("MessageHandler", "<---VIPBubbleID : analysisDiscussionEggacheMsg: No vipBubbleId--MSG_TYPE_DISCUSS_0X2A");

            int totalLen = Math.min(PkgTools.getShortData(msgBody, 0), msgBody.length - 2);
            int offset = 0;

            PkgTools.getShortData(msgBody, 2);

            byte antiMode = msgBody[4];
            byte attr = msgBody[5];
            PkgTools.getShortData(msgBody, 6);
            PkgTools.getLongData(msgBody, 8);
            byte[] tmpbuf2 = new byte[Math.max(totalLen - 10, 0)];

            System.arraycopy(msgBody, 12, tmpbuf2, 0, tmpbuf2.length);

            ArrayList pic = new ArrayList();
            ByteArrayOutputStream buffer2 = new ByteArrayOutputStream();
            while (offset < tmpbuf2.length) {
                GroupTransFileProcessor.ParseResult parseResult = DiscussionTransFileProcessor
                        .parseDiscussionMsg0x1516(tmpbuf2, offset,
                                tmpbuf2.length - offset,
                                String.valueOf(stConfMsg.lConfUin),
                                stConfMsg.uMsgTime, pic);
                if (parseResult != null && parseResult.length > 0) {
                    offset += parseResult.length;
                    if (buffer2.size() > 0) {
                        MessageRecord messageText5 = decodeOnlinePushMsg(new AppShareMsgTask(this, buffer2.toByteArray(), confUin, sendUin,
                                msgTime, msgTime, 0L, stConfMsg.uMsgSeq, 3000, 0L));
                        buffer2.reset();

                        if (messageText5 != null) {
                            records.add(messageText5);
                        }
                    }
                    MessageRecord messageText6 = decodeOnlinePushTextMsg(new AppShareMsgTask(this, parseResult.data, parseResult.extraInfo, null, null,
                            confUin, sendUin, msgTime, msgTime, 0L, stConfMsg.uMsgSeq, 3000, 0L));

                    if (messageText6 != null)
                        records.add(messageText6);
                } else {
                    buffer2.write(tmpbuf2[offset]);
                    offset++;
                }

            }

            // bytes left in the buffer after the last parsed element
            if (buffer2.size() > 0) {
                MessageRecord messageText4 = decodeOnlinePushMsg(new AppShareMsgTask(this, buffer2.toByteArray(), confUin, sendUin,
                        msgTime, msgTime, 0L, stConfMsg.uMsgSeq, 3000, 0L));

                buffer2.reset();
                if (messageText4 != null) {
                    records.add(messageText4);
                }
            }
        } else {
            records = null;
        }
        return records;

    }
}
