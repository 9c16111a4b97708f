/*
 * Builds the profile-opening intent for a stranger chat by overriding FriendSettingTab. It fills a
 * ProfileActivity.AllInOne from the current sessionInfo and maps the session's uin type to a
 * source type and a sub-source id.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.ProfileActivity;
import android.content.Intent;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.utils.ContactUtils;

public class StrangerSettingTab
  extends FriendSettingTab
{
  @Override
  protected Intent buildProfileIntent()
  {
    Intent intent = new Intent();
    SessionInfo info = this.sessionInfo;
    ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(info.uin, 19);
    allInOne.sourceType = 19;
    allInOne.nickname = ContactUtils.getDisplayName(this.app, info.uin);
    allInOne.chatUin = info.uin;
    allInOne.chatType = info.uinType;
    allInOne.profileEntryType = 5;
    allInOne.subSourceId = 61;
    // Each listed uin type picks its own source type: 1004, for example, gives 47 and copies
    // troopUin as the discussion uin. Unlisted types keep 19.
    switch (info.uinType)
    {
    case 1000:
      allInOne.sourceType = 22;
      allInOne.troopUin = info.troopUin;
      break;
    case 1001:
      allInOne.sourceType = 42;
      break;
    case 1003:
      allInOne.sourceType = 70;
      break;
    case 1004:
      allInOne.sourceType = 47;
      allInOne.discussUin = info.troopUin;
      break;
    case 1005:
      allInOne.sourceType = 2;
      break;
    case 1006:
    case 4000:
      allInOne.sourceType = 34;
      break;
    case 1009:
      allInOne.sourceType = 57;
      break;
    case 1020:
      allInOne.sourceType = 58;
      break;
    case 1022:
      allInOne.sourceType = 27;
      break;
    case 1023:
      allInOne.sourceType = 74;
      break;
    default:
      break;
    }
    // Type 1001 always uses sub-source 12; type 1022 uses 30 only for entrances 3007, 2007, 3019
    // or 2019; every other case keeps 61.
    if ((info.uinType == 1001) || ((info.uinType == 1022) && ((info.sourceEntrance == 3007) || (info.sourceEntrance == 2007) || (info.sourceEntrance == 3019) || (info.sourceEntrance == 2019))))
    {
      if (info.uinType == 1001) {
        allInOne.subSourceId = 12;
      } else {
        allInOne.subSourceId = 30;
      }
    }
    intent.putExtra("AllInOne", allInOne);
    intent.putExtra("comefrom", "SearchAddFriend");
    intent.putExtra("from", "");
    return intent;
  }
}
