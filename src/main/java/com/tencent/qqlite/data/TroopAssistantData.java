package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A troop whose messages the troop assistant gathers. */
public class TroopAssistantData extends Entity {
    @unique
    public String troopUin;
    public long lastmsgtime;
}
