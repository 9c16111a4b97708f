package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mobileqq.activity.selectmember.SelectMemberActivity;

import java.util.ArrayList;

/** The troop's chat settings as the watch's troop settings tab reaches them: inviting friends. */
public class ChatSettingForTroop {
	/**
	 * Opens the friend picker, whose picked friends are invited to the troop troopCode (type 1);
	 * the troop's members are already in and can't be picked. The caller's role is not used.
	 */
	public static void startInviteFriends(Activity activity, String troopCode, boolean isManager, ArrayList memberUins) {
		Intent intent = new Intent(activity, SelectMemberActivity.class);
		intent.putExtra("param_groupcode", troopCode);
		intent.putExtra("param_type", 1);
		intent.putExtra("param_subtype", 1);
		intent.putExtra("param_entrance", 4);
		intent.putStringArrayListExtra(SelectMemberActivity.PARAM_SELECTED_MEMBERS, memberUins);
		activity.startActivity(intent);
	}
}
