/*
 * Plain mutable record of one offline file; FMDataCache matches selected entries by fileId, so a
 * stored fileId must be non-null.
 */
package com.tencent.qqlite.filemanager.data;

public class FMConstants$OfflineFileInfo
{
  public String fileId;
  public int type;
  public long expireTime;
  public long size;
  public long time;
  public boolean isNew;
  public String fileName;
  public String filePath;
  public long timestamp;
}
