package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A buddy group of the account. */
public class Groups extends Entity {
    @unique
    public int group_id;
    public String group_name;
    public int group_friend_count;
    public int group_online_friend_count;
    public int sqqOnLine_count;
    public byte seqid;
    public long datetime;
}
