package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A discussion (multi-person chat) that the account is in. */
public class DiscussionInfo extends Entity {
    @unique
    public String uin;
    public String discussionName;
    public String ownerUin;
    public long createTime;
    public long timeSec;
}
