/*
 * Plain mutable record of one classification: id, name, item count and icon url.
 */
package com.tencent.qqlite.filemanager.data;

public class FMConstants$VelneLiaClassificationType
{
  public int id;
  public String name;
  public long count;
  public String iconUrl;
}
