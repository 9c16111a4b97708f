package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.utils.QQWearCustomDialog;

/**
 * Cancel button of the clear-history dialog: it closes the dialog and leaves history untouched.
 */
class FriendSettingTab$10
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  final QQWearCustomDialog dialog;
  
  FriendSettingTab$10(FriendSettingTab paramFriendSettingTab, QQWearCustomDialog paramQQWearCustomDialog)
  {
    this.tab = paramFriendSettingTab;
    this.dialog = paramQQWearCustomDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.dialog.dismiss();
  }
}
