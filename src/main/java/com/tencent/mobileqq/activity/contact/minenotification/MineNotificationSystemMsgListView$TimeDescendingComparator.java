package com.tencent.mobileqq.activity.contact.minenotification;

import com.tencent.qqlite.data.MessageRecord;

import java.util.Comparator;

/**
 * Orders MessageRecord by time, descending. Equal times return 0, and because Collections.sort is
 * stable they keep their merge order.
 */
class MineNotificationSystemMsgListView$TimeDescendingComparator
  implements Comparator
{
  final MineNotificationSystemMsgListView listView;

  MineNotificationSystemMsgListView$TimeDescendingComparator(MineNotificationSystemMsgListView listView)
  {
    this.listView = listView;
  }
  
  @Override
  public int compare(Object first, Object second)
  {
    return compareByTime((MessageRecord)first, (MessageRecord)second);
  }
  
  public int compareByTime(MessageRecord first, MessageRecord second)
  {
    // Compares instead of subtracting, so large time values cannot overflow the int result.
    if (first.time > second.time) {
      return -1;
    }
    if (first.time < second.time) {
      return 1;
    }
    return 0;
  }
}
