package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.notColumn;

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
    /** The share of the file transferred so far, 0 to 1, while the transfer runs. */
    @notColumn
    public float progress;
}
