package com.tencent.qqlite.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.model.FriendManager;

import java.util.List;

/**
 * Names and presence of contacts. Presence codes: 0 offline, 1 online on a computer, 2 away,
 * 3 online on a phone, 4 online on an iPhone, 5 "talk to me", 6 invisible, 7 busy, 8 online on
 * another device.
 */
public class ContactUtils {
    /** How many member names make up the name of an unnamed discussion. */
    private static final int DISCUSSION_NAME_MEMBERS = 5;

    /** Presence from the detailed status flag (10/11 online, 30/31 away, 40/41 invisible, 50/51 busy, 60 talk to me) and the terminal. */
    public static int getFriendStatus(byte detalStatusFlag, int iTermType) {
        switch (detalStatusFlag) {
            case 10: case 11:
                if (iTermType == Friends.TERM_TYPE_PC) return 1;
                if (iTermType == Friends.TERM_TYPE_MOBILE) return 3;
                return iTermType == Friends.TERM_TYPE_IOS ? 4 : 8;
            case 30: case 31: return 2;
            case 40: case 41: return 6;
            case 50: case 51: return 7;
            case 60: return 5;
            default: return 0;
        }
    }

    /** Presence from the friend's status (10/11 online, 20 offline, 30/31 away, 40/41 invisible), refined by the detailed flag; a friend offline on the computer but signed in on the phone is online on the phone. */
    public static int getFriendStatus(byte status, byte detalStatusFlag, boolean isMqqOnLine, byte sqqOnLineState, int iTermType) {
        if (status == 10 || status == 11) {
            int detail = getFriendStatus(detalStatusFlag, iTermType);
            return detail != 0 ? detail : getFriendStatus((byte) 10, iTermType);
        }
        if (status == 30 || status == 31) return 2;
        if (status == 40 || status == 41) return 6;
        if (isMqqOnLine || sqqOnLineState == 1) return 3;
        return 0;
    }

    /** Remark, else nick, else uin. */
    public static String getFriendDisplayName(Friends friend) {
        if (friend == null) return "";
        if (!TextUtils.isEmpty(friend.remark)) return friend.remark;
        return !TextUtils.isEmpty(friend.name) ? friend.name : friend.uin;
    }

    public static String getFriendName(Friends friend) {
        return getFriendDisplayName(friend);
    }

    private static Friends findFriend(QQAppInterface app, String uin) {
        return ((FriendManager) app.getManager("FRIEND_MANAGER")).findFriend(uin);
    }

    public static String getFriendRemark(QQAppInterface app, String uin) {
        Friends f = findFriend(app, uin);
        return f == null ? null : f.remark;
    }

    public static String getFriendNickName(QQAppInterface app, String uin) {
        Friends f = findFriend(app, uin);
        return f == null ? null : f.name;
    }

    /** The nick of a friend, else the nick known for the uin, else the uin. */
    public static String getNickName(QQAppInterface app, String uin, int type) {
        Friends f = type == 0 ? findFriend(app, uin) : null;
        if (f != null && !TextUtils.isEmpty(f.name)) return f.name;
        return app.getPropertyNickName(uin);
    }

    public static String getNickname(QQAppInterface app, String uin, int type) {
        return getNickName(app, uin, type);
    }

    /** The name shown for a chat of this type (troop, discussion, public account or person); the uin when nothing better is known. */
    public static String getDisplayName(QQAppInterface app, String uin, int type) {
        String name = app.getDisplayName(uin, type);
        return TextUtils.isEmpty(name) ? uin : name;
    }

    public static String getDisplayName(QQAppInterface app, String uin) {
        return getDisplayName(app, uin, 0);
    }

    /** The name of a troop member as the troop shows it. */
    public static String getDisplayName(QQAppInterface app, String troopUin, String memberUin) {
        return getTroopMemberName(app, troopUin, memberUin);
    }

    /** The name of a troop member; source 1 (local) also takes a phone-book name. */
    public static String getDisplayName(QQAppInterface app, String memberUin, String troopUin, int source, int unused) {
        Friends f = findFriend(app, memberUin);
        if (f != null && !TextUtils.isEmpty(f.remark)) return f.remark;
        return app.getMemberDisplayName(troopUin, memberUin, null, (source & 1) != 0);
    }

    public static String getTroopMemberName(QQAppInterface app, String troopUin, String memberUin) {
        return app.getMemberDisplayName(troopUin, memberUin, null, false);
    }

    public static String getTroopName(QQAppInterface app, String troopUinOrCode, boolean showUinInsteadOfUnknown) {
        return app.getTroopName(troopUinOrCode, showUinInsteadOfUnknown);
    }

    public static String getDiscussionName(Context context, DiscussionInfo info) {
        return TextUtils.isEmpty(info.discussionName) ? info.uin : info.discussionName;
    }

    public static String getDiscussionDisplayName(Context context, DiscussionInfo info) {
        return getDiscussionName(context, info);
    }

    /** The name of a discussion: its own (given or renamed), else the names of its first members, else its uin. */
    public static String getDiscussionName(QQAppInterface app, String discussionUin, DiscussionInfo info, List members) {
        if (info != null && !TextUtils.isEmpty(info.discussionName)) {
            return info.discussionName;
        }
        if (members == null || members.isEmpty()) {
            return discussionUin;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < members.size() && i < DISCUSSION_NAME_MEMBERS; i++) {
            DiscussionMemberInfo m = (DiscussionMemberInfo) members.get(i);
            String name = !TextUtils.isEmpty(m.inteRemark) ? m.inteRemark : !TextUtils.isEmpty(m.memberName) ? m.memberName : m.memberUin;
            if (sb.length() > 0) sb.append('、');
            sb.append(name);
        }
        return sb.toString();
    }
}
