/*
 * Plain mutable holder for a thumbnail's url, path, attached data object and
 * VelneLiaThumbnailType.
 */
package com.tencent.qqlite.filemanager.data;

public class FMConstants$ThumbnailInfo
{
  public String url;
  public Object data;
  public String path;
  public FMConstants$VelneLiaThumbnailType type;
}
