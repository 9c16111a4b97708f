package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A troop (group chat) that the account is in. */
public class TroopInfo extends Entity {
    @unique
    public String troopuin;
    public String troopcode;
    public String troopname;
    public String oldTroopName;
    public String troopmemo;
    public String fingertroopmemo;
    public String troopowneruin;
    public String Administrator;
    public String strLocation;
    public short troopface;
    public short cGroupOption;
    public long dwGroupClassExt;
    public long dwTimeStamp;
    public byte cAlbumResult;
    public int nTroopMask;
    public long timeSec;
    public int wMemberNum;

    public String getTroopName() {
        return troopname != null && troopname.length() > 0 ? troopname : troopuin;
    }
}
