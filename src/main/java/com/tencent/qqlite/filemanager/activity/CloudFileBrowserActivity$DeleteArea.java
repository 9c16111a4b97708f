package com.tencent.qqlite.filemanager.activity;

/**
 * The delete button that a slide opened on a row of the cloud file browser: its size while it is
 * open; reset() closes it (the rows are bound again without it).
 */
public class CloudFileBrowserActivity$DeleteArea
{
  private final CloudFileBrowserActivity activity;
  public int width;
  public int height;

  CloudFileBrowserActivity$DeleteArea(CloudFileBrowserActivity activity)
  {
    this.activity = activity;
  }

  public void setDeleteAreaDim(int width, int height)
  {
    this.width = width;
    this.height = height;
  }

  public void reset()
  {
    this.width = 0;
    this.height = 0;
    this.activity.adapter.notifyDataSetChanged();
  }
}
