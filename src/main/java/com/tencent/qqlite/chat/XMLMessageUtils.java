/*
 * Decodes public-account message bytes into PAMessage objects and caches them in a 50-entry LRU
 * shared across callers.
 */
package com.tencent.qqlite.chat;

import android.support.v4.util.LruCache;

import com.tencent.extension.pubaccount.util.PAMessageUtil;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.PAMessage;

public class XMLMessageUtils
{
  public static LruCache<String, PAMessage> paCache = new LruCache(50);

  public static PAMessage getPaMessage(MessageRecord record)
  {
    return getPaMessage(record.frienduin, record.shmsgseq, record.msgUid, record.msgData);
  }

  public static PAMessage getPaMessage(String uin, long seq, long uid, byte[] msgData)
  {
    String key = getKey(uin, seq, uid);
    PAMessage message = paCache.get(key);
    if (message == null)
    {
      message = PAMessageUtil.fromByteArray(msgData);
      // A failed decode is not cached, so the same record is parsed again on its next lookup.
      if (message != null)
        paCache.put(key, message);
    }
    return message;
  }

  private static String getKey(String uin, long seq, long uid)
  {
    // Joining with "&" gives keys like "10001&5&7"; seq and uid together distinguish messages from
    // the same uin.
    return uin + "&" + seq + "&" + uid;
  }
}
