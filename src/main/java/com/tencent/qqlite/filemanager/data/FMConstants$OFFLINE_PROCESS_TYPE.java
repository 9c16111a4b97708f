/*
 * Five action constants; LASTLIST_PROCESS_TYPE repeats these names as a separate, incompatible
 * type.
 */
package com.tencent.qqlite.filemanager.data;

public enum FMConstants$OFFLINE_PROCESS_TYPE
{
  DOWNLOAD, SAVE_TO_VELNELIA, SEND_TO_BUDDY, DELETE, PRIVIEW
}
