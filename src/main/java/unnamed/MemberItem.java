package unnamed;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** One member of TroopMemberListActivity's list, with the names it is searched by and their spellings. */
public class MemberItem {
    public String uin = "", displayName = "", displayNameInitials = "";
    public short faceId;
    public String friendNick = "", friendNickPinyin = "", friendNickInitials = "";
    public String remark = "", remarkPinyin = "", remarkInitials = "";
    public String troopNick = "", troopNickPinyin = "", troopNickInitials = "";
    /** The name and the spelling that matched the last search. */
    public String matchText = "", matchSpell = "";

    public MemberItem(TroopMemberListActivity activity, Object unused) {
    }
}
