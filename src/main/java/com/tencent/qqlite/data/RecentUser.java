package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/**
 * A conversation in the recent list, keyed by uin and type. Its table is "recent"; a table named
 * after the class holds the entries of the earlier layout until they are moved over.
 */
public class RecentUser extends Entity {
    @unique
    public String uin;
    @unique
    public int type;
    public String troopUin;
    public String displayName;
    public long lastmsgtime;

    @Override
    public String getTableName() {
        return "recent";
    }
}
