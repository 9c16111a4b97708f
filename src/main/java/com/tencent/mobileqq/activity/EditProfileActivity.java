/*
 * Edits the user's gender and age as fragments, in one of three modes read from the "key_modify"
 * extra. Mode 3, the default, is a registration step that shows gender first, moves to age when a
 * fragment calls onStepComplete, and ignores Back. Modes 1 and 2 show a single picker and finish
 * on completion. The fragments call the save methods. These send an update through CardHandler,
 * or, when the value matches the stored card, only notify the settings handler.
 */
package com.tencent.mobileqq.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.mobileqq.activity.modify.view.SelectAgeFragment;
import com.tencent.mobileqq.activity.modify.view.SelectGenderFragment;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.util.SharePreferenceUtils;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.QQSetting;
import com.tencent.qqlite.app.QQAppInterface;

public class EditProfileActivity extends BaseActivity
{
  private Fragment currentFragment;
  private FragmentManager fragmentManager;
  private int modifyType;

  /**
   * Returns null for unknown tags, and showFragment then does nothing.
   */
  private Fragment createFragment(String tag)
  {
    if (tag.equals("age"))
      return new SelectAgeFragment();
    if (tag.equals("gender"))
      return new SelectGenderFragment();
    return null;
  }

  private void initModifyMode()
  {
    this.fragmentManager = getFragmentManager();
    this.modifyType = getIntent().getIntExtra("key_modify", 3);
    if (this.modifyType == 3)
    {
      showFragment("gender");
      return;
    }
    if (this.modifyType == 2)
    {
      showFragment("age");
      return;
    }
    if (this.modifyType == 1)
    {
      showFragment("gender");
      return;
    }
  }

  /**
   * Reuses a fragment already added under the tag, or else adds a new one. The previous fragment
   * is hidden rather than removed, and each step is pushed onto the back stack.
   */
  private void showFragment(String tag)
  {
    FragmentTransaction transaction = this.fragmentManager.beginTransaction();
    Fragment fragment = this.fragmentManager.findFragmentByTag(tag);
    if (fragment == null)
    {
      fragment = createFragment(tag);
      if (fragment == null)
        return;
      transaction.add(R.id.fragment_container, fragment, tag);
    }
    else
    {
      transaction.show(fragment);
    }
    if ((this.currentFragment != null) && (this.currentFragment != fragment))
      transaction.hide(this.currentFragment);
    this.currentFragment = fragment;
    transaction.addToBackStack(tag);
    transaction.commit();
  }

  /**
   * Back does nothing in mode 3; in other modes it closes the activity.
   */
  @Override
  public void doOnBackPressed()
  {
    if (this.modifyType == 3)
      return;
    finish();
  }

  /**
   * Both getters read the current user's card from FriendsManager.
   */
  public long getCurrentBirthday()
  {
    return ((FriendsManager)this.app.getManager(43)).findCard(this.app.getCurrentUin()).lBirthday;
  }

  public short getCurrentGender()
  {
    return ((FriendsManager)this.app.getManager(43)).findCard(this.app.getCurrentUin()).shGender;
  }

  @Override
  protected boolean doOnCreate(Bundle savedInstanceState)
  {
    super.doOnCreate(savedInstanceState);
    setContentView(R.layout.edit_profile_activity);
    initModifyMode();
    return true;
  }

  /**
   * In mode 3 each call shows the age fragment and reports a next step; in other modes it finishes
   * the activity.
   */
  public void onStepComplete()
  {
    if (this.modifyType == 3)
    {
      showFragment("age");
      DataReportUtils.submitReport(this.app, DataReportUtils.buildRegisterFlowReport().setActionName("reg_flow_next").build(this.app));
      return;
    }
    finish();
  }

  /**
   * The int birthday is compared with the card's long value. When they match, no update is sent
   * and only the settings handler is notified. Modes 2 and 3 then write a per-user preference flag
   * keyed by uin plus a suffix.
   */
  public void saveAgeBirthday(int age, int birthday)
  {
    if (birthday == getCurrentBirthday())
    {
      Handler settingHandler = this.app.getHandler(QQSetting.class);
      if (settingHandler != null)
        settingHandler.sendEmptyMessage(2183);
    }
    else
    {
      Bundle profile = new Bundle();
      profile.putInt("age", age);
      profile.putInt("birthday", birthday);
      ((CardHandler)this.app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).updateProfile(profile);
    }
    if (this.modifyType == 2)
    {
      SharePreferenceUtils.putString(getActivity(), this.app.getCurrentUin() + "_set_age", "1");
      DataReportUtils.submitReport(this.app, DataReportUtils.buildOwnSettingsReport().setAction("clk_ownsetting_ok").build(this.app));
    }
    else if (this.modifyType == 3)
    {
      SharePreferenceUtils.putString(getActivity(), this.app.getCurrentUin() + "_register_set_profile", "1");
      DataReportUtils.submitReport(this.app, DataReportUtils.buildRegisterFlowReport().setAction("reg_flow_ok").build(this.app));
    }
  }

  /**
   * Gender 1 is reported as female and 0 as male, in the register or own-settings report depending
   * on the mode, and mode 2 sends no report. The "_set_gender" flag is written in every mode.
   */
  public void saveGender(Byte gender)
  {
    if (gender.byteValue() == getCurrentGender())
    {
      Handler settingHandler = this.app.getHandler(QQSetting.class);
      if (settingHandler != null)
        settingHandler.sendEmptyMessage(2183);
    }
    else
    {
      Bundle profile = new Bundle();
      profile.putByte("sex", gender.byteValue());
      ((CardHandler)this.app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).updateProfile(profile);
    }
    if (gender.byteValue() == 1)
    {
      if (this.modifyType == 3)
        DataReportUtils.submitReport(this.app, DataReportUtils.buildRegisterFlowReport().setAction("reg_flow_female").build(this.app));
      else if (this.modifyType == 1)
        DataReportUtils.submitReport(this.app, DataReportUtils.buildOwnSettingsReport().setAction("clk_ownsetting_female").build(this.app));
    }
    else if (gender.byteValue() == 0)
    {
      if (this.modifyType == 3)
        DataReportUtils.submitReport(this.app, DataReportUtils.buildRegisterFlowReport().setAction("reg_flow_male").build(this.app));
      else if (this.modifyType == 1)
        DataReportUtils.submitReport(this.app, DataReportUtils.buildOwnSettingsReport().setAction("clk_ownsetting_male").build(this.app));
    }
    SharePreferenceUtils.putString(getActivity(), this.app.getCurrentUin() + "_set_gender", "1");
  }
}
