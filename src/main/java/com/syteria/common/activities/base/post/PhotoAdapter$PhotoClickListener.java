/*
 * Click handler shared by the left and right image and index views of one grid row. It reads the
 * entry position from the image tag. A tap on the left slot at position 0 opens the camera
 * callback unless small-memory mode is on; any other tap toggles selection of the tapped entry.
 */
package com.syteria.common.activities.base.post;

import android.view.View;

import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.qqlite.R;

class PhotoAdapter$PhotoClickListener
  implements View.OnClickListener
{
  final PhotoAdapter adapter;
  final PhotoAdapter$ViewHolder holder;

  PhotoAdapter$PhotoClickListener(PhotoAdapter adapter, PhotoAdapter$ViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    // Index views take the same path as their image, since both ids share each branch.
    if ((id != R.id.left_index) && (id != com.tencent.qqlite.modules.qzone.R.id.left_image))
    {
      if ((id == R.id.right_index) || (id == com.tencent.qqlite.modules.qzone.R.id.right_image))
        PhotoAdapter.accessToggleSelection(this.adapter, ((Integer)this.holder.rightImage.getTag()).intValue(), this.holder.rightImage, this.holder.rightIndex);
    }
    else if ((((Integer)this.holder.leftImage.getTag()).intValue() == 0) && (!WatchSpecificSettings.getInstance().isSmallMemory))
    {
      if (this.adapter.selectListener != null)
        this.adapter.selectListener.onCameraClicked();
    }
    else
    {
      PhotoAdapter.accessToggleSelection(this.adapter, ((Integer)this.holder.leftImage.getTag()).intValue(), this.holder.leftImage, this.holder.leftIndex);
    }
  }
}
