package com.tencent.qqlite.filemanager.data;

/**
 * Like OFFLINE_PROCESS_TYPE, but SAVE_TO_OFFLINE takes the place of SAVE_TO_VELNELIA.
 */
public enum FMConstants$VELNELIA_PROCESS_TYPE
{
  DOWNLOAD, SAVE_TO_OFFLINE, SEND_TO_BUDDY, DELETE, PRIVIEW
}
