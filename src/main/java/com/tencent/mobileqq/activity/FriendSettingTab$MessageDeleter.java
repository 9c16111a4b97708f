/*
 * Background task posted by clearChatHistory2 that deletes the stored messages for one uin and uin
 * type.
 */
package com.tencent.mobileqq.activity;

class FriendSettingTab$MessageDeleter
  implements Runnable
{
  final FriendSettingTab tab;
  final String uin;
  final int uinType;
  
  FriendSettingTab$MessageDeleter(FriendSettingTab tab, String uin, int uinType)
  {
    this.tab = tab;
    this.uin = uin;
    this.uinType = uinType;
  }
  
  @Override
  public void run()
  {
    // The conversation entry is refreshed only when at least one message was deleted.
    if (this.tab.app.getMessageFacade().deleteMessages(this.uin, this.uinType, true, false) > 0) {
      this.tab.app.getConversationManager().updateConversation(this.uin);
    }
  }
}
