package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;

import SummaryCard.SearchInfo;

import com.tencent.qqlite.activity.AddFriendLogicActivity;
import com.tencent.qqlite.activity.ProfileActivity;

/**
 * Opens an account that a search found: the own account or a friend on its profile card (entry
 * 0 or 77), anyone else on his page (the watch chat), whose settings page sends the friend request;
 * the phone's search (AddContactsActivity) opens the screen that sends the request.
 */
public class AddFriendActivity {
	public static void startAddFriend(Activity activity, SearchInfo info, String myUin, byte[] secureSig, boolean fromTouch) {
		String uin = String.valueOf(info.lUIN);
		if (uin.equals(myUin) || info.bIsFriend == 1) {
			ProfileActivity.AllInOne a = new ProfileActivity.AllInOne(uin, uin.equals(myUin) ? 0 : 77);
			a.nickname = info.strNick;
			ProfileActivity.openProfileCard(activity, a);
		} else if (activity instanceof AddContactsActivity) {
			activity.startActivityForResult(new Intent(activity, AddFriendLogicActivity.class).putExtra("uin", uin)
					.putExtra("friend_mobile_name", info.strNick), 100);
		} else {
			// the stranger's page: its settings page (StrangerSettingTab) asks to add him, and answers 100 once asked
			activity.startActivityForResult(new Intent(activity, ChatActivity.class).putExtra("uin", uin).putExtra("uintype", 0)
					.putExtra("uinname", info.strNick), 100);
		}
	}
}
