package com.tencent.qqlite.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.utils.ContactUtils;

/** A friend for the contact search: found by remark, name or number; shows its group and whether it is on line. */
public class ContactSearchableFriend extends ContactSearchable {
	private final Friends friend;
	private final String groupName;

	public ContactSearchableFriend(Context context, QQAppInterface app, Friends friend, String groupName, long weight) {
		super(context, app, weight);
		this.friend = friend;
		this.groupName = groupName;
	}

	protected String[] getNames() {
		return new String[] { friend.remark, friend.name, friend.alias };
	}

	private boolean isOnline() {
		int s = ContactUtils.getFriendStatus(friend.status, friend.detalStatusFlag, friend.isMqqOnLine, friend.sqqOnLineState, friend.iTermType);
		return s != 0 && s != 6;
	}

	public CharSequence getTitle() {
		return ContactUtils.getFriendDisplayName(friend);
	}

	public CharSequence getSubtitle() {
		return groupName != null ? groupName : friend.uin;
	}

	public CharSequence getStatusText() {
		return isOnline() ? context.getString(R.string.status_online) : "";
	}

	/** The terminal the friend is on line with: a PC, a phone or an iPhone. */
	public int getIconResId() {
		if (!isOnline()) {
			return 0;
		}
		return Friends.isTermTypeIOS(friend.iTermType) ? 2130838732 : Friends.isTermTypeNormalMobile(friend.iTermType) ? 2130838735 : 2130838738;
	}

	public Drawable getAvatar() {
		return app.getFriendFaceDrawable(friend.uin, !isOnline(), true);
	}

	public String getUin() {
		return friend.uin;
	}

	public int getUinType() {
		return 0;
	}
}
