package com.tencent.qqlite.app;

/** Told by DiscussionHandler (notifyUI) of the discussions of the account and their members. */
public class DiscussionObserver implements BusinessObserver {
	public static final int TYPE_LIST = 1, TYPE_INFO = 2, TYPE_MEMBER_CHANGED = 3, TYPE_CHANGE_NAME = 4, TYPE_SHARE_URL = 5, TYPE_CREATE = 6;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		Object[] a = data instanceof Object[] ? (Object[]) data : null;
		switch (type) {
		case TYPE_LIST: onUpdateDiscussionList(isSuccess); break;
		case TYPE_INFO: onUpdateDiscussionInfo(isSuccess, (String) data); break;
		case TYPE_MEMBER_CHANGED: onUpdateDiscussionMember(isSuccess, (String) data); break;
		case TYPE_CHANGE_NAME: onChangeDiscussionName(isSuccess, (String) a[0], (String) a[1]); break;
		case TYPE_SHARE_URL: onGetShareUrl(isSuccess, (String) a[0], (String) a[1]); break;
		case TYPE_CREATE: onCreateDiscussion(isSuccess, (String) data); break;
		}
	}

	protected void onUpdateDiscussionList(boolean isSuccess) { }
	protected void onUpdateDiscussionInfo(boolean isSuccess, String discussionUin) { }
	protected void onUpdateDiscussionMember(boolean isSuccess, String discussionUin) { }
	protected void onChangeDiscussionName(boolean isSuccess, String discussionUin, String name) { }
	protected void onGetShareUrl(boolean isSuccess, String discussionUin, String url) { }
	protected void onCreateDiscussion(boolean isSuccess, String discussionUin) { }
}
