/*
 * Reacts to favorite-emoticon roaming events from the app observer. A roaming update reloads
 * favorites. A finished delete clears the pending resid list and shows a toast, whatever the
 * success flag says.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.app.FavEmoRoamingObserver;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class FavoriteRoamingObserver
  extends FavEmoRoamingObserver
{
  final ControlTab controlTab;

  FavoriteRoamingObserver(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  protected void onRoamingUpdated()
  {
    this.controlTab.reloadFavoriteEmoticons();
  }

  @Override
  public void onDeleteFinished(boolean success)
  {
    this.controlTab.deletedResIds.clear();
    QQToast.makeIconText(this.controlTab.getActivity(), -1, this.controlTab.getActivity().getString(R.string.lr), 0).show();
  }
}
