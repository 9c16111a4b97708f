package com.tencent.qqlite.chat;

import android.support.v4.util.LruCache;

import com.tencent.extension.pubaccount.util.PAMessageUtil;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.PAMessage;

public class XMLMessageUtils
{
  /**
   * The cache holds at most 50 parsed messages, counted per entry.
   */
  public static LruCache<String, PAMessage> paCache = new LruCache(50);

  public static PAMessage getPaMessage(MessageRecord paramMessageRecord)
  {
    return getPaMessage(paramMessageRecord.frienduin, paramMessageRecord.shmsgseq, paramMessageRecord.msgUid, paramMessageRecord.msgData);
  }

  /**
   * On a cache hit, the byte array is ignored and the shared cached instance is returned.
   */
  public static PAMessage getPaMessage(String paramString, long paramLong1, long paramLong2, byte[] paramArrayOfByte)
  {
    String str = getKey(paramString, paramLong1, paramLong2);
    PAMessage localPAMessage = (PAMessage)paCache.get(str);
    if (localPAMessage == null)
    {
      localPAMessage = PAMessageUtil.fromByteArray(paramArrayOfByte);
      // A failed parse is not cached, so the same bytes are parsed again on the next call.
      if (localPAMessage != null)
        paCache.put(str, localPAMessage);
    }
    return localPAMessage;
  }

  private static String getKey(String paramString, long paramLong1, long paramLong2)
  {
    // Key example: uin "10001", seq 42, uid 7 gives "10001&42&7".
    return paramString + "&" + paramLong1 + "&" + paramLong2;
  }
}
