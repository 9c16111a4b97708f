package com.tencent.qqlite.app;

import AccostSvc.MsgItem;
import AccostSvc.RichMsg;
import AccostSvc.SvrMsg;

import MessageSvcPack.AccostMsg;
import MessageSvcPack.SvcResponseOfflineMsg;
import MessageSvcPack.SvcResponseSendMsg;

import QQService.PushCardMsg;
import QQService.PushType;
import QQService.PushVoteIncreaseInfo;
import android.database.Cursor;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.AutoRemarkActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.util.GetAndPushUtil;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.ContactUtils;
import com.tencent.qqlite.utils.HexUtil;
import com.tencent.qqlite.utils.SendMessageHandler;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import msf.msgsvc.msg_svc;
import unnamed.AccostMessageInfo;
import unnamed.AccostMessageBundle;
import unnamed.AccostRequestHandler;

// This file holds one section of the MessageHandler class: accost message handling, friend status
// changes, send-result callbacks and the record writes that go with them.
public class MessageHandler extends BusinessHandler
{
  AccostRequestHandler accostRequest;
  private HashMap pendingMap;
  private ArrayList pendingList;
  private final byte sendType;
  private final byte cRoamStatus;
  private String currentUin;
  private final int[] msgTypeCodes;
  private final HashSet seenKeys;
  public final ConcurrentHashMap accostCache;
  private final Timer retryTimer;
  private int retryCount2;
  private final int netType;
  private int sendState;
  private OnlineFileSessionMgrCenter fileSessionCenter;
  public MessageCache messageCache;

  private void handleFriendSystemMsg(long selfUin, long friendUin, short msgType)
  {
    String friendUinStr = String.valueOf(friendUin);
    if (msgType == 188 || msgType == 189)
    {
      PhoneContactManager contactManager = (PhoneContactManager)this.app.getManager("CONTACT_MANAGER");
      if (contactManager != null)
        contactManager.onFriendListChanged();
      boolean isFriend = ((FriendsManagerImp)this.app.getManager("FRIEND_MANAGER")).isFriend(friendUinStr, 0);
      EntityManager entityManager = this.app.getEntityManagerFactory(String.valueOf(selfUin)).createEntityManager();
      if (isFriend)
      {
        // A saved auto-remark is applied only when the uin is already a friend.
        String remark = AutoRemarkActivity.getRemarkPreference(this.app.getCurrentUin()).getString(friendUinStr, null);
        if (remark != null)
          ((FriendListHandler)this.app.getBusinessHandler(2)).setFriendRemark(friendUinStr, remark);
      }
      entityManager.close();
    }
    FriendListHandler friendListHandler = (FriendListHandler)this.app.getBusinessHandler(2);
    // message types from 187 on map to system message types from -1006 downwards
    int systemMsgType = -1006 - (msgType - 187);
    if (systemMsgType != -1007 && systemMsgType != -1008 && systemMsgType != -1010)
      friendListHandler.requestFriendInfo(friendUinStr);
    else
      friendListHandler.refreshFriendList(true);
  }

  private void handlePushAccostMsg(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data)
  {
    if (data != null)
    {
      String logStr = (String)fromMsg.getAttribute("_tag_LOGSTR");
      SvrMsg svrMsg = (SvrMsg)data;
      // A push with no stMsg is logged and not acknowledged.
      if (svrMsg.stMsg == null)
      {
        QLog.d("MessageHandler", "handlePushAccostMsg sMsg.stMsg is null");
      }
      else
      {
        String selfUin;
        if (fromMsg.getUin() == null)
          selfUin = this.app.getCurrentUin();
        else
          selfUin = fromMsg.getUin();
        // Blacklist state is checked before tracing, so every push is logged, even blocked ones.
        boolean inBlackList = isFriendInBlackList(fromMsg.getUin(), String.valueOf(svrMsg.stMsg.lFromMID));
        logMsgTrace(logStr, svrMsg.stMsg.uMsgID, selfUin, String.valueOf(svrMsg.stMsg.lFromMID));
        if (!inBlackList)
        {
          GetAndPushUtil.addPushUinToLastTime(svrMsg.stMsg.lFromMID);
          switch (svrMsg.stMsg.shMsgType)
          {
          case 5:
          {
            // A resent push is dropped when a record with this message id as its seq already
            // exists for the sender in the 1001 table. First-time pushes are not checked.
            if (svrMsg.bResend == 1 && hasMessageWithSeq(selfUin, String.valueOf(svrMsg.stMsg.lFromMID), svrMsg.stMsg.uMsgID))
              break;
            RichMsg richMsg = parseRichMsg(svrMsg.stMsg.strMsg);
            if (richMsg != null && richMsg.VecMsg != null)
            {
              ArrayList items = richMsg.VecMsg;
              AccostMessageBundle bundle = new AccostMessageBundle(this, svrMsg.stMsg.lFromMID, svrMsg.stMsg.eAccostType, svrMsg.stMsg.uMsgID, svrMsg.stMsg.iMsgTime, items, richMsg.sAction);
              // Sender details are copied only when the rich message carries a sender.
              if (richMsg.stSender != null)
              {
                QLog.d("MessageHandler", "handlePushAccostMsg richMsg.stSender is null");
                bundle.senderUin = richMsg.stSender.lMobileUin;
                bundle.sig = richMsg.stSender.sig;
                bundle.nickname = richMsg.stSender.nickname;
              }
              bundle.fromMid = svrMsg.stMsg.lFromMID;
              handleAccostMsgItemResp(Long.valueOf(selfUin).longValue(), bundle, false);
            }
            break;
          }
          case 9:
          {
            RichMsg richMsg = parseRichMsg(svrMsg.stMsg.strMsg);
            if (richMsg != null)
            {
              AccostMessageBundle bundle = new AccostMessageBundle(this, svrMsg.stMsg.lFromMID, richMsg.VecMsg);
              handleVoteIncreaseCards(Long.valueOf(selfUin).longValue(), bundle);
            }
            break;
          }
          default:
            break;
          }
        }
        // The acknowledgement is sent for blacklisted senders and unhandled types as well. It is
        // skipped only when data or stMsg is null.
        sendAccostRequest(svrMsg);
      }
    }
  }

  private boolean isFriendInBlackList(String selfUin, String friendUin)
  {
    Friends friends = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriend(friendUin);
    // Friends in group -1002 are treated as blacklisted. An unknown uin is not blacklisted.
    return friends != null && friends.groupid == -1002;
  }

  private boolean hasMessageWithSeq(String selfUin, String peerUin, long msgSeq)
  {
    boolean found = false;
    Cursor cursor = this.app.getEntityManagerFactory(String.valueOf(selfUin)).createEntityManager().query(false, MessageRecord.getTableName(peerUin, 1001), null, "msgseq=?", new String[] { String.valueOf(msgSeq) }, null, null, null, null);
    if (cursor != null)
    {
      // The cursor is read only for its row count and is closed before returning.
      int count = cursor.getCount();
      cursor.close();
      if (count > 0)
        found = true;
    }
    return found;
  }

  /**
   * Decoding errors are swallowed and the partly read object is returned. A non-null result does
   * not mean every field was filled, so callers still check VecMsg.
   */
  private RichMsg parseRichMsg(byte[] data)
  {
    RichMsg richMsg = null;
    try
    {
      richMsg = new RichMsg();
      JceInputStream stream = new JceInputStream(data);
      stream.setServerEncoding("utf-8");
      richMsg.readFrom(stream);
    }
    catch (Exception e)
    {
    }
    return richMsg;
  }

  private void handleGetAccostMessageResp(long selfUin, ArrayList accostMsgs, ArrayList msgInfos, long unusedTime, String logStr)
  {
    for (int index = 0; index < accostMsgs.size(); index++)
    {
      AccostMsg accostMsg = (AccostMsg)accostMsgs.get(index);
      AccostMessageInfo info = new AccostMessageInfo(this, null);
      info.fromMid = accostMsg.lFromMID;
      info.toMid = accostMsg.lToMID;
      info.msgId = accostMsg.uMsgID;
      info.msgType = accostMsg.shMsgType;
      // Every received message goes into msgInfos, including blacklisted senders and unhandled
      // types.
      msgInfos.add(info);
      boolean inBlackList = isFriendInBlackList(String.valueOf(selfUin), String.valueOf(accostMsg.lFromMID));
      logMsgTrace(logStr, accostMsg.uMsgID, String.valueOf(selfUin), String.valueOf(accostMsg.lToMID));
      QLog.d("MessageHandler", "----------handleGetAccostMessageResp fromBlackList: " + inBlackList + "accostMsg.shMsgType: " + (int)accostMsg.shMsgType);
      if (!inBlackList)
      {
        switch (accostMsg.shMsgType)
        {
        case 5:
        {
          RichMsg richMsg = parseRichMsg(accostMsg.strMsg);
          if (richMsg != null)
          {
            ArrayList items = richMsg.VecMsg;
            // An eAccostType of 0 falls back to iAccostType. Messages with no items are skipped.
            if (items != null && items.size() > 0)
              handleAccostMsgItemResp(selfUin, new AccostMessageBundle(this, accostMsg.lFromMID, accostMsg.eAccostType == 0 ? accostMsg.iAccostType : accostMsg.eAccostType, accostMsg.uMsgID, accostMsg.iMsgTime, items, richMsg.sAction), false);
          }
          break;
        }
        default:
          break;
        }
      }
    }
  }

  private void handleVoteIncreaseCards(long selfUin, AccostMessageBundle bundle)
  {
    ArrayList items = bundle.items;
    try
    {
      for (int i = 0; i < items.size(); i++)
      {
        MsgItem item = (MsgItem)items.get(i);
        // Only items with cType -56 are decoded as card pushes. An exception on any item stops
        // processing of the remaining items.
        if (-56 == item.cType)
        {
          JceInputStream cardStream = new JceInputStream(item.MsgContent);
          cardStream.setServerEncoding("utf-8");
          PushCardMsg pushCardMsg = new PushCardMsg();
          pushCardMsg.readFrom(cardStream);
          if (PushType.PUSH_TYPE_VOTE_INCR.value() == pushCardMsg.ePushType)
          {
            JceInputStream infoStream = new JceInputStream(pushCardMsg.vPushInfo);
            infoStream.setServerEncoding("utf-8");
            PushVoteIncreaseInfo voteInfo = new PushVoteIncreaseInfo();
            voteInfo.readFrom(infoStream);
            // Only a positive increment is passed on to the card handler.
            if (voteInfo.iIncrement > 0)
            {
              CardHandler cardHandler = (CardHandler)this.app.getBusinessHandler(3);
              if (cardHandler != null)
                cardHandler.handleVoteIncrease(voteInfo, String.valueOf(selfUin), String.valueOf(bundle.toUin));
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private void addFriendRequestByOldVersion(long selfUin, boolean isread, AccostMessageBundle bundle)
  {
    ArrayList records = new ArrayList();
    long addUin = bundle.senderUin;
    int isSelf = addUin == selfUin ? 1 : 0;
    SystemMsg systemMsg = new SystemMsg();
    StringBuffer buffer = new StringBuffer();
    for (int j = 0; j < bundle.items.size(); j++)
    {
      // Item contents are joined with newlines, with none after the last item. new String uses the
      // platform default charset.
      MsgItem item = (MsgItem)bundle.items.get(j);
      buffer.append(new String(item.MsgContent));
      if (j < bundle.items.size() - 1)
        buffer.append("\n");
    }
    systemMsg.sMsg = buffer.toString();
    systemMsg.auth = bundle.sig;
    systemMsg.lToMobile = bundle.fromMid;
    systemMsg.strNickName = bundle.nickname;
    QLog.d("MessageHandler", "addFriendRequestByOldVersion, addUin=" + bundle.senderUin + ", msgUid=" + bundle.msgUid + ", msg=" + systemMsg.sMsg);
    Friends friends = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findFriend(String.valueOf(addUin));
    String friendName;
    if (friends != null)
    {
      friendName = ContactUtils.getFriendName(friends);
    }
    else
    {
      ((FriendListHandler)this.app.getBusinessHandler(2)).requestFriendInfo(String.valueOf(addUin));
      friendName = null;
    }
    if (friendName != null && friendName.length() != 0)
      systemMsg.message = friendName + BaseApplication.getContext().getString(2131493581);
    else
      systemMsg.message = addUin + BaseApplication.getContext().getString(2131493581);
    JceOutputStream stream = new JceOutputStream();
    stream.setServerEncoding("UTF-8");
    systemMsg.writeTo(stream);
    String hex = HexUtil.bytes2HexStr(stream.toByteArray());
    if (hex != null)
    {
      MessageRecord record = new MessageRecord();
      // Friend requests are stored against peer 9998 as type -1011, with the fixed sequence 187.
      record.init(selfUin, 9998L, addUin, hex, 0L, -1011, 0, bundle.time);
      record.shmsgseq = 187L;
      record.msgUid = bundle.msgUid;
      if (isread)
        record.isread = true;
      record.issend = isSelf != 0 ? 1 : 0;
      if (!isDuplicateRecord(record))
        records.add(record);
      else
        QLog.d("MessageHandler", "addFriendRequestByOldVersion, the message is remove by msgFilter, addUin=" + bundle.senderUin + ", msgUid=" + record.msgUid + ", msg=" + systemMsg.sMsg);
    }
    if (records.size() > 0)
    {
      this.app.getMessageFacade().addMessagesToCache(String.valueOf(9998L), 0, records, true);
      this.app.getMessageFacade().addMessages(records, String.valueOf(selfUin));
      reportResultDetailed("addFriendRequestByOldVersion", 1000, true, String.valueOf(9998L), records.size(), true);
      downloadPicsForRecords(records);
    }
    // The 9998 cache is marked for refresh even when the record was filtered out as a duplicate.
    this.messageCache.setNeedRefresh(String.valueOf(9998L), 0, true);
  }

  private void handleAccostMsgItemResp(long selfUin, AccostMessageBundle bundle, boolean isread)
  {
    ArrayList records = new ArrayList();
    ArrayList items = bundle.items;
    String action = bundle.extra;
    int msgType = -1000;
    for (int j = 0; j < items.size(); j++)
    {
      MsgItem item = (MsgItem)items.get(j);
      String content = new String(item.MsgContent);
      byte cType = item.cType;
      String msgText;
      try
      {
        QLog.d("MessageHandler", "----------handleAccostMsgItemResp msgItem.cType:" + (int)item.cType);
        switch (cType)
        {
        case 1:
          msgText = new String(EmoWindow.encodeEmo(item.MsgContent), "utf-8");
          msgType = -1000;
          break;
        case 3:
          // Images whose key is a known emoticon key become -2001; any other image becomes -2000.
          if (EmoWindow.fileKeyToPosition(content) != -1)
          {
            msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 65538, false, content);
            msgType = -2001;
          }
          else if (EmoWindow.billd2FileKeyToPosition(content) != -1)
          {
            msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 65538, false, null);
            msgType = -2001;
          }
          else
          {
            msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 1, false, content);
            msgType = -2000;
          }
          break;
        case 4:
          msgText = TransfileUtile.makeTransFileProtocolData(content, 0L, 2, false);
          msgType = -2002;
          break;
        // A type-19 item turns the whole bundle into an old-style friend request. Records built
        // from earlier items are dropped by this return.
        case 19:
          addFriendRequestByOldVersion(selfUin, isread, bundle);
          return;
        default:
          msgText = null;
          break;
        }
      }
      catch (Exception e)
      {
        if (item.MsgContent != null)
          QLog.w("MessageHandler", "----------handleAccostMsgItemResp msgItem.MsgContent:" + HexUtil.bytes2HexStr(item.MsgContent));
        msgText = null;
      }
      if (msgText != null)
      {
        QLog.d("MessageHandler", "----------handleAccostMsgItemResp accostMsg.eAccostType" + bundle.accostType + "accostMsg.msgId: " + bundle.msgUid + "msgConten: " + Utils.getLogColorContent(msgText));
        MessageRecord record = new MessageRecord();
        long senderUin = bundle.toUin;
        // accostType 1 records the sender as 9999. Type 201 wraps the text with the action and
        // remaps -2000 to -1032, -2002 to -1031 and anything else to -1003.
        if (bundle.accostType == 1)
        {
          senderUin = 9999L;
        }
        else if (bundle.accostType == 201)
        {
          msgText = ActionMsgUtil.encode(msgText, action);
          if (msgType == -2000)
            msgType = -1032;
          else if (msgType == -2002)
            msgType = -1031;
          else
            msgType = -1003;
        }
        else if (bundle.accostType == 6)
        {
          reportOpenSdkParams(action, selfUin, false);
          msgText = ActionMsgUtil.encode(msgText, action);
          msgType = -3001;
        }
        else if (action != null && action.length() > 0)
        {
          msgText = ActionMsgUtil.encode(msgText, action);
          msgType = -3000;
        }
        // Accost records are stored with type 1001 and the accost message id as their sequence,
        // which the resend check queries.
        record.init(selfUin, senderUin, bundle.toUin, msgText, bundle.time, msgType, 1001, 0L);
        record.shmsgseq = bundle.msgUid;
        record.isread = isread;
        if (!isDuplicateRecord(record))
          records.add(record);
      }
    }
    if (records.size() > 0)
    {
      boolean hasUnread = hasUnreadMessage(records);
      boolean inCurrentChat = containsCurrentChat(records);
      // Notification is requested only when some record is unread and accost notification is on.
      this.app.getMessageFacade().addMessages(records, String.valueOf(selfUin), hasUnread && this.app.isAccostOn());
      // A detailed report is sent when there is unread content and either the chat is not
      // currently open or accost notification is on. Otherwise only a plain result is dispatched.
      if (hasUnread && (!inCurrentChat || this.app.isAccostOn()))
        reportResultDetailed("handleAccostMsgItemResp", 1000, true, "0_" + String.valueOf(bundle.toUin), records.size(), true);
      else
        dispatchResult(1000, true, "0_" + String.valueOf(bundle.toUin));
    }
  }

  private void handleSendC2CMessageResp(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data)
  {
    String serviceCmd = toMsg.getServiceCmd();
    byte replyCode = 0;
    long svrMsgTime = 0L;
    long svrMsgSeq;
    long msgRandom;
    if (serviceCmd.equals("MessageSvc.offlinemsg"))
    {
      replyCode = ((SvcResponseOfflineMsg)data).cReplyCode;
      svrMsgTime = ((SvcResponseOfflineMsg)data).uDateTime;
      svrMsgSeq = ((SvcResponseOfflineMsg)data).shMsgSeq;
      msgRandom = 0L;
    }
    else if (serviceCmd.equals("MessageSvc.SendMsg"))
    {
      replyCode = ((SvcResponseSendMsg)data).cReplyCode;
      svrMsgTime = ((SvcResponseSendMsg)data).uSendTime;
      svrMsgSeq = ((SvcResponseSendMsg)data).shMsgSeq;
      msgRandom = ((SvcResponseSendMsg)data).uMsgRandom;
    }
    else
    {
      // For any other command, replyCode stays 0, so the reply is treated as a success with zero
      // time and sequence.
      msgRandom = 0L;
      svrMsgSeq = 0L;
    }
    String peerUin = toMsg.extraData.getString("uin");
    long dbid = toMsg.extraData.getLong("dbid");
    // The reply code is put on the reply before updateSendResult runs.
    fromMsg.extraData.putLong("ServerReplyCode", replyCode);
    updateSendResult(toMsg, fromMsg);
    long msgSeq = toMsg.extraData.getLong("msgSeq");
    SendMessageHandler sendHandler = getSendHandler(msgSeq);
    if (sendHandler != null)
    {
      // If a retry was queued, return without failing or cancelling the handler. Otherwise -1
      // falls through to the failure branch below.
      if (replyCode == -1)
      {
        if (retrySendMessage(sendHandler, "server"))
          return;
      }
      // -15 is handled the same as 0 (success). Any other nonzero code marks the message failed
      // and releases its send handler.
      if (replyCode != 0 && replyCode != -15)
      {
        logVerbose("----->>handleSendC2CMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + (int)replyCode + ",sendC2CMessage failed : peerUin:" + peerUin + ",dbid:" + dbid);
        // Failure payload order: peer uin, 0, reply code, send handler attribute, timeout, dbid.
        Object[] failInfo = { toMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(replyCode), toMsg.getAttribute("sendmsgHandler"), Long.valueOf(toMsg.extraData.getLong("timeOut")), Long.valueOf(toMsg.extraData.getLong("dbid")) };
        markMessageSendFailed(failInfo, fromMsg.getUin());
        reportResultSimple(3001, true, failInfo, true);
        if (toMsg.extraData.getBoolean("RichNotify", false))
        {
          int retryIndex = toMsg.extraData.getInt("retryIndex", 0);
          MessageObserver.StatictisInfo statInfo = new MessageObserver.StatictisInfo();
          statInfo.resultCode = 2900;
          statInfo.detailReason = replyCode;
          statInfo.retryCount = retryIndex;
          forwardResult(toMsg, 5006, false, new Object[] { statInfo });
        }
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
      else
      {
        // The key is string concatenation of dbid, peerUin and "0" (dbid 42, peerUin "10001" gives
        // "42100010"). It must match the key built in the Pb reply handler and wherever the
        // message was added to the sending map.
        MessageCache.getMsgSending().remove(dbid + peerUin + 0);
        dispatchResult(6003, true, new String[] { peerUin, dbid + peerUin + 0 });
        if (toMsg.extraData.getBoolean("RichNotify", false))
          forwardResult(toMsg, 5006, true, null);
        // (short)msgSeq logs only the low 16 bits of the local sequence.
        logVerbose("----->>handleSendC2CMessageResp: ---cmd:" + serviceCmd + "----replyCode:" + (int)replyCode + ",peerUin:" + peerUin + ",dbid:" + dbid + ",svrMsgTime:" + svrMsgTime + ",svrShMsgSeq:" + svrMsgSeq + ",random(for svr.SendMsg):" + msgRandom + ", shmsgseqLocal=" + (short)msgSeq);
        updateMessageExtraFlag(peerUin, 0, dbid, svrMsgTime);
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
    }
  }

  private void handleSendBuddyMessagePbResp(ToServiceMsg toMsg, FromServiceMsg fromMsg, Object data)
  {
    logVerbose("<PbSendMsg><R><---handleSendBuddyMessageResp_PB.");
    String serviceCmd = toMsg.getServiceCmd();
    long dbid = toMsg.extraData.getLong("dbid");
    long msgSeq = toMsg.extraData.getLong("msgSeq");
    String peerUin = toMsg.extraData.getString("uin");
    msg_svc.PbSendMsgResp resp = null;
    try
    {
      resp = msg_svc.PbSendMsgResp.parseFrom((byte[])data);
    }
    catch (Exception e)
    {
      QLog.e("MessageHandler", "<---handleSendBuddyMessageResp_PB:invalid.", e);
      QLog.e("MessageHandler", "<---handleSendBuddyMessageResp_PB:data:" + (data == null ? "null" : Arrays.toString((byte[])data)));
    }
    int replyCode;
    // A reply with no parsable result is treated as failure code 4.
    if (resp != null && resp.hasResult())
    {
      if (resp.getResult() != 0)
        replyCode = resp.getResult();
      else
        replyCode = 0;
    }
    else
    {
      QLog.e("MessageHandler", "<---handleSendBuddyMessageResp_PB:server did not return a valid result code, use 4 instead.");
      replyCode = 4;
    }
    logVerbose("<PbSendMsg><R><---handleSendBuddyMessageResp_PB: ---cmd:" + serviceCmd + "----replyCode:" + replyCode + ",sendC2CMessage resp : peerUin:" + peerUin + ",dbid:" + dbid + ",msgSeq:" + msgSeq);
    fromMsg.extraData.putLong("ServerReplyCode", replyCode);
    updateSendResult(toMsg, fromMsg);
    SendMessageHandler sendHandler = getSendHandler(msgSeq);
    // Without a registered send handler, no failure or success result is dispatched.
    if (sendHandler == null)
    {
      logVerbose("<PbSendMsg><R><---handleSendBuddyMessageResp_PB: ---cmd:" + serviceCmd + ",no SendMessageHandler found.");
    }
    else
    {
      // In the Pb reply, 255 is the retry trigger. If the retry is not taken, the code falls
      // through to the failure branch.
      if (replyCode == 255)
      {
        if (retrySendMessage(sendHandler, "server"))
          return;
      }
      if (replyCode != 0 && replyCode != -15)
      {
        Object[] failInfo = { toMsg.extraData.getString("uin"), Integer.valueOf(0), Integer.valueOf(replyCode), toMsg.getAttribute("sendmsgHandler"), Long.valueOf(toMsg.extraData.getLong("timeOut")), Long.valueOf(toMsg.extraData.getLong("dbid")) };
        markMessageSendFailed(failInfo, fromMsg.getUin());
        reportResultSimple(3001, true, failInfo, true);
        if (toMsg.extraData.getBoolean("RichNotify", false))
        {
          int retryIndex = toMsg.extraData.getInt("retryIndex", 0);
          MessageObserver.StatictisInfo statInfo = new MessageObserver.StatictisInfo();
          statInfo.resultCode = 2900;
          statInfo.detailReason = replyCode;
          statInfo.retryCount = retryIndex;
          forwardResult(toMsg, 5006, false, new Object[] { statInfo });
        }
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
      else
      {
        MessageCache.getMsgSending().remove(dbid + peerUin + "0");
        // resp is non-null here. A null or result-less resp forces replyCode 4, which always takes
        // the failure branch.
        if (resp.hasSendTime())
        {
          // The server time is a 32-bit unsigned value carried in an int. Masking keeps it
          // non-negative, so -1 becomes 4294967295.
          long sendTime = resp.getSendTime() & 0xffffffffL;
          updateMessageExtraFlag(peerUin, 0, dbid, sendTime);
          QLog.d("MessageHandler", "updateSendMsgTime: sendBuddyPb: respData.uSendTime:" + sendTime + ",peerUin:" + peerUin);
        }
        dispatchResult(6003, true, new String[] { peerUin, dbid + peerUin + "0" });
        if (toMsg.extraData.getBoolean("RichNotify", false))
          forwardResult(toMsg, 5006, true, null);
        reportC2CSendStat(toMsg, fromMsg, true);
        cancelSendHandler(msgSeq);
      }
    }
  }
}
