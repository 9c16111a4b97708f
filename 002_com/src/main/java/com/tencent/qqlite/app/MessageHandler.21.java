package com.tencent.qqlite.app;

import MessageSvcPack.GroupInfo;
import MessageSvcPack.SvcResponsePullDisMsg;
import MessageSvcPack.SvcResponsePullGroupMsg;
import MessageSvcPack.SvcResponsePullGroupMsgSeq;
import MessageSvcPack.stGroupMsgRecord;
import android.os.Bundle;
import android.util.Pair;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.MsgProxy;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.message.MessageCache;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import unnamed.GroupMessageDecoder;

public class MessageHandler extends BusinessHandler
{
  public static boolean isParallelMode = AppSetting.useParallelMode;
  private final int[] msgTypeCodes;
  private final int maxRetry;
  private int retryCount2;
  private final int maxRetryCount2;
  private final int batchSize2;
  public MessageCache messageCache;
  Comparator msgComparator;
  private HashMap pendingMap;
  private ArrayList pendingList;
  private int lastMsgCount;
  private int sendState;
  private final byte cRoamStatus;
  private final byte sendType;
  private String currentUin;
  
  private void initPullDiscussionMsg(ToServiceMsg paramToServiceMsg, ArrayList paramArrayList, SvcResponsePullDisMsg paramSvcResponsePullDisMsg, String paramString)
  {
    ArrayList localArrayList = new ArrayList();
    boolean bool = paramToServiceMsg.extraData.getBoolean("isHand");
    String str = String.valueOf(paramToServiceMsg.extraData.getLong("lDisUin"));
    if (paramSvcResponsePullDisMsg == null)
    {
      logVerbose("<<---initGetPullDiscussionMsg discussUin: " + str + " res is null!");
      onPullMsgFailed(str, "initGetPullDiscussionMsg");
      return;
    }
    long l2 = paramToServiceMsg.extraData.getLong("lLastSeq", paramSvcResponsePullDisMsg.lReturnEndSeq);
    this.messageCache.setDiscussionPulled(str, true);
    long l1 = this.messageCache.getDiscussionLastSeq(str);
    logVerbose("<<---initGetPullDiscussionMsg discussUin: " + str + " res.cReplyCode: " + paramSvcResponsePullDisMsg.cReplyCode + " lastSeq: " + l1 + " beginLastSeq: " + l2);
    if (paramArrayList != null) {
      decodeDiscussionMsgs(bool, paramArrayList, localArrayList, paramString);
    }
    addDiscussionMsgs(localArrayList, paramSvcResponsePullDisMsg);
    if ((paramSvcResponsePullDisMsg.cReplyCode == 104) && (localArrayList.size() == 0))
    {
      long l3 = paramToServiceMsg.extraData.getLong("lEndSeq", 0L);
      QLog.d("MessageHandler", "initGetPullDiscussionMsg reply 104 !! reqEndSeq = " + l3);
      this.messageCache.setDiscussionEndSeq(str, l3);
      return;
    }
    if (localArrayList.size() <= 0) {
      return;
    }
    // messages sent by the current account count as read and sent
    for (MessageRecord localMessageRecord : (ArrayList<MessageRecord>)localArrayList)
    {
      if ((localMessageRecord.senderuin != null) && (localMessageRecord.senderuin.equalsIgnoreCase(this.messageStore.getCurrentAccountUin())))
      {
        localMessageRecord.isread = true;
        localMessageRecord.issend = 2;
      }
    }
    Collections.sort(localArrayList, this.msgComparator);
    ArrayList localArrayList2 = new ArrayList();
    for (int i = localArrayList.size() - 1; i >= 0; i--)
    {
      MessageRecord localMessageRecord = (MessageRecord)localArrayList.get(i);
      logVerbose("----------initGetPullDiscussionMsg update send message  mr.senderuin: " + localMessageRecord.senderuin + " mr.msgtype: " + localMessageRecord.msgtype + " mr.frienduin: " + localMessageRecord.frienduin + " mr.shmsgseq: " + localMessageRecord.shmsgseq + " mr.time:" + localMessageRecord.time + " mr.msg: " + localMessageRecord.getLogColorContent());
      if ((localMessageRecord.senderuin != null) && (localMessageRecord.senderuin.equalsIgnoreCase(this.messageStore.getCurrentAccountUin())))
      {
        MessageRecord localMessageRecord1 = this.messageStore.getMessageFacade().findSendingMessage(localMessageRecord.frienduin, 3000, localMessageRecord);
        if (localMessageRecord1 != null)
        {
          this.messageStore.getMessageFacade().updateMsgSeqAndTime(localMessageRecord.frienduin, 3000, localMessageRecord1.msgId, localMessageRecord.shmsgseq, localMessageRecord.time);
          this.messageCache.setDiscussionLastSeq(str, localMessageRecord.shmsgseq);
          continue;
        }
        if (markMatchedRecord(str, localMessageRecord)) {
          continue;
        }
      }
      localArrayList2.add(0, localMessageRecord);
    }
    long l4 = this.messageCache.getDiscussionLastSeq(str);
    if (localArrayList2.size() > 0)
    {
      for (MessageRecord localMessageRecord : (ArrayList<MessageRecord>)localArrayList2) {
        l4 = localMessageRecord.shmsgseq > l4 ? localMessageRecord.shmsgseq : l4;
      }
      boolean bool2;
      boolean bool1;
      if (!this.messageStore.getMessageFacade().isDuplicateMessageList(str, 3000, localArrayList2, this.messageStore.getCurrentAccountUin()))
      {
        Object[] arrayOfObject = this.messageCache.getDiscussionSeqRange(str);
        long l5 = ((Long)arrayOfObject[0]).longValue();
        long l6 = ((Long)arrayOfObject[1]).longValue();
        long l7 = l6 - l5;
        int j = localArrayList2.size();
        for (int k = 0; k < j; k++)
        {
          if ((((MessageRecord)localArrayList2.get(k)).senderuin != null) && (((MessageRecord)localArrayList2.get(k)).senderuin.equalsIgnoreCase(this.messageStore.getCurrentAccountUin())))
          {
            ((MessageRecord)localArrayList2.get(k)).isread = true;
            ((MessageRecord)localArrayList2.get(k)).issend = 2;
          }
          if (((Long)arrayOfObject[0]).longValue() >= ((MessageRecord)localArrayList2.get(k)).shmsgseq) {
            ((MessageRecord)localArrayList2.get(k)).isread = true;
          }
          if ((((MessageRecord)localArrayList2.get(k)).shmsgseq > l5) && (((MessageRecord)localArrayList2.get(k)).shmsgseq <= l6) && (((MessageRecord)localArrayList2.get(k)).msgtype == -2006) && (l7 > 0L)) {
            l7 -= 1L;
          }
        }
        bool1 = hasUnreadMessage(localArrayList2);
        bool2 = containsCurrentChat(localArrayList2);
        this.messageStore.getMessageFacade().addMessages(localArrayList2, this.messageStore.getCurrentAccountUin(), (bool1) && (this.messageStore.isBackground()));
        this.messageStore.getMessageFacade().setUnreadCount(str, 3000, (int)l7);
      }
      else
      {
        bool2 = false;
        bool1 = false;
      }
      this.messageCache.setDiscussionLastSeq(str, l4);
      if ((bool1) && ((!bool2) || (this.messageStore.isBackground()))) {
        reportResultDetailed("initGetPullDiscussionMsg", 1000, true, "2_" + str, localArrayList2.size(), true);
      } else {
        dispatchResult(1000, true, "2_" + str);
      }
      downloadPicsForRecords(localArrayList2);
    }
  }
  
  private Pair getPullMsgLowSeq(String paramString, int paramInt, long paramLong1, long paramLong2, long paramLong3, long paramLong4)
  {
    QLog.d("MessageHandler", "getPullMsgLowSeq uin = " + paramString + " ,type = " + paramInt + " ,lastSeq = " + paramLong1 + " ,expiredSeq = " + paramLong2 + " ,delSeq = " + paramLong3 + " ,svrSeq = " + paramLong4);
    paramLong2 = Math.max(paramLong3, paramLong2);
    paramLong3 = paramLong4 - paramLong1;
    if (paramLong2 >= paramLong1)
    {
      QLog.d("MessageHandler", "return lowSeq >= lastSeq");
      return new Pair(Long.valueOf(paramLong2), Long.valueOf(paramLong4));
    }
    if (paramLong3 >= 10L)
    {
      QLog.d("MessageHandler", "return pullCount >= 10");
      return new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong4));
    }
    List localList = this.messageStore.getMsgProxy().getMessageList(paramString, paramInt);
    localList = MsgProxy.getContinuedList(localList, false);
    if ((localList == null) || (localList.isEmpty()))
    {
      QLog.d("MessageHandler", "return local is null! ");
      return new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong4));
    }
    paramLong3 = ((MessageRecord)localList.get(0)).shmsgseq;
    if (paramLong2 >= paramLong3)
    {
      QLog.d("MessageHandler", "return lowSeq >= lastBreakSeq");
      return new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong4));
    }
    if (paramLong4 - paramLong3 >= 10L)
    {
      QLog.d("MessageHandler", "return svrSeq - lastBreakSeq >= 10");
      return new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong4));
    }
    if (paramLong4 > paramLong1)
    {
      paramLong1 = paramLong4 - 10L;
      QLog.d("MessageHandler", "return ok svrSeq > lastSeq , (" + Math.max(paramLong1, paramLong2) + "," + paramLong4 + ")");
      return new Pair(Long.valueOf(Math.max(paramLong1, paramLong2)), Long.valueOf(paramLong4));
    }
    if (paramLong4 == paramLong1)
    {
      paramLong1 = paramLong4 - 10L;
      paramLong3 -= 1L;
      QLog.d("MessageHandler", "return ok svrSeq == lastSeq , (" + Math.max(paramLong1, paramLong2) + "," + Math.max(paramLong3, paramLong2) + ")");
      return new Pair(Long.valueOf(Math.max(paramLong1, paramLong2)), Long.valueOf(Math.max(paramLong3, paramLong2)));
    }
    QLog.d("MessageHandler", "return svrSeq < lastSeq");
    return new Pair(Long.valueOf(paramLong1), Long.valueOf(paramLong4));
  }
  
  private void handleGetPullTroopMsgNumResp(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponsePullGroupMsgSeq paramSvcResponsePullGroupMsgSeq)
  {
    if (paramSvcResponsePullGroupMsgSeq == null)
    {
      dispatchServiceError(paramToServiceMsg, paramFromServiceMsg);
      return;
    }
    logVerbose("<<---handleGetPullTroopMsgNumResp msgStruct.cReplyCode: " + paramSvcResponsePullGroupMsgSeq.cReplyCode);
    if (paramSvcResponsePullGroupMsgSeq.cReplyCode != 0)
    {
      handleTroopMsgNumError(paramToServiceMsg, paramFromServiceMsg);
      return;
    }
    this.lastMsgCount = 0;
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < paramSvcResponsePullGroupMsgSeq.vGroupInfo.size(); i++)
    {
      GroupInfo localGroupInfo = (GroupInfo)paramSvcResponsePullGroupMsgSeq.vGroupInfo.get(i);
      Object[] arrayOfObject = this.messageCache.getGroupMsgMemberSeq(String.valueOf(localGroupInfo.lGroupCode));
      long l;
      if ((arrayOfObject != null) && (arrayOfObject.length > 0)) {
        l = ((Long)arrayOfObject[0]).longValue();
      } else {
        l = 0L;
      }
      QLog.d("MessageHandler", "handleGetPullTroopMsgNumResp getGroupMsgMemberSeq uin = " + localGroupInfo.lGroupCode + " memberseq = " + localGroupInfo.lMemberSeq);
      if (l < localGroupInfo.lMemberSeq) {
        setMsgStatusOnline(localGroupInfo.lGroupCode, localGroupInfo.lMemberSeq);
      }
      QLog.d("MessageHandler", "addGroupMsgMemberSeq uin = " + localGroupInfo.lGroupCode + " memberseq = " + localGroupInfo.lMemberSeq + " groupSeq =" + localGroupInfo.lGroupSeq);
      this.messageCache.addGroupMsgMemberSeq(String.valueOf(localGroupInfo.lGroupCode), new Object[] { Long.valueOf(localGroupInfo.lMemberSeq), Long.valueOf(localGroupInfo.lGroupSeq) });
      String str = String.valueOf(localGroupInfo.lGroupCode);
      long l1 = this.messageCache.getDelSeq(str, 1);
      long l2 = this.messageCache.getTroopLastSeq(str);
      long l3 = this.messageCache.getTroopExpiredSeq(str);
      Pair localPair = getPullMsgLowSeq(str, 1, l2, l3, l1, localGroupInfo.lGroupSeq);
      int k = (int)(((Long)localPair.second).longValue() - ((Long)localPair.first).longValue());
      logVerbose("---------handleGetPullTroopMsgNumResp troopUin: " + String.valueOf(localGroupInfo.lGroupCode) + " msg count: " + k);
      if (k <= 0)
      {
        ArrayList localArrayList2 = finishTroopMsgResponse(String.valueOf(localGroupInfo.lGroupCode), String.valueOf(paramToServiceMsg.getUin()));
        if ((localArrayList2 != null) && (localArrayList2.size() > 0))
        {
          long l4 = this.messageCache.getTroopLastSeq(str);
          for (MessageRecord localMessageRecord : (ArrayList<MessageRecord>)localArrayList2)
          {
            if (localMessageRecord.shmsgseq > l4) {
              l4 = localMessageRecord.shmsgseq;
            }
          }
          boolean bool1 = hasUnreadMessage(localArrayList2);
          boolean bool2 = containsCurrentChat(localArrayList2);
          this.messageStore.getMessageFacade().addMessages(localArrayList2, this.messageStore.getCurrentAccountUin(), (bool1) && (this.messageStore.isBackground()));
          this.messageCache.setTroopLastSeq(str, l4);
          if ((bool1) && ((!bool2) || (this.messageStore.isBackground()))) {
            reportResultDetailed("handleTroopMessagePush", 1000, true, "1_" + str, localArrayList2.size(), true);
          } else {
            dispatchResult(1000, true, "1_" + str);
          }
        }
      }
      else
      {
        localArrayList.add(String.valueOf(localGroupInfo.lGroupCode));
        logVerbose("handleGetPullTroopMsgNumResp lGroupCode: " + localGroupInfo.lGroupCode + " lGroupSeq: " + localGroupInfo.lGroupSeq + " itemInfo.lMemberSeq:" + localGroupInfo.lMemberSeq);
      }
    }
    this.pendingList = localArrayList;
    if (isParallelMode)
    {
      // start up to five troop pulls at once; finished once none is left
      int j = 0;
      for (int k = 0; k < 5; k++)
      {
        if (!dispatchPendingTroop())
        {
          j = 1;
          break;
        }
      }
      if ((j != 0) && (this.messageCache.isTroopMsgPullFinished()))
      {
        dispatchResult(4003, true, null);
        logVerbose("handleGetPullTroopMsgNumResp notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
      }
      return;
    }
    if (!dispatchPendingTroop())
    {
      dispatchResult(4003, true, null);
      logVerbose("handleGetPullTroopMsgNumResp notify NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
    }
  }
  
  private void storeGroupMsgRecords(ToServiceMsg paramToServiceMsg, SvcResponsePullGroupMsg paramSvcResponsePullGroupMsg, ArrayList paramArrayList, String paramString1, String paramString2)
  {
    ArrayList localArrayList = new ArrayList();
    if (paramArrayList != null)
    {
      List localList = new ArrayList();
      for (stGroupMsgRecord localstGroupMsgRecord : (ArrayList<stGroupMsgRecord>)paramArrayList)
      {
        if (localstGroupMsgRecord != null)
        {
          logMsgTrace(paramString2, localstGroupMsgRecord.lsMsgSeq, paramString1, String.valueOf(localstGroupMsgRecord.lGroupCode));
          localList.add(new String[] { String.valueOf(localstGroupMsgRecord.lSendUin), String.valueOf(localstGroupMsgRecord.lGroupCode), (String)paramSvcResponsePullGroupMsg.mGroupNick.get(Long.valueOf(localstGroupMsgRecord.lSendUin)) });
          ArrayList localArrayList1 = new ArrayList();
          if ((localstGroupMsgRecord.vMarketFace != null) && (localstGroupMsgRecord.vMarketFace.size() > 0))
          {
            for (int i = 0; i < localstGroupMsgRecord.vMarketFace.size(); i++)
            {
              if (localstGroupMsgRecord.vMarketFace != null) {
                localArrayList1.add(new PushNotifyPack.MarketFaceInfo(((MessageSvcPack.MarketFaceInfo)localstGroupMsgRecord.vMarketFace.get(i)).insertIdx, ((MessageSvcPack.MarketFaceInfo)localstGroupMsgRecord.vMarketFace.get(i)).marketFaceBuff));
              }
            }
          }
          ArrayList localArrayList2 = analyseTroopMessage(new GroupMessageDecoder(this, localstGroupMsgRecord, Long.valueOf(paramString1).longValue()), localstGroupMsgRecord.cGroupType, localArrayList1);
          if ((localArrayList2 != null) && (localArrayList2.size() != 0))
          {
            removeDuplicateSeqMessages((List)localArrayList2);
            if (localArrayList != null) {
              filterTroopMessages(localArrayList2, localArrayList);
            }
          }
        }
      }
      storeMessageList(localList);
    }
    for (MessageRecord localMessageRecord : (ArrayList<MessageRecord>)localArrayList)
    {
      if ((localMessageRecord.senderuin != null) && (localMessageRecord.senderuin.equalsIgnoreCase(this.messageStore.getCurrentAccountUin()))) {
        localMessageRecord.issend = 2;
      }
      localMessageRecord.isread = true;
    }
    Collections.sort(localArrayList, this.msgComparator);
    Bundle localBundle = paramToServiceMsg.extraData.getBundle("context");
    ArrayList localArrayList3 = new ArrayList();
    this.messageStore.getMessageFacade().addPulledMessages(localArrayList, localArrayList3, localBundle, true, paramSvcResponsePullGroupMsg.lReturnBeginSeq, paramSvcResponsePullGroupMsg.lReturnEndSeq);
    downloadPicsForRecords(localArrayList3);
  }
  
  private boolean pullNextTroopMsg(ToServiceMsg paramToServiceMsg, SvcResponsePullGroupMsg paramSvcResponsePullGroupMsg) {
    boolean bool = false;
    String str = paramToServiceMsg.extraData.getString("groupuin");

    long l1 = paramToServiceMsg.extraData.getLong("lBeginSeq");
    long l2 = paramSvcResponsePullGroupMsg.lReturnBeginSeq;

    logVerbose("pullNextTroopMsg troopUin: " + str + " msgStruct.cReplyCode: " + paramSvcResponsePullGroupMsg.cReplyCode + " lBeginSeq: " + l1 + " lEndSeq: " + paramToServiceMsg.extraData.getLong("lEndSeq") + " res.lReturnBeginSeq: " + l2 + " res.lReturnEndSeq: " + paramSvcResponsePullGroupMsg.lReturnEndSeq + " msgStruct.vMsgs.size(): " + (paramSvcResponsePullGroupMsg.vMsgs == null ? 0 : paramSvcResponsePullGroupMsg.vMsgs.size()));

    if ((paramSvcResponsePullGroupMsg.vMsgs == null) || (paramSvcResponsePullGroupMsg.vMsgs.size() <= 0)) {
      return bool;
    }
    this.messageCache.putGroupMsgs(paramSvcResponsePullGroupMsg.lGroupCode, paramSvcResponsePullGroupMsg.vMsgs);
    this.messageCache.putGroupNicks(paramSvcResponsePullGroupMsg.lGroupCode, paramSvcResponsePullGroupMsg.mGroupNick);
    if ((l1 <= l2 - 1L) && (paramSvcResponsePullGroupMsg.lReturnBeginSeq <= paramSvcResponsePullGroupMsg.lReturnEndSeq)) {
      bool = pullTroopMsgWithContext(str, l1, l2 - 1L, paramToServiceMsg.extraData.getBoolean("isRefreshHead"), paramToServiceMsg.extraData.getBundle("context"), false);
    }
    return bool;
  }

  private long collectGroupMsgs(ArrayList paramArrayList1, ArrayList paramArrayList2, ArrayList paramArrayList3, String paramString1, String paramString2, SvcResponsePullGroupMsg paramSvcResponsePullGroupMsg, String paramString3)
  {
    ArrayList<Long> localArrayList = new ArrayList();
    List localList = new ArrayList();
    long l = this.messageCache.getTroopLastSeq(paramString1);
    for (stGroupMsgRecord localstGroupMsgRecord : (ArrayList<stGroupMsgRecord>)paramArrayList1)
    {
      if (localstGroupMsgRecord == null) {
        continue;
      }
      localList.add(new String[] { String.valueOf(localstGroupMsgRecord.lSendUin), String.valueOf(localstGroupMsgRecord.lGroupCode), (String)paramSvcResponsePullGroupMsg.mGroupNick.get(Long.valueOf(localstGroupMsgRecord.lSendUin)) });
      logMsgTrace(paramString3, localstGroupMsgRecord.lsMsgSeq, paramString2, String.valueOf(localstGroupMsgRecord.lGroupCode));
      ArrayList localArrayList1 = new ArrayList();
      ArrayList localMarketFaceList = localstGroupMsgRecord.vMarketFace;
      if (localMarketFaceList != null) {
        for (int i = 0; i < localMarketFaceList.size(); i++)
        {
          MessageSvcPack.MarketFaceInfo localMarketFaceInfo = (MessageSvcPack.MarketFaceInfo)localMarketFaceList.get(i);
          if (localMarketFaceInfo == null) {
            continue;
          }
          localArrayList1.add(new PushNotifyPack.MarketFaceInfo(localMarketFaceInfo.insertIdx, localMarketFaceInfo.marketFaceBuff));
        }
      }
      ArrayList localArrayList2 = analyseTroopMessage(new GroupMessageDecoder(this, localstGroupMsgRecord, Long.valueOf(paramString2).longValue()), localstGroupMsgRecord.cGroupType, localArrayList1);
      if ((localArrayList2 == null) || (localArrayList2.size() == 0)) {
        continue;
      }
      removeDuplicateSeqMessages((List)localArrayList2);
      paramArrayList3.addAll(localArrayList2);
      l = localstGroupMsgRecord.lsMsgSeq > l ? localstGroupMsgRecord.lsMsgSeq : l;
      if (localstGroupMsgRecord.uAppShareID > 0L) {
        localArrayList.add(Long.valueOf(localstGroupMsgRecord.uAppShareID));
      }
    }
    storeMessageList(localList);
    if (paramArrayList3 != null) {
      filterTroopMessages(paramArrayList3, paramArrayList2);
    }
    if (localArrayList.size() > 0) {
      pushAppShareIds(localArrayList);
    }
    return l;
  }

}
