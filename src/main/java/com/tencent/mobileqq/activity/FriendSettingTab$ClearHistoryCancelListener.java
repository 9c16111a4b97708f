/*
 * Cancel handler for the clear-history dialog built in FriendSettingTab.showDeleteHistoryDialog;
 * it only dismisses the dialog it was given and leaves the history as it is.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.utils.QQWearCustomDialog;

class FriendSettingTab$ClearHistoryCancelListener
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  final QQWearCustomDialog dialog;
  
  FriendSettingTab$ClearHistoryCancelListener(FriendSettingTab tab, QQWearCustomDialog dialog)
  {
    this.tab = tab;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
