/*
 * Save button of the hot-picture long-press dialog. It resolves the picture's local file when its
 * download state is 0 and passes that path, or null otherwise, to the favorites add along with a
 * SaveEmoticonCallback. It then closes the dialog.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.activity.aio.hotpicpanel.HotPicManager;
import com.tencent.mobileqq.activity.aio.photo.AIOGalleryUtils;
import com.tencent.mobileqq.utils.QQwatchDialog;

class SaveEmoticonListener
  implements View.OnClickListener
{
  final ControlTab controlTab;
  final int position;
  final QQwatchDialog dialog;

  SaveEmoticonListener(ControlTab tab, int picPosition, QQwatchDialog shownDialog)
  {
    this.controlTab = tab;
    this.position = picPosition;
    this.dialog = shownDialog;
  }

  @Override
  public void onClick(View view)
  {
    // position is the adapter position captured when the long press opened the dialog.
    String item = (String)this.controlTab.adapter.getItem(this.position);
    String picPath = HotPicManager.getDownloadState(item) == 0 ? HotPicManager.getPicFile(item).getAbsolutePath() : null;
    AIOGalleryUtils.addToFavorites(this.controlTab.getActivity(), this.controlTab.app, picPath, null, 0, new SaveEmoticonCallback(this, this.controlTab.app, this.controlTab.getActivity(), null, null, 0));
    this.dialog.dismiss();
  }
}
