package com.tencent.qqlite.data;

import QQService.EVIPSPEC;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A buddy of the account, or a stranger (groupid -1002) kept for the name and face. */
public class Friends extends Entity implements Cloneable {
    /** The kinds of terminal that iTermType names. */
    public static final int TERM_TYPE_PC = 1;
    public static final int TERM_TYPE_MOBILE = 2;
    public static final int TERM_TYPE_IOS = 3;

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
    /** The vip services: bit 24 set while the service is open. */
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

    public boolean isServiceEnabled(EVIPSPEC spec) {
        int info = spec == EVIPSPEC.E_SP_QQVIP ? qqVipInfo
                : spec == EVIPSPEC.E_SP_SUPERQQ ? superQqInfo
                : spec == EVIPSPEC.E_SP_SUPERVIP ? superVipInfo : 0;
        return (info & (1 << 24)) != 0;
    }

    public static boolean isTermTypePC(int termType) {
        return termType == TERM_TYPE_PC;
    }

    public static boolean isTermTypeNormalMobile(int termType) {
        return termType == TERM_TYPE_MOBILE;
    }

    public static boolean isTermTypeIOS(int termType) {
        return termType == TERM_TYPE_IOS;
    }

    public long getLastLoginType() {
        return lastLoginType;
    }

    /** A copy of the same row, to change without touching the cached friend. */
    @Override
    public Friends clone() {
        try {
            return (Friends) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
