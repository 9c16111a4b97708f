/*
 * Pairs a friend with a cached sort key, where -1 means MyComparator has not computed it yet.
 */
package com.tencent.mobileqq.adapter;

import com.tencent.qqlite.data.Friends;

// 保存一个FriendHolder, 方便对Friends数组进行排序
class WatchBuddyListAdapter$FriendHolder
{
  public Friends friend;
  public int sortKey;

  public WatchBuddyListAdapter$FriendHolder(Friends friends, int key)
  {
    this.friend = friends;
    this.sortKey = key;
  }
}
