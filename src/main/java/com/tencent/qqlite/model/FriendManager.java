package com.tencent.qqlite.model;

import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.data.TroopInfo;

import mqq.manager.Manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The friend, group, troop, discussion, recent-chat and public-account cache of the account
 * (app.getManager("FRIEND_MANAGER")). The lists of getUIList are keyed by group id: "-1000" the
 * online friends, "-1003" troops, "-1004" discussions, "-1006" public accounts, else a friend group.
 * The default methods are the other names under which callers ask for the same data.
 */
public interface FriendManager extends Manager, com.tencent.mobileqq.app.FriendsManager {
    Card getCard(String uin);
    Friends findFriend(String uin);
    boolean isFriend(String uin);
    String getFriendNick(String uin);
    String getFriendName(String uin);
    String getFriendNameWithContact(String uin);
    String getDisplayName(String uin);
    String getFriendAlias(String uin);
    int getFriendStatus(String uin);
    boolean isOnline(String uin);
    ArrayList getUIGroupList();
    ArrayList getUIList(String key);
    ArrayList getUIListCopy(String key);
    Groups getGroup(String groupId);
    int getOnlineCount(String groupId);
    int getGroupCount();
    DiscussionInfo getDiscussion(String discussionUin);
    TroopInfo getTroop(String troopUin);
    boolean removeDiscussionById(String discussionUin);
    ArrayList getGroupList();
    List getRecentUsers();
    RecentUser getOrCreateRecentUser(String uin, int type);
    RecentUser getRecentUser(String uin, int type);
    void saveRecentUser(RecentUser user);
    void removeRecentUser(RecentUser recentUser);
    void clearRecentUsers();
    boolean hasCachedData();
    String getTroopName(String troopUin);
    void initDiscussionMembers(String discussionUin);
    ArrayList getDiscussionMembers(String discussionUin);
    String getDiscussionMemberShowName(String discussionUin, String memberUin);
    DiscussionMemberInfo getDiscussionMember(String discussionUin, String memberUin);
    void putDiscussionMembers(String discussionUin, ArrayList members);
    int getDiscussionMemberCount(String discussionUin);
    String getTroopUinByCode(String troopCode);
    List getPublicAccountList();
    void savePublicAccount(PublicAccountInfo info);
    void removePublicAccount(PublicAccountInfo info);
    void removePublicAccountByUin(String uin);
    void updatePublicAccounts(List accountList, long time, boolean hasMore, boolean isComplete);
    PublicAccountInfo getPublicAccount(String uin);
    boolean isTroopCacheEmpty();

    default Card findCard(String uin) { return getCard(uin); }
    default Friends getFriend(String uin) { return findFriend(uin); }
    default Friends findFriendByUin(String uin) { return findFriend(uin); }
    default Friends getFriendByUin(String uin) { return findFriend(uin); }
    default boolean isFriendUin(String uin) { return isFriend(uin); }
    default int getOnlineStatus(String uin) { return getFriendStatus(uin); }
    default boolean isFriendListReady() { return hasCachedData(); }
    default ArrayList getFriendGroups() { return getUIGroupList(); }
    default ArrayList getGroups() { return getGroupList(); }
    default ArrayList getFriendsInGroup(String groupId) { return getUIList(groupId); }
    default ArrayList getGroupEntities(String key) { return getUIList(key); }
    default ArrayList getEntityList(String key) { return getUIList(key); }
    default ArrayList getDiscussionList(String key) { return getUIList(key); }
    default DiscussionInfo findDiscussionInfo(String uin) { return getDiscussion(uin); }
    default TroopInfo findTroopInfo(String troopUin) { return getTroop(troopUin); }
    default TroopInfo getTroopInfo(String troopUin) { return getTroop(troopUin); }
    default String getTroopCode(String troopUin) {
        TroopInfo info = getTroop(troopUin);
        return info == null ? null : info.troopcode;
    }
    default PublicAccountInfo findPublicAccountInfo(String uin) { return getPublicAccount(uin); }
    default RecentUser findRecentUser(String uin, int type) { return getRecentUser(uin, type); }
    default void deleteRecentUser(RecentUser user) { removeRecentUser(user); }
    default String getDiscussionMemberName(String discussionUin, String memberUin) { return getDiscussionMemberShowName(discussionUin, memberUin); }
    default String getDiscussMemberName(String discussionUin, String memberUin) { return getDiscussionMemberShowName(discussionUin, memberUin); }
    default DiscussionMemberInfo getDiscussionMemberInfo(String discussionUin, String memberUin) { return getDiscussionMember(discussionUin, memberUin); }
}
