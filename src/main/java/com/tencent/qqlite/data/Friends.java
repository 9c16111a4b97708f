package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A buddy of the account, or a stranger (groupid -1002) kept for the name and face. */
public class Friends extends Entity {
    @unique
    public String uin;
    public String name;
    public String remark;
    public String alias;
    public String signature;
    public int groupid = -1;
    public short faceid;
    public byte status = 20;
    public byte detalStatusFlag;
    public byte sqqOnLineState;
    public byte isIphoneOnline;
    public boolean isMqqOnLine;
    public int iTermType;
    public long lastLoginType;
    public long showLoginClient;
    public byte cSpecialFlag;
    public byte isRemark;
    public long datetime;
    public int qqVipInfo;
    public int superQqInfo;
    public int superVipInfo;

    public boolean isFriend() {
        return groupid >= 0;
    }

    /** The friend's own nick, or the uin while it is unknown. */
    public String getFriendNick() {
        return name != null && name.length() > 0 ? name : uin;
    }

    public long getLastLoginType() {
        return lastLoginType;
    }
}
