package com.tencent.mobileqq.troop.utils;

/** A file of a troop: its id at the server, name, size, who uploaded it and when (ms); where it is on the device once fetched. */
public class TroopFileInfo {
    public String fileId;
    public String fileName;
    public long fileSize;
    public long uploaderUin;
    public long uploadTime;
    public String localPath;
}
