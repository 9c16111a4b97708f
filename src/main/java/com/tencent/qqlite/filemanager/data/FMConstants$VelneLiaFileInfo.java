/*
 * Plain mutable record of one Velnelia file. source tells VELNELIA_DISK (0, the default) from
 * VELNELIA_PIC (1), and FMDataCache matches selected entries by fileId alone.
 */
package com.tencent.qqlite.filemanager.data;

public class FMConstants$VelneLiaFileInfo
{
  public static final int VELNELIA_DISK = 0;
  public static final int VELNELIA_PIC = 1;
  public String ownerUin;
  // VELNELIA_DISK or VELNELIA_PIC
  public int source = 0;
  public String fileId;
  public String parentDir;
  public String fileName;
  public int mediaType;
  public long size;
  public long time;
  public String md5;
  public String sha;
  public String thumbUrl;
}
