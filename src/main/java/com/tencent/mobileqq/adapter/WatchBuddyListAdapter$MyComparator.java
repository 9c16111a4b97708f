/*
 * Orders friend holders by an integer key built from the friend's online status, VIP service level
 * and login type. The key is computed once per holder and cached in it, so the many comparisons
 * during one sort do not recompute it. Lower keys sort first.
 */
package com.tencent.mobileqq.adapter;

import QQService.EVIPSPEC;

import com.tencent.qqlite.data.Friends;
import com.tencent.mobileqq.utils.ContactUtils;

import java.util.Comparator;

class WatchBuddyListAdapter$MyComparator
        implements Comparator {
    public int compare(Object o1, Object o2) {
        return compareHolders((WatchBuddyListAdapter$FriendHolder) o1, (WatchBuddyListAdapter$FriendHolder) o2);
    }

    public int compareHolders(WatchBuddyListAdapter$FriendHolder fh1, WatchBuddyListAdapter$FriendHolder fh2) {
        // Ascending order: the holder with the smaller key comes first.
        return computeSortKey(fh1) - computeSortKey(fh2);
    }

    public int computeSortKey(WatchBuddyListAdapter$FriendHolder fh2) {
        // 已计算过则直接返回缓存值
        if (fh2.sortKey != -1) {
            return fh2.sortKey;
        }
        Friends friend = fh2.friend;
        int i = ContactUtils.getFriendStatus(friend.detalStatusFlag, friend.iTermType);
        // 状态分组
        int statusSortGroup = 65536;
        switch (i) {
            case 6:
            case 0:
                statusSortGroup = 131072;
        }


        // 属于同一个statusSortGroup的, 会再根据strategy进行排序,
        // 属于同一个strategy的,会再根据sortGroup进行排序
        int strategySortGroup = 0;
        // Services are checked super VIP first, so a friend with several services gets the
        // smallest value among them.
        if (friend.isServiceEnabled(EVIPSPEC.E_SP_SUPERVIP)) {
            strategySortGroup = 4096;
        }
        // 会员
        else if (friend.isServiceEnabled(EVIPSPEC.E_SP_QQVIP)) {
            strategySortGroup = 8192;
        }
        // 超QQ
        else if (friend.isServiceEnabled(EVIPSPEC.E_SP_SUPERQQ)) {
            strategySortGroup = 12288;
        }
        // 普通用户
        else {
            strategySortGroup = 16384;
        }


        int sortGroup = 0;
        switch (i) {
            default:
                sortGroup = (int) friend.getLastLoginType();
                break;
            case 1:
                sortGroup = 2;
                break;
            case 2:
            case 7:
                sortGroup = 3;
                break;
            case 3:
            case 4:
                sortGroup = 1;
                break;
        }

        // The tiers use separate bits while sortGroup stays below 4096, so status outweighs
        // service level, which outweighs sortGroup. Example: status 1 with only the QQ VIP service
        // gives 65536 | 8192 | 2 = 73730.
        fh2.sortKey = statusSortGroup | strategySortGroup | sortGroup;

        return fh2.sortKey;
    }
}
