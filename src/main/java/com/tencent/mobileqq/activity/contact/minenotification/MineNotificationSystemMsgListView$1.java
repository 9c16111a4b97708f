package com.tencent.mobileqq.activity.contact.minenotification;

import com.tencent.qqlite.data.MessageRecord;

import java.util.Comparator;

/**
 * Orders MessageRecord by time, descending. Equal times return 0, and because Collections.sort is
 * stable they keep their merge order.
 */
class MineNotificationSystemMsgListView$1
  implements Comparator
{
  final MineNotificationSystemMsgListView listView;

  MineNotificationSystemMsgListView$1(MineNotificationSystemMsgListView paramMineNotificationSystemMsgListView)
  {
    listView = paramMineNotificationSystemMsgListView;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareByTime((MessageRecord)paramObject1, (MessageRecord)paramObject2);
  }
  
  public int compareByTime(MessageRecord paramMessageRecord1, MessageRecord paramMessageRecord2)
  {
    // Compares instead of subtracting, so large time values cannot overflow the int result.
    if (paramMessageRecord1.time > paramMessageRecord2.time) {
      return -1;
    }
    if (paramMessageRecord1.time < paramMessageRecord2.time) {
      return 1;
    }
    return 0;
  }
}
