package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.statistics.dc.DataReportUtils;

/**
 * Birthday row click: acts only on the user's own profile, opening EditProfileActivity with
 * key_modify 2; taps on other profiles do nothing.
 */
class FriendSettingTab$12
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$12(FriendSettingTab paramFriendSettingTab)
  {
    this.tab = paramFriendSettingTab;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.tab.app.getCurrentAccountUin().equals(this.tab.uin))
    {
      Intent localIntent = new Intent(this.tab.getActivity(), EditProfileActivity.class);
      localIntent.putExtra("key_modify", 2);
      this.tab.startActivity(localIntent);
      DataReportUtils.report(this.tab.app, DataReportUtils.buildOwnSettingsReport().setOperation("clk_ownsetting_bri").build(this.tab.app));
    }
  }
}
