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

/**
 * Buttons of the showRemarkDialog dialog. av only reports the refusal. aw needs a network: it
 * deletes the friend, notifies ChatActivity's handler if one is registered, and finishes the tab.
 * Offline it shows a toast instead. The dialog is cancelled in every case.
 */
class FriendSettingTab$7
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  final String uin;
  final QQwatchDialog dialog;
  
  FriendSettingTab$7(FriendSettingTab paramFriendSettingTab, String paramString, QQwatchDialog paramQQwatchDialog)
  {
    this.tab = paramFriendSettingTab;
    this.uin = paramString;
    this.dialog = paramQQwatchDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    int i = paramView.getId();
    if (i != R.id.av)
    {
      if (i == R.id.aw) {
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getContext()))
        {
          ((FriendListHandler)this.tab.app.getBusinessHandler(2)).deleteFriend(this.uin, (byte)2);
          Handler localHandler = this.tab.app.getHandler(ChatActivity.class);
          if (localHandler != null) {
            localHandler.sendMessage(localHandler.obtainMessage(16711681, this.uin));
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
