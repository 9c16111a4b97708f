/*
 * Sends the avatar capsule, rank-list and gain requests and turns their replies into observer
 * notifications. Capsule and rank requests share one OIDB command, 3719 (0xe87), and differ only
 * in request type; gain requests use 3720 (0xe88). Each request wraps a protobuf body inside an
 * OIDB SSO package whose bytes become the message buffer. onReceive routes replies by service
 * command. Capsule replies notify ApolloObserver with type 1 for capsule infos and type 2 for rank
 * entries. Gain replies first add the gain to the current account's card, then notify type 3.
 */
package com.tencent.mobileqq.apollo;

import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.List;

import tencent.im.oidb.cmd0xe87.Oidb_0xe87$CapsuleInfo;
import tencent.im.oidb.cmd0xe87.Oidb_0xe87$RankListInfo;
import tencent.im.oidb.cmd0xe87.Oidb_0xe87$ReqBody;
import tencent.im.oidb.cmd0xe87.Oidb_0xe87$RspBody;
import tencent.im.oidb.cmd0xe88.Oidb_0xe88$ReqBody;
import tencent.im.oidb.cmd0xe88.Oidb_0xe88$RspBody;
import tencent.im.oidb.oidb_sso$OIDBSSOPkg;

public class ApolloHandler
  extends BusinessHandler
{
  /**
   * Same app passed to the superclass; kept to reach the friends manager and the current account
   * uin.
   */
  private QQAppInterface app;
  
  public ApolloHandler(QQAppInterface appInterface)
  {
    super(appInterface);
    this.app = appInterface;
  }
  
  /**
   * Type 1 adds to integration and type 2 to experience; any other type saves the card unchanged.
   * The gain goes to the current account's card whatever uin the reply names.
   */
  private void applyGain(int gainType, int gainValue)
  {
    FriendsManager friendsManager = (FriendsManager)this.app.getManager(43);
    Card card = friendsManager.findFriendCardByUin(this.app.getCurrentAccountUin());
    if (gainType == 1) {
      card.integration += gainValue;
    } else if (gainType == 2) {
      card.experience += gainValue;
    }
    friendsManager.saveCard(card);
  }
  
  private void handleCapsuleResponse(Object data)
  {
    // A null payload ends handling with no notification; failures in this method never notify
    // observers with false.
    if (data == null) {
      return;
    }
    oidb_sso$OIDBSSOPkg ssoPkg = new oidb_sso$OIDBSSOPkg();
    try
    {
      ssoPkg.mergeFrom((byte[])data);
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      QLog.d("ApolloHandler", 1, "get capsule info failed : " + e.getMessage());
      return;
    }
    // Both sections are optional and handled independently, so one reply can notify type 1, type
    // 2, both or neither.
    if ((ssoPkg.bytes_bodybuffer.has()) && (ssoPkg.bytes_bodybuffer.get() != null))
    {
      Oidb_0xe87$RspBody rspBody = new Oidb_0xe87$RspBody();
      try
      {
        rspBody.mergeFrom(ssoPkg.bytes_bodybuffer.get().toByteArray());
        if (rspBody.rpt_msg_casule.has())
        {
          List capsuleList = rspBody.rpt_msg_casule.get();
          List capsuleInfos = new ArrayList();
          for (Oidb_0xe87$CapsuleInfo pbCapsule : (List<Oidb_0xe87$CapsuleInfo>)capsuleList)
          {
            CapsuleInfo capsuleInfo = new CapsuleInfo();
            // uint64 uins arrive as long and are stored as decimal strings.
            capsuleInfo.uin = String.valueOf(pbCapsule.uint64_uin.get());
            capsuleInfo.mature = pbCapsule.bool_mature.get();
            capsuleInfo.timeToMature = pbCapsule.uint64_time_to_mature.get();
            capsuleInfo.gainType = pbCapsule.uint32_gain_type.get();
            capsuleInfo.leftGain = pbCapsule.uint32_left_gain.get();
            capsuleInfo.stolenGain = pbCapsule.uint32_stolen_gain.get();
            capsuleInfo.dataEmpty = pbCapsule.bool_data_empty.get();
            // visitorUinList is filled only when the reply carries it; a request asks for it with
            // wantVisitorList.
            if (pbCapsule.rpt_uint64_visitor_uinlist.has()) {
              capsuleInfo.visitorUinList = pbCapsule.rpt_uint64_visitor_uinlist.get();
            }
            capsuleInfo.alreadyStolen = pbCapsule.bool_already_stolen.get();
            capsuleInfos.add(capsuleInfo);
          }
          notifyUI(1, true, capsuleInfos);
        }
        if (rspBody.rpt_msg_rankinfo.has())
        {
          List rankList = rspBody.rpt_msg_rankinfo.get();
          List matureInfos = new ArrayList();
          for (Oidb_0xe87$RankListInfo rankInfo : (List<Oidb_0xe87$RankListInfo>)rankList)
          {
            MatureInfo matureInfo = new MatureInfo();
            matureInfo.uin = String.valueOf(rankInfo.uint64_uin.get());
            matureInfo.mature = rankInfo.bool_mature.get();
            // opened is taken from the entry's already-stolen flag.
            matureInfo.opened = rankInfo.bool_already_stolen.get();
            matureInfos.add(matureInfo);
          }
          notifyUI(2, true, matureInfos);
        }
      }
      catch (InvalidProtocolBufferMicroException e)
      {
        QLog.d("ApolloHandler", 1, "get capsule info failed : " + e.getMessage());
      }
    }
  }
  
  private void handleGainResponse(Object data)
  {
    if (data == null) {
      return;
    }
    oidb_sso$OIDBSSOPkg ssoPkg = new oidb_sso$OIDBSSOPkg();
    try
    {
      ssoPkg.mergeFrom((byte[])data);
    }
    catch (InvalidProtocolBufferMicroException e)
    {
      QLog.d("ApolloHandler", 1, "get gain resulte failed: " + e.getMessage());
      return;
    }
    if ((ssoPkg.bytes_bodybuffer.has()) && (ssoPkg.bytes_bodybuffer.get() != null))
    {
      Oidb_0xe88$RspBody rspBody = new Oidb_0xe88$RspBody();
      try
      {
        rspBody.mergeFrom(ssoPkg.bytes_bodybuffer.get().toByteArray());
      }
      catch (InvalidProtocolBufferMicroException e)
      {
        QLog.d("ApolloHandler", 1, "get gain resulte failed: " + e.getMessage());
        return;
      }
      // All three fields must be present; a partial reply changes no card and notifies nobody.
      if ((rspBody.uint32_gain_type.has()) && (rspBody.uint32_gain_value.has()) && (rspBody.uint64_uin.has()))
      {
        String uin = String.valueOf(rspBody.uint64_uin.get());
        int gainType = rspBody.uint32_gain_type.get();
        int gainValue = rspBody.uint32_gain_value.get();
        applyGain(gainType, gainValue);
        // Observers get an Object array of uin string, gain type and gain value, e.g. {"12345", 2,
        // 10} after 10 experience was added.
        notifyUI(3, true, new Object[] { uin, Integer.valueOf(gainType), Integer.valueOf(gainValue) });
      }
    }
  }
  
  /**
   * reqType 1 asks for capsule info of the given uins and 2 for rank data; uinList holds Long
   * uins, as requestCapsuleInfo builds it.
   */
  private void sendCapsuleRequest(int reqType, List uinList, boolean wantVisitorList)
  {
    Oidb_0xe87$ReqBody reqBody = new Oidb_0xe87$ReqBody();
    reqBody.uint32_req_type.set(reqType);
    reqBody.rpt_uint64_uin.set(uinList);
    // When not wanted, the visitor flag is left unset rather than set to false.
    if (wantVisitorList) {
      reqBody.bool_want_visitor_list.set(true);
    }
    oidb_sso$OIDBSSOPkg ssoPkg = new oidb_sso$OIDBSSOPkg();
    // 3719 is 0xe87, the same number as in the service command below.
    ssoPkg.uint32_command.set(3719);
    ssoPkg.uint32_service_type.set(1);
    ssoPkg.bytes_bodybuffer.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
    ToServiceMsg toServiceMsg = createToServiceMsg("OidbSvc.0xe87_1");
    toServiceMsg.putWupBuffer(ssoPkg.toByteArray());
    sendPbReq(toServiceMsg);
  }
  
  public boolean isNightTime()
  {
    // The hour comes from server time, formatted as two-digit 24-hour text and parsed back to an
    // int. Hours 23 and 0 to 5 count as night, so 05:59 is night and 06:00 is not.
    int hour = Integer.valueOf(TimeFormatterUtils.formatTime(NetConnInfoCenter.getServerTimeMillis(), "HH")).intValue();
    return (hour >= 23) || (hour < 6);
  }
  
  @Override
  protected Class observerClass()
  {
    return ApolloObserver.class;
  }
  
  @Override
  public void onReceive(ToServiceMsg request, FromServiceMsg response, Object data)
  {
    String serviceCmd = response.getServiceCmd();
    // Replies to any other command, including ApolloSvc.ReportTask, are ignored here.
    if (serviceCmd.equals("OidbSvc.0xe87_1")) {
      handleCapsuleResponse(data);
    } else if (serviceCmd.equals("OidbSvc.0xe88_1")) {
      handleGainResponse(data);
    }
  }
  
  public void requestCapsuleInfo(String uin, boolean wantVisitorList)
  {
    ArrayList uinList = new ArrayList();
    // uin must be a decimal number string; otherwise Long.valueOf throws NumberFormatException
    // before anything is sent.
    uinList.add(Long.valueOf(uin));
    sendCapsuleRequest(1, uinList, wantVisitorList);
  }
  
  public void requestRankList(List uinList)
  {
    // Rank requests never ask for the visitor list.
    sendCapsuleRequest(2, uinList, false);
  }
  
  public void sendGainRequest(String uin)
  {
    Oidb_0xe88$ReqBody reqBody = new Oidb_0xe88$ReqBody();
    // As in requestCapsuleInfo, a non-numeric uin throws NumberFormatException before sending.
    reqBody.uint64_uin.set(Long.valueOf(uin).longValue());
    oidb_sso$OIDBSSOPkg ssoPkg = new oidb_sso$OIDBSSOPkg();
    // 3720 is 0xe88, the same number as in the service command below.
    ssoPkg.uint32_command.set(3720);
    ssoPkg.uint32_service_type.set(1);
    ssoPkg.bytes_bodybuffer.set(ByteStringMicro.copyFrom(reqBody.toByteArray()));
    ToServiceMsg toServiceMsg = createToServiceMsg("OidbSvc.0xe88_1");
    toServiceMsg.putWupBuffer(ssoPkg.toByteArray());
    sendPbReq(toServiceMsg);
  }

  public static final String CMD_REPORT_TASK = "ApolloSvc.ReportTask";

  /** A daily task of the avatar was done: its reward goes to the avatar's experience and points. */
  public void reportTask(int type, int reward)
  {
    ToServiceMsg toServiceMsg = createToServiceMsg(CMD_REPORT_TASK);
    // type and reward travel in the message's extraData bundle, not in a protobuf body as with the
    // other requests.
    toServiceMsg.extraData.putInt("type", type);
    toServiceMsg.extraData.putInt("reward", reward);
    send(toServiceMsg);
  }
}
