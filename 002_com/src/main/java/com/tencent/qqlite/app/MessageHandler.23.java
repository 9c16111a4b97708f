package com.tencent.qqlite.app;

import com.tencent.extension.pubaccount.util.PAMessageUtil;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MarketFaceMessageRecord;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.PAMessage;
import com.tencent.qqlite.data.PubAccountMessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import msf.msgcomm.msg_comm;
import tencent.im.msg.im_msg_body;
import unnamed.C2CMsgContent;
import unnamed.C2CTempInfo;

public class MessageHandler extends BusinessHandler 
{
    private static final String TAG = "MessageHandler";

    private HashMap dataMap;

    private final byte displayModeDefault;

    private final byte displayModeExtra;

    private String lastFriendUin;

    private String lastUin;

    private final Map cacheMap;

    private final int maxRetryCount;

    private final int[] retryIntervals;

    private boolean firstC2CMsgPending;

    private final int maxSeqRetryCount;

    private int sendRetryCount;

    private final int displayLimit;

    private int currentSeq;
    
    public MessageCache messageCache;
    
    /**
     * Decodes one peer's message package into records, stores them and notifies the UI. It returns
     * the peer uin used as the message key.
     */
    private long decodeC2CMessagePackage(long friendUin, msg_comm.UinPairMsg msgInfo, long a3RecTime, boolean c2cNewMsg, boolean c2cOnlineMsg) {
        logVerbose("<---decodeC2CMessagePackage");
        long pukFriendUin = 0L;
        ArrayList msgRecords = new ArrayList();
        ArrayList inMsgLst = new ArrayList();
        String selfUin = this.messageStore.getSelfUin();
        List msgList = msgInfo.getMsgList();
        // An empty or missing list returns the given uin unchanged and touches no cache.
        if ((msgList == null) || (msgList.size() <= 0)) return friendUin;
        QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgList size:" + msgList.size());

        ArrayList outMsgLst = new ArrayList();
        // Keeps the first copy of each sender/seq/uid triple. Messages without a head are dropped
        // here as well.
        filterDuplicateMsgs(msgList, outMsgLst);

        long lastMsgBubbleID = -1L;
        for (int i = 0; i < outMsgLst.size(); ++i) {
            MessageRecord uMessageRecord;
            msg_comm.Msg oneMsg = (msg_comm.Msg)outMsgLst.get(i);
            msg_comm.MsgHead msgHead = oneMsg.getHead();
            if (!oneMsg.hasHead()) {
                QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msg doesn't has msgHead.");
                continue;
            }

            // The 32-bit sequence is cut to a signed 16-bit short, so 70000 becomes 4464 and 40000
            // becomes -25536.
            short shortSeq = (short)msgHead.getUint32Seq();
            long toUin = msgHead.getToUin();
            long senderUin = msgHead.getSenderUin();
            long msgTime = msgHead.getMsgTime();
            long msgUid = msgHead.getMsgUid();

            // A message counts as read, and as roamed, when its time is not later than the
            // last-read time passed in.
            boolean isReaded = msgTime <= a3RecTime;
            boolean isReaded4Dataline = isReaded;
            boolean isRoamMsg = isReaded;
            // This is recomputed for every message, so the value left after the loop belongs to
            // the last message that got this far.
            pukFriendUin = getPkgFriendUin(senderUin, toUin, msgInfo.getLastRead());

            long vipBubbleID = getVipBubbleID(oneMsg, String.valueOf(pukFriendUin));

            boolean isSend = String.valueOf(senderUin).equals(selfUin);
            // Messages sent by this account are always stored as read.
            if (isSend) {
                isRoamMsg = isReaded = true;
            }

            logVerbose("<---decodeC2CMessagePackage:defore decode msgBody: msgTime:" + msgTime + ",shortSeq:" + 
                    shortSeq + ",uint32Seq:" + msgHead.getUint32Seq() + ",msgUid:" + msgUid + ",toUin:" + 
                    toUin + ",senderUin:" + senderUin + ",friendUin:" + pukFriendUin + ",lastReadTime:" + 
                    a3RecTime + ",isReaded:" + isReaded + ",isRoamMsg:" + isRoamMsg + ",isReaded4DataLine:" + 
                    isReaded4Dataline);

            if (!oneMsg.hasBody()) {
                QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msg doesn't has the msg body.");
                continue;
            }
            QLog.d(TAG, "speciallog_msguid <<receive>> " + (short)oneMsg.getHead().getUint32Seq() + ",uint32Seq:" + msgHead.getUint32Seq() + ",msgUid:" + msgUid);
            if (oneMsg.getBody().hasRichText()) {
                im_msg_body.RichText richText = oneMsg.getBody().getRichText();
                if (richText.hasText() && (richText.getText().hasRandom())) {
                    QLog.d(TAG, "speciallog_msguid <<receive>> sendBuddyMessage_PB: random_seq: seq:" + (short)oneMsg.getHead().getUint32Seq() + ",uint32Seq:" + msgHead.getUint32Seq() + ",random:" + richText.getText().getRandom() + ",msgUid:" + msgUid);
                }
            }
            long l1 = getMessageCache().getDelTime(String.valueOf(pukFriendUin), 0);
            // Messages at or before the conversation's delete time are skipped only when they are
            // already read and this is an online push.
            if ((msgTime <= l1) && (isReaded) && (c2cOnlineMsg)) {
                QLog.d(TAG, "filter msg by del time delTime = " + l1 + ", msgTime = " + msgTime);
                continue;
            }
            int type = msgHead.getMsgType();
            ArrayList msgContentsList = new ArrayList();

            logVerbose("<---decodeC2CMessagePackage: msgType:" + type + ",hasTemp:" + msgHead.hasTemp() + ",hasShare:" + oneMsg.hasShareInfo());
            C2CTempInfo tempInfo;
            long recordFriendUin = pukFriendUin;
            int uinType = 0;
            int extraFlag = 0;
            // Temp sessions are routed by ft. For 1000 and 1007 the temp uin replaces the sender.
            // For -1 or any other ft no content is produced, so the message yields no record.
            if ((type == 140) || (type == 141) || (msgHead.hasTemp())) {
                tempInfo = getC2CTempInfo(oneMsg);
                if (tempInfo != null) {
                    logVerbose("<---decodeC2CMsgPkg_Temp: ft:" + tempInfo.ft + ",uin:" + tempInfo.uin + ",groupCode:" + tempInfo.groupCode);
                    switch (tempInfo.ft) {
                    case 1008:
                        uinType = tempInfo.ft;
                        decodeC2CPubAccountTempMsg(msgContentsList, oneMsg, senderUin, pukFriendUin, c2cOnlineMsg);
                        break;
                    case 1000:
                    case 1007:
                        senderUin = tempInfo.uin;
                        uinType = tempInfo.ft;
                        decodeC2CTempMsg(msgContentsList, oneMsg);
                        break;
                    case 1005:
                        uinType = tempInfo.ft;
                        decodeC2CWpaTempMsg(msgContentsList, senderUin, pukFriendUin, oneMsg, c2cOnlineMsg);
                        break;
                    case -1:
                        break;
                    }
                }
            } else if (oneMsg.hasShareInfo()){
                // Share info is checked before the buddy command path, so a shared message never
                // reaches the command switch.
                decodeAppShareMsg(msgContentsList, oneMsg, inMsgLst);
            } else if ((isBuddyMsgType(type)) && (msgHead.hasC2CCmd())) {
                int cmd = oneMsg.getHead().getCmd();
                logVerbose("<---decodeC2CMessagePackage: buddy msg: cmd:" + cmd);
                
                switch (cmd) {
                case 169:
                case 241:
                case 242:
                case 243:
                    boolean isFromMe = String.valueOf(senderUin).equals(selfUin);
                    decodeC2COfflineFileMsg(msgContentsList, cmd, oneMsg, pukFriendUin, isReaded, c2cOnlineMsg, isFromMe);
                    break;
                case 11:
                    decodeC2CMsgPkgBuddy(msgContentsList, oneMsg, pukFriendUin, c2cOnlineMsg, isReaded);
                    break;
                case 193:
                    decodeC2CMsgPkgSecretFileMsg(msgContentsList, oneMsg);
                    break;
                // Unknown commands produce no content and therefore no record.
                default:
                    break;
                }

            } else if (type == 208) {
                decodeC2CPttMsg(msgContentsList, oneMsg, pukFriendUin, isReaded);
            } else if (SystemMsg.isSystemMessage(type)) {
                // System messages are filed under the fixed peer 9998 instead of the real sender.
                recordFriendUin = 9998L;
                decodeC2CAddFriendMsg(msgContentsList, oneMsg, isReaded, isSend);
            } else if (SystemMsg.isTroopSystemMessage(type)) {
                recordFriendUin = 9998L;
                decodeC2CGroupSysMsg(msgContentsList, oneMsg, isReaded, isSend);
                // Only troop system messages get this extra flag, and it is applied after record
                // creation only when it is nonzero.
                extraFlag = 32769;
            } else if (type == 528) {
                decodeC2CMsgType0x210(msgContentsList, oneMsg, isReaded4Dataline);
            } else {
                logVerbose("<---decodeC2CMessagePackage: msg type that not support yet: type:" + type + ",hasC2CCmd:" + msgHead.hasC2CCmd());
            }

            for (Iterator it = msgContentsList.iterator(); it.hasNext();) {
                C2CMsgContent uC2CMsgContent = (C2CMsgContent)it.next();
                QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgContent:" + uC2CMsgContent.toString());
                if (uC2CMsgContent.msgType == -3006){
                    QLog.d(TAG, "<---decodeC2CMessagePackage: is PublicAccount mr...");
                    uMessageRecord = new PubAccountMessageRecord();
                    if (null != uC2CMsgContent.data){
                    	QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data is not null coming start....");
                    	if (uC2CMsgContent.data instanceof PAMessage) {
                    		QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data is PAMessage....");
                    	}else {
							QLog.e(TAG,"<---decodeC2CMessagePackage: publicAccount data is not  PAMessage....error happen");
						}
                    	// Cast or serialization failures are only logged. The record is still
                    	// built, with the failed field left unset.
                    	try {
							((PubAccountMessageRecord)uMessageRecord).mPAMessage = (PAMessage)uC2CMsgContent.data;
						} catch (Exception e) {
							QLog.e(TAG,"<---decodeC2CMessagePackage: publicAccount data ((PubAccountMessageRecord)uMessageRecord).mPAMessage = (PAMessage)uC2CMsgContent.data;  .error happen");
							e.printStackTrace();
						}
						QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data start make msgData to PAmessageData....");
						try {
							uMessageRecord.msgData = PAMessageUtil.toByteArray((PAMessage)uC2CMsgContent.data);
						} catch (Exception e) {
							QLog.e(TAG,"<---decodeC2CMessagePackage: publicAccount data uMessageRecord.msgData = ((PAMessage)uC2CMsgContent.data).toByteArray();   .error happen");
							e.printStackTrace();
						}
                    	QLog.d(TAG,"<---decodeC2CMessagePackage: publicAccount data is not null coming end....");
                    }
                }else if(uC2CMsgContent.msgType == -2007){
                    uMessageRecord = new MarketFaceMessageRecord();
                    ((MarketFaceMessageRecord)uMessageRecord).mMarkFaceMessage = (MarkFaceMessage)uC2CMsgContent.data;
                    // If serializing the face fails, msgData keeps its default and the record is
                    // still added.
                    try {
						uMessageRecord.msgData = MessagePkgUtils.getBytesFromObject((MarkFaceMessage)uC2CMsgContent.data);
					} catch (Exception e) {
						e.printStackTrace();
					}
                }else{
                	uMessageRecord = new MessageRecord();
                }
                
                uMessageRecord.selfuin = selfUin;
                uMessageRecord.frienduin = String.valueOf(recordFriendUin);
                uMessageRecord.senderuin = String.valueOf(senderUin);
                uMessageRecord.shmsgseq = shortSeq;
                uMessageRecord.msgUid = msgUid;
                uMessageRecord.time = msgTime;
                uMessageRecord.istroop = uinType;
                uMessageRecord.msg = uC2CMsgContent.content;
                uMessageRecord.msgtype = uC2CMsgContent.msgType;
                if (isSend) {
                    uMessageRecord.issend = 2;
                    uMessageRecord.isread = true;
                }
                else {
                    uMessageRecord.isread = isReaded;
                }
                if (extraFlag != 0) {
                    uMessageRecord.extraflag = extraFlag;
                }
                QLog.d(TAG, "<---decodeC2CMessagePackage:vipBubbleID:" + vipBubbleID + ",lastMsgBubbleID:" + lastMsgBubbleID);
                // Bubble rules: an ID found in the message wins. Otherwise type -2002 takes the
                // previous message's ID in this package, or a new one from the accost cache if
                // there is none yet. Every other type gets 0.
                if(vipBubbleID != -1){
                	uMessageRecord.vipBubbleID = vipBubbleID;
                }else{
                	if(uMessageRecord.msgtype == -2002){
                		if(lastMsgBubbleID != -1){
                			uMessageRecord.vipBubbleID = lastMsgBubbleID;
                		}else{
                			vipBubbleID = this.messageStore.getAccostCache().insertBlackList(String.valueOf(recordFriendUin));
                			uMessageRecord.vipBubbleID = vipBubbleID;
                		}
                	}else{
                		uMessageRecord.vipBubbleID = 0;
                	}
                }
                logVerbose("<---decodeC2CMessagePackage: uMessageRecord:" + uMessageRecord.toString());

                // Records already known to the store are not added again.
                if (!isDuplicateRecord(uMessageRecord)) {
                    msgRecords.add(uMessageRecord);
                }
            }
            // This runs after all contents of the message, so an ID fetched at the -2002 branch
            // also carries over to later messages in the package.
            if (vipBubbleID != -1L) {
                lastMsgBubbleID = vipBubbleID;
            }
        }

        logVerbose("<---decodeC2CMessagePackage:decode msg finished, msgRecords size:" + msgRecords.size());

        // The caller's uin is kept unless a positive peer uin was derived.
        if (pukFriendUin > 0L) friendUin = pukFriendUin;
        if (msgRecords.size() > 0) {
            // Unread state is read before storing, and the cache is filled before the store and
            // the recent list, which all see the same record list.
            this.messageStore.getAccostCache().addMessages(String.valueOf(friendUin), 0, msgRecords, c2cNewMsg);

            boolean hasUnread = hasUnreadMessage(msgRecords);

            boolean isStoreOK = storeMessageList(msgRecords);

            // The recent list is told about unread messages only while online.
            this.messageStore.getAccostCache().addRecentMessages(msgRecords, String.valueOf(selfUin), hasUnread && this.messageStore.isOnline());

            notifyUIAfterDecode(msgRecords, friendUin, c2cOnlineMsg, hasUnread, isStoreOK);

            // This must run before updateMessageKey below, because it relies on the key not
            // existing yet for this friend. The timing log fires at most once per handler, while
            // firstC2CMsgPending is true.
            if ((!this.messageCache.hasMessageKey(String.valueOf(friendUin), 0)) && (this.firstC2CMsgPending)) {
                this.firstC2CMsgPending = false;
                QLog.i("InitCost", "First C2C msg at:" + (System.currentTimeMillis() - QQInitHandler.totalTime) + " ms");
            }

            downloadPicsForRecords(msgRecords);

            // Secret-file pictures are fetched only on network type 1 or on 3G/4G.
            if ((NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) || (NetworkUtil.is3Gor4G(BaseApplication.getContext()))) {
                for (MessageRecord uMessageRecord : (ArrayList<MessageRecord>) msgRecords) {
                    if (-2008 == uMessageRecord.msgtype) {
                        downloadSecretfilePic(uMessageRecord);
                    }

                }

            }

        }

        // The key is marked even when every message was filtered out. It is not marked when the
        // package list is empty, because the method returned earlier.
        this.messageCache.updateMessageKey(String.valueOf(friendUin), 0, true);
        return friendUin;
    }
    
    /**
     * Output keeps input order. An empty input gives an empty output.
     */
    private void filterDuplicateMsgs(List inList, List outList) {
        QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgFilter_OnePkg : inList size:" + inList.size());

        Set bufs = new HashSet();
        for (msg_comm.Msg msg : (List<msg_comm.Msg>)inList) {
            if (msg.hasHead()) {
                String key = "key_" + msg.getHead().getSenderUin() + "_" + msg.getHead().getUint32Seq() + "_" + msg.getHead().getMsgUid();

                if (bufs.contains(key)) {
                    QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgFilter_OnePkg : duplicated msg_comm.Msg pkg." + key);
                } else {
                    bufs.add(key);
                    outList.add(msg);
                    continue;
                }
            }
        }

        QLog.d(TAG, 2, "<---decodeC2CMessagePackage: msgFilter_OnePkg : outList size:" + outList.size());
    }
    
    private boolean isBuddyMsgType(int msgType) {
        return ((msgType == 9) || (msgType == 10) || (msgType == 31) || (msgType == 79) || (msgType == 97) || (msgType == 120) || (msgType == 132) || (msgType == 133) || (msgType == 166) || (msgType == 167));
    }
    
    private void notifyUIAfterDecode(ArrayList msgInfo, long friendUin, boolean isOnlineMsg, boolean isUnread, boolean storeRet) {
        QLog.d(TAG, 2, "<---decodeC2CMessagePackage:notifyUIAfterDecodeC2CMsgPkg");
        if ((msgInfo != null) && (msgInfo.size() > 0)) {
            // A detailed report goes out for unread messages when storing failed or the client is
            // online. Otherwise a plain 1000 result is sent. An empty list sends nothing.
            if ((isUnread) && ((!storeRet) || (this.messageStore.isOnline())))
                reportResultDetailed("handleGetBuddyMessageResp", 1000, true, String.valueOf(friendUin), msgInfo.size(), true);
            else
                notifyResult(1000, true, String.valueOf(friendUin));
        }
    }
    
    /**
     * @param senderUin Msg发送的uid
     * @param toUin Msg发送到uid
     */
    private long getPkgFriendUin(long senderUin, long toUin, long lastReadTime) {
        // The peer is whichever side is not this account. If sender and receiver are both this
        // account, the receiver is returned.
        long pukFriendUin = 0L;
        String selfUin = this.messageStore.getSelfUin();

        if (String.valueOf(senderUin).equals(selfUin)) {
            pukFriendUin = toUin;
        } else if (String.valueOf(toUin).equals(selfUin))
            pukFriendUin = senderUin;
        else {
            QLog.e(TAG, "<---decodeC2CMessagePackage: neither fromUin nor toUin is selfUin.use peerUin instead.");
            // When neither side is this account, the third argument is returned as the peer uin
            // unchanged.
            pukFriendUin = lastReadTime;
        }

        QLog.d(TAG, "<---decodeC2CMessagePackage: getPkgFriendUin:friendUin:" + pukFriendUin);
        return pukFriendUin;
    }
    
    private void decodeAppShareMsg(List resultMsgs, msg_comm.Msg msg, ArrayList inMsgLst) {
        msg_comm.AppShareInfo shareInfo = msg.getShareInfo();
        if (msg.hasShareInfo()) {
            int appID = shareInfo.getAppId();
            AppShareID appShareID = AppShareIDUtil.decodeAppShareID(shareInfo.getData());
            logVerbose("<--decodeC2CMsgPkg_AppShared appShareID:" + appShareID.toString());
            EntityManager em = this.messageStore.getEntityManagerFactory().createEntityManager();
            AppShareID appInfo = (AppShareID)em.find(AppShareID.class, "strPkgName=?", new String[] { appShareID.strPkgName });//strPkgName为appid
            if (appInfo == null) {
                em.persist(appShareID);
                QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared Persist DB appid = " + appShareID.strPkgName);
            } else if ((appShareID.uiNewVer != appInfo.uiNewVer) || (Math.abs(appInfo.updateTime - appShareID.updateTime) > 86400000L)) {
            	//app升级，或者超过更新时间
                em.remove(appInfo);
                em.persist(appShareID);
                QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared Update DB appid = " + appShareID.strPkgName);
            } else {
                QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared Not need update DB appid = " + appShareID.strPkgName);
            }
            // The cache is refreshed with the incoming entry even when the database row was left
            // as it was.
            this.messageCache.putAppShareID(appShareID.strPkgName, appShareID);

            if ((msg.hasBody()) && (msg.getBody().hasRichText())) {
                im_msg_body.RichText richText = msg.getBody().getRichText();
                List elems = richText.getElems();
                boolean hasText = false;
                boolean hasPic = false;
                String actionUrl = null;
                String picPath = lastUin;
                im_msg_body.Text text = null;
                im_msg_body.NotOnlineImage pic = null;
                for (Iterator it = elems.iterator(); it.hasNext();) {
                    im_msg_body.Elem elem = (im_msg_body.Elem)it.next();
                    boolean hasText_pre = elem.hasText();
                    boolean hasPic_pre = elem.hasNotOnlineImage();
                    hasPic |= hasPic_pre;
                    hasText |= hasText_pre;
                    QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared hasText:" + hasText_pre + ",hasNotOnlineImage:" + hasPic_pre);

                    // An element with both an image and text is handled as an image only. Later
                    // elements overwrite earlier ones.
                    if (hasPic_pre) {
                        pic = elem.getNotOnlineImage();
                        final int picMagic = pic.getImageType();
                        String path = null;
                        if (pic.hasServerPath()) {
                            path = pic.getServerPath().toStringUtf8();
                            QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared: serverPath:" + path);
                        }
                        if (path != null) {
                            picPath = TransfileUtile.makeTransFileProtocolData(path, picMagic, 1, false, path);
                            QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared: content:" + picPath);
                        }
                    } else if (hasText_pre) {
                        text = elem.getText();
                        actionUrl = elem.getText().getText().toStringUtf8();
                        QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared actionUrl-1:" + elem.getText().getText().toStringUtf8());
                        QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared actionUrl:" + actionUrl + ",hasLink:" + text.hasLink() + ",str:" + text.getStr() + ",strC:" + text.getText().toStringUtf8());
                        QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared : bytes:" + text.getText().size() + ",cont:" + elem.getText().getText() + ",content:" + Arrays.toString(elem.getText().getText().toByteArray()));
                    }
                }
                // Image only gives type -2000 with the image path. Text only uses the action text.
                // With both, or neither, the path is encoded together with the cookie's action
                // data.
                if (hasPic && !hasText) {
                    resultMsgs.add(new C2CMsgContent(this, -2000, picPath));
                } else {
                    String content = picPath;
                    if (!hasPic && hasText) {
                        content = actionUrl;
                    }
                    
                    QLog.d(TAG, 2, "<--decodeC2CMsgPkg_AppShared: hasPicCnt:" + hasPic + ",hasTextCnt:" + hasText);
                    
                    requestOpenId(String.valueOf(AppShareIDUtil.shareID2sdkID(appID)));
                    
                    ActionMsgUtil.AppShareCookie cookie = ActionMsgUtil.decodeAppShareCookie(shareInfo.getCookie().toByteArray());
                    QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared: content:" + content);
                    String encodeMsg = ActionMsgUtil.encode(content, actionUrl, appID, cookie.actionData);
                    QLog.d(TAG, "<--decodeC2CMsgPkg_AppShared : content:" + content + ",encodeMsg:" + encodeMsg);
                    // The record type comes from the share cookie, not from the message head.
                    resultMsgs.add(new C2CMsgContent(this, cookie.msgType, encodeMsg));
                }
            }
        }
        
    }
    
    private long getVipBubbleID(msg_comm.Msg oneMsg, String friendUin) {
        long vipBubbleID = -1L;
        QLog.d(TAG, "<---getVipBubbleID");
        // Returns 0 when there is no rich text and -1 when the rich text has no bubble element.
        // The caller treats -1 as "no ID in this message".
        if ((!oneMsg.hasBody()) || (!oneMsg.getBody().hasRichText())) {
            QLog.e(TAG, "<---getVipBubbleID: hasBody:" + oneMsg.hasBody() + ",hasRichText:" + oneMsg.getBody().hasRichText());
            vipBubbleID = 0;
            return vipBubbleID;
        }
        
        im_msg_body.RichText richText = oneMsg.getBody().getRichText();
        List elems = richText.getElems();
        for (Iterator it = elems.iterator(); it.hasNext();) {
            im_msg_body.Elem elem = (im_msg_body.Elem)it.next();
            if ((elem.hasExtraInfo()) && (elem.getVipBubble().hasBubbleId())) {
                // The mask reads the bubble id as unsigned 32 bits, so an int of -1 becomes
                // 4294967295. If several elements carry a bubble, the last one wins.
                vipBubbleID = 0xFFFFFFFFL & elem.getVipBubble().getBubbleId();
                QLog.d(TAG, 2, "<---getVipBubbleID <---VIPBubbleID : " + vipBubbleID);
            }
        }

        // 0xFFFFFFFF is treated as no usable bubble, and an ID is taken from the accost cache for
        // this friend instead.
        if (vipBubbleID == 4294967295L) {
            vipBubbleID = this.messageStore.getAccostCache().insertBlackList(friendUin);
            QLog.d(TAG, 2, "<---getVipBubbleID: invalid bubbleID 0xffffffff, get one from cache:" + vipBubbleID);
        }
        
        return vipBubbleID;
    }
    
}
