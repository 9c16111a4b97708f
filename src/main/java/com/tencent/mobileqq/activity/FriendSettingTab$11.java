package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;

/**
 * Gender row click: acts only on the user's own profile, opening EditProfileActivity with
 * key_modify 1; taps on other profiles do nothing.
 */
class FriendSettingTab$11
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$11(FriendSettingTab paramFriendSettingTab)
  {
    this.tab = paramFriendSettingTab;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.tab.app.getCurrentAccountUin().equals(this.tab.uin))
    {
      Intent localIntent = new Intent(this.tab.getActivity(), EditProfileActivity.class);
      localIntent.putExtra("key_modify", 1);
      this.tab.startActivity(localIntent);
      DataReportUtils.report(this.tab.app, DataReportUtils.buildOwnSettingsReport().setOperation("clk_ownsetting_sex").build(this.tab.app));
    }
  }
}
