package com.tencent.qqlite.util;

import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.proxy.FriendProxy;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The names of buddies, troops, discussions and troop members as the app shows them. A name
 * that is not known yet is fetched from the server once; until it comes the uin (or "") stands.
 */
public class FetchBuddyAndTroopNameHelper {
    private final QQAppInterface app;
    private final Set<String> fetched = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public FetchBuddyAndTroopNameHelper(QQAppInterface app) {
        this.app = app;
    }

    private FriendManager friendManager() {
        return (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
    }

    private FriendListHandler handler() {
        return (FriendListHandler) app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER);
    }

    private static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    private String unknown(String uin, boolean showUin) {
        return showUin ? uin : "";
    }

    /** Remark or nick of the uin; asks the server for the profile of a uin not known yet. */
    public String getBuddyName(String uin, boolean showUinInsteadOfUnknown) {
        if (empty(uin)) return "";
        FriendProxy proxy = app.getFriendProxy();
        String name = proxy == null ? null : proxy.getDisplayName(uin);
        if (empty(name) || name.equals(uin)) {
            if (fetched.add("b" + uin)) handler().requestFriendInfo(uin);
            return unknown(uin, showUinInsteadOfUnknown);
        }
        return name;
    }

    /** The uin's own nick, else its shown name. */
    public String getNickName(String uin) {
        Friends f = friendManager().findFriend(uin);
        return f != null && !empty(f.name) ? f.name : getBuddyName(uin, true);
    }

    /** The alias a troop gives the member, else the member's name. */
    public String getNameWithAlias(String alias, String uin) {
        return !empty(alias) ? alias : getBuddyName(uin, true);
    }

    /** The name of a troop given by uin or code; asks the server for a troop not known yet. */
    public String getTroopName(String troopUinOrAlias, boolean showUinInsteadOfUnknown) {
        if (empty(troopUinOrAlias)) return "";
        FriendProxy proxy = app.getFriendProxy();
        String troopUin = proxy == null ? null : proxy.findTroopUin(troopUinOrAlias);
        TroopInfo info = troopUin == null ? null : friendManager().getTroop(troopUin);
        if (info != null && !empty(info.troopname)) return info.troopname;
        if (fetched.add("t" + troopUinOrAlias)) {
            ArrayList<String> uins = new ArrayList<>();
            uins.add(troopUin != null ? troopUin : troopUinOrAlias);
            handler().getMultiTroopInfo(uins);
        }
        return unknown(troopUinOrAlias, showUinInsteadOfUnknown);
    }

    public String getDiscussName(String discussId, boolean showUinInsteadOfUnknown) {
        DiscussionInfo d = empty(discussId) ? null : friendManager().getDiscussion(discussId);
        return d != null && !empty(d.discussionName) ? d.discussionName : unknown(discussId, showUinInsteadOfUnknown);
    }

    /**
     * The name of a member in a troop: a friend's remark, the member's card or nick there, the
     * nick that came with the message, else the buddy name. Without a member it is the troop's
     * name; without a troop the buddy's, with the phone-book name when usePhoneContact.
     */
    public String getDisplayName(String troopUinOrAliasOrNull, String memberUinOrNull, String memberNickOrNull, boolean usePhoneContact) {
        if (empty(memberUinOrNull)) return getTroopName(troopUinOrAliasOrNull, true);
        Friends f = friendManager().findFriend(memberUinOrNull);
        if (f != null && !empty(f.remark)) return f.remark;
        if (empty(troopUinOrAliasOrNull)) {
            return usePhoneContact ? friendManager().getFriendNameWithContact(memberUinOrNull) : getBuddyName(memberUinOrNull, true);
        }
        FriendProxy proxy = app.getFriendProxy();
        String troopUin = proxy == null ? null : proxy.findTroopUin(troopUinOrAliasOrNull);
        String name = proxy == null ? null : proxy.getTroopMemberName(memberUinOrNull, troopUin != null ? troopUin : troopUinOrAliasOrNull);
        if (!empty(name) && !name.equals(memberUinOrNull)) return name;
        return !empty(memberNickOrNull) ? memberNickOrNull : getBuddyName(memberUinOrNull, true);
    }

    /** The name of fromUin in the chat with friendUin: the buddy's own name, else what the chat knows of the sender. */
    public String getNameWithDefault(String fromUin, String friendUin, boolean showUinInsteadOfUnknown) {
        if (empty(fromUin) || fromUin.equals(friendUin)) return getBuddyName(friendUin, showUinInsteadOfUnknown);
        FriendProxy proxy = app.getFriendProxy();
        String name = proxy == null ? null : proxy.getStrangerName(friendUin, fromUin);
        return !empty(name) ? name : getBuddyName(fromUin, showUinInsteadOfUnknown);
    }
}
