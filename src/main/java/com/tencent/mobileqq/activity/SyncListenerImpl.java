/*
 * Listener registered with FavroamingManager in initViews. A changed emotion or a finished roaming
 * pass reloads favorites, while a finished upload is only logged. The action and result of a
 * change are ignored, so adds, edits and deletes all trigger the same full reload.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.data.CustomEmotionData;
import com.tencent.mobileqq.emosm.favroaming.SyncListener;
import com.tencent.qphone.base.util.QLog;

class SyncListenerImpl
  extends SyncListener
{
  final ControlTab controlTab;

  SyncListenerImpl(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void onEmotionChanged(CustomEmotionData data, int action, int result)
  {
    this.controlTab.reloadFavoriteEmoticons();
  }

  @Override
  public void onUploadFinish()
  {
    if (QLog.isColorLevel()) {
      QLog.d("ControlTab", 2, "upload_finish");
    }
  }

  @Override
  public void onRoamingFinish()
  {
    if (QLog.isColorLevel()) {
      QLog.d("ControlTab", 2, "roaming_finish");
    }
    this.controlTab.reloadFavoriteEmoticons();
  }
}
