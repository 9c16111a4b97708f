/*
 * Item holder for file favourites: it inflates its own row layout, binds data through the base
 * class, and supplies no click intent.
 */
package com.tencent.mobileqq.favorites.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.app.BaseActivity;
import com.tencent.mobileqq.data.FavoriteData;

public class FileItemViewHolder extends BaseItemViewHolder
{
  public FileItemViewHolder(BaseActivity activity, ItemViewFactory factory)
  {
    super(activity, factory);
  }

  @Override
  protected View createView()
  {
    return this.activity.getLayoutInflater().inflate(2130903302, null);
  }

  @Override
  protected void bindData(FavoriteData data)
  {
    super.bindData(data);
  }

  @Override
  protected Intent getClickIntent()
  {
    return null;
  }
}
