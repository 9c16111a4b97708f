/*
 * Flag holder set as the pull-refresh header's tag in CloudFileBrowserActivity.
 */
package com.tencent.qqlite.filemanager.activity;

public class CloudFileBrowserActivity$OverScrollViewTag
{
  public boolean dismissed;
}
