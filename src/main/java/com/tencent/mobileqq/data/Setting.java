package com.tencent.mobileqq.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** The avatar settings of a uin: where its HD avatar is and when it last changed. */
public class Setting extends Entity {
    @unique
    public String uin;
    public String url;
    public byte bFaceFlags;
    public long headImgTimestamp;
    public long updateTimestamp;
}
