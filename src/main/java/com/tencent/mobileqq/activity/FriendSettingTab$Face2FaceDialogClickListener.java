/*
 * Handles both buttons of the dialog from showFace2FaceDialog. Button aw opens the chat and sends
 * message 7 to the handler registered for Face2FaceAddFriendActivity; every click, including the
 * other button, dismisses the dialog.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.addfriend.Face2FaceAddFriendActivity;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.qqlite.R;

class FriendSettingTab$Face2FaceDialogClickListener
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  final QQwatchDialog dialog;
  
  FriendSettingTab$Face2FaceDialogClickListener(FriendSettingTab tab, QQwatchDialog dialog)
  {
    this.tab = tab;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view.getId() == R.id.aw)
    {
      this.tab.startChat();
      this.tab.app.getHandler(Face2FaceAddFriendActivity.class).sendEmptyMessage(7);
    }
    this.dialog.dismiss();
  }
}
