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
   * The video call runs in a separate process named after the main process with a ":video" suffix.
   */
  private static final String videoProcessName = BaseApplicationImpl.processName + ":video";
  public static boolean isCalling = false;
  
  public static void appendVideoMsg(QQAppInterface paramQQAppInterface, long paramLong, String paramString1, String paramString2, boolean paramBoolean, String paramString3)
  {
    // Appending the call record also ends the calling state, even if the sender is empty and
    // nothing is stored.
    isCalling = false;
    Log.e("QCallUtils", "appendVideoMsg videoTime = " + paramString3 + "msgType = " + paramLong);
    String selfUin = paramQQAppInterface.getCurrentAccountUin();
    paramString3 = TransfileUtile.buildMsgContent(getCallMsgText(paramQQAppInterface.getAppContext(), paramLong, paramString3), paramLong, 3, !paramBoolean);
    if (TextUtils.isEmpty(paramString2)) {
      return;
    }
    MessageRecord localMessageRecord = MessageRecordFactory.createMessageRecord(-2009);
    localMessageRecord.selfuin = selfUin;
    localMessageRecord.frienduin = paramString1;
    localMessageRecord.senderuin = paramString2;
    localMessageRecord.msg = paramString3;
    localMessageRecord.msgtype = -2009;
    localMessageRecord.time = MessageCache.getCurrentTime();
    localMessageRecord.isread = true;
    // issend is 0 when the friend is also the sender, otherwise 1.
    if (TextUtils.equals(paramString1, paramString2)) {
      localMessageRecord.issend = 0;
    } else {
      localMessageRecord.issend = 1;
    }
    paramQQAppInterface.getMessageFacade().addMessage(localMessageRecord, selfUin);
  }
  
  public static boolean appendVideoMsgFromVideoProcess(long paramLong, String paramString1, String paramString2, boolean paramBoolean, long paramLong1)
  {
    // Only the video process (id 10, which the logs call PROCESS_VIDEO) may forward this;
    // elsewhere it returns false and sends nothing.
    if (BaseApplicationImpl.sProcessId != 10) {
      return false;
    }
    String videoTime = null;
    // Example: 3725000 ms gives 3725 s, so 1 h, 2 min, 5 s, shown as "01:02:05". 125000 ms gives
    // "02:05". A duration of 0 or less leaves the time null.
    if (paramLong1 > 0L)
    {
      long totalSeconds = paramLong1 / 1000L;
      long hours = totalSeconds / 60L / 60L;
      long minutes = (totalSeconds - hours * 60L * 60L) / 60L;
      long seconds = totalSeconds % 60L;
      if (hours > 0L) {
        videoTime = String.format("%02d:%02d:%02d", new Object[] { Long.valueOf(hours), Long.valueOf(minutes), Long.valueOf(seconds) });
      } else {
        videoTime = String.format("%02d:%02d", new Object[] { Long.valueOf(minutes), Long.valueOf(seconds) });
      }
    }
    Log.e("QCallUtils", "appendVideoMsgFromVideoProcess videoTime = " + videoTime + "friendUin = " + paramString1 + "senderUin = " + paramString2);
    Bundle localBundle = new Bundle();
    localBundle.putLong("param_append_message_msgtype", paramLong);
    localBundle.putString("param_append_message_frienduin", paramString1);
    localBundle.putString("param_append_message_senderuin", paramString2);
    localBundle.putString("param_append_message_videotime", videoTime);
    localBundle.putBoolean("param_append_message_onlyaudio", paramBoolean);
    // Returns true once the request is sent; the server result is not checked.
    QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "appendMessage", localBundle);
    return true;
  }
  
  public static long convertMsgType(long paramLong1, long paramLong2)
  {
    // Any type not listed maps to 5.
    int i = 5;
    switch ((int)paramLong1)
    {
    case 0: 
      i = 0;
      break;
    case 1: 
      i = 2;
      // The second argument only matters for types 1 and 2; for example, (1, 5) maps to 49 and (2,
      // 3) maps to 42.
      if (paramLong2 == 5L) {
        i = 49;
      }
      break;
    case 2: 
      i = 3;
      if (paramLong2 == 3L) {
        i = 42;
      }
      break;
    case 3: 
      i = 1;
      break;
    case 4: 
      i = 4;
      break;
    case 5: 
      i = 25;
      break;
    case 8: 
    case 9: 
      i = 12;
      break;
    case 10: 
      i = 28;
      break;
    case 11: 
      i = 29;
      break;
    case 12: 
      i = 9;
      break;
    case 15: 
      i = 35;
      break;
    case 18: 
      i = 10;
      break;
    case 19: 
      i = 39;
      break;
    case 20: 
      i = 21;
      break;
    case 21: 
      i = 64;
      break;
    case 28: 
      i = 62;
      break;
    default: 
      break;
    }
    return i;
  }
  
  public static String getCallMsgText(Context paramContext, long paramLong, String paramString)
  {
    // For types 0, 2, 9, 24, 62 and 63 the caller's text is kept; other types get fixed resource
    // text, or an empty string if unlisted.
    if ((paramLong != 0L) && (paramLong != 2L) && (paramLong != 9L) && (paramLong != 24L) && (paramLong != 62L) && (paramLong != 63L))
    {
      if ((paramLong == 1L) || (paramLong == 3L)) {
        paramString = paramContext.getString(R.string.qcall_msg_for_types_1_3);
      } else if ((paramLong == 7L) || (paramLong == 49L)) {
        paramString = paramContext.getString(R.string.qcall_msg_for_types_7_49);
      } else if (paramLong == 42L) {
        paramString = paramContext.getString(R.string.qcall_msg_for_type_42);
      } else {
        paramString = "";
      }
    }
    // Null or empty text, including a kept null for the types above, falls back to the default
    // message.
    if (TextUtils.isEmpty(paramString)) {
      return paramContext.getString(R.string.qcall_default_msg);
    }
    return paramString;
  }
  
  public static boolean getFriendInfoFromVideoProcess(String paramString, Bundle paramBundle)
  {
    if (BaseApplicationImpl.sProcessId != 10)
    {
      QLog.e("QCallUtils", 1, "getFriendInfoFromVideoProcess BaseApplicationImpl.sProcessId != BaseApplicationImpl.PROCESS_VIDEO");
      return false;
    }
    Bundle localBundle = new Bundle();
    localBundle.putString("param_getfriend_info_uin", paramString);
    EIPCResult localEIPCResult = QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "getFriendInfo", localBundle);
    // On failure the caller's bundle is left untouched.
    if (localEIPCResult.isSuccess())
    {
      Bitmap localBitmap = (Bitmap)localEIPCResult.data.getParcelable("return_getfriend_info_image");
      String nickName = localEIPCResult.data.getString("return_getfriend_info_nickname");
      String imageUri = localEIPCResult.data.getString("return_getfriend_info_imageuri");
      // These keys match the extras that startAVChatting puts on its intent.
      paramBundle.putParcelable("icon", localBitmap);
      paramBundle.putString("nickname", nickName);
      paramBundle.putString("iconUri", imageUri);
      Log.e("QCallUtils", "getFriendInfoFromVideoProcess outImage = " + localBitmap + " outNickName = " + nickName);
      return true;
    }
    return false;
  }
  
  public static boolean isVideoCallActive()
  {
    // Clears a stale flag left behind when the video process has gone away without resetting it.
    if ((isCalling) && (!isVideoProcessExist())) {
      isCalling = false;
    }
    return isCalling;
  }
  
  public static boolean isVideoProcessExist()
  {
    List<ActivityManager.RunningAppProcessInfo> localList = ((ActivityManager)BaseApplicationImpl.getContext().getSystemService("activity")).getRunningAppProcesses();
    // A null or empty process list counts as no video process.
    if ((localList != null) && (localList.size() > 0))
    {
      Iterator<ActivityManager.RunningAppProcessInfo> localIterator = localList.iterator();
      while (localIterator.hasNext()) {
        if (videoProcessName.equals(((ActivityManager.RunningAppProcessInfo)localIterator.next()).processName))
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
  
  public static void setCalling(boolean paramBoolean)
  {
    isCalling = paramBoolean;
  }
  
  public static void setCallingStateFromVideoProcess(boolean paramBoolean)
  {
    if (BaseApplicationImpl.sProcessId != 10)
    {
      QLog.e("QCallUtils", 1, "setCallingStateFromVideoProcess BaseApplicationImpl.sProcessId != BaseApplicationImpl.PROCESS_VIDEO");
      return;
    }
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("param_is_video_calling", paramBoolean);
    QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "setVideoCallingState", localBundle);
  }
  
  public static void startAVChatting(Context paramContext, String paramString1, String paramString2, Bitmap paramBitmap, int paramInt)
  {
    Intent localIntent = new Intent();
    localIntent.putExtra("peerUin", paramString1);
    localIntent.putExtra("icon", paramBitmap);
    localIntent.putExtra("nickname", paramString2);
    localIntent.putExtra("type", paramInt);
    localIntent.setClass(paramContext, QCallAVChatting.class);
    paramContext.startActivity(localIntent);
    // Set only after startActivity returns, so a throwing launch leaves the flag unchanged.
    isCalling = true;
  }
}
