package com.tencent.mobileqq.activity;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

/**
 * Keeps the tab in step with friend-list events that concern the contact shown.
 */
class FriendSettingTab$FriendListEventObserver
  extends FriendListObserver
{
  final FriendSettingTab tab;
  
  FriendSettingTab$FriendListEventObserver(FriendSettingTab tab)
  {
    super();
    this.tab = tab;
  }
  
  @Override
  protected void onUpdateCustomHead(boolean isSuccess, String uin)
  {
    if (uin == null) {
      return;
    }
    if ((isSuccess) && (this.tab.cardInfo.allInOne != null) && (uin.equals(this.tab.cardInfo.allInOne.uin))) {
      this.tab.refreshProfileInfo();
    }
  }
  
  @Override
  protected void onUpdateDelFriend(boolean isSuccess, Object uin)
  {
    // String.valueOf lets the event's object be compared as text. Deleting the shown friend shows
    // a toast and closes the screen.
    if ((isSuccess) && (this.tab.cardInfo.allInOne != null) && (this.tab.cardInfo.allInOne.uin.equals(String.valueOf(uin))))
    {
      QQToast.showText(this.tab.getActivity(), R.string.cl, 0);
      this.tab.getActivity().finish();
    }
  }
  
  @Override
  protected void onUpdateMobileQQHead(boolean isSuccess, String uin)
  {
    if (QLog.isColorLevel()) {
      QLog.d("Q.profilecard.FrdProfileCard", 2, "onUpdateMobileQQHead() mobileNumber = " + uin);
    }
    if (isSuccess)
    {
      if (this.tab.cardInfo.allInOne == null) {
        return;
      }
      if (this.tab.cardInfo.allInOne.uin.equals(uin)) {
        this.tab.refreshProfileInfo();
      }
    }
  }
  
  @Override
  protected void onSetComment(boolean isSuccess, String uin, String comment, byte source)
  {
    // A successful remark change for the shown uin refreshes name and remark.
    if ((isSuccess) && (this.tab.cardInfo.allInOne != null) && (this.tab.cardInfo.allInOne.uin != null) && (this.tab.cardInfo.allInOne.uin.equals(uin))) {
      this.tab.refreshProfileInfo();
    }
  }
  
  @Override
  protected void onUpdateFriendInfo(String uin, boolean isSuccess)
  {
    // Compares against tab.uin, not AllInOne, and reloads only birthday and gender.
    if (uin.equals(this.tab.uin)) {
      this.tab.refreshCard();
    }
  }
}
