package com.tencent.qqlite.app.proxy;

/** The outcome of an action on a friend group (add, rename, resort, delete) that FriendListObserver is told. */
public class GroupActionResp {
	public final int result;
	public final String errorString;
	/** The protocol answer of the action (friendlist.AddGroupResp, RenameGroupResp ...). */
	public final Object resp;

	public GroupActionResp(int result, String errorString, Object resp) {
		this.result = result;
		this.errorString = errorString;
		this.resp = resp;
	}
}
