package com.tencent.mobileqq.activity;

import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

/**
 * Keeps the tab in step with friend-list events that concern the contact shown.
 */
class FriendSettingTab$4
  extends FriendListObserver
{
  final FriendSettingTab tab;
  
  FriendSettingTab$4(FriendSettingTab paramFriendSettingTab)
  {
    super();
    this.tab = paramFriendSettingTab;
  }
  
  @Override
  protected void onUpdateCustomHead(boolean paramBoolean, String paramString)
  {
    if (paramString == null) {
      return;
    }
    if ((paramBoolean) && (this.tab.cardInfo.allInOne != null) && (paramString.equals(this.tab.cardInfo.allInOne.uin))) {
      this.tab.refreshProfileInfo();
    }
  }
  
  @Override
  protected void onUpdateDelFriend(boolean paramBoolean, Object paramObject)
  {
    // String.valueOf lets the event's object be compared as text. Deleting the shown friend shows
    // a toast and closes the screen.
    if ((paramBoolean) && (this.tab.cardInfo.allInOne != null) && (this.tab.cardInfo.allInOne.uin.equals(String.valueOf(paramObject))))
    {
      QQToast.showText(this.tab.getActivity(), R.string.cl, 0);
      this.tab.getActivity().finish();
    }
  }
  
  @Override
  protected void onUpdateMobileQQHead(boolean paramBoolean, String paramString)
  {
    if (QLog.isColorLevel()) {
      QLog.d("Q.profilecard.FrdProfileCard", 2, "onUpdateMobileQQHead() mobileNumber = " + paramString);
    }
    if (paramBoolean)
    {
      if (this.tab.cardInfo.allInOne == null) {
        return;
      }
      if (this.tab.cardInfo.allInOne.uin.equals(paramString)) {
        this.tab.refreshProfileInfo();
      }
    }
  }
  
  @Override
  protected void onSetComment(boolean paramBoolean, String paramString1, String paramString2, byte paramByte)
  {
    // A successful remark change for the shown uin refreshes name and remark.
    if ((paramBoolean) && (this.tab.cardInfo.allInOne != null) && (this.tab.cardInfo.allInOne.uin != null) && (this.tab.cardInfo.allInOne.uin.equals(paramString1))) {
      this.tab.refreshProfileInfo();
    }
  }
  
  @Override
  protected void onUpdateFriendInfo(String paramString, boolean paramBoolean)
  {
    // Compares against tab.uin, not AllInOne, and reloads only birthday and gender.
    if (paramString.equals(this.tab.uin)) {
      this.tab.refreshCard();
    }
  }
}
