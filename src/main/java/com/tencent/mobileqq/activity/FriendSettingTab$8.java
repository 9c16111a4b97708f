package com.tencent.mobileqq.activity;

/**
 * Runs on a sub thread; the conversation is updated only when the deletion removed at least one
 * message.
 */
class FriendSettingTab$8
  implements Runnable
{
  final FriendSettingTab tab;
  final String uin;
  final int uinType;
  
  FriendSettingTab$8(FriendSettingTab paramFriendSettingTab, String paramString, int paramInt)
  {
    this.tab = paramFriendSettingTab;
    this.uin = paramString;
    this.uinType = paramInt;
  }
  
  @Override
  public void run()
  {
    if (this.tab.app.getMessageFacade().deleteMessages(this.uin, this.uinType, true, false) > 0) {
      this.tab.app.getConversationManager().updateConversation(this.uin);
    }
  }
}
