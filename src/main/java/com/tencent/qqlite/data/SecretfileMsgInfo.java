package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A self-destroying file message: its key, its peers and how it may be viewed. */
public class SecretfileMsgInfo extends Entity {
    @unique
    public String fileKey;
    @unique
    public String fromUin;
    @unique
    public String toUin;
    public long msgUid;
    public int type;
    public String desc;
    public String path;
    public int ttl;
    public int captureTimes;
    public int encryptType;
    public byte[] encryptKey;
    public int bmpHeadLen;
}
