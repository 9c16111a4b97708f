package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** The card that a member shows in one troop. */
public class TroopMemberCardInfo extends Entity {
    @unique
    public String troopuin;
    @unique
    public String memberuin;
    public String name;
    public String memo;
    public String tel;
    public String email;
    public short sex;
}
