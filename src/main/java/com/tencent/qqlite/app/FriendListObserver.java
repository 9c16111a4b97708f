package com.tencent.qqlite.app;

import android.os.Bundle;

import com.tencent.mobileqq.data.Setting;
import com.tencent.qqlite.app.proxy.GroupActionResp;

import java.util.ArrayList;
import java.util.List;

/**
 * Told by FriendListHandler (notifyUI) of the friend, troop and discussion lists and of the
 * changes to friends and troop members; each type goes to one hook that subclasses override.
 */
public class FriendListObserver implements BusinessObserver {
	public static final int TYPE_FRIEND_LIST = 1, TYPE_SIGNATURE = 2, TYPE_CUSTOM_HEAD = 3, TYPE_FRIEND_INFO = 4,
			TYPE_TROOP_LIST = 5, TYPE_ONLINE_STATUS = 6, TYPE_TROOP_INFO = 7, TYPE_SEARCH_TROOP = 8, TYPE_MOVE_GROUP = 9,
			TYPE_LAST_LOGIN_INFO = 10, TYPE_CHANGE_SIGNATURE = 11, TYPE_GENERAL_SETTINGS = 13, TYPE_SELF_INFO = 14,
			TYPE_DEL_FRIEND = 15, TYPE_MOBILE_HEAD = 16, TYPE_TROOP_FACE = 17, TYPE_ADD_GROUP = 18, TYPE_RENAME_GROUP = 19,
			TYPE_DEL_GROUP = 20, TYPE_FRIEND_NAME = 21, TYPE_RESORT_GROUP = 22, TYPE_RECENT_LIST = 23,
			TYPE_TROOP_INFO_LIST = 24, TYPE_HEAD_INFO = 25, TYPE_ADD_FRIEND_BY_TOUCH = 26, TYPE_SET_COMMENT = 27, TYPE_TROOP_MEMBER_CARD = 31, TYPE_MODIFY_TROOP_MEMBER_CARD = 32, TYPE_TROOP_MEMBER_LIST = 33, TYPE_KICK_TROOP_MEMBER = 34, TYPE_ADD_FRIEND = 35, TYPE_JOIN_TROOP = 36, TYPE_ANSWER_ADD_FRIEND = 37,
			TYPE_FACE2FACE_ENTER = 38, TYPE_FACE2FACE_HEARTBEAT = 39, TYPE_FRIEND_SYSTEM_MSG = 40,
			TYPE_DISCUSSION_LIST = 1000;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		Object[] a = data instanceof Object[] ? (Object[]) data : null;
		switch (type) {
		case TYPE_FRIEND_LIST: onUpdateFriendList(isSuccess, !(data instanceof Boolean) || (Boolean) data); break;
		case TYPE_SIGNATURE: onUpdateSignature(isSuccess, (String[]) data); break;
		case TYPE_CUSTOM_HEAD: onUpdateCustomHead(isSuccess, (String) a[0]); break;
		case TYPE_FRIEND_INFO: onUpdateFriendInfo((String) a[0], isSuccess); break;
		case TYPE_TROOP_LIST: onUpdateTroopList(isSuccess); break;
		case TYPE_ONLINE_STATUS: onUpdateOnlineFriend(isSuccess, (String[]) data); break;
		case TYPE_TROOP_INFO: onUpdateTroopInfo(isSuccess, (String) data); break;
		case TYPE_SEARCH_TROOP: onSearchTroopResult(isSuccess, (List) a[0], (Integer) a[1]); break;
		case TYPE_MOVE_GROUP: onUpdateMoveGroup((String) a[0], (Byte) a[1], (Byte) a[2]); break;
		case TYPE_LAST_LOGIN_INFO: onUpdateLastLoginInfo(isSuccess); break;
		case TYPE_CHANGE_SIGNATURE: onChangeSignature(isSuccess, (String) data); break;
		case TYPE_GENERAL_SETTINGS: onGetGeneralSettings(isSuccess); break;
		case TYPE_SELF_INFO: onUpdateSelfInfo(isSuccess); break;
		case TYPE_DEL_FRIEND: onUpdateDelFriend(isSuccess, data); break;
		case TYPE_MOBILE_HEAD: onUpdateMobileQQHead(isSuccess, (String) data); break;
		case TYPE_TROOP_FACE: onUpdateTroopHead(isSuccess, (String) data); break;
		case TYPE_ADD_GROUP: onAddGroupResp(isSuccess, (GroupActionResp) data); break;
		case TYPE_RENAME_GROUP: onRenameGroupResp(isSuccess, (GroupActionResp) data); break;
		case TYPE_DEL_GROUP: onDeleteGroupResp(isSuccess, (GroupActionResp) data); break;
		case TYPE_RESORT_GROUP: onResortGroupResp(isSuccess, (GroupActionResp) data); break;
		case TYPE_FRIEND_NAME: onUpdateFriendName(isSuccess, (String) a[0], (String) a[1]); break;
		case TYPE_RECENT_LIST: onUpdateRecentList(); break;
		case TYPE_TROOP_INFO_LIST: onUpdateTroopInfoList(isSuccess, (ArrayList) data); break;
		case TYPE_HEAD_INFO: onGetHeadInfo(isSuccess, (Setting) data); break;
		case TYPE_ADD_FRIEND_BY_TOUCH: onUpdateAddFriendByTouch(isSuccess, (String) a[0], (Bundle) a[1]); break;
		case TYPE_SET_COMMENT: onSetComment(isSuccess, (String) a[0], (String) a[1], (Byte) a[2]); break;
		case TYPE_TROOP_MEMBER_CARD: onUpdateTroopMemberCard(isSuccess, (ArrayList) data); break;
		case TYPE_MODIFY_TROOP_MEMBER_CARD: onModifyTroopMemberCard(isSuccess, (ArrayList) a[0], (Boolean) a[1]); break;
		case TYPE_TROOP_MEMBER_LIST: onUpdateTroopMemberList(isSuccess, (String) data); break;
		case TYPE_KICK_TROOP_MEMBER: onKickTroopMember(isSuccess, (String) a[0], (String) a[1]); break;
		case TYPE_ADD_FRIEND: onAddFriend(isSuccess, (String) data); break;
		case TYPE_JOIN_TROOP: onJoinTroop(isSuccess, (String) data); break;
		case TYPE_ANSWER_ADD_FRIEND: onAnswerAddFriend(isSuccess, (String) a[0], (Boolean) a[1]); break;
		case TYPE_DISCUSSION_LIST: onUpdateDiscussion(isSuccess); break;
		case TYPE_FACE2FACE_ENTER: onFace2FaceEnter(isSuccess, (Integer) a[0], (Integer) a[1], (String[]) a[2]); break;
		case TYPE_FACE2FACE_HEARTBEAT: onFace2FaceHeartBeat(isSuccess, (Integer) a[0], (String[]) a[2]); break;
		case TYPE_FRIEND_SYSTEM_MSG: onGetFriendSystemMsg(isSuccess); break;
		}
	}

	protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) { }
	protected void onUpdateSignature(boolean isSuccess, String[] uins) { }
	protected void onUpdateCustomHead(boolean isSuccess, String uin) { }
	protected void onUpdateFriendInfo(String uin, boolean isSuccess) { }
	protected void onUpdateTroopList(boolean isSuccess) { }
	protected void onUpdateOnlineFriend(boolean isSuccess, String[] uins) { }
	protected void onUpdateTroopInfo(boolean isSuccess, String troopUin) { }
	protected void onSearchTroopResult(boolean isSuccess, List troops, int page) { }
	protected void onUpdateMoveGroup(String uin, byte groupId, byte seqId) { }
	protected void onUpdateLastLoginInfo(boolean isSuccess) { }
	protected void onChangeSignature(boolean isSuccess, String signature) { }
	protected void onGetGeneralSettings(boolean isSuccess) { }
	protected void onUpdateSelfInfo(boolean isSuccess) { }
	protected void onUpdateDelFriend(boolean isSuccess, Object uin) { }
	protected void onUpdateMobileQQHead(boolean isSuccess, String uin) { }
	protected void onUpdateTroopHead(boolean isSuccess, String troopUin) { }
	protected void onAddGroupResp(boolean isSuccess, GroupActionResp resp) { }
	protected void onRenameGroupResp(boolean isSuccess, GroupActionResp resp) { }
	protected void onDeleteGroupResp(boolean isSuccess, GroupActionResp resp) { }
	protected void onResortGroupResp(boolean isSuccess, GroupActionResp resp) { }
	protected void onUpdateFriendName(boolean isSuccess, String uin, String name) { }
	protected void onUpdateRecentList() { }
	protected void onUpdateTroopInfoList(boolean isSuccess, ArrayList troops) { }
	/** The head (face) info of a uin: its url and time stamp. */
	protected void onGetHeadInfo(boolean isSuccess, Setting setting) { }
	protected void onUpdateAddFriendByTouch(boolean isSuccess, String uin, Bundle result) { }
	protected void onSetComment(boolean isSuccess, String uin, String comment, byte source) { }
	protected void onUpdateTroopMemberCard(boolean isSuccess, ArrayList cards) { }
	protected void onModifyTroopMemberCard(boolean isSuccess, ArrayList cards, boolean fromPush) { }
	protected void onUpdateDiscussion(boolean isSuccess) { }
	/** The members (TroopMemberInfo) of the troop were stored again. */
	protected void onUpdateTroopMemberList(boolean isSuccess, String troopUin) { }
	/** A member was removed from the troop (and from its stored members) or the removal failed. */
	protected void onKickTroopMember(boolean isSuccess, String troopUin, String memberUin) { }
	protected void onAddFriend(boolean isSuccess, String uin) { }
	protected void onJoinTroop(boolean isSuccess, String troopUin) { }
	protected void onAnswerAddFriend(boolean isSuccess, String uin, boolean accept) { }
	/** ret 0 entered (expireMs left in the room, uins the new friends found in it), 1 the code was refused. */
	protected void onFace2FaceEnter(boolean isSuccess, int ret, int expireMs, String[] uins) { }
	/** ret 0 with the new friends found since, 2 the room has closed. */
	protected void onFace2FaceHeartBeat(boolean isSuccess, int ret, String[] uins) { }
	/** The friend requests are filed as the notices of uin 9994. */
	protected void onGetFriendSystemMsg(boolean isSuccess) { }
}
