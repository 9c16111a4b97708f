/*
 * Handles both buttons of the dialog from showRemarkDialog. Button aw deletes the friend, closes
 * any open chat with that uin and finishes the screen; button av only reports the refusal. Every
 * click, on either button or on another view, ends by cancelling the dialog.
 */
package com.tencent.mobileqq.activity;

import android.os.Handler;
import android.view.View;

import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;

class FriendSettingTab$RemarkDialogClickListener
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  final String uin;
  final QQwatchDialog dialog;
  
  FriendSettingTab$RemarkDialogClickListener(FriendSettingTab tab, String uin, QQwatchDialog dialog)
  {
    this.tab = tab;
    this.uin = uin;
    this.dialog = dialog;
  }
  
  @Override
  public void onClick(View view)
  {
    int id = view.getId();
    if (id != R.id.av)
    {
      if (id == R.id.aw) {
        // Without a network nothing is deleted and only a toast appears. With a network, the
        // close-chat message goes to the chat handler only if one is registered, so no chat screen
        // has to be open.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext()))
        {
          ((FriendListHandler)this.tab.app.getBusinessHandler(FriendListHandler.FRIENDLIST_HANDLER)).deleteFriend(this.uin, (byte)2);
          Handler chatHandler = this.tab.app.getHandler(ChatActivity.class);
          if (chatHandler != null) {
            chatHandler.sendMessage(chatHandler.obtainMessage(ChatActivity.MSG_CLOSE_CHAT, this.uin));
          }
          DataReportUtils.report(this.tab.app, DataReportUtils.buildC2cAioSetReport().setOperation("clk_remask_yes").build(this.tab.app));
          this.tab.finishActivity();
        }
        else
        {
          QQToast.showText(this.tab.getActivity(), R.string.ck, 0);
        }
      }
    }
    else {
      DataReportUtils.report(this.tab.app, DataReportUtils.buildC2cAioSetReport().setOperation("clk_remask_no").build(this.tab.app));
    }
    this.dialog.cancel();
  }
}
