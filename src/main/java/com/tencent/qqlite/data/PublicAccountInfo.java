package com.tencent.qqlite.data;

import android.content.Context;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A public account that the account follows. */
public class PublicAccountInfo extends Entity {
    /** The uin of the placeholder that stands in an empty public account group. */
    public static final long LOOKER_UIN = -1L;

    @unique
    public long uin;
    public String name;
    public String summary;
    public int certifiedGrade;
    public long dateTime;
    /** 1 when the account is shown in the lists. */
    public int showFlag = 1;

    public String getUin() {
        return String.valueOf(uin);
    }

    public boolean isNeedShow() {
        return showFlag == 1;
    }

    /** The placeholder entry of an empty public account group; it is never stored. */
    public static PublicAccountInfo createLooker(Context context) {
        PublicAccountInfo looker = new PublicAccountInfo();
        looker.uin = LOOKER_UIN;
        looker.name = "";
        looker.summary = "";
        return looker;
    }

    public static boolean isLooker(PublicAccountInfo info) {
        return info != null && info.uin == LOOKER_UIN;
    }
}
