package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A member of a troop, keyed by troop and member uin. */
public class TroopMemberInfo extends Entity {
    @unique
    public String troopuin;
    @unique
    public String memberuin;
    public String troopnick;
    public String friendnick;
    public String autoremark;
    public String alias;
    public short faceid;
}
