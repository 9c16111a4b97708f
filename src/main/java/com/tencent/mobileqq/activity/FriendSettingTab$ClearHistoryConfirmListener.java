/*
 * Confirm handler for the clear-history dialog: it clears the stored uin and uin type through
 * clearChatHistory2, stops media playback, shows a toast and closes the dialog.
 */
package com.tencent.mobileqq.activity;

import android.content.DialogInterface;

import com.tencent.mobileqq.activity.aio.MediaPlayerManager;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class FriendSettingTab$ClearHistoryConfirmListener
  implements DialogInterface.OnClickListener
{
  final FriendSettingTab tab;
  final String uin;
  final int uinType;
  final QQWearCustomDialog dialog;
  
  FriendSettingTab$ClearHistoryConfirmListener(FriendSettingTab tab, String uin, int uinType, QQWearCustomDialog dialog)
  {
    this.tab = tab;
    this.uin = uin;
    this.uinType = uinType;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    // Clearing runs first, so the toast appears only after the delete has been posted and
    // clearHistory has run.
    this.tab.clearChatHistory2(this.uin, this.uinType);
    MediaPlayerManager.getInstance(this.tab.app).stop(false);
    QQToast.makeText(this.tab.getActivity(), R.string.lq, 0).show();
    this.dialog.dismiss();
  }
}
