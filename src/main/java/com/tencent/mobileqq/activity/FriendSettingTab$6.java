package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.addfriend.Face2FaceAddFriendActivity;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.qqlite.R;

/**
 * Face-to-face dialog buttons: aw opens the chat and notifies Face2FaceAddFriendActivity's
 * handler; every button closes the dialog.
 */
class FriendSettingTab$6
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  final QQwatchDialog dialog;
  
  FriendSettingTab$6(FriendSettingTab paramFriendSettingTab, QQwatchDialog paramQQwatchDialog)
  {
    this.tab = paramFriendSettingTab;
    this.dialog = paramQQwatchDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.aw)
    {
      this.tab.startChat();
      this.tab.app.getHandler(Face2FaceAddFriendActivity.class).sendEmptyMessage(7);
    }
    this.dialog.dismiss();
  }
}
