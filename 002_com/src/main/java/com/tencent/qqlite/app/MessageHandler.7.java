package com.tencent.qqlite.app;
import IMMsgBodyPack.MsgType0x210;
import IMMsgBodyPack.MsgType0x210SubMsgType0x24;
import IMMsgBodyPack.PersonInfoChange;
import IMMsgBodyPack.PersonInfoField;
import IMMsgBodyPack.PluginNum;
import IMMsgBodyPack.SlaveMasterMsg;

import OnlinePushPack.DelMsgInfo;
import OnlinePushPack.MsgInfo;
import OnlinePushPack.SvcReqPushMsg;
import com.qq.taf.jce.JceInputStream;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.service.gamecenter.GameCenterPackeger;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.servlet.GameCenterManagerImp;
import com.tencent.qqlite.util.GetAndPushUtil;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.httputils.PkgTools;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import unnamed.AppShareMsgTask;

public class MessageHandler extends BusinessHandler
{
  private HashMap requestMap;
  private final byte flagByte;
  private String lastKey;
  private final int maxCount;
  private final int[] typeArray;
  ArrayList msgElemList;
  private final HashSet filterKeys;
  private int pushCount;
  private final int limitValue;
  private int stateValue;
  public MessageCache messageCache;
  
  /**
   * Handles one online push batch of C2C, discussion and system messages: decodes each, acks them
   * all, then stores the records or parks them as pending.
   */
  private void handleC2COnlinePushMsgResp(ToServiceMsg request, FromServiceMsg response, SvcReqPushMsg pushMsg)
  {
    logVerbose("handleC2COnlinePushMsgResp");
    String logTag = (String)response.getAttribute("_tag_LOGSTR");
    ArrayList msgRecords = new ArrayList();
    ArrayList msgInfos = pushMsg.vMsgInfos;
    // Read once before the loop, so the pending-or-store decision below uses the state at the
    // start of the batch, not after it.
    boolean getMsgFinished = this.messageCache.isGetMsgFinished();
    if ((msgInfos != null) && (msgInfos.size() > 0))
    {
      QLog.d("MessageHandler", "handleC2COnlinePushMsgResp bFinished: " + getMsgFinished);
      if (!getMsgFinished) {
        // Until the initial fetch finishes, the push time is saved so later processing can relate
        // to it.
        this.messageCache.saveOnlineMsgTime((int)pushMsg.uMsgTime);
      }
      ArrayList delMsgInfos = new ArrayList();
      String noAutoReplyUins = BaseApplication.getContext().getSharedPreferences("share", 0).getString("no_auto_reply" + this.app.getCurrentAccountUin(), "");
      long selfUin = pushMsg.lUin;
      int svrIp = pushMsg.svrip;
      ArrayList appSharePkgNames = new ArrayList();
      for (MsgInfo msgInfo : (ArrayList<MsgInfo>)msgInfos)
      {
        try
        {
          new ArrayList();
          short msgInfoType = msgInfo.shMsgType;
          long senderUin = msgInfo.lFromUin;
          long friendUin = msgInfo.lFromUin;
          boolean isSelfMsg;
          // Compares the sender with the account uin from the response, falling back to the app's
          // uin when the response carries none. A non-numeric uin throws and is handled by the
          // per-message catch.
          if ((response.getUin() == null ? Long.valueOf(this.app.getLongAccountUin()) : Long.valueOf(response.getUin())).longValue() == senderUin) {
            isSelfMsg = true;
          } else {
            isSelfMsg = false;
          }
          // Every message is queued for acknowledgement before its type is looked at, so messages
          // later skipped with continue (filtered autoreply, unknown type, inner type 169/166/529)
          // or failing with an exception are still acked.
          DelMsgInfo delMsgInfo = new DelMsgInfo();
          refreshFriendStatus(msgInfo.lFromUin);
          delMsgInfo.lFromUin = msgInfo.lFromUin;
          delMsgInfo.shMsgSeq = msgInfo.shMsgSeq;
          delMsgInfo.uMsgTime = msgInfo.uMsgTime;
          delMsgInfo.vMsgCookies = msgInfo.vMsgCookies;
          delMsgInfos.add(delMsgInfo);
          // Discussion types 42, 83 and 127 skip this seq log and are decoded in their own branch
          // below.
          if ((42 != msgInfoType) && (83 != msgInfoType) && (127 != msgInfoType)) {
            logMsgSeq(logTag, msgInfo.shMsgSeq, String.valueOf(selfUin), String.valueOf(msgInfo.lFromUin));
          }
          logVerbose("----------handleC2COnlinePushMsgResp  before analysis msgInfo.lFromUin: " + msgInfo.lFromUin + " msgInfo.shMsgType: " + (int)msgInfo.shMsgType + " msgInfo.uRealMsgTime: " + msgInfo.uRealMsgTime + " msgInfo.shMsgSeq: " + (int)msgInfo.shMsgSeq + ", msgInfo.lMsgUid" + msgInfo.lMsgUid);
          boolean isRead;
          int extraFlag;
          String msgContent;
          int friendType;
          int msgType;
          if (9 == msgInfoType)
          {
            GetAndPushUtil.addPushUinToLastTime(msgInfo.lFromUin);
            if (msgInfo.strMsg.equals("autoreply"))
            {
              // The trailing comma stops prefix matches: "NAR123," is not found inside "NAR1234,".
              if (noAutoReplyUins.contains("NAR" + friendUin + ",")) {
                continue;
              }
              msgContent = BaseApplication.getContext().getString(2131493716) + " " + new String(msgInfo.vMsg);
              isRead = false;
              extraFlag = -1;
              friendType = 0;
              msgType = -10000;
            }
            else
            {
              new ArrayList();
              AppShareMsgTask appShareMsgTask = new AppShareMsgTask(this, pushMsg.mPreviews, msgInfo.vMsg, friendUin, senderUin, msgInfo.uRealMsgTime, msgInfo.uMsgTime, msgInfo.uAppShareID, msgInfo.shMsgSeq, 0, msgInfo.lMsgUid);
              ActionMsgUtil.AppShareCookie appShareCookie = ActionMsgUtil.decodeAppShareCookie(msgInfo.vAppShareCookie);
              appShareMsgTask.setAppShareCookie(appShareCookie.shareType, appShareCookie.shareData);
              ArrayList decodedRecords = decodeC2CMsg(appShareMsgTask, selfUin, isSelfMsg, null);
              if ((decodedRecords != null) && (decodedRecords.size() > 0))
              {
                preprocessMsgList((List)decodedRecords);
                msgRecords.addAll(decodedRecords);
              }
              // msgElemList is instance state filled during decoding. It is cleared after each
              // decode so elements do not leak into the next message.
              this.msgElemList.clear();
              onC2CMsgFromUin(senderUin);
              isRead = false;
              extraFlag = -1;
              // msgContent stays null because the decoded records were already appended. The
              // generic record builder below only runs for branches that set msgContent.
              msgContent = null;
              friendType = 0;
              msgType = -1000;
            }
          }
          else
          {
            if (169 == msgInfoType)
            {
              QLog.d("MessageHandler", "------->msgFilter-handleC2COnlinePushMsgResp receive msg size:" + msgInfos.size());
              if (!msgFilter(0, String.valueOf(friendUin), String.valueOf(senderUin), msgInfo.uMsgTime, msgInfo.shMsgSeq))
              {
                // A type 169 message that passes msgFilter is taken out of the ack list; only ones
                // msgFilter rejects stay acknowledged.
                delMsgInfos.remove(delMsgInfo);
                if (!isRepeatedOfflineFileMsg(new String(msgInfo.vMsg) + msgInfo.uMsgTime))
                {
                  long[] senderUins = { msgInfo.lFromUin };
                  QLog.d("MessageHandler", "---->handleC2COnlinePushMsgResp, new file msg, about to call handleOffLineFileResp");
                  handleOffLineFileResp(String.valueOf(friendUin), selfUin, senderUins, msgInfo.vMsg, msgInfo.uMsgTime, msgInfo.shMsgSeq, false);
                  msgInfo.lFromUin = senderUins[0];
                }
                else
                {
                  QLog.d("MessageHandler", "rcv a repeated offline file push msg");
                }
                onC2CMsgFromUin(senderUin);
              }
              continue;
            }
            if (208 == msgInfoType)
            {
              isRead = false;
              extraFlag = -1;
              msgContent = null;
              friendType = 0;
              msgType = -1000;
            }
            else if (8 == msgInfoType)
            {
              GetAndPushUtil.addPushUinToLastTime(msgInfo.lFromUin);
              byte[] uinBytes = new byte[4];
              // The sender uin is the first 4 payload bytes, copied only when the payload is
              // longer than 4 bytes. Otherwise it is read from the freshly allocated buffer.
              if (msgInfo.vMsg.length > 4) {
                PkgTools.copyData(uinBytes, 0, msgInfo.vMsg, 0, 4);
              }
              senderUin = PkgTools.getLongData(uinBytes, 0);
              if (msgInfo.vMsg.length >= 9)
              {
                // Text starts at offset 8 and stops one byte before the end. A 20-byte payload
                // gives 11 text bytes, offsets 8 to 18.
                byte[] textBytes = new byte[msgInfo.vMsg.length - 9];
                PkgTools.copyData(textBytes, 0, msgInfo.vMsg, 8, textBytes.length);
                msgContent = new String(EmoWindow.encodeEmo(textBytes), "utf-8");
              }
              else
              {
                msgContent = null;
              }
              isRead = false;
              extraFlag = -1;
              friendType = 1000;
              msgType = -1000;
            }
            else if ((42 != msgInfoType) && (83 != msgInfoType) && (127 != msgInfoType))
            {
              if (230 == msgInfoType)
              {
                GetAndPushUtil.addPushUinToLastTime(msgInfo.lFromUin);
                msgContent = new String(EmoWindow.encodeEmo(msgInfo.vMsg), "utf-8");
                Friends friend = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriendByUin("" + friendUin);
                // Senders not found or not marked as friends are stored with friendType 1000,
                // friends with 0.
                friendType = ((friend != null) && (friend.isFriend())) ? 0 : 1000;
                isRead = true;
                extraFlag = 230;
                msgType = -1002;
              }
              else if (SystemMsg.isSystemMessage(msgInfoType))
              {
                handleSystemMsgPush(selfUin, msgInfo.lFromUin, msgInfoType);
                // System and troop system messages are all filed under friend uin 9998, whatever
                // the sender.
                friendUin = 9998L;
                msgContent = HexUtil.bytes2HexStr(EmoWindow.encodeEmo(msgInfo.vMsg));
                isRead = false;
                extraFlag = -1;
                friendType = 0;
                // Maps the system type onto a descending msgType range: 187 gives -1006 and 190
                // gives -1009.
                msgType = -1006 - (msgInfoType - 187);
              }
              else if (SystemMsg.isTroopSystemMessage(msgInfoType))
              {
                handleTroopSystemMsg(selfUin, msgInfoType, msgInfo.vMsg, msgInfo.lFromUin);
                friendUin = 9998L;
                msgContent = HexUtil.bytes2HexStr(msgInfo.vMsg);
                msgType = SystemMsg.getTroopSystemMsgType(msgInfoType);
                isRead = false;
                extraFlag = 32769;
                friendType = 0;
              }
              else if (524 == msgInfoType)
              {
                handleMsgType0x20c(msgInfo, selfUin);
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else if (736 == msgInfoType)
              {
                handlePersonInfoChange(msgInfo);
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else if (msgInfoType == 526)
              {
                JceInputStream jceStream = new JceInputStream(msgInfo.vMsg);
                jceStream.setServerEncoding("utf-8");
                SlaveMasterMsg slaveMasterMsg = new SlaveMasterMsg();
                slaveMasterMsg.readFrom(jceStream);
                QLog.d("MessageHandler", "<---VIPBubbleID : decode SlaveMasterMsg : id=" + slaveMasterMsg.uSuperQQBubbleId);
                if (slaveMasterMsg != null)
                {
                  // These inner types are dropped here, but the outer message was already queued
                  // for ack.
                  if ((slaveMasterMsg.uMsgType == 169L) || (slaveMasterMsg.uMsgType == 166L) || (slaveMasterMsg.uMsgType == 529L)) {
                    continue;
                  }
                  new ArrayList();
                  ArrayList decodedRecords = decodeC2CMsg(new AppShareMsgTask(this, pushMsg.mPreviews, slaveMasterMsg.vOrigMsg, slaveMasterMsg.lToUin, slaveMasterMsg.lFromUin, msgInfo.uRealMsgTime, msgInfo.uMsgTime, msgInfo.uAppShareID, msgInfo.shMsgSeq, 0, msgInfo.lMsgUid), pushMsg.lUin, isSelfMsg, slaveMasterMsg.vMarketFace);
                  if ((decodedRecords != null) && (decodedRecords.size() > 0))
                  {
                    preprocessMsgList((List)decodedRecords);
                    long bubbleId = slaveMasterMsg.uSuperQQBubbleId;
                    // 4294967295 (0xffffffff) marks a missing bubble id. The id cached for the
                    // first record's friend uin is used for every record instead.
                    if (bubbleId == 4294967295L)
                    {
                      bubbleId = this.app.getMessageFacade().getVipBubbleId(((MessageRecord)decodedRecords.get(0)).frienduin);
                      QLog.e("MessageHandler", "<---MSG_SLAVE_MASTER_MSG: invalid bubbleID 0xffffffff, get one from cache:" + bubbleId);
                    }
                    for (int index = 0; index < decodedRecords.size(); index++)
                    {
                      MessageRecord record = (MessageRecord)decodedRecords.get(index);
                      record.isread = true;
                      record.issend = 2;
                      record.vipBubbleID = bubbleId;
                    }
                    msgRecords.addAll(decodedRecords);
                  }
                  this.msgElemList.clear();
                }
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else if (207 == msgInfoType)
              {
                logEmoticonPush(msgInfo.vMsg);
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
              else
              {
                if (528 != msgInfoType)
                {
                  QLog.w("MessageHandler", "~~~~~handleC2COnlinePushMsgResp msgtype: unknow msgType!!!");
                  continue;
                }
                QLog.d("cardpush", "get a push message MsgType0x210");
                MsgType0x210 msgType0x210 = GameCenterPackeger.decodeOnlinePushMsgType0x210(msgInfo.vMsg);
                // Subtype 36 updates game center plugin counts, 39 is a card push and 40 goes to
                // the public account handler. Other subtypes are acked and ignored.
                if ((msgType0x210 != null) && (msgType0x210.uSubMsgType == 36L) && (msgType0x210.stMsgInfo0x24 != null))
                {
                  MsgType0x210SubMsgType0x24 subMsg0x24 = msgType0x210.stMsgInfo0x24;
                  if ((subMsg0x24 != null) && (subMsg0x24.vPluginNumList != null))
                  {
                    List pluginNumList = subMsg0x24.vPluginNumList;
                    if ((pluginNumList != null) && (pluginNumList.size() > 0))
                    {
                      GameCenterManagerImp gameCenterManager = (GameCenterManagerImp)this.app.getManager("GAMECENTER_MANAGER");
                      if (gameCenterManager != null) {
                        for (PluginNum pluginNum : (List<PluginNum>)pluginNumList)
                        {
                          if (pluginNum != null) {
                            gameCenterManager.updatePluginNum(pluginNum.dwID, pluginNum.cFlag != 0, pluginNum.dwNUm);
                          }
                        }
                      }
                    }
                  }
                }
                else if ((msgType0x210 != null) && (msgType0x210.uSubMsgType == 39L) && (msgType0x210.vProtobuf != null))
                {
                  QLog.d("cardpush", "get a push message");
                  handleCardPushMsg(msgType0x210.vProtobuf);
                }
                else if ((msgType0x210 != null) && (msgType0x210.uSubMsgType == 40L) && (msgType0x210.vProtobuf != null))
                {
                  QLog.d("Hyim", "get a push message for public account handler");
                  ((PublicAccountHandler)this.app.getBusinessHandler(11)).handlePublicAccountPush(msgType0x210.vProtobuf);
                }
                isRead = false;
                extraFlag = -1;
                msgContent = null;
                friendType = 0;
                msgType = -1000;
              }
            }
            else
            {
              ArrayList discussionRecords = decodeDiscussionMsg(msgInfo, msgInfo.vMsg, logTag);
              ArrayList validRecords = new ArrayList();
              if ((discussionRecords != null) && (discussionRecords.size() > 0))
              {
                preprocessMsgList((List)discussionRecords);
                int size = discussionRecords.size();
                for (int index = 0; index < size; index++)
                {
                  MessageRecord record = (MessageRecord)discussionRecords.get(index);
                  logVerbose("----------handleDiscussionOnlinePushMsgResp after analysis  mr.senderuin: " + record.senderuin + " mr.msgtype: " + record.msgtype + " mr.frienduin: " + record.frienduin + " mr.shmsgseq: " + record.shmsgseq + " mr.time:" + record.time + " mr.msg: " + record.getLogColorContent());
                  // An echo of our own discussion message either updates the stored sent record's
                  // seq and time and advances the discussion last seq, or is dropped when
                  // checkSelfSentMsg matches. Either way it is not added again.
                  if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
                  {
                    MessageRecord sentRecord = this.app.getMessageFacade().findSentMsg(record.frienduin, 3000, record);
                    if (sentRecord != null)
                    {
                      this.app.getMessageFacade().updateMsgSeqAndTime(record.frienduin, 3000, sentRecord.msgId, record.shmsgseq, record.time);
                      this.messageCache.setDiscussionLastSeq(record.frienduin, record.shmsgseq);
                      continue;
                    }
                    if (checkSelfSentMsg(record.frienduin, record)) {
                      continue;
                    }
                  }
                  if ((record.senderuin != null) && (record.senderuin.equalsIgnoreCase(this.app.getCurrentAccountUin())))
                  {
                    record.isread = true;
                    record.issend = 2;
                  }
                  validRecords.add(record);
                  // The sender remark is applied only via the record at index 0. If that record
                  // was dropped as an own echo, the remark is not updated for this message.
                  if ((index == 0) && (msgInfo.vRemarkOfSender != null) && (msgInfo.vRemarkOfSender.length > 0)) {
                    updateDiscussionRemark(msgInfo.vRemarkOfSender, record.frienduin, record.senderuin);
                  }
                }
              }
              if ((validRecords != null) && (validRecords.size() > 0))
              {
                try
                {
                  // frienduin must parse as a number. Otherwise the push-time update is skipped
                  // silently and processing continues.
                  GetAndPushUtil.addPushUinToLastTime(Long.valueOf(((MessageRecord)validRecords.get(0)).frienduin));
                }
                catch (Exception e) {}
                // Discussion records are kept only after sync is done; before that they are
                // dropped from this batch although still acked. A discussion whose own fetch is
                // unfinished gets its records parked per discussion.
                if (this.app.msgSyncManager.isSyncDone())
                {
                  if (!this.messageCache.isDiscussionMsgFinished(((MessageRecord)validRecords.get(0)).frienduin))
                  {
                    this.messageCache.addPendingDiscussionMsgs(((MessageRecord)validRecords.get(0)).frienduin, validRecords);
                    QLog.d("MessageHandler", "handleC2COnlinePushMsgResp Discussion getmsg Unfinished---discussionUin:  " + ((MessageRecord)validRecords.get(0)).frienduin);
                  }
                  else
                  {
                    msgRecords.addAll(validRecords);
                  }
                }
              }
              isRead = false;
              extraFlag = -1;
              msgContent = null;
              friendType = 0;
              msgType = -1000;
            }
          }
          if (msgContent != null)
          {
            MessageRecord record = new MessageRecord();
            record.init(selfUin, friendUin, senderUin, msgContent, msgInfo.uRealMsgTime, msgType, friendType, msgInfo.uMsgTime);
            record.shmsgseq = msgInfo.shMsgSeq;
            record.isread = isRead;
            record.msgUid = msgInfo.lMsgUid;
            if (extraFlag > 0) {
              record.extraflag = extraFlag;
            }
            // Built records are added only if not already known, so a repeated push does not
            // create a second entry.
            if (!isDuplicateRecord(record)) {
              msgRecords.add(record);
            }
            logDebugMsg("----------handleC2COnlinePushMsgResp after analysis friendUin: " + friendUin + " msgType: " + msgType + " friendType: " + friendType + " shMsgSeq: " + (int)msgInfo.shMsgSeq, " msgContent: " + Utils.getLogColorContent(msgContent));
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          if (msgInfo.vMsg != null) {
            QLog.w("MessageHandler", "~~~~~handleC2COnlinePushMsgResp Exception msgInfo.vMsg: " + HexUtil.bytes2HexStr(msgInfo.vMsg));
          }
        }
        if (msgInfo.uAppShareID > 0L) {
          appSharePkgNames.add(AppShareIDUtil.toPkgName(msgInfo.uAppShareID));
        }
      }
      if (appSharePkgNames.size() > 0) {
        handleAppSharePkgNames(appSharePkgNames);
      }
      // The ack goes out once, after the whole batch is parsed and before any record is stored,
      // and carries every entry still left in delMsgInfos.
      replyOnlinePush(selfUin, delMsgInfos, svrIp, response.getRequestSsoSeq());
      if (msgRecords.size() > 0)
      {
        Iterator iterator = msgRecords.iterator();
        // 1 when every record belongs to a discussion
        int allDiscussion;
        while (true)
        {
          if (!iterator.hasNext())
          {
            allDiscussion = 1;
            break;
          }
          if (((MessageRecord)iterator.next()).istroop != 3000)
          {
            allDiscussion = 0;
            break;
          }
        }
        // While the initial message fetch is unfinished, a batch with any non-discussion record is
        // parked as pending as a whole. Batches made only of discussion records are stored at
        // once.
        if ((!getMsgFinished) && (allDiscussion == 0))
        {
          this.messageCache.addPendingMsgs(msgRecords);
        }
        else
        {
          boolean hasUnread = hasUnreadMessage(msgRecords);
          boolean inCurrentChat = isInCurrentConversation(msgRecords);
          // The notification flag is set only when there is unread content and the app is in the
          // background.
          this.app.getMessageFacade().addMessages(msgRecords, String.valueOf(selfUin), (hasUnread) && (this.app.isBackground()));
          Map lastSeqMap = new HashMap();
          int allDiscussionRecords = 1;
          for (MessageRecord record : (ArrayList<MessageRecord>)msgRecords)
          {
            if (record.istroop == 3000)
            {
              // Keeps the highest seq per discussion. The first record of a discussion is also
              // compared with the cached last seq so the stored value never goes backwards. For
              // example, with cached 100 and records 98 then 105, the result is 105.
              if (lastSeqMap.containsKey(record.frienduin))
              {
                lastSeqMap.put(record.frienduin, record.shmsgseq > ((Long)lastSeqMap.get(record.frienduin)).longValue() ? record.shmsgseq : ((Long)lastSeqMap.get(record.frienduin)).longValue());
                continue;
              }
              lastSeqMap.put(record.frienduin, Math.max(record.shmsgseq, this.messageCache.getDiscussionLastSeq(record.frienduin)));
              continue;
            }
            allDiscussionRecords = 0;
          }
          for (String discussionUin : (Set<String>)lastSeqMap.keySet()) {
            this.messageCache.setDiscussionLastSeq(discussionUin, ((Long)lastSeqMap.get(discussionUin)).longValue());
          }
          // Last message time only advances when the batch holds at least one non-discussion
          // record.
          if (allDiscussionRecords == 0) {
            this.messageCache.setLastMsgTime((int)pushMsg.uMsgTime);
          }
          // A new-message notice is used when something is unread and the user is not in that chat
          // or the app is backgrounded. Otherwise only a plain refresh is sent.
          if ((hasUnread) && ((!inCurrentChat) || (this.app.isBackground()))) {
            notifyUIWithNewMsg("handleGetBuddyMessageResp", 1000, true, null, msgRecords.size(), true);
          } else {
            notifyUIUpdate(1000, true, (Object)null);
          }
        }
      }
      // Called whenever the push had messages, even if no record survived.
      onPushMsgHandled(msgRecords);
    }
  }
  
  private void logEmoticonPush(byte[] payload)
  {
    // Only a 21-byte payload starting with 3 is logged, as four 4-byte fields at offsets 1, 5, 9
    // and 13.
    if ((payload != null) && (payload.length == 21) && (payload[0] == 3)) {
      QLog.d("Emoticon", "uin:" + PkgTools.getLongData(payload, 1) + " epId=" + PkgTools.getLongData(payload, 5) + " expireTime=" + PkgTools.getLongData(payload, 9) + " flag=" + PkgTools.getLongData(payload, 13));
    }
  }
  
  /**
   * True when at least one record is neither sent by us nor already read. A null list gives false.
   */
  private boolean hasUnreadMessage(ArrayList msgList)
  {
    boolean hasUnread = false;
    if (msgList != null)
    {
      Iterator iterator = msgList.iterator();
      MessageRecord record;
      do
      {
        if (!iterator.hasNext()) {
          return false;
        }
        record = (MessageRecord)iterator.next();
      } while ((record.isSend()) || (record.isread));
      hasUnread = true;
    }
    return hasUnread;
  }
  
  /**
   * True only while a chat is open and some record matches both its uin and its chat type.
   */
  private boolean isInCurrentConversation(ArrayList msgList)
  {
    boolean inConversation = false;
    if ((msgList != null) && (this.app.getMessageFacade().isChatting()))
    {
      Iterator iterator = msgList.iterator();
      MessageRecord record;
      do
      {
        if (!iterator.hasNext()) {
          return false;
        }
        record = (MessageRecord)iterator.next();
      } while ((!record.frienduin.equals(this.app.getMessageFacade().getCurrentChatUin())) || (record.istroop != this.app.getMessageFacade().getCurrentChatType()));
      inConversation = true;
    }
    return inConversation;
  }
  
  /**
   * Saves the member only when the remark changed. Source 129 marks a remark equal to the member
   * name, 128 any other.
   */
  private void updateDiscussionRemark(byte[] remarkBytes, String discussionUin, String memberUin)
  {
    FriendsManagerImp friendsManager = (FriendsManagerImp)this.app.getManager("FRIEND_MANAGER");
    DiscussionMemberInfo memberInfo = friendsManager.getDiscussionMember(discussionUin, memberUin);
    if (memberInfo != null)
    {
      String remark = new String(remarkBytes);
      if ((memberInfo.inteRemark == null) || (!memberInfo.inteRemark.equals(remark)))
      {
        memberInfo.inteRemark = remark;
        if ((remark != null) && (remark.equals(memberInfo.memberName))) {
          memberInfo.inteRemarkSource = 129L;
        } else {
          memberInfo.inteRemarkSource = 128L;
        }
        friendsManager.saveDiscussionMember(memberInfo);
      }
    }
  }
  
  /**
   * For cType 0, each refresh runs at most once per push however many matching fields arrive.
   * cType 1 is only logged.
   */
  private void handlePersonInfoChange(MsgInfo msgInfo)
  {
    QLog.d("MessageHandler", "Recieved user info update");
    JceInputStream jceStream = new JceInputStream(msgInfo.vMsg);
    jceStream.setServerEncoding("utf-8");
    PersonInfoChange personInfoChange = new PersonInfoChange();
    personInfoChange.readFrom(jceStream);
    if (personInfoChange.cType == 0)
    {
      Iterator iterator = personInfoChange.vChgField.iterator();
      boolean infoChanged = false;
      boolean detailChanged = false;
      while (iterator.hasNext())
      {
        long field = ((PersonInfoField)iterator.next()).uField;
        if ((field == 20015L) || (field == 10009L)) {
          infoChanged = true;
        } else if ((field == 20002L) || (field == 20009L) || (field == 20031L) || (field == 20019L)) {
          detailChanged = true;
        }
      }
      if (this.app != null)
      {
        FriendListHandler friendListHandler = (FriendListHandler)this.app.getBusinessHandler(2);
        if (infoChanged) {
          friendListHandler.requestFriendInfo(this.app.getLongAccountUin(), 0, (FriendListObserver)null);
        }
        if (detailChanged) {
          friendListHandler.requestSelfInfo(this.app.getLongAccountUin());
        }
      }
    }
    else if (personInfoChange.cType == 1)
    {
      QLog.d("MessageHandler", "group data update push");
    }
  }
  
  /**
   * Synchronized so the check and insert of a key are atomic. The key has the form
   * "self|from|type", for example "10001|20002|33". The first sighting returns false and records
   * it, and later ones return true. Keys are never removed here.
   */
  private synchronized boolean memberChangeMsgFilter(long selfUin, long fromUin, short msgType)
  {
    String key = selfUin + "|" + fromUin + "|" + (int)msgType;
    boolean filtered;
    if (this.messageCache.getMemberChangeKeys().contains(key))
    {
      QLog.w("MessageHandler", "memberChangeMsgFilter key: " + key);
      filtered = true;
    }
    else
    {
      this.messageCache.addMemberChangeKey(key);
      filtered = false;
    }
    return filtered;
  }
}
