/*
 * Handles clicks on the buttons that FriendSettingTab.updateBottomButtons puts in the bottom row.
 * Each button carries a DataTag whose type picks the action, so views without such a tag are
 * ignored. Each accepted click writes the tab's lastClickTime, state shared with the tab that
 * throttles the next click. The actions themselves run on the tab, which owns the profile data,
 * panels and dialogs.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

import com.tencent.mobileqq.phonelogin.PhoneNumLoginImpl;
import com.tencent.mobileqq.profile.DataTag;
import com.tencent.mobileqq.qqrecord.PublicRecordActivity;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

class FriendSettingTab$BottomButtonClickListener
  implements View.OnClickListener
{
  final FriendSettingTab tab;
  
  FriendSettingTab$BottomButtonClickListener(FriendSettingTab tab)
  {
    this.tab = tab;
  }
  
  @Override
  public void onClick(View view)
  {
    if (view == null) {
      return;
    }
    // The tag check runs before the throttle, so a click on an untagged view does not reset
    // lastClickTime.
    if (!(view.getTag() instanceof DataTag)) {
      return;
    }
    DataTag dataTag = (DataTag)view.getTag();
    if (QLog.isColorLevel()) {
      QLog.d("Q.profilecard.FrdProfileCard", 2, "onClickListener and DataTag type=" + dataTag.type);
    }
    // Math.abs also rejects a click when the clock has moved back by less than a second; for
    // example, a last click at 5000 ms blocks clicks until 6000 ms.
    long now = System.currentTimeMillis();
    // Ignore clicks that come within one second of the previous one.
    if (Math.abs(now - this.tab.lastClickTime) < 1000L) {
      return;
    }
    this.tab.lastClickTime = now;
    switch (dataTag.type)
    {
    default: 
      break;
    case 37: 
      QQToast.showText(this.tab.getActivity(), R.string.T, 0);
      break;
    case 36: 
      PublicRecordActivity.startSetRemark(this.tab.getActivity(), this.tab.nick, this.tab.uin);
      break;
    // Swaps the profile panel for the setting panel; FriendSettingTab.onBackPressed swaps them
    // back and saves the keep-at-top choice.
    case 35: 
      this.tab.settingPanel.setVisibility(View.VISIBLE);
      this.tab.profilePanel.setVisibility(View.GONE);
      this.tab.getActivity().startFlingHandler(0);
      this.tab.profileVisible = false;
      DataReportUtils.report(this.tab.app, DataReportUtils.buildMessetHomeReport().setOperation("exp_messet_home").build(this.tab.app));
      break;
    case 34: 
      this.tab.showDeleteHistoryDialog(this.tab.cardInfo.allInOne.uin, ProfileCardUtil.getUinType(this.tab.cardInfo.allInOne));
      DataReportUtils.report(this.tab.app, DataReportUtils.buildC2cEmpNewsReport().setOperation("clk_c2c_empnews").build(this.tab.app));
      break;
    // When the profile was reached with subSourceType 126, a dialog asks first; otherwise the chat
    // opens at once.
    case 8: 
      if (this.tab.cardInfo.allInOne.subSourceType == 126)
      {
        this.tab.showFace2FaceDialog();
      }
      else
      {
        this.tab.startChat();
        DataReportUtils.report(this.tab.app, DataReportUtils.groupMemberBuilder().setOperation("clk_member_msg").build(this.tab.app));
      }
      break;
    // A friend gets only a toast; anyone else starts the add-friend flow, whose result returns to
    // FriendSettingTab.onActivityResult under request code 1000.
    case 7: 
      if (this.tab.isFriend())
      {
        QQToast.showText(this.tab.getActivity(), R.string.W, 0);
      }
      else
      {
        this.tab.startAddFriend();
        DataReportUtils.report(this.tab.app, DataReportUtils.groupMemberBuilder().setOperation("clk_member_apply").build(this.tab.app));
      }
      break;
    // Only a card marked with entryType 0 in FriendSettingTab.onEnter offers logout, and the
    // dialog appears only if canLogout allows it.
    case -1001: 
      if (this.tab.cardInfo.allInOne.entryType == 0)
      {
        if (!PhoneNumLoginImpl.getInstance().canLogout(this.tab.app, this.tab.getActivity())) {
          return;
        }
        QQwatchDialogUtils.showLogoutDialog(this.tab.getActivity());
      }
      break;
    case -1002: 
      DataReportUtils.report(this.tab.app, DataReportUtils.buildC2cAioSetReport().setOperation("clk_c2cset_rem").build(this.tab.app));
      FriendSettingTab.accessShowRemarkDialog(this.tab, this.tab.cardInfo.allInOne.uin);
      break;
    }
  }
}
