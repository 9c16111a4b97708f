/*
 * Routes taps on the page's action button by the DataTag type that setupButton stored: 7 calls
 * addFriend, 8 falls out of the switch into openChat, and any other type, a missing tag or a null
 * view does nothing.
 */
package com.tencent.mobileqq.activity.addfriend;

import android.view.View;

import com.tencent.mobileqq.profile.DataTag;

class AddFriendPage$ButtonClickListener
  implements View.OnClickListener
{
  final AddFriendPage page;

  AddFriendPage$ButtonClickListener(AddFriendPage page)
  {
    this.page = page;
  }

  @Override
  public void onClick(View view)
  {
    if (view == null)
      return;
    if (!(view.getTag() instanceof DataTag))
      return;
    switch (((DataTag)view.getTag()).type)
    {
    default:
      return;
    case 7:
      this.page.activity.addFriend(this.page.profileInfo);
      return;
    case 8:
    }
    this.page.activity.openChat(this.page.profileInfo);
  }
}
