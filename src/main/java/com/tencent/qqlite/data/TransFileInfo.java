package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** The transfer state of the file of one message, keyed by message time, seq, own and peer uin. */
public class TransFileInfo extends Entity {
    @unique
    public long mr_time;
    @unique
    public long mr_seq;
    @unique
    public String selfUin;
    @unique
    public String friendUin;
    public String fileName;
    public int status;
    public long transferedSize;
    public byte[] uuid;
}
