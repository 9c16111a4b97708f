package com.tencent.extension;

import com.tencent.qqlite.adapter.ForwardRecentListAdapter;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.List;

/** The recent chats to share to: rows of the forward list, whose taps the share screen takes (item clicks). */
public class ShareSelectionRecentAdapter extends ForwardRecentListAdapter {
	public ShareSelectionRecentAdapter(ShareActivity activity, QQAppInterface app, int layoutId, List recentUsers) {
		super(activity, app, null, layoutId, recentUsers, null, null);
	}
}
