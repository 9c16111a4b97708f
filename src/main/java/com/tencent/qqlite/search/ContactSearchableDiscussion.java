package com.tencent.qqlite.search;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.app.DiscussionHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.utils.ContactUtils;

/** A discussion for the contact search: found by name; shows its member count. */
public class ContactSearchableDiscussion extends ContactSearchable {
	private final DiscussionInfo discussion;
	private final int memberCount;

	public ContactSearchableDiscussion(Context context, QQAppInterface app, DiscussionInfo discussion, int memberCount, long weight) {
		super(context, app, weight);
		this.discussion = discussion;
		this.memberCount = memberCount;
	}

	protected String[] getNames() {
		return new String[] { discussion.discussionName };
	}

	public CharSequence getTitle() {
		return ContactUtils.getDiscussionName(context, discussion);
	}

	public CharSequence getSubtitle() {
		return "";
	}

	public CharSequence getStatusText() {
		return memberCount > 0 ? "(" + memberCount + ")" : "";
	}

	public Drawable getAvatar() {
		return ((DiscussionHandler) app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER)).getDiscussionFaceDrawable(discussion.uin, true);
	}

	public String getUin() {
		return discussion.uin;
	}

	public int getUinType() {
		return 3000;
	}
}
