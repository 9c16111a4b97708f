/*
 * Five action constants with the same names as OFFLINE_PROCESS_TYPE, but a distinct type.
 */
package com.tencent.qqlite.filemanager.data;

public enum FMConstants$LASTLIST_PROCESS_TYPE
{
  DOWNLOAD, SAVE_TO_VELNELIA, SEND_TO_BUDDY, DELETE, PRIVIEW
}
