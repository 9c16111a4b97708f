package com.tencent.mobileqq.troopinfo;

import android.content.res.Resources;
import android.text.TextUtils;

import com.tencent.qqlite.data.TroopInfo;

/**
 * What a troop's info screen edits: the troop, its name (and the new one typed), whether the
 * account is a member and its role (troopType 1 owner, 2 member).
 */
public class TroopInfoData {
    public String troopUin;
    public String troopName;
    public String newTroopName;
    public boolean isMember;
    public int troopType;

    /** Takes the stored troop's name and the account's role in it. */
    public void updateForTroopInfo(TroopInfo info, Resources res, String account) {
        troopName = info.getTroopName();
        troopType = account != null && account.equals(info.troopowneruin) ? 1 : 2;
    }

    /** A troop being made has no uin yet. */
    public boolean isNewTroop() {
        return TextUtils.isEmpty(troopUin);
    }
}
