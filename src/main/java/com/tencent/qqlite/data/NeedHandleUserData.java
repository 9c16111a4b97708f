package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A conversation that waits for the user to handle it. */
public class NeedHandleUserData extends Entity {
    @unique
    public String uin;
    public int type;
}
