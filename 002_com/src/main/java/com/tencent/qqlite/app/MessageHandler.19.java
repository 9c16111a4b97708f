package com.tencent.qqlite.app;

import IMMsgBodyPack.MarketFaceInfo;
import MessageSvcPack.MsgRecord;
import MessageSvcPack.SvcResponseGetRoamMsg;
import MessageSvcPack.SvcResponseGetRoamMsgInOneDay;
import MessageSvcPack.SvcResponseGroupMsgReadConfirm;
import MessageSvcPack.SvcResponseMsgReadedReport;
import MessageSvcPack.SvcResponseSetConfMsgRead;
import android.os.Bundle;
import android.util.Pair;
import com.tencent.common.config.AppSetting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.SystemMsg;
import com.tencent.qqlite.service.message.MessageCache;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import unnamed.AppShareMsgTask;
import unnamed.MsgTimeComparator;

public class MessageHandler extends BusinessHandler
{
  /**
   * Read once from AppSetting when the class loads. isDebugGetMsgPB is sent as bPbReadedReport.
   */
  public static boolean isDebugGetMsgPB = AppSetting.usePbProtocol;
  public static boolean isParallelMode = AppSetting.useParallelMode;
  private HashMap pendingMap;
  private ArrayList pendingList;
  private final byte defaultFlag;
  private final byte extraFlag;
  private String cachedText;
  private final int defaultLimit;
  private final int[] codeArray;
  ArrayList pendingRecords;
  private final int fixedLimit;
  private int counter;
  private final int maxLimit;
  private final int minLimit;
  private int state;
  private final int threshold;
  private int retryCount;
  /**
   * Keyed by peer uin string. Holds roam MsgRecord pages gathered by onGetRoamMsgWithBegin until
   * deleteRoamMsgsAfter consumes them.
   */
  private final HashMap roamMsgCache;
  public MessageCache messageCache;

  private void onGetRoamMsgInOneDay(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseGetRoamMsgInOneDay paramSvcResponseGetRoamMsgInOneDay)
  {
    Bundle localBundle = paramToServiceMsg.extraData.getBundle("context");
    QLog.d("MessageHandler", "handleGetRoamMsgInOneDay " + localBundle);
    QLog.d("bubbleID", "handleGetRoamMsgInOneDay----");
    long l1 = 0L;
    boolean bool1 = false;
    if (paramSvcResponseGetRoamMsgInOneDay != null)
    {
      int j = paramSvcResponseGetRoamMsgInOneDay.cReplyCode;
      ArrayList localArrayList2 = paramSvcResponseGetRoamMsgInOneDay.vMsgs;
      logVerbose("handleGetRoamMsgInOneDay code=" + j + ", complete=" + paramSvcResponseGetRoamMsgInOneDay.cIsComplete + ", size=" + ((localArrayList2 == null) ? 0 : localArrayList2.size()));
      ArrayList localArrayList1;
      if (j == 0)
      {
        if (localArrayList2 != null)
        {
          // Sorting must come before element 0 is read, because that element supplies lowTime and
          // the roam resume point.
          Collections.sort(localArrayList2, new MsgTimeComparator(this));
          String str1 = String.valueOf(paramSvcResponseGetRoamMsgInOneDay.lPeerUin);
          long l5 = getMessageCache().getDelMark(str1, 0);
          Set localHashSet = new HashSet();
          if (!localArrayList2.isEmpty())
          {
            List localArrayList3 = new ArrayList();
            Iterator localIterator2 = localArrayList2.iterator();
            while (localIterator2.hasNext())
            {
              MsgRecord localRecord = (MsgRecord)localIterator2.next();
              long l6 = localRecord.lFromUin;
              long l7 = localRecord.wMsgSeq;
              long l8 = localRecord.lMsgUid;
              // Records with the same sender, seq and uid count as one. Example key:
              // key_10001_5_77.
              String str2 = "key_" + l6 + "_" + l7 + "_" + l8;
              // drop records repeated within the same package
              if (localHashSet.contains(str2))
              {
                logVerbose("handleGetRoamMsgInOneDay remove duplicated msg in one pkg: key:" + str2);
                localArrayList3.add(localRecord);
                continue;
              }
              // drop records not newer than the local delete mark
              if (localRecord.uMsgTime <= l5)
              {
                logVerbose("handleGetRoamMsgInOneDay remove time = " + localRecord.uMsgTime + ",delTime" + l5);
                localArrayList3.add(localRecord);
                continue;
              }
              localHashSet.add(str2);
            }
            // Rejected records are collected and removed after the loop, since removing them
            // inside the for-each loop would throw ConcurrentModificationException.
            localArrayList2.removeAll(localArrayList3);
            // True only when filtering emptied a list that was non-empty. In that case complete is
            // reported as true whatever cIsComplete says.
            bool1 = localArrayList2.isEmpty();
          }
          if (!localArrayList2.isEmpty())
            l1 = ((MsgRecord)localArrayList2.get(0)).uMsgTime;
          localArrayList1 = new ArrayList();
          Iterator localIterator3 = localArrayList2.iterator();
          while (localIterator3.hasNext())
          {
            MsgRecord localMsgRecord2 = (MsgRecord)localIterator3.next();
            logVerbose("handleGetRoamMsgInOneDay rec.uid" + localMsgRecord2.lMsgUid + ",rec.wMsgSeq" + localMsgRecord2.wMsgSeq);
            localArrayList1.addAll(convertRoamMsg(str1, localMsgRecord2));
          }
        }
        else
        {
          // A null list means there is nothing to deliver. It is passed as null to
          // notifyRoamMsgLoaded and skips handleRoamMsgList.
          localArrayList1 = null;
        }
      }
      else
      {
        if (j == 1)
          logVerbose("code == 0x01");
        localArrayList1 = null;
      }
      // Without a context bundle nothing is notified at all.
      if (localBundle != null)
      {
        boolean bool2 = localBundle.getBoolean("isInitInAIO");
        long l2 = localBundle.getLong("UIN", 0L);
        boolean bool3 = localBundle.getBoolean("canUpdateEct", true);
        boolean bool4;
        if (paramSvcResponseGetRoamMsgInOneDay.cIsComplete != 0)
          bool4 = true;
        else
          bool4 = false;
        boolean bool5;
        // Reply codes 0, 1 and 4 count as success. Any other code is a failure.
        if ((j != 0) && (j != 1) && (j != 4))
          bool5 = false;
        else
          bool5 = true;
        if (!bool2)
        {
          // With canUpdateEct (default true) the result goes into the message cache. Otherwise it
          // goes into the bundle as tempEct and tempRandom for the caller. When complete, the
          // marker is reset to zeros, keyed by the bundle UIN rather than lPeerUin.
          if ((bool5) && (bool3))
          {
            if (bool4)
              this.messageCache.setLastRoamMsg(l2, 0L, 0L);
            else if ((localArrayList2 != null) && (!localArrayList2.isEmpty()))
              this.messageCache.setLastRoamMsg(paramSvcResponseGetRoamMsgInOneDay.lPeerUin, ((MsgRecord)localArrayList2.get(0)).uMsgTime, paramSvcResponseGetRoamMsgInOneDay.lRandom);
          }
          else if (!bool3)
          {
            if (bool4)
            {
              localBundle.putLong("tempEct", 0L);
              localBundle.putLong("tempRandom", 0L);
            }
            else if ((localArrayList2 != null) && (!localArrayList2.isEmpty()))
            {
              localBundle.putLong("tempEct", ((MsgRecord)localArrayList2.get(0)).uMsgTime);
              localBundle.putLong("tempRandom", paramSvcResponseGetRoamMsgInOneDay.lRandom);
            }
          }
          if (bool1)
            localBundle.putBoolean("complete", true);
          else
            localBundle.putBoolean("complete", bool4);
          localBundle.putBoolean("success", bool5);
          localBundle.putLong("lowTime", l1);
          app.getMessageFacade().notifyRoamMsgLoaded(paramSvcResponseGetRoamMsgInOneDay.lPeerUin, localArrayList1, localBundle);
          if (localArrayList1 != null)
            handleRoamMsgList(localArrayList1);
        }
        else if ((localArrayList1 != null) && (!localArrayList1.isEmpty()))
        {
          logVerbose("handleGetRoamMsgInOneDay isInitInAio");
          String str3 = String.valueOf(paramSvcResponseGetRoamMsgInOneDay.lPeerUin);
          ArrayList localArrayList5 = app.getMessageFacade().filterMessages(str3, localArrayList1, null);
          app.getMessageFacade().addAioMessages(str3, 0, localArrayList5, bool4);
          app.getMessageFacade().addMessages(localArrayList5, String.valueOf(paramSvcResponseGetRoamMsgInOneDay.lUin));
          notifyMsgResult("handleGetRoamMsgInOneDay", 1000, true, String.valueOf(paramSvcResponseGetRoamMsgInOneDay.lPeerUin), localArrayList5.size(), true);
        }
      }
    }
  }

  private void onGetRoamMsg(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseGetRoamMsg paramSvcResponseGetRoamMsg)
  {
    if (paramSvcResponseGetRoamMsg != null)
    {
      if (paramSvcResponseGetRoamMsg.cReplyCode == 0)
      {
        ArrayList localArrayList = paramSvcResponseGetRoamMsg.vMsgs;
        addRoamChatHistory(String.valueOf(paramSvcResponseGetRoamMsg.lPeerUin), localArrayList);
      }
      else if (paramSvcResponseGetRoamMsg.cReplyCode == 1)
      {
      }
    }
    // Request 1004 is reported as success for every response, including a null response or a
    // non-zero reply code.
    reportResultSimple(1004, true, null, true);
  }

  private void onGetRoamMsgIgnored(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseGetRoamMsg paramSvcResponseGetRoamMsg)
  {
  }

  private void onGetRoamMsgWithBegin(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseGetRoamMsg paramSvcResponseGetRoamMsg)
  {
    boolean bool = false;
    int i = 0;
    Object[] arrayOfObject = new Object[2];
    if (paramSvcResponseGetRoamMsg != null)
    {
      if (paramSvcResponseGetRoamMsg.cReplyCode == 0)
      {
        String str1 = String.valueOf(paramSvcResponseGetRoamMsg.lPeerUin);
        if (paramSvcResponseGetRoamMsg.vMsgs.size() > 0)
        {
          long l1 = paramToServiceMsg.extraData.getLong("reqBeginTime");
          long l2 = paramToServiceMsg.extraData.getLong("lBeginTime");
          long l3 = paramSvcResponseGetRoamMsg.lResLastMsgTime;
          // The roam marker is updated from every non-empty page, before deciding whether to keep
          // paging.
          this.messageCache.setLastRoamMsg(paramSvcResponseGetRoamMsg.lUin, l3, paramSvcResponseGetRoamMsg.lRandom);
          ArrayList localArrayList = new ArrayList();
          if (l3 < l1)
          {
            // keep collecting older pages until the requested begin time is reached
            if (this.roamMsgCache.containsKey(str1))
            {
              ArrayList localArrayList1 = (ArrayList)this.roamMsgCache.get(str1);
              localArrayList1.addAll(0, paramSvcResponseGetRoamMsg.vMsgs);
              this.roamMsgCache.put(str1, localArrayList1);
            }
            else
            {
              ArrayList localArrayList1 = paramSvcResponseGetRoamMsg.vMsgs;
              this.roamMsgCache.put(str1, localArrayList1);
            }
            getRoamMsgByTime(str1, l2, l3, (short)0);
            i = 0;
          }
          else
          {
            // Paging is done. The cached pages replace the local messages in the time window, and
            // the cache entry is dropped.
            deleteRoamMsgsAfter(paramSvcResponseGetRoamMsg, str1, l2);
            i = 1;
          }
        }
        else
        {
          i = 0;
        }
        bool = true;
      }
      else if (paramSvcResponseGetRoamMsg.cReplyCode == 1)
      {
        i = 1;
        // Code 1 is reported as success with no result string. Other codes carry strResult. A null
        // response reports failure with both slots null.
        arrayOfObject[0] = Boolean.valueOf(true);
        arrayOfObject[1] = null;
      }
      else
      {
        arrayOfObject[0] = Boolean.valueOf(false);
        arrayOfObject[1] = paramSvcResponseGetRoamMsg.strResult;
      }
    }
    // A report is made only on failure or when paging is done. While older pages are still being
    // requested, the next response reports. A code-0 response with no messages reports nothing.
    if ((!bool) || (i != 0))
      reportResultSimple(1004, bool, arrayOfObject, true);
  }

  private void onPullRoamMsgFail(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
    reportResultSimple(1004, false, null, true);
  }

  private void onPullRoamMsgFailNotify(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
    reportResultSimple(1004, false, null, true);
  }

  private void onPullTroopMsgFail(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
    reportResultSimple(1003, false, null, true);
  }

  private void deleteRoamMsgsAfter(SvcResponseGetRoamMsg paramSvcResponseGetRoamMsg, String paramString, long paramLong)
  {
    ArrayList localArrayList1 = (ArrayList)this.roamMsgCache.get(paramString);
    if ((localArrayList1 != null) && (!localArrayList1.isEmpty()))
    {
      // removes local messages within one week (in seconds) from the begin time
      int i = app.getMessageProxy().deleteMessages(String.valueOf(paramSvcResponseGetRoamMsg.lPeerUin), 0, "time>=? and time<=?", new String[] { String.valueOf(paramLong), String.valueOf(604800L + paramLong) }, true);
      logVerbose("delChatMsgOfRoamTime: roam size=" + localArrayList1.size());
      logVerbose("delChatMsgOfRoamTime: del size=" + i);
      ArrayList localArrayList2 = new ArrayList();
      for (int j = 0; j < localArrayList1.size(); j++)
      {
        MsgRecord localMsgRecord = (MsgRecord)localArrayList1.get(j);
        localArrayList2.addAll(convertRoamMsg(String.valueOf(paramSvcResponseGetRoamMsg.lPeerUin), localMsgRecord));
      }
      app.getMessageFacade().addMessages(localArrayList2, app.getCurrentAccountUin());
      Pair localPair = this.messageCache.getLastRoamMsg(Long.valueOf(paramString));
      // The stored roam marker is only lowered to the begin time, never raised.
      if ((localPair != null) && (((Long)localPair.first).longValue() > paramLong))
        this.messageCache.setLastRoamMsg(Long.valueOf(paramString).longValue(), paramLong, paramSvcResponseGetRoamMsg.lRandom);
    }
    else
    {
      logVerbose("delChatMsgOfRoamTime: roam list is empty!");
    }
    // The entry is removed even when empty, so the next paged request for this peer starts from an
    // empty cache.
    this.roamMsgCache.remove(paramString);
  }

  /**
   * Synchronized on this handler. Records are filtered against existing messages before being
   * stored under the current account.
   */
  private synchronized void addRoamChatHistory(String paramString, ArrayList paramArrayList)
  {
    ArrayList localArrayList1 = new ArrayList();
    int i = 0;
    while (i < paramArrayList.size())
    {
      MsgRecord localMsgRecord = (MsgRecord)paramArrayList.get(i);
      QLog.d("MessageHandler", "addRoamChatHistroy seq=" + localMsgRecord.wMsgSeq + ", uid=" + localMsgRecord.lMsgUid);
      localArrayList1.addAll(convertRoamMsg(paramString, localMsgRecord));
      i++;
    }
    ArrayList localArrayList2 = app.getMessageFacade().filterMessages(paramString, localArrayList1, null);
    app.getMessageFacade().addMessages(localArrayList2, app.getCurrentAccountUin());
  }

  private List convertRoamMsg(String paramString, MsgRecord paramMsgRecord)
  {
    Long localLong1 = Long.valueOf(app.getCurrentAccountUin());
    Long localLong2 = Long.valueOf(paramString);
    ArrayList localArrayList1 = new ArrayList();
    short s = paramMsgRecord.wMsgType;
    long l1 = paramMsgRecord.uColorTextID;
    QLog.d("MessageHandler", "<---VIPBubbleID convertRoamMsg:" + l1);
    // The binary body is preferred. The text body is encoded with the platform default charset
    // only when vMsg is null or empty.
    byte[] arrayOfByte = ((paramMsgRecord.vMsg != null) && (paramMsgRecord.vMsg.length != 0)) ? paramMsgRecord.vMsg : paramMsgRecord.sMsg.getBytes();
    // Only type 9 produces records. Type 169 and every other type return an empty list.
    if (s == 9)
    {
      AppShareMsgTask localObject = new AppShareMsgTask(this, arrayOfByte, Long.valueOf(paramString).longValue(), paramMsgRecord.lFromUin, paramMsgRecord.uRealMsgTime, paramMsgRecord.uMsgTime, paramMsgRecord.uAppShareID, paramMsgRecord.wMsgSeq, 0, paramMsgRecord.lMsgUid);
      ArrayList localArrayList6 = null;
      // Market faces are copied into the IMMsgBodyPack form. The list stays null when the record
      // has none.
      if ((paramMsgRecord.vMarketFace != null) && (paramMsgRecord.vMarketFace.size() > 0))
      {
        localArrayList6 = new ArrayList();
        for (int k = 0; k < paramMsgRecord.vMarketFace.size(); k++)
          localArrayList6.add(new MarketFaceInfo(((MessageSvcPack.MarketFaceInfo)paramMsgRecord.vMarketFace.get(k)).insertIdx, ((MessageSvcPack.MarketFaceInfo)paramMsgRecord.vMarketFace.get(k)).marketFaceBuff));
      }
      localArrayList1 = decodeMsgContent(localObject, localLong1.longValue(), false, false, localArrayList6);
      if ((localArrayList1 != null) && (localArrayList1.size() > 0))
      {
        int m = 0;
        while (m < localArrayList1.size())
        {
          MessageRecord localMessageRecord2 = (MessageRecord)localArrayList1.get(m);
          localMessageRecord2.selfuin = app.getCurrentAccountUin();
          localMessageRecord2.frienduin = paramString;
          localMessageRecord2.senderuin = String.valueOf(paramMsgRecord.lFromUin);
          localMessageRecord2.isread = true;
          // The sender is compared with the current account as strings. Records from others keep
          // the issend value set by decoding.
          if (app.getCurrentAccountUin().equals(localMessageRecord2.senderuin))
            localMessageRecord2.issend = 2;
          localMessageRecord2.shmsgseq = paramMsgRecord.wMsgSeq;
          localMessageRecord2.time = paramMsgRecord.uMsgTime;
          localMessageRecord2.istroop = 0;
          localMessageRecord2.msgUid = paramMsgRecord.lMsgUid;
          m++;
        }
      }
      // pendingRecords is cleared after each type-9 record is decoded.
      this.pendingRecords.clear();
      onMessageProcessed(localLong2);
    }
    else if (s == 169)
    {
      QLog.i("MessageHandler", "shMsgType == MSG_TYPE_OFFLINE_FILE");
      QLog.d("MessageHandler", "------->msgFilter-convertRoamMsg.");
    }
    else if ((s != 193) && ((!SystemMsg.isSystemMessage(s)) && (SystemMsg.isTroopSystemMessage(s))))
    {
    }
    // 0xffffffff marks an invalid bubble id; fall back to the cached one
    if (l1 == 4294967295L)
    {
      l1 = app.getMessageFacade().getBubbleId(paramString);
      QLog.e("MessageHandler", "<---convertRoamMsg: invalid bubbleID 0xffffffff, get one from cache:" + l1);
    }
    // The bubble id, possibly taken from the cache, is applied to every decoded record.
    Iterator localIterator = localArrayList1.iterator();
    while (localIterator.hasNext())
    {
      MessageRecord localMessageRecord1 = (MessageRecord)localIterator.next();
      localMessageRecord1.vipBubbleID = l1;
    }
    return localArrayList1;
  }

  public void sendGroupMsgReadConfirm(long paramLong1, long paramLong2)
  {
    ToServiceMsg localToServiceMsg = createToServiceMsg("MessageSvc.GroupMsgReadConfirm");
    localToServiceMsg.extraData.putLong("groupuin", paramLong1);
    localToServiceMsg.extraData.putLong("lastReadSeq", paramLong2);
    send(localToServiceMsg);
  }

  public void sendDisMsgReadConfirm(long paramLong1, long paramLong2)
  {
    ToServiceMsg localToServiceMsg = createToServiceMsg("MessageSvc.DisMsgReadConfirm");
    localToServiceMsg.extraData.putLong("groupuin", paramLong1);
    localToServiceMsg.extraData.putLong("lastReadSeq", paramLong2);
    send(localToServiceMsg);
  }

  public void sendMsgReadedReport(ArrayList paramArrayList)
  {
    ToServiceMsg localToServiceMsg = createToServiceMsg("MessageSvc.MsgReadedReport");
    localToServiceMsg.extraData.putSerializable("vMsgKey", paramArrayList);
    localToServiceMsg.extraData.putByteArray("vSyncCookie", this.messageCache.getSyncCookie());
    localToServiceMsg.extraData.putBoolean("bPbReadedReport", isDebugGetMsgPB);
    send(localToServiceMsg);
  }

  private void onGroupMsgReadConfirm(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseGroupMsgReadConfirm paramSvcResponseGroupMsgReadConfirm)
  {
  }

  private void onSetConfMsgRead(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseSetConfMsgRead paramSvcResponseSetConfMsgRead)
  {
  }

  private void onMsgReadedReport(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg, SvcResponseMsgReadedReport paramSvcResponseMsgReadedReport)
  {
  }

  private void onGroupReadConfirmFail(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
  }

  private void onDisReadConfirmFail(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
  }

  private void onReadedReportFail(ToServiceMsg paramToServiceMsg, FromServiceMsg paramFromServiceMsg)
  {
  }

  public void requestTroopMsgSeq(String paramString)
  {
    // The pull is skipped while a pull for this troop is in flight, when the cache refuses it, or
    // when the troop mask is 3.
    if ((!this.messageCache.isGettingMsg(paramString, 1)) && (this.messageCache.canPullTroopMsg(paramString)) && (app.getTroopMask(paramString) != 3))
      pullTroopMsgNumber(new String[] { paramString }, app.getTroopMask(paramString));
  }

  public void pullTroopMsgNumber(String[] paramArrayOfString, int paramInt)
  {
    // With no troops, completion (4003) is reported at once and no request is sent.
    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0))
    {
      notifyUI(4003, true, null);
      return;
    }
    long[] arrayOfLong = new long[paramArrayOfString.length];
    for (int i = 0; i < paramArrayOfString.length; i++)
    {
      // The troop is marked as being fetched before sending, so requestTroopMsgSeq skips it until
      // the pull ends.
      this.messageCache.setGettingMsg(paramArrayOfString[i], 1, true);
      this.messageCache.setTroopMsgFlag(paramArrayOfString[i], false);
      this.messageCache.resetTroopSeq(paramArrayOfString[i]);
      // lastSeqAry is index-aligned with array_groupuin.
      arrayOfLong[i] = this.messageCache.getLastSeq(paramArrayOfString[i]);
      QLog.d("MessageHandler", 2, "--->>getTroopMessageNum troopUinArray[" + i + "]:" + paramArrayOfString[i] + ", lastSeqAry:" + arrayOfLong[i]);
    }
    logDebugMsg("getPullTroopMsgNumber troopUinArray.length: " + paramArrayOfString.length, " troopUinArray:" + Arrays.toString(paramArrayOfString) + ", lastSeqAry:" + Arrays.toString(arrayOfLong));
    ToServiceMsg localToServiceMsg = createToServiceMsg("MessageSvc.PullGroupMsgSeq");
    localToServiceMsg.extraData.putStringArray("array_groupuin", paramArrayOfString);
    localToServiceMsg.extraData.putLongArray("lastSeqAry", arrayOfLong);
    localToServiceMsg.extraData.putInt("mask_type", paramInt);
    send(localToServiceMsg);
  }

  /**
   * Same as pullTroopMsgNumber, except that no mask_type is sent.
   */
  public void pullTroopMsgNumberNoMask(String[] paramArrayOfString)
  {
    if ((paramArrayOfString == null) || (paramArrayOfString.length == 0))
    {
      notifyUI(4003, true, null);
      return;
    }
    long[] arrayOfLong = new long[paramArrayOfString.length];
    for (int i = 0; i < paramArrayOfString.length; i++)
    {
      this.messageCache.setGettingMsg(paramArrayOfString[i], 1, true);
      this.messageCache.setTroopMsgFlag(paramArrayOfString[i], false);
      this.messageCache.resetTroopSeq(paramArrayOfString[i]);
      arrayOfLong[i] = this.messageCache.getLastSeq(paramArrayOfString[i]);
      QLog.d("MessageHandler", "--->>getTroopMessageNum troopUinArray[" + i + "]:" + paramArrayOfString[i] + ", lastSeqAry:" + arrayOfLong[i]);
    }
    logDebugMsg("getPullTroopMsgNumber troopUinArray.length: " + paramArrayOfString.length, " troopUinArray:" + Arrays.toString(paramArrayOfString) + ", lastSeqAry:" + Arrays.toString(arrayOfLong));
    ToServiceMsg localToServiceMsg = createToServiceMsg("MessageSvc.PullGroupMsgSeq");
    localToServiceMsg.extraData.putStringArray("array_groupuin", paramArrayOfString);
    localToServiceMsg.extraData.putLongArray("lastSeqAry", arrayOfLong);
    send(localToServiceMsg);
  }

  public void pullNormalTroopMsgNumber()
  {
    pullTroopMsgNumberByType(1);
  }

  public void pullAllTroopMsgNumber()
  {
    String[] arrayOfString = app.getAllTroopUins();
    if ((arrayOfString != null) && (arrayOfString.length > 0))
      QLog.d("MessageHandler", "getPullTroopMsgNum type=all 1st uin=" + arrayOfString[0]);
    pullTroopMsgNumberNoMask(arrayOfString);
  }

  public void pullTroopMsgNumberByType(int paramInt)
  {
    String[] arrayOfString = app.getTroopUinsByMask(paramInt);
    if ((arrayOfString != null) && (arrayOfString.length > 0))
      QLog.d("MessageHandler", "getPullTroopMsgNum type=" + paramInt + ", 1st uin=" + arrayOfString[0]);
    pullTroopMsgNumber(arrayOfString, paramInt);
  }

  public boolean pullTroopMsg(String paramString, long paramLong1, long paramLong2, boolean paramBoolean1, boolean paramBoolean2)
  {
    boolean bool = false;
    // Pull num counts both ends. Begin 111 and end 120 give 10.
    logVerbose("--->>getPullTroopMsg troopUin: " + paramString + " beginSeq: " + paramLong1 + " endSeq: " + paramLong2 + " delSeq: " + this.messageCache.getDelMark(paramString, 1) + " pull num : " + (paramLong2 - paramLong1 + 1L));
    ToServiceMsg localToServiceMsg;
    // A negative begin or end seq sends nothing and returns false. Callers treat false as
    // finishing the troop.
    if ((paramLong1 >= 0L) && (paramLong2 >= 0L))
    {
      localToServiceMsg = createToServiceMsg("MessageSvc.PullGroupMsg");
      localToServiceMsg.extraData.putString("groupuin", paramString);
      localToServiceMsg.extraData.putLong("lBeginSeq", paramLong1);
      localToServiceMsg.extraData.putLong("lEndSeq", paramLong2);
      localToServiceMsg.extraData.putByte("groupMsgRoam", (byte)1);
      localToServiceMsg.extraData.putByte("cVerifyType", (byte)0);
      localToServiceMsg.extraData.putBoolean("lIsChat", paramBoolean1);
      localToServiceMsg.extraData.putBoolean("isHand", paramBoolean2);
      localToServiceMsg.extraData.putByte("cGetPttUrl", (byte)1);
      send(localToServiceMsg);
      bool = true;
    }
    return bool;
  }

  public boolean pullTroopMsgWithContext(String paramString, long paramLong1, long paramLong2, boolean paramBoolean1, Bundle paramBundle, boolean paramBoolean2)
  {
    boolean bool = false;
    logVerbose("--->>getPullTroopMsg troopUin2: " + paramString + " beginSeq: " + paramLong1 + " endSeq: " + paramLong2 + " delSeq: " + this.messageCache.getDelMark(paramString, 1) + " pull num : " + (paramLong2 - paramLong1 + 1L));
    ToServiceMsg localToServiceMsg;
    if ((paramLong1 >= 0L) && (paramLong2 >= 0L))
    {
      // paramBoolean2 marks the head for refresh before sending. paramBoolean1 is what travels as
      // isRefreshHead.
      if (paramBoolean2)
        this.messageCache.markRefreshHead(Long.valueOf(paramString).longValue());
      localToServiceMsg = createToServiceMsg("MessageSvc.PullGroupMsg");
      localToServiceMsg.extraData.putString("groupuin", paramString);
      localToServiceMsg.extraData.putLong("lBeginSeq", paramLong1);
      localToServiceMsg.extraData.putLong("lEndSeq", paramLong2);
      localToServiceMsg.extraData.putByte("groupMsgRoam", (byte)1);
      localToServiceMsg.extraData.putByte("cVerifyType", (byte)0);
      localToServiceMsg.extraData.putBoolean("isRefreshHead", paramBoolean1);
      localToServiceMsg.extraData.putBundle("context", paramBundle);
      localToServiceMsg.extraData.putByte("cGetPttUrl", (byte)1);
      send(localToServiceMsg);
      bool = true;
    }
    return bool;
  }

  private void pullGroupMsgBySeq(String paramString)
  {
    // Uin 0 is only logged. No finish or completion notice is sent for it.
    if (Long.valueOf(paramString).longValue() == 0L)
    {
      logVerbose("getPullTroopMsg lGroupCode: " + paramString + " lGroupCode == MessageConstants.INVALID_UIN ");
    }
    else
    {
      Object[] arrayOfObject = this.messageCache.getGroupSeq(paramString);
      // Without a stored group seq the troop is finished right away, and completion is sent under
      // the same rule as below.
      if (arrayOfObject == null)
      {
        finishTroopMsgAndNotify(paramString, app.getCurrentAccountUin(), "getPullTroopMsg seq == null");
        logVerbose("getPullTroopMsg lGroupCode: " + paramString + " groupseq is null return");
        if ((!dispatchPendingTroop()) && (((isParallelMode) && (this.messageCache.isTroopPullFinished())) || (!isParallelMode)))
        {
          notifyUI(4003, true, null);
          logVerbose("getPullTroopMsg lGroupCode: " + paramString + " notifyUI NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
        }
      }
      else
      {
        long l1 = ((Long)arrayOfObject[0]).longValue();
        long l2 = ((Long)arrayOfObject[1]).longValue();
        long l3 = this.messageCache.getLastSeq(paramString);
        long l4 = this.messageCache.getDelMark(paramString, 1);
        Pair localPair = getPullMsgLowSeq(paramString, 1, l3, this.messageCache.getReadSeq(paramString), l4, l2);
        long l6 = ((Long)localPair.first).longValue() + 1L;
        long l11 = ((Long)localPair.second).longValue();
        long l7 = l11 - l6;
        long l9;
        // pull at most the last 10 messages
        if (l7 > 10)
          l9 = l11 - 10 + 1L;
        else
          l9 = l11 - l7;
        logVerbose("getPullTroopMsg lGroupCode: " + paramString + " beginSeq: " + l9 + " endSeq: " + l11 + " lowSeq: " + l6 + " lastSeq:" + l3 + " number:" + (l11 - l9));
        // Nothing is left to pull, so the troop is finished here. The gap between the two group
        // seqs is added as unread count instead.
        if (l9 > l11)
        {
          finishTroopMsgAndNotify(paramString, app.getCurrentAccountUin(), "getPullTroopMsg");
          long l10 = l2 - l1;
          if (l10 > 0L)
          {
            app.getMessageFacade().addUnreadCount(paramString, 1, (int)l10);
            notifyMsgSync();
          }
          // Completion (4003) is sent only when no pending troop was dispatched. In parallel mode
          // it also waits until every troop pull has finished.
          if ((!dispatchPendingTroop()) && (((isParallelMode) && (this.messageCache.isTroopPullFinished())) || (!isParallelMode)))
          {
            notifyUI(4003, true, null);
            logVerbose("getPullTroopMsg lGroupCode: " + paramString + " notifyUI NOTIFY_TYPE_GET_TROOP_MSG_FIN ");
          }
        }
        else if (!pullTroopMsg(paramString, l9, l11, false, true))
        {
          finishTroopMsgAndNotify(paramString, app.getCurrentAccountUin(), "getPullTroopMsg");
          if ((!dispatchPendingTroop()) && (((isParallelMode) && (this.messageCache.isTroopPullFinished())) || (!isParallelMode)))
            notifyUI(4003, true, null);
        }
      }
    }
  }
}
