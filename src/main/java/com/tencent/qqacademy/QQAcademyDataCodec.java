/*
 * Converts between the JSON strings an ark app exchanges and binary OIDBSSOPkg packets for the
 * OidbSvc commands 0xe0f, 0xe10, 0xe11, 0xe12, 0xe14 and 0xe56. encode builds a request body from
 * JSON and wraps it; decode unwraps a response and flattens it into JSON. handlePushMsg turns
 * server pushes into a JSON notify, and for two push types it arms AcademyUtil.needNotify and
 * forces checkUpdate to resend 0xe14. When that response is decoded, the activity branch saves the
 * record on a background thread and, if needNotify is armed, clears it and inserts a system
 * message. One instance is shared through getInstance.
 */
package com.tencent.qqacademy;
import tencent.im.s2c.msgtype0x210.submsgtype0x134.submsgtype0x134;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.ark.ArkAppCenter;
import com.tencent.ark.ArkAppHandler$Codec;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.mobileqq.msf.core.NetConnInfoCenter;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.mobileqq.systemmsg.MessageForSystemMsg;
import com.tencent.module.IModule;
import com.tencent.module.Module_QQAcademy;
import com.tencent.module.event.Event;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mqq.app.AppRuntime;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$CombatGainsInfo;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$DailyTaskItem;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$RankingItem;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$ReqBody;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$RspBody;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$UserActivityInfo;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$UserBasicData;
import tencent.im.oidb.cmd0xe0f.Oidb_0xe0f$UserPKInfo;
import tencent.im.oidb.cmd0xe10.Oidb_0xe10$ReqBody;
import tencent.im.oidb.cmd0xe11.Oidb_0xe11$ReqBody;
import tencent.im.oidb.cmd0xe11.Oidb_0xe11$RspBody;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$ExaminationItemInfo;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$ExaminationItemOption;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$ExaminationProcedureInfo;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$ExaminationResult;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$ReqBody;
import tencent.im.oidb.cmd0xe12.Oidb_0xe12$RspBody;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ActivityBasicData;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ActivityRobotInfo;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ActivityStrategy;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ActivityStrategySubTitle;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ActivitySummaryInfo;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$DailyBasicData;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$DailyCapacityMgtRule;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$ReqBody;
import tencent.im.oidb.cmd0xe14.Oidb_0xe14$RspBody;
import tencent.im.oidb.cmd0xe56.Oidb_0xe56$ReqBody;
import tencent.im.oidb.oidb_sso$OIDBSSOPkg;
import tencent.mobileim.structmsg.structmsg$StructMsg;

public class QQAcademyDataCodec implements ArkAppHandler$Codec {

  /**
   * Activity window bounds, overwritten by the 0xe14 activity branch, by every push, and from
   * shared preferences in checkUpdate; each is compared with NetConnInfoCenter.getServerTime
   * there.
   */
  private long activityStartTime;
  private long activityEndTime;

  /**
   * Lazy holder idiom: the JVM initializes the holder class once, on the first call, so every
   * caller receives the same codec.
   */
  public static QQAcademyDataCodec getInstance() {
    return QQAcademyDataCodec$QQAcademyDataCodecHolder.instance;
  }

  /**
   * Returns null when parseResponse throws JSONException. Other runtime exceptions, such as the
   * IllegalStateException from the 0xe14 branch, pass out to the caller.
   */
  @Override
  public String decode(String cmd, byte[] data) {
    String resMsg = null;
    try {
      resMsg = parseResponse(cmd, data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return resMsg;
  }

  /**
   * Returns null when data is null or the SSO wrapper cannot be read or lacks a body. Otherwise it
   * returns a JSON string that always has cmd and result, plus fields from the command branch. If
   * the inner body fails to parse, the branch only logs, and the string holds just cmd and result.
   */
  private String parseResponse(String cmd, byte[] data) throws JSONException {
    if (data == null) {
      if (QLog.isColorLevel()) {
        QLog.d("QQAcademyHandler", 2, "[decode] data is null + " + cmd);
      }
      return null;
    }
    // Filled in step by step by the branch for cmd; an unknown cmd adds nothing past cmd and
    // result.
    JSONObject resRoot = new JSONObject();
    resRoot.put("cmd", cmd);
    // decode ssoPkg
    oidb_sso$OIDBSSOPkg ssoPkg = new oidb_sso$OIDBSSOPkg();
    byte[] body;
    int result;
    try {
      // The outer wrapper is parsed first because the command-specific protobuf lives in
      // bytes_bodybuffer; any other exception here is also turned into a null result.
      ssoPkg.mergeFrom(data);
      if (ssoPkg != null && ssoPkg.bytes_bodybuffer.has() && ssoPkg.bytes_bodybuffer.get() != null) {
        body = ssoPkg.bytes_bodybuffer.get().toByteArray();
        result = ssoPkg.uint32_result.get();
      } else {
        if (QLog.isColorLevel()) {
          QLog.d("QQAcademyHandler", 2, "[decode] sso is invalid");
        }

        return null;
      }
    } catch (InvalidProtocolBufferMicroException e) {
      e.printStackTrace();
      if (QLog.isColorLevel()) {
        QLog.d("QQAcademyHandler", 2, "[decode] merge sso failed " + e.toString());
      }

      return null;
    } catch (Exception e2) {
      e2.printStackTrace();
      return null;
    }
    // Written before the body is parsed, so the caller sees the server result code even when the
    // body is empty or unreadable.
    resRoot.put("result", result);

    // decode pkg
    if (cmd.equals("OidbSvc.0xe0f")) {
      Oidb_0xe0f$RspBody rspBody = new Oidb_0xe0f$RspBody();
      try {
        rspBody.mergeFrom(body);
        List<Oidb_0xe0f$UserActivityInfo> listUserActivityInfo = rspBody.rpt_msg_user_activity_info.get();
        List<Oidb_0xe0f$RankingItem> listRankingInfo = rspBody.rpt_msg_ranking_info.get();

        // Entry 0 is written under self and every later entry under player, so with three or more
        // entries the last one wins the player key.
        for (int i = 0; i < listUserActivityInfo.size(); i++) {
          JSONObject userJsonObject = new JSONObject();
          // The empty object is attached first and filled below, which works because JSONObject
          // holds the reference, not a copy of its content.
          if (i == 0) resRoot.put("self", userJsonObject);
          else
            resRoot.put("player", userJsonObject);
          Oidb_0xe0f$UserActivityInfo msgUserActivityInfo = listUserActivityInfo.get(i).get();
          long uin = msgUserActivityInfo.uint64_uin.get();
          Oidb_0xe0f$UserBasicData userBasicData = msgUserActivityInfo.msg_user_basic_data.get();

          List<Oidb_0xe0f$DailyTaskItem> listDailyTaskItem = msgUserActivityInfo.rpt_msg_daily_task_info.get();
          List<Oidb_0xe0f$RankingItem> listWeekRankingItem = msgUserActivityInfo.rpt_msg_week_ranking_info.get();
          List<Oidb_0xe0f$CombatGainsInfo> listCombatGainsItem = msgUserActivityInfo.rpt_msg_week_combat_gains.get();
          Oidb_0xe0f$UserPKInfo userPKInfo = msgUserActivityInfo.msg_user_pk_info.get();

          // Unset protobuf fields read as 0, so a missing basic data block yields capacity, reward
          // and ranking of 0.
          int capacity = userBasicData.uint32_capacity.get();
          int reward = userBasicData.uint32_reward.get();
          int ranking = userBasicData.uint32_ranking.get();

          userJsonObject.put("uin", uin);
          userJsonObject.put("reward", reward);
          userJsonObject.put("ranking", ranking);
          userJsonObject.put("capacity", capacity);

          JSONObject userPKObj = new JSONObject();
          userPKObj.put("uint64_cur_pk_uin", userPKInfo.uint64_cur_pk_uin.get());
          userPKObj.put("bool_is_cur_pk_robot", userPKInfo.bool_is_cur_pk_robot.get());
          userJsonObject.put("user_pk_info", userPKObj);

          // Empty lists leave their key out entirely rather than writing an empty array, so the
          // ark side must test for a missing tasks, weekLeaderBoard or weekDefeatRecord key.
          if (!listDailyTaskItem.isEmpty()) {
            JSONArray arrTask = new JSONArray();
            userJsonObject.put("tasks", arrTask);
            for (Oidb_0xe0f$DailyTaskItem dailyTaskItem : listDailyTaskItem) {
              JSONObject taskObj = new JSONObject();
              int taskid = dailyTaskItem.uint32_task_id.get();
              String taskname = dailyTaskItem.bytes_task_name.get().toStringUtf8();
              int taskstatus = dailyTaskItem.uint32_task_status.get();
              taskObj.put("taskid", taskid);
              taskObj.put("taskname", taskname);
              taskObj.put("taskstatus", taskstatus);
              arrTask.put(taskObj);
            }
          }
          if (!listWeekRankingItem.isEmpty()) {
            JSONArray arrRanking = new JSONArray();
            userJsonObject.put("weekLeaderBoard", arrRanking);
            for (Oidb_0xe0f$RankingItem rankingItem : listWeekRankingItem) {
              long rankUin = rankingItem.uint64_uin.get();
              String rankName = rankingItem.bytes_nickname.get().toStringUtf8();
              int rankReward = rankingItem.uint32_reward.get();
              int rankRanking = rankingItem.uint32_ranking.get();
              int rankWeekDefeats = rankingItem.uint32_week_defeats.get();
              JSONObject rankObj = new JSONObject();
              // Here uin is written as a string and defeats under weekDefeat, while the top-level
              // ranking below writes uin as a number under weekDefeats; both shapes are what the
              // ark app receives.
              rankObj.put("uin", String.valueOf(rankUin));
              rankObj.put("nick", rankName);
              rankObj.put("reward", rankReward);
              rankObj.put("ranking", rankRanking);
              rankObj.put("weekDefeat", rankWeekDefeats);
              arrRanking.put(rankObj);
            }
          }
          // Starts at 0 so a user with no combat records still gets weekDefeatNumber 0.
          int totalDefeatNumber = 0;
          if (!listCombatGainsItem.isEmpty()) {
            // newest pk date first
            Collections.sort(listCombatGainsItem, new QQAcademyDataCodec$PkDateComparator(this));
            JSONArray arrCombat = new JSONArray();
            userJsonObject.put("weekDefeatRecord", arrCombat);
            for (Oidb_0xe0f$CombatGainsInfo combatGainsInfo : listCombatGainsItem) {
              // The date arrives in seconds; multiplying by 1000L in long arithmetic gives
              // milliseconds for DateUtils and formatDate, e.g. 1,700,000,000 s becomes
              // 1,700,000,000,000 ms, which would overflow an int.
              long date = combatGainsInfo.uint32_pk_date.get() * 1000L;
              int combatNumber = combatGainsInfo.uint32_defeats_num.get();
              // Uses the device clock and time zone; if no record falls on today,
              // todayDefeatNumber is absent, and if several do, the last in sorted order wins.
              if(DateUtils.isToday(date)){
                userJsonObject.put("todayDefeatNumber",combatNumber);
              }
              JSONObject combatObj = new JSONObject();
              // Dashes in the formatted date become dots before being sent as time.
              combatObj.put("time", AcademyUtil.formatDate(date).replace("-", "."));
              combatObj.put("defeatNumber", combatNumber);
              // Sums every record in the list, e.g. records of 3 and 5 defeats give
              // weekDefeatNumber 8.
              totalDefeatNumber = totalDefeatNumber + combatNumber;
              arrCombat.put(combatObj);
            }
          }
          userJsonObject.put("weekDefeatNumber", totalDefeatNumber);
        }
        // The global ranking list is read once from the response root, independent of the per-user
        // loop above.
        if (!listRankingInfo.isEmpty()) {
          JSONArray arrRanking = new JSONArray();
          resRoot.put("ranking", arrRanking);
          for (Oidb_0xe0f$RankingItem rankingItem : listRankingInfo) {
            long rankUin = rankingItem.uint64_uin.get();
            String rankName = rankingItem.bytes_nickname.get().toStringUtf8();
            int rankReward = rankingItem.uint32_reward.get();
            int rankRanking = rankingItem.uint32_ranking.get();
            int rankWeekDefeats = rankingItem.uint32_week_defeats.get();
            JSONObject rankObj = new JSONObject();
            rankObj.put("uin", rankUin);
            rankObj.put("nick", rankName);
            rankObj.put("reward", rankReward);
            rankObj.put("ranking", rankRanking);
            rankObj.put("weekDefeats", rankWeekDefeats);
            arrRanking.put(rankObj);
          }
        }
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
        if (QLog.isColorLevel()) {
          QLog.d("QQAcademyHandler", 2, "[decode] merge rspBody failed");
        }

      }
    } else if (cmd.equals("OidbSvc.0xe10")) {
      if (QLog.isColorLevel()) {
        QLog.d("QQAcademyHandler", 2, "[decode] cmd0xe10 rsp");
      }

    } else if (cmd.equals("OidbSvc.0xe11")) {
      Oidb_0xe11$RspBody rspBody = new Oidb_0xe11$RspBody();
      try {
        rspBody.mergeFrom(body);
        // Yields req_type and pass; both default to 0 and false when the server omits them.
        int req_type = rspBody.uint32_req_type.get();
        boolean isPass = rspBody.bool_is_examination_pass.get();

        resRoot.put("req_type", req_type);
        resRoot.put("pass", isPass);

      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
        if (QLog.isColorLevel()) {
          QLog.d("QQAcademyHandler", 2, "[decode] merge rspBody failed");
        }

      }
    } else if (cmd.equals("OidbSvc.0xe12")) {
      Oidb_0xe12$RspBody rspBody = new Oidb_0xe12$RspBody();
      try {
        rspBody.mergeFrom(body);
        // The 0xe12 response describes the current examination state: the question, its options
        // and right answers, and each side's right, wrong and skipped question numbers.
        int pk_state = rspBody.uint32_pk_state.get();
        int pk_examination_num = rspBody.uint32_pk_examination_num.get();
        Oidb_0xe12$ExaminationProcedureInfo examinationProcedureInfo = rspBody.msg_examination_procedure.get();
        Oidb_0xe12$ExaminationResult selfExamResult = rspBody.msg_self_examination_result.get();
        Oidb_0xe12$ExaminationResult rivalExamResult = rspBody.msg_rival_examination_result.get();

        resRoot.put("pk_state", pk_state);
        resRoot.put("exam_num", pk_examination_num);

        // exam_starttime, exam_timeout and exam_seq are written as received; any unit conversion
        // is left to the ark app.
        int exam_starttime = examinationProcedureInfo.uint32_examination_start_time.get();
        int exam_timeout = examinationProcedureInfo.uint32_examination_timeout.get();
        Oidb_0xe12$ExaminationItemInfo examinationItemInfo = examinationProcedureInfo.msg_cur_examination_item.get();
        int exam_seq = examinationProcedureInfo.uint32_cur_examination_seq.get();

        resRoot.put("exam_starttime", exam_starttime);
        resRoot.put("exam_timeout", exam_timeout);
        resRoot.put("exam_seq", exam_seq);

        int exam_no = examinationItemInfo.uint32_no.get();
        String exam_content = examinationItemInfo.bytes_content.get().toStringUtf8();
        List<Oidb_0xe12$ExaminationItemOption> rpt_msg_option = examinationItemInfo.rpt_msg_option.get();
        int exam_type = examinationItemInfo.uint32_type.get();
        List<Integer> exam_answer_option = examinationItemInfo.rpt_uint32_answer_option.get();
        boolean is_accelerate = examinationItemInfo.bool_is_accelerate.get();

        resRoot.put("exam_no", exam_no);
        resRoot.put("exam_content", exam_content);
        resRoot.put("exam_type", exam_type);
        resRoot.put("is_accelerate", is_accelerate);

        if (!rpt_msg_option.isEmpty()) {
          JSONArray arrOption = new JSONArray();
          resRoot.put("ans_options", arrOption);
          for (Oidb_0xe12$ExaminationItemOption examItem : rpt_msg_option) {
            JSONObject itemObj = new JSONObject();
            int examNo = examItem.uint32_no.get();
            String examContent = examItem.bytes_content.get().toStringUtf8();
            itemObj.put("no", examNo);
            itemObj.put("content", examContent);
            arrOption.put(itemObj);
          }
        }
        if (!exam_answer_option.isEmpty()) {
          JSONArray arrRightAns = new JSONArray();
          resRoot.put("right_ans", arrRightAns);
          for (int ansNo : exam_answer_option) {
            arrRightAns.put(ansNo);
          }
        }

        // Only the self result has a skip list; the rival side exposes right and wrong lists
        // alone.
        List<Integer> selfRightAns = selfExamResult.rpt_uint32_correct_examination_no.get();
        List<Integer> selfWrongAns = selfExamResult.rpt_uint32_wrong_examination_no.get();
        List<Integer> selfNullAns = selfExamResult.rpt_uint32_skip_examination_no.get();

        List<Integer> rivalRightAns = rivalExamResult.rpt_uint32_correct_examination_no.get();
        List<Integer> rivalWrongAns = rivalExamResult.rpt_uint32_wrong_examination_no.get();

        if (!selfRightAns.isEmpty()) {
          JSONArray arrSelfRightAns = new JSONArray();
          resRoot.put("self_right", arrSelfRightAns);
          for (int selfRightNo : selfRightAns) {
            arrSelfRightAns.put(selfRightNo);
          }
        }
        if (!selfWrongAns.isEmpty()) {
          JSONArray arrSelfWrongAns = new JSONArray();
          resRoot.put("self_wrong", arrSelfWrongAns);
          for (int selfWrongNo : selfWrongAns) {
            arrSelfWrongAns.put(selfWrongNo);
          }
        }
        if (!selfNullAns.isEmpty()) {
          JSONArray arrSelfNullAns = new JSONArray();
          resRoot.put("self_skip", arrSelfNullAns);
          for (int selfNullNo : selfNullAns) {
            arrSelfNullAns.put(selfNullNo);
          }
        }

        if (!rivalRightAns.isEmpty()) {
          JSONArray arrRivalRightAns = new JSONArray();
          resRoot.put("rival_right", arrRivalRightAns);
          for (int rivalRightNo : rivalRightAns) {
            arrRivalRightAns.put(rivalRightNo);
          }
        }
        if (!rivalWrongAns.isEmpty()) {
          JSONArray arrRivalWrongAns = new JSONArray();
          resRoot.put("rival_wrong", arrRivalWrongAns);
          for (int rivalWrongNo : rivalWrongAns) {
            arrRivalWrongAns.put(rivalWrongNo);
          }
        }

      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
        if (QLog.isColorLevel()) {
          QLog.d("QQAcademyHandler", 2, "[decode] merge rspBody failed");
        }

      }
    } else if (cmd.equals("OidbSvc.0xe14")) {
      Oidb_0xe14$RspBody rspBody = new Oidb_0xe14$RspBody();
      try {
        rspBody.mergeFrom(body);
        Oidb_0xe14$ActivityBasicData activityInfo = rspBody.msg_activity_basic_data.get();
        Oidb_0xe14$ActivitySummaryInfo activityAward = rspBody.msg_activity_summary.get();
        Oidb_0xe14$DailyBasicData dailyBasicData = rspBody.msg_daily_basic_data.get();
        // A missing srv type raises IllegalStateException, which neither the catch below nor
        // decode handles, so it reaches the caller of decode; an unknown value does the same
        // through the default case.
        if(!rspBody.uint32_srv_type.has()){
          throw  new IllegalStateException("have not response type");
        }
        int responType = rspBody.uint32_srv_type.get();

        switch (responType){
          // Daily data path: the result goes into AcademyUtil.dailyInfo and an event, not into
          // resRoot, so the returned JSON holds only cmd and result.
          case SERVER_TYPE_IMDUOHUA:
            {
              int commned = dailyBasicData.uint32_commplay_frd_num.get();
              String maintitle = dailyBasicData.bytes_maintitle.get().toStringUtf8();
              String subtitle = dailyBasicData.bytes_subtitle.get().toStringUtf8();
              Oidb_0xe14$DailyCapacityMgtRule msgCapacity = dailyBasicData.msg_capacity_mgt_rule.get();
              List<Oidb_0xe14$ActivityRobotInfo> robotsinfo = dailyBasicData.rpt_msg_robot_info.get();
              AcademyUtil.DailyInfo recordinfo = new AcademyUtil.DailyInfo();
              recordinfo.setCommPlayFriendNum(commned);
              recordinfo.setMainTitle(maintitle);
              recordinfo.setSubTitle(subtitle);
              // The capacity rule is attached only when the nested message reports non-null;
              // otherwise recordinfo keeps whatever default DailyInfo gives it.
              if(msgCapacity.get() != null){
                AcademyUtil.DailyInfo.DailyCapacityMgtRule tmpDailyCapacityMgtRule = new AcademyUtil.DailyInfo.DailyCapacityMgtRule();
                int dispatch = msgCapacity.uint32_daily_dispatch_capacity.get();
                int pkUsing = msgCapacity.uint32_pk_using_capacity.get();
                int pkWinGet  = msgCapacity.uint32_pkwin_get_capacity.get();
                tmpDailyCapacityMgtRule.setDailyDispatchCapacity(dispatch);
                tmpDailyCapacityMgtRule.setPkUsingCapacity(pkUsing);
                tmpDailyCapacityMgtRule.setPkWinGetCapacity(pkWinGet);
                recordinfo.setCapacityMgtRule(tmpDailyCapacityMgtRule);
              }
              if(!robotsinfo.isEmpty()){
                List<AcademyUtil.DailyInfo.ActivityRobotInfo> tmpDailyRobotsinfo = new ArrayList<>();
                for(Oidb_0xe14$ActivityRobotInfo tmpRobotInfo : robotsinfo ){
                  AcademyUtil.DailyInfo.ActivityRobotInfo tmpRobotItem = new AcademyUtil.DailyInfo.ActivityRobotInfo();
                  long uin = tmpRobotInfo.uint64_uin.get();
                  String nick = tmpRobotInfo.bytes_nick.get().toStringUtf8();
                  int min = tmpRobotInfo.uint32_min_adj_reward.get();
                  int max =  tmpRobotInfo.uint32_max_adj_reward.get();
                  String url = tmpRobotInfo.bytes_icon.get().toStringUtf8();
                  tmpRobotItem.setUin(uin);
                  tmpRobotItem.setNick(nick);
                  tmpRobotItem.setMinAdjReward(min);
                  tmpRobotItem.setMaxAdjReward(max);
                  tmpRobotItem.setIcon(url);
                  tmpDailyRobotsinfo.add(tmpRobotItem);
                }
                recordinfo.setRobotInfos(tmpDailyRobotsinfo);

              }
              // dailyInfo is stored before dataReady is set and the event with request_success
              // true is posted, so listeners on event 11 can read the new data.
              AcademyUtil.dailyInfo = recordinfo;
              AcademyUtil.dataReady = true;
              Event.Params eParams = new Event.Params();
              eParams.put("request_success", true);
              IModule.post("module_event_type_qqacademy", 11, eParams);
            }
            break;
          // Activity path: every field is written into resRoot, then a snapshot of that JSON is
          // saved as the activity metaData.
          case SERVER_TYPE_QQSPORT:
            {
              String activity_name = activityInfo.bytes_activity_name.get().toStringUtf8();
              String activity_subtitle = activityInfo.bytes_activity_subtitle.get().toStringUtf8();
              List<ByteStringMicro> activity_introduction_list = activityInfo.rpt_bytes_activity_introduction.get();
              Oidb_0xe14$ActivityStrategy activity_strategy = activityInfo.msg_activity_strategy.get();
              long activity_start_time = activityInfo.uint64_activity_start_time.get();
              long activity_end_time = activityInfo.uint64_activity_end_time.get();
              String activity_icon = activityInfo.bytes_activity_icon.get().toStringUtf8();
              String activity_sharepic = activityInfo.bytes_activity_shared_pic_url.get().toStringUtf8();
              List<Oidb_0xe14$ActivityRobotInfo> activityRobotInfo = activityInfo.rpt_msg_robot_info.get();
              String activity_remind_subtitle = activityInfo.bytes_activity_remind_subtitle.get().toStringUtf8();
              long reward_start_time = activityInfo.uint64_award_start_time.get();
              long reward_end_time = activityInfo.uint64_award_end_time.get();
              resRoot.put("activity_name", activity_name);
              resRoot.put("activity_subtitle", activity_subtitle);

              // Kept on the codec so that later checkUpdate calls can compare against them.
              this.activityStartTime = activity_start_time;
              this.activityEndTime = activity_end_time;
              String strategyTitle = activity_strategy.bytes_title.get().toStringUtf8();
              List<Oidb_0xe14$ActivityStrategySubTitle> actiStrategySubTitleList = activity_strategy.rpt_msg_subtitle.get();
              if (!actiStrategySubTitleList.isEmpty()) {
                JSONArray jsonArrSubTitles = new JSONArray();
                resRoot.put("sub_titles", jsonArrSubTitles);
                for (Oidb_0xe14$ActivityStrategySubTitle subTitle : actiStrategySubTitleList) {
                  JSONObject subTitleObj = new JSONObject();
                  String str_subtitle = subTitle.bytes_title.get().toStringUtf8();
                  String str_content = subTitle.bytes_content.get().toStringUtf8();
                  subTitleObj.put("strategy_subtitle", str_subtitle);
                  subTitleObj.put("strategy_content", str_content);
                  jsonArrSubTitles.put(subTitleObj);
                }
              }
              String rewardDesc = activityAward.bytes_reward_desc.get().toStringUtf8();
              String rewardLink = activityAward.str_reward_link.get();
              int rewardBonus = activityAward.uint32_reward.get();
              int rewardRanking = activityAward.uint32_ranking.get();
              int rewardType = activityAward.uint32_reward_type.get();
              String rewardIcon = activityAward.bytes_reward_icon.get().toStringUtf8();
              int rewardAwardStatus = activityAward.uint32_award_status.get();
              if (!activityRobotInfo.isEmpty()) {
                JSONArray robotsJsonArray = new JSONArray();
                resRoot.put("robots", robotsJsonArray);
                for (Oidb_0xe14$ActivityRobotInfo robotInfo : activityRobotInfo) {
                  long robot_uin = robotInfo.uint64_uin.get();
                  String robot_nick = robotInfo.bytes_nick.get().toStringUtf8();
                  JSONObject robotJsonObject = new JSONObject();
                  robotJsonObject.put("uin", robot_uin);
                  robotJsonObject.put("nick", robot_nick);
                  robotsJsonArray.put(robotJsonObject);
                }
              }

              // Each introduction entry is followed by a newline, e.g. entries a and b give
              // a\nb\n; an empty list gives an empty string.
              StringBuilder stringBuilder = new StringBuilder();
              for (ByteStringMicro introduction : activity_introduction_list) {
                stringBuilder.append(introduction.toStringUtf8());
                stringBuilder.append("\n");
              }
              resRoot.put("activity_intro", stringBuilder.toString());
              resRoot.put("strategy_title", strategyTitle);
              resRoot.put("reward_desc", rewardDesc);
              resRoot.put("reward_link", rewardLink);
              resRoot.put("reward_bonus", rewardBonus);
              resRoot.put("reward_ranking", rewardRanking);
              resRoot.put("reward_type", rewardType);
              resRoot.put("reward_icon", rewardIcon);
              resRoot.put("reward_status", rewardAwardStatus);
              resRoot.put("reward_start_time", reward_start_time);
              resRoot.put("reward_end_time", reward_end_time);
              resRoot.put("activity_icon", activity_icon);
              resRoot.put("sharepic", activity_sharepic);
              resRoot.put("activity_start_time", activity_start_time);
              resRoot.put("activity_end_time", activity_end_time);
              // Carries name, times, icon and the app id, view and version from
              // msg_activity_appinfo to the background save and the notification.
              AcademyUtil.ActivityInfo postActivityInfo = new AcademyUtil.ActivityInfo();
              postActivityInfo.name = activity_name;
              postActivityInfo.startTime = activity_start_time;
              postActivityInfo.endTime = activity_end_time;
              postActivityInfo.icon = activity_icon;
              postActivityInfo.appId = activityInfo.msg_activity_appinfo.get().bytes_appid.get().toStringUtf8();
              postActivityInfo.view = activityInfo.msg_activity_appinfo.get().bytes_view.get().toStringUtf8();
              postActivityInfo.version = activityInfo.msg_activity_appinfo.get().bytes_version.get().toStringUtf8();
              activityInfo.msg_activity_appinfo.get().bytes_meta.get().toStringUtf8();
              postActivityInfo.subtitle = activity_subtitle;
              // daily is set to false before the snapshot, so metaData and the returned string
              // both include it.
              resRoot.put("daily", false);
              JSONObject jobj = new JSONObject();
              // resRoot is serialized now, nested under data, so metaData is a fixed string
              // holding every field above.
              jobj.put("data", resRoot);
              postActivityInfo.metaData = jobj.toString();

              // The view switches to reward only when a reward description exists,
              // reward_start_time is positive and server time has passed it, e.g. start 100 and
              // now 150 gives reward; otherwise the app view is kept.
              if (!TextUtils.isEmpty(rewardDesc) && rewardDesc.length() > 0) {
                long curTime = NetConnInfoCenter.getServerTime();
                if (reward_start_time > 0 && curTime > reward_start_time) {
                  // once the award period has begun, open the reward view
                  postActivityInfo.view = "reward";
                }
              }
              // Saving happens on the thread handler through ActivityInfoSaver, so
              // AcademyUtil.dataReady turns true some time after decode returns.
              postActivityInfo(postActivityInfo);
              // needNotify is set by the activity push types in handlePushMsg; clearing it here
              // shows the notification once per armed push, not on every 0xe14 response.
              if (AcademyUtil.needNotify) {
                AcademyUtil.needNotify = false;
                showActivityNotify(postActivityInfo.appId, postActivityInfo.view, postActivityInfo.metaData, postActivityInfo.version,
                        activity_name, activity_icon, activity_remind_subtitle);
              }
            }
            break;
          default:
            throw  new IllegalStateException("can not handle current type:"+responType);
        }
      } catch (InvalidProtocolBufferMicroException e) {
        e.printStackTrace();
        if (QLog.isColorLevel()) {
          QLog.d("QQAcademyHandler", 2, "[decode] merge rspBody failed");
        }

      }
    } else if (cmd.equals("OidbSvc.0xe56")) {
      // Depends only on the SSO result code, not on the body; a result of 0 makes the card handler
      // refetch the current account's card.
      if (ssoPkg.uint32_result.get() == 0) {
        QQAppInterface app = getAppInterface();

        if (app != null) {
          CardHandler cardHandler = (CardHandler)app.getBusinessHandler(QQAppInterface.CARD_HANLDER);

          if (cardHandler != null) {
            QLog.d("QQAcademyHandler", 1, "cmshow coin awarded!");
            cardHandler.requestCards(new String[]{app.getCurrentAccountUin()}, true);
          }
        }
      }

    }
    if (QLog.isColorLevel()) {
      QLog.i("QQAcademyHandler", 2, "cmd:" + cmd + ";res root:" + resRoot.toString());
    }
    // The string is produced only after every branch has finished adding fields.
    return resRoot.toString();
  }

  /**
   * Returns the serialized SSO wrapper, or null when cmd is none of the six commands or when the
   * JSON lacks a required key or cannot be parsed, since getLong, getInt and getBoolean throw into
   * the catch below.
   */
  @Override
  public byte[] encode(String cmd, String data) {
    byte[] buffer_bin = null;
    try {
      JSONObject root = new JSONObject(data);
      // Each branch sets uint32_command to the cmd suffix read as hex, e.g. 0xe0f is 3599 and
      // 0xe56 is 3670; the wrapper stays empty unless a body is built.
      oidb_sso$OIDBSSOPkg msg_trpc_body = new oidb_sso$OIDBSSOPkg();
      msg_trpc_body.uint32_service_type.set(1);
      if (cmd.equals("OidbSvc.0xe0f")) {
        msg_trpc_body.uint32_command.set(3599);
        Oidb_0xe0f$ReqBody cmd0xe0f = new Oidb_0xe0f$ReqBody();
        long uin = root.getLong("uin");
        // guest_uin is optional and becomes 0 when missing; every other key here must be present.
        long guest_uin = root.optLong("guest_uin");
        boolean fetch_userdata = root.getBoolean("fetch_userdata");
        boolean fetch_daily_task = root.getBoolean("fetch_daily_task");
        boolean fetch_ranking = root.getBoolean("fetch_ranking");
        boolean bool_fetch_week_ranking_list = root.getBoolean("bool_fetch_week_ranking_list");
        int uint32_srv_type = root.getInt("uint32_srv_type");
        boolean bool_fetch_week_combat_gains = root.getBoolean("bool_fetch_week_combat_gains");
        cmd0xe0f.uint64_uin.set(uin);
        cmd0xe0f.uint64_guest_uin.set(guest_uin);
        cmd0xe0f.bool_fetch_user_data.set(fetch_userdata);
        cmd0xe0f.bool_fetch_daily_task.set(fetch_daily_task);
        cmd0xe0f.bool_fetch_ranking_list.set(fetch_ranking);
        cmd0xe0f.bool_fetch_week_ranking_list.set(bool_fetch_week_ranking_list);
        cmd0xe0f.uint32_srv_type.set(uint32_srv_type);
        cmd0xe0f.bool_fetch_week_combat_gains.set(bool_fetch_week_combat_gains);
        buffer_bin = cmd0xe0f.toByteArray();
      } else if (cmd.equals("OidbSvc.0xe10")) {
        msg_trpc_body.uint32_command.set(3600);
        Oidb_0xe10$ReqBody cmd0xe10 = new Oidb_0xe10$ReqBody();
        long to_uin = root.getLong("uin");
        int task_type = root.getInt("task_type");
        long curTime = NetConnInfoCenter.getServerTime();
        cmd0xe10.uint64_to_uin.set(to_uin);
        cmd0xe10.uint32_task_type.set(task_type);
        // Stamped with the server time at the moment of encoding, not a time from the JSON.
        cmd0xe10.uint64_manual_time.set(curTime);
        buffer_bin = cmd0xe10.toByteArray();
      } else if (cmd.equals("OidbSvc.0xe11")) {
        msg_trpc_body.uint32_command.set(3601);
        Oidb_0xe11$ReqBody cmd0xe11 = new Oidb_0xe11$ReqBody();
        int uint32_req_type = root.getInt("uint32_req_type");
        long uint64_pk_uin = root.getLong("uint64_pk_uin");
        int uint32_srv_type = root.getInt("uint32_srv_type");
        cmd0xe11.uint32_req_type.set(uint32_req_type);
        cmd0xe11.uint64_pk_uin.set(uint64_pk_uin);
        cmd0xe11.uint32_srv_type.set(uint32_srv_type);
        // -1 marks an absent question number; when it is absent the examination info, and any
        // options, are left out.
        int exam_no = root.optInt("no", -1);
        if (exam_no != -1) {
          cmd0xe11.msg_examination_info.uint32_examination_no.set(exam_no);
          // Marks the nested message present so it is written into the request, not only its inner
          // fields.
          cmd0xe11.msg_examination_info.setHasFlag(true);
          JSONArray options = root.optJSONArray("options");
          if (options != null) {
            for (int i = 0; i < options.length(); i++) {
              // Entries that are not numbers become 0, e.g. options [2, "x"] adds 2 then 0.
              int j = options.optInt(i, 0);
              cmd0xe11.msg_examination_info.rpt_examination_option_no.add(j);
            }
          }
        }
        buffer_bin = cmd0xe11.toByteArray();
      } else if (cmd.equals("OidbSvc.0xe12")) {
        msg_trpc_body.uint32_command.set(3602);
        Oidb_0xe12$ReqBody cmd0xe12 = new Oidb_0xe12$ReqBody();
        long uint64_pk_uin = root.getLong("uint64_pk_uin");
        int uint32_srv_type = root.getInt("uint32_srv_type");
        cmd0xe12.uint64_pk_uin.set(uint64_pk_uin);
        cmd0xe12.uint32_srv_type.set(uint32_srv_type);
        buffer_bin = cmd0xe12.toByteArray();
      } else if (cmd.equals("OidbSvc.0xe14")) {
        msg_trpc_body.uint32_command.set(3604);
        Oidb_0xe14$ReqBody cmd0xe14 = new Oidb_0xe14$ReqBody();
        boolean fetch_activity_info = root.getBoolean("fetch_activity_info");
        boolean fetch_activity_summary = root.getBoolean("fetch_activity_summary");
        boolean fetch_daily_basic_data = root.getBoolean("fetch_daily_basic_data");

        cmd0xe14.bool_fetch_activity_basic_data.set(fetch_activity_info);
        cmd0xe14.bool_fetch_activity_summary.set(fetch_activity_summary);
        cmd0xe14.bool_fetch_daily_basic_data.set(fetch_daily_basic_data);
        buffer_bin = cmd0xe14.toByteArray();
      } else if (cmd.equals("OidbSvc.0xe56")) {
        msg_trpc_body.uint32_command.set(3670);
        Oidb_0xe56$ReqBody cmd0xe56 = new Oidb_0xe56$ReqBody();
        int ranking = root.getInt("ranking");
        int type = root.getInt("type");
        cmd0xe56.uint32_ranking.set(ranking);
        cmd0xe56.uint32_reward_type.set(type);
        buffer_bin = cmd0xe56.toByteArray();
      }
      if (QLog.isColorLevel()) {
        QLog.i("QQAcademyHandler", 2, "cmd:" + cmd + ";req root:" + root.toString());
      }

      // Null here means cmd matched no branch; the request is then logged but not sent.
      if (buffer_bin != null) {
        msg_trpc_body.bytes_bodybuffer.set(ByteStringMicro.copyFrom(buffer_bin));
        return msg_trpc_body.toByteArray();
      }
    } catch (Exception e2) {
      ArkAppCenter.usrLog("QQAcademyHandler", "encode failed");
    }

    return null;
  }

  /**
   * Returns null when the current runtime is not a QQAppInterface, for example before login;
   * checkUpdate handles that by logging and returning.
   */
  public static QQAppInterface getAppInterface() {
    AppRuntime app_base = BaseApplicationImpl.application.getRuntime();
    if ((app_base instanceof QQAppInterface)) {
      return (QQAppInterface)app_base;
    }
    return null;
  }

  /**
   * Builds one JSON notify from a push and always sends it, with onPushReceived called first, even
   * when parsing throws part way; the ark app then gets whatever keys were already added, or an
   * empty object.
   */
  public void handlePushMsg(submsgtype0x134.MsgBody msg_body) {
    JSONObject pushRoot = new JSONObject();
    try {
      submsgtype0x134.ExaminationActivityPush push_msg = msg_body.msg_examination_activity_push.get();
      int uint32_push_type = push_msg.uint32_push_type.get();
      submsgtype0x134.ActivityNotifyInfo activity_notify = push_msg.msg_activity_notify.get();
      submsgtype0x134.ExaminationInteractiveInfo examination_interactive = push_msg.msg_examination_interactive.get();
      submsgtype0x134.ActivityBasicData basic_data = activity_notify.msg_activity_basic_data.get();
      submsgtype0x134.ActivitySummaryInfo summary_info = activity_notify.msg_activity_summary.get();

      basic_data.bytes_activity_name.get().toStringUtf8();
      basic_data.bytes_activity_subtitle.get().toStringUtf8();
      basic_data.bytes_activity_introduction.get().toStringUtf8();
      submsgtype0x134.ActivityStrategy activity_strategy = basic_data.msg_activity_strategy.get();
      long activity_start_time = basic_data.uint64_activity_start_time.get();
      long activity_end_time = basic_data.uint64_activity_end_time.get();
      // Any push overwrites the stored activity window, whatever its push type.
      this.activityStartTime = activity_start_time;
      this.activityEndTime = activity_end_time;
      activity_strategy.bytes_title.get().toStringUtf8();
      List<submsgtype0x134.ActivityStrategySubTitle> actiStrategySubTitleList = activity_strategy.rpt_msg_subtitle.get();
      if (!actiStrategySubTitleList.isEmpty()) {
        JSONArray jsonArrSubTitles = new JSONArray();
        pushRoot.put("sub_titles", jsonArrSubTitles);
        for (submsgtype0x134.ActivityStrategySubTitle subTitle : actiStrategySubTitleList) {
          JSONObject subTitleObj = new JSONObject();
          String str_subtitle = subTitle.bytes_title.get().toStringUtf8();
          String str_content = subTitle.bytes_content.get().toStringUtf8();
          subTitleObj.put("strategy_subtitle", str_subtitle);
          subTitleObj.put("strategy_content", str_content);
          jsonArrSubTitles.put(subTitleObj);
        }
      }
      summary_info.bytes_reward_desc.get().toStringUtf8();
      summary_info.str_reward_link.get();
      summary_info.uint32_reward.get();
      summary_info.uint32_ranking.get();

      examination_interactive.uint64_pk_uin.get();
      int pk_examination_num = examination_interactive.uint32_pk_examination_num.get();
      submsgtype0x134.ExaminationProcedureInfo examinationProcedureInfo = examination_interactive.msg_examination_procedure.get();
      submsgtype0x134.ExaminationResult selfExamResult = examination_interactive.msg_self_examination_result.get();
      submsgtype0x134.ExaminationResult rivalExamResult = examination_interactive.msg_rival_examination_result.get();

      examinationProcedureInfo.uint32_examination_start_time.get();
      int exam_timeout = examinationProcedureInfo.uint32_examination_timeout.get();
      submsgtype0x134.ExaminationItemInfo examinationItemInfo = examinationProcedureInfo.msg_cur_examination_item.get();
      int exam_seq = examinationProcedureInfo.uint32_cur_examination_seq.get();

      int exam_no = examinationItemInfo.uint32_no.get();
      String exam_content = examinationItemInfo.bytes_content.get().toStringUtf8();
      List<submsgtype0x134.ExaminationItemOption> rpt_msg_option = examinationItemInfo.rpt_msg_option.get();
      int exam_type = examinationItemInfo.uint32_type.get();
      List<Integer> exam_answer_option = examinationItemInfo.rpt_uint32_answer_option.get();
      boolean is_accelerate = examinationItemInfo.bool_is_accelerate.get();

      if (!rpt_msg_option.isEmpty()) {
        JSONArray arrOption = new JSONArray();
        pushRoot.put("ans_options", arrOption);
        for (submsgtype0x134.ExaminationItemOption examItem : rpt_msg_option) {
          int examNo = examItem.uint32_no.get();
          String examContent = examItem.bytes_content.get().toStringUtf8();
          JSONObject itemObj = new JSONObject();
          itemObj.put("no", examNo);
          itemObj.put("content", examContent);
          arrOption.put(itemObj);
        }
      }

      List<Integer> selfRightAns = selfExamResult.rpt_uint32_correct_examination_no.get();
      List<Integer> selfWrongAns = selfExamResult.rpt_uint32_wrong_examination_no.get();
      List<Integer> selfNullAns = selfExamResult.rpt_uint32_skip_examination_no.get();
      List<Integer> rivalRightAns = rivalExamResult.rpt_uint32_correct_examination_no.get();
      List<Integer> rivalWrongAns = rivalExamResult.rpt_uint32_wrong_examination_no.get();

      // type is written before the type-specific fields, so the ark app can tell which kind of
      // push the answer arrays belong to.
      pushRoot.put("type", uint32_push_type);
      if (!selfRightAns.isEmpty()) {
        JSONArray arrSelfRightAns = new JSONArray();
        pushRoot.put("self_right", arrSelfRightAns);
        for (int selfRightNo : selfRightAns) {
          arrSelfRightAns.put(selfRightNo);
        }
      }
      if (!selfWrongAns.isEmpty()) {
        JSONArray arrSelfWrongAns = new JSONArray();
        pushRoot.put("self_wrong", arrSelfWrongAns);
        for (int selfWrongNo : selfWrongAns) {
          arrSelfWrongAns.put(selfWrongNo);
        }
      }
      if (!selfNullAns.isEmpty()) {
        JSONArray arrSelfNullAns = new JSONArray();
        pushRoot.put("self_skip", arrSelfNullAns);
        for (int selfNullNo : selfNullAns) {
          arrSelfNullAns.put(selfNullNo);
        }
      }

      if (!rivalRightAns.isEmpty()) {
        JSONArray arrRivalRightAns = new JSONArray();
        pushRoot.put("rival_right", arrRivalRightAns);
        for (int rivalRightNo : rivalRightAns) {
          arrRivalRightAns.put(rivalRightNo);
        }
      }
      if (!rivalWrongAns.isEmpty()) {
        JSONArray arrRivalWrongAns = new JSONArray();
        pushRoot.put("rival_wrong", arrRivalWrongAns);
        for (int rivalWrongNo : rivalWrongAns) {
          arrRivalWrongAns.put(rivalWrongNo);
        }
      }

      if (!exam_answer_option.isEmpty()) {
        JSONArray arrRightAns = new JSONArray();
        pushRoot.put("right_ans", arrRightAns);
        for (int rightAnsNo : exam_answer_option) {
          arrRightAns.put(rightAnsNo);
        }
      }

      // The pk end push adds no fields of its own, only the answer arrays and type built above.
      if(uint32_push_type != TYPE_PUSHTYPE_PKEND){
        if (uint32_push_type == TYPE_PUSHTYPE_BECHALLENGE) {
          pushRoot.put("code", 0);
        }else if (uint32_push_type == TYPE_PUSHTYPE_QUESTION) {
          pushRoot.put("exam_num", pk_examination_num);
          pushRoot.put("exam_timeout", exam_timeout);
          pushRoot.put("exam_no", exam_no);
          pushRoot.put("exam_content", exam_content);
          pushRoot.put("exam_type", exam_type);
          pushRoot.put("is_accelerate", is_accelerate);
          pushRoot.put("exam_seq", exam_seq);
        }else if (uint32_push_type == TYPE_PUSHTYPE_KICKOFF){
          pushRoot.put("pk_end", true);
        }else if(uint32_push_type == TYPE_PUSHTYPE_ONACTIVITY){
          AcademyUtil.needNotify = true;
          checkUpdate(getAppInterface(), true);
        }else if(uint32_push_type == TYPE_PUSHTYPE_BE_ROBOT_PK){
          AcademyUtil.needNotify = true;
          checkUpdate(getAppInterface(), true);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    AcademyUtil.onPushReceived();
    sendArkNotify("com.tencent.watch.qqacademy", pushRoot.toString());
    if (QLog.isColorLevel()) {
      QLog.i("QQAcademyHandler", 2, "ark push json:" + pushRoot.toString());
    }
  }

  /**
   * Skips the call if either argument is empty; a native library that is not loaded shows up as
   * UnsatisfiedLinkError, which is logged instead of crashing.
   */
  private void sendArkNotify(String app_name, String json) {
    if ((TextUtils.isEmpty(app_name)) || (TextUtils.isEmpty(json))) {
      return;
    }
    try {
      ArkAppCenter.postArkNotify(app_name, "OnNotify", json, "json");
    } catch (UnsatisfiedLinkError e) {
      QLog.e("QQAcademyHandler", 1, "Error: arkNotify com.tencent.groupDragon error, .so notloaded", e);
    }
  }

  /**
   * Hands the record to the shared thread handler so the save does not run on the caller's thread.
   */
  private void postActivityInfo(final AcademyUtil.ActivityInfo activityInfo) {
    ThreadManager.getThreadHandler().post(new QQAcademyDataCodec$ActivityInfoSaver(this, activityInfo));
  }

  /**
   * Sends an 0xe14 request for activity info and summary, not daily data. It is sent when forced,
   * when either stored bound is 0 (never saved), or when the stored end is before server time. For
   * example, stored end 1000 and now 2000 means expired, so it refetches.
   */
  public void checkUpdate(QQAppInterface app, boolean isForce) {
    if (app == null) {
      QLog.e("QQAcademyHandler", 1, "checkUpdate app is null");
      return;
    }
    Module_QQAcademy.resetDataEncoder();
    long now = NetConnInfoCenter.getServerTime();
    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app.getApp());
    // Stored values replace the in-memory fields here, so times last set by decode or a push are
    // discarded in favor of the preferences.
    activityStartTime = pref.getLong("activity_start_time", 0L);
    activityEndTime = pref.getLong("activity_end_time", 0L);
    if ((isForce) || (activityStartTime == 0L) || (activityEndTime == 0L) || (activityEndTime < now)) {
      // The response comes back through this codec's decode as cmd OidbSvc.0xe14, where the
      // activity branch shows a notification if needNotify is set.
      ArkAppCenter ark_app_manager = (ArkAppCenter)app.getManager(66);
      ark_app_manager.getSSO().sendAppMsg(
        "OidbSvc.0xe14",
        "{\"fetch_activity_info\":true, \"fetch_activity_summary\":true, \"fetch_daily_basic_data\":false}",
        0, 0, new QQAcademyDataCodec$NoOpUpdateObserver(this));
    }
  }

  /**
   * Inserts a system message whose extStr JSON tells the ark app which app, view, version and
   * metaData to open; it does nothing if packageName, view or metaData is empty. It requires a
   * logged-in app from getAppInterface.
   */
  private void showActivityNotify(String packageName, String view, String metaData, String version,
                                  String notificationMsgTitle, String notificationIcon, String notificationMsgSubtitle) {
    if ((TextUtils.isEmpty(packageName)) || (TextUtils.isEmpty(view)) || (TextUtils.isEmpty(metaData))) {
      return;
    }

    QQAppInterface app = getAppInterface();
    // The same message type is passed to the factory and to init, so the record is built as a
    // MessageForSystemMsg.
    MessageForSystemMsg msg = (MessageForSystemMsg) MessageRecordFactory.create(-2018);
    msg.init(app.getCurrentAccountUin(), AppConstants.SYSTEM_MSG_UIN, app.getCurrentAccountUin(), null, 0,
      -2018, 0, 0);
    msg.structMsg = new structmsg$StructMsg();
    msg.structMsg.msg_type.set(5);
    JSONObject extJson = new JSONObject();
    try {
      extJson.put("appName", packageName);
      extJson.put("view", view);
      extJson.put("metaData", metaData);
      extJson.put("version", version);
      extJson.put("notificationIcon", notificationIcon);
      extJson.put("notificationMsgTitle", notificationMsgTitle);
      extJson.put("notificationMsgSubtitle", notificationMsgSubtitle);
    } catch (Exception e) {
    }
    msg.extStr = extJson.toString();
    // The message is inserted under SYSTEM_MSG_UIN, and onActivityNotifyShown runs only after the
    // insert.
    app.getMessageProxy(0).insertMessage(AppConstants.SYSTEM_MSG_UIN, 0, msg, null, true, true, false);
    AcademyUtil.onActivityNotifyShown();
  }
  /**
   * Values of uint32_srv_type in 0xe14 responses: 1 selects the daily data branch and 0 the
   * activity branch.
   */
  private static final int SERVER_TYPE_IMDUOHUA = 1;
  private static final int SERVER_TYPE_QQSPORT  = 0;

  /**
   * Values of uint32_push_type compared in handlePushMsg; any other value adds no type-specific
   * fields.
   */
  private final int TYPE_PUSHTYPE_PKEND = 5;
  private final int TYPE_PUSHTYPE_BECHALLENGE = 4;
  private final int TYPE_PUSHTYPE_QUESTION = 6;
  private final int TYPE_PUSHTYPE_KICKOFF = 7;
  private final int TYPE_PUSHTYPE_ONACTIVITY = 1;
  private final int TYPE_PUSHTYPE_BE_ROBOT_PK = 2;

}
