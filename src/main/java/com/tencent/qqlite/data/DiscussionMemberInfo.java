package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A member of a discussion, keyed by discussion and member uin. */
public class DiscussionMemberInfo extends Entity {
    @unique
    public String discussionUin;
    @unique
    public String memberUin;
    public String memberName;
    public String inteRemark;
    public long inteRemarkSource;
}
