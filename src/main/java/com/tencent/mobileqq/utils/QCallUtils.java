/*
 * Handles call records and call state for video calls, partly across processes. Methods named
 * ...FromVideoProcess run only when the process id is 10 and forward their arguments in a Bundle
 * to the "VedioCallModule" QIPC server module. appendVideoMsg, getCallMsgText and convertMsgType
 * build and store call messages locally. The static isCalling flag is the shared state:
 * startAVChatting and setCalling raise it, appendVideoMsg clears it, and isVideoCallActive clears
 * it when no video process is found.
 */
package com.tencent.mobileqq.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.qcall.QCallAVChatting;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.qipc.QIPCClientHelper;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import eipc.EIPCResult;

import java.util.Iterator;
import java.util.List;

public class QCallUtils
{
  /**
   * Full name of the ":video" child process, compared against running process names in
   * isVideoProcessExist.
   */
  private static final String videoProcessName = BaseApplicationImpl.processName + ":video";
  /**
   * A static field, so each process holds its own copy; setCallingStateFromVideoProcess sends
   * state over IPC instead of writing it.
   */
  public static boolean isCalling = false;
  
  public static void appendVideoMsg(QQAppInterface app, long msgType, String friendUin, String senderUin, boolean onlyAudio, String videoTime)
  {
    // Appending any call record marks the call as over, even when the method returns early below.
    isCalling = false;
    Log.e("QCallUtils", "appendVideoMsg videoTime = " + videoTime + "msgType = " + msgType);
    String selfUin = app.getCurrentAccountUin();
    // The text is resolved before the sender check, so getCallMsgText runs even when no record is
    // stored.
    String content = TransfileUtile.buildMsgContent(getCallMsgText(app.getAppContext(), msgType, videoTime), msgType, 3, !onlyAudio);
    if (TextUtils.isEmpty(senderUin)) {
      return;
    }
    // The same type value -2009 is passed to the factory and stored as msgtype.
    MessageRecord record = MessageRecordFactory.createMessageRecord(-2009);
    record.selfuin = selfUin;
    record.frienduin = friendUin;
    record.senderuin = senderUin;
    record.msg = content;
    record.msgtype = -2009;
    record.time = MessageCache.getCurrentTime();
    record.isread = true;
    // A sender equal to the friend means the peer placed the call, so the record is stored as
    // received (0); otherwise it is stored as sent by this account (1).
    if (TextUtils.equals(friendUin, senderUin)) {
      record.issend = 0;
    } else {
      record.issend = 1;
    }
    app.getMessageFacade().addMessage(record, selfUin);
  }
  
  public static boolean appendVideoMsgFromVideoProcess(long msgType, String friendUin, String senderUin, boolean onlyAudio, long durationMillis)
  {
    // Outside process 10, nothing is sent and false is returned.
    if (BaseApplicationImpl.sProcessId != 10) {
      return false;
    }
    String videoTime = null;
    // A zero or negative duration leaves videoTime null in the Bundle.
    if (durationMillis > 0L)
    {
      // Example: 3725000 ms gives 3725 s, 1 h, (3725 - 3600) / 60 = 2 min and 3725 % 60 = 5 s,
      // formatted "01:02:05". 125000 ms gives 0 h, 2 min and 5 s, formatted "02:05".
      long totalSeconds = durationMillis / 1000L;
      long hours = totalSeconds / 60L / 60L;
      long minutes = (totalSeconds - hours * 60L * 60L) / 60L;
      long seconds = totalSeconds % 60L;
      if (hours > 0L) {
        videoTime = String.format("%02d:%02d:%02d", new Object[] { Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds) });
      } else {
        videoTime = String.format("%02d:%02d", new Object[] { Long.valueOf(minutes), Long.valueOf(seconds) });
      }
    }
    Log.e("QCallUtils", "appendVideoMsgFromVideoProcess videoTime = " + videoTime + "friendUin = " + friendUin + "senderUin = " + senderUin);
    Bundle params = new Bundle();
    params.putLong("param_append_message_msgtype", msgType);
    params.putString("param_append_message_frienduin", friendUin);
    params.putString("param_append_message_senderuin", senderUin);
    params.putString("param_append_message_videotime", videoTime);
    params.putBoolean("param_append_message_onlyaudio", onlyAudio);
    // The IPC result is ignored, so true only means the request was sent.
    QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "appendMessage", params);
    return true;
  }
  
  /**
   * Reasons not listed map to 5. extra matters only for reason 1 (extra 5 gives 49 instead of 2)
   * and reason 2 (extra 3 gives 42 instead of 3). Example: reasons 8 and 9 both return 12.
   */
  public static long convertMsgType(long reason, long extra)
  {
    int msgType = 5;
    switch ((int)reason)
    {
    case 0: 
      msgType = 0;
      break;
    case 1: 
      msgType = 2;
      if (extra == 5L) {
        msgType = 49;
      }
      break;
    case 2: 
      msgType = 3;
      if (extra == 3L) {
        msgType = 42;
      }
      break;
    case 3: 
      msgType = 1;
      break;
    case 4: 
      msgType = 4;
      break;
    case 5: 
      msgType = 25;
      break;
    case 8: 
    case 9: 
      msgType = 12;
      break;
    case 10: 
      msgType = 28;
      break;
    case 11: 
      msgType = 29;
      break;
    case 12: 
      msgType = 9;
      break;
    case 15: 
      msgType = 35;
      break;
    case 18: 
      msgType = 10;
      break;
    case 19: 
      msgType = 39;
      break;
    case 20: 
      msgType = 21;
      break;
    case 21: 
      msgType = 64;
      break;
    case 28: 
      msgType = 62;
      break;
    default: 
      break;
    }
    return msgType;
  }
  
  public static String getCallMsgText(Context context, long msgType, String text)
  {
    // Types 0, 2, 9, 24, 62 and 63 keep the caller's text, such as a formatted duration. Every
    // other type replaces it with a fixed string or an empty one.
    if ((msgType != 0L) && (msgType != 2L) && (msgType != 9L) && (msgType != 24L) && (msgType != 62L) && (msgType != 63L))
    {
      if ((msgType == 1L) || (msgType == 3L)) {
        text = context.getString(R.string.qcall_msg_for_types_1_3);
      } else if ((msgType == 7L) || (msgType == 49L)) {
        text = context.getString(R.string.qcall_msg_for_types_7_49);
      } else if (msgType == 42L) {
        text = context.getString(R.string.qcall_msg_for_type_42);
      } else {
        text = "";
      }
    }
    // Any empty result, including a null text for a kept type, falls back to the default string.
    // Example: type 2 with "02:05" returns "02:05", and type 5 returns the default.
    if (TextUtils.isEmpty(text)) {
      return context.getString(R.string.qcall_default_msg);
    }
    return text;
  }
  
  public static boolean getFriendInfoFromVideoProcess(String uin, Bundle out)
  {
    if (BaseApplicationImpl.sProcessId != 10)
    {
      QLog.e("QCallUtils", 1, "getFriendInfoFromVideoProcess BaseApplicationImpl.sProcessId != BaseApplicationImpl.PROCESS_VIDEO");
      return false;
    }
    Bundle params = new Bundle();
    params.putString("param_getfriend_info_uin", uin);
    EIPCResult result = QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "getFriendInfo", params);
    // On failure, out is left untouched and false is returned. out must be non-null.
    if (result.isSuccess())
    {
      Bitmap image = (Bitmap)result.data.getParcelable("return_getfriend_info_image");
      String nickName = result.data.getString("return_getfriend_info_nickname");
      String imageUri = result.data.getString("return_getfriend_info_imageuri");
      // The keys "icon" and "nickname" are also the extra names that startAVChatting puts on its
      // Intent.
      out.putParcelable("icon", image);
      out.putString("nickname", nickName);
      out.putString("iconUri", imageUri);
      Log.e("QCallUtils", "getFriendInfoFromVideoProcess outImage = " + image + " outNickName = " + nickName);
      return true;
    }
    return false;
  }
  
  public static boolean isVideoCallActive()
  {
    // A raised flag is trusted only while the video process runs. Otherwise it is cleared, so
    // later calls return false as well.
    if ((isCalling) && (!isVideoProcessExist())) {
      isCalling = false;
    }
    return isCalling;
  }
  
  public static boolean isVideoProcessExist()
  {
    List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager)BaseApplicationImpl.getContext().getSystemService("activity")).getRunningAppProcesses();
    // A null or empty process list counts as no video process.
    if ((processes != null) && (processes.size() > 0))
    {
      Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();
      while (iterator.hasNext()) {
        if (videoProcessName.equals(((ActivityManager.RunningAppProcessInfo)iterator.next()).processName))
        {
          if (QLog.isColorLevel()) {
            QLog.d("QCallUtils", 2, "video process is exist");
          }
          return true;
        }
      }
      return false;
    }
    return false;
  }
  
  public static void setCalling(boolean calling)
  {
    isCalling = calling;
  }
  
  public static void setCallingStateFromVideoProcess(boolean calling)
  {
    // Like the other ...FromVideoProcess methods, this only logs an error outside process 10.
    if (BaseApplicationImpl.sProcessId != 10)
    {
      QLog.e("QCallUtils", 1, "setCallingStateFromVideoProcess BaseApplicationImpl.sProcessId != BaseApplicationImpl.PROCESS_VIDEO");
      return;
    }
    Bundle params = new Bundle();
    params.putBoolean("param_is_video_calling", calling);
    // The local isCalling is not changed here; only the IPC request carries the new state.
    QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "setVideoCallingState", params);
  }
  
  public static void startAVChatting(Context context, String peerUin, String nickname, Bitmap avatar, int callType)
  {
    Intent intent = new Intent();
    intent.putExtra("peerUin", peerUin);
    intent.putExtra("icon", avatar);
    intent.putExtra("nickname", nickname);
    intent.putExtra("type", callType);
    intent.setClass(context, QCallAVChatting.class);
    context.startActivity(intent);
    // Raised after the activity start is requested, and cleared again by appendVideoMsg or
    // isVideoCallActive.
    isCalling = true;
  }
}
