package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;

/** A message or file between the account's own devices. */
public class DataLineMsgRecord extends Entity {
    public long msgId;
    public long sessionid;
    public String msg;
    public int msgtype;
    public long time;
    public long shmsgseq;
    public boolean isread;
    /** 1 sent from this device, 0 received. */
    public int issend;
    public boolean issuc;
    public String filename;
    public long filesize;
    public String path;
    public String thumbPath;
    public String serverPath;
    public byte[] md5;
}
