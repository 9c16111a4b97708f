/*
 * View holder that FileCategoryAdapter stores in a row's tag and reuses. Rows with imageType 0
 * fill container, icon, titleText and countText; other rows fill infoText and hintText and leave
 * the rest null.
 */
package com.tencent.qqlite.filemanager.data;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FileCategoryAdapter$ItemHolder implements Cloneable
{
  public String categoryId;
  public RelativeLayout container;
  public ImageView icon;
  public TextView titleText;
  public TextView infoText;
  public TextView hintText;
  public TextView countText;
  public int type;

  final FileCategoryAdapter adapter;

  public FileCategoryAdapter$ItemHolder(FileCategoryAdapter adapter)
  {
    this.adapter = adapter;
  }
}
