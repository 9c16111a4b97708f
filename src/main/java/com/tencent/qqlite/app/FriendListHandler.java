package com.tencent.qqlite.app;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.mobileqq.data.Setting;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.proxy.GroupActionResp;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.utils.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import friendlist.DelGroupResp;
import tencent.im.kqq.searchgroup.SearchGroup$GroupInfo;

/**
 * Fetches the friend, group and troop lists and the details of friends and troops, and sends the
 * account's own status and profile changes. Requests carry their parameters in the extras of the
 * ToServiceMsg; the answers carry the lists as parallel arrays in the extras of the
 * FromServiceMsg (one array per column, named as the column of the entity). The lists are stored,
 * the friend manager reloads them, and FriendListObserver is told.
 */
public class FriendListHandler extends BusinessHandler {
	/** The id of this handler under app.getBusinessHandler. */
	public static final int FRIENDLIST_HANDLER = 2;
	public static final String CMD_FRIEND_LIST = "friendlist.getFriendGroupList", CMD_TROOP_LIST = "friendlist.GetTroopListReqV2",
			CMD_FRIEND_INFO = "friendlist.getUserInfo", CMD_SELF_INFO = "friendlist.getSelfInfo", CMD_STATUS = "friendlist.getOnlineStatus",
			CMD_LAST_LOGIN = "friendlist.getLastLoginInfo", CMD_TROOP_INFO = "friendlist.GetMultiTroopInfoReq",
			CMD_TROOP_MEMBER_CARD = "friendlist.getTroopMemberCard", CMD_MODIFY_TROOP_CARD = "friendlist.ModifyGroupCardReq",
			CMD_SEARCH_TROOP = "friendlist.searchTroop", CMD_SIGNATURE = "friendlist.setSignature", CMD_PRESENCE = "StatSvc.SetStatus",
			CMD_STATUS_PUSH = "StatSvc.registerStatusPush", CMD_LOGIN_KEYS = "StatSvc.sendLoginKeys", CMD_CHECK_UPDATE = "friendlist.checkUpdate",
			CMD_GENERAL_SETTINGS = "ProfileService.GetGeneralSettings", CMD_SET_GENERAL_SETTINGS = "ProfileService.SetGeneralSettings",
			CMD_CREATE_TROOP = "friendlist.createTroop", CMD_FACE = "friendlist.getFace", CMD_HEAD_INFO = "friendlist.getHeadInfo",
			CMD_ADD_BY_TOUCH = "friendlist.addFriendByTouch", CMD_DEL_FRIEND = "friendlist.delFriend", CMD_SET_REMARK = "friendlist.setFriendRemark",
			CMD_QUIT_TROOP = "friendlist.quitTroop", CMD_TROOP_MEMBER_LIST = "friendlist.GetTroopMemberList",
			CMD_KICK_TROOP_MEMBER = "friendlist.kickTroopMember", CMD_MODIFY_TROOP_INFO = "friendlist.ModifyGroupInfoReq",
			CMD_ADD_FRIEND = "friendlist.addFriend", CMD_JOIN_TROOP = "friendlist.joinTroop", CMD_DISBAND_TROOP = "friendlist.disbandTroop",
			CMD_INVITE_TROOP = "friendlist.inviteTroopMember", CMD_ANSWER_ADD_FRIEND = "friendlist.answerAddFriend",
			CMD_F2F_ENTER = "friendlist.face2faceEnter", CMD_F2F_HEARTBEAT = "friendlist.face2faceHeartbeat",
			CMD_F2F_QUIT = "friendlist.face2faceQuit", CMD_FRIEND_SYSMSG = "friendlist.getFriendSystemMsg";

	/** The uins whose faces are being fetched, so that each is asked for once. */
	private final Set<String> faceRequests = Collections.synchronizedSet(new HashSet<String>());
	private boolean statusPushRegistered;
	private boolean hasOnlineTerm;

	public FriendListHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return FriendListObserver.class;
	}

	private FriendManager friendManager() {
		return (FriendManager) app.getManager(QQAppInterface.FRIEND_MANAGER);
	}

	private ToServiceMsg req(String cmd) {
		return createToServiceMsg(cmd);
	}

	private SharedPreferences prefs() {
		return app.getApp().getSharedPreferences("acc_info" + app.getAccount(), 0);
	}

	private void save(Entity e) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			em.persistOrReplace(e);
		} finally {
			em.close();
		}
	}

	public void getFriendList(boolean force) {
		ToServiceMsg msg = req(CMD_FRIEND_LIST);
		msg.extraData.putBoolean("force", force);
		send(msg);
	}

	public void refreshFriendList(boolean force) {
		getFriendList(force);
	}

	public void getTroopList() {
		send(req(CMD_TROOP_LIST));
	}

	public void requestTroopList() {
		getTroopList();
	}

	/** Asks for the last login of the friends; false when there are none to ask about. */
	public boolean getFriendsLastLoginInfo() {
		FriendManager fm = friendManager();
		if (fm == null || fm.getGroupList() == null || fm.getGroupList().isEmpty()) {
			return false;
		}
		send(req(CMD_LAST_LOGIN));
		return true;
	}

	public void getSelfInfo(String uin) {
		ToServiceMsg msg = req(CMD_SELF_INFO);
		msg.extraData.putString("uin", uin);
		send(msg);
	}

	public void requestSelfInfo(long uin) {
		getSelfInfo(String.valueOf(uin));
	}

	public void getStatus(String[] uins) {
		ToServiceMsg msg = req(CMD_STATUS);
		msg.extraData.putStringArray("uins", uins);
		send(msg);
	}

	/** The profile of uin; flag 0 the whole of it. The observer, when given, alone is told. */
	public void getFriendInfo(String uin, int flag, FriendListObserver observer) {
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_FRIEND_INFO, observer) : req(CMD_FRIEND_INFO);
		msg.extraData.putString("uin", uin);
		msg.extraData.putInt("flag", flag);
		send(msg);
	}

	public void requestFriendInfo(String uin) {
		getFriendInfo(uin, 0, null);
	}

	public void getFriendDetail(String uin) {
		requestFriendInfo(uin);
	}

	public void requestFriendInfo(long uin, int flag, FriendListObserver observer) {
		getFriendInfo(String.valueOf(uin), flag, observer);
	}

	public void requestBuddyInfo(String uin, int faceId, FriendListObserver observer) {
		requestBuddyInfoWithName(uin, (short) faceId, observer, null);
	}

	/** The profile and face of a buddy or stranger; name is shown until the answer comes. */
	public void requestBuddyInfoWithName(String uin, short faceId, FriendListObserver observer, String name) {
		if (name != null && app.getFriendProxy() != null) {
			app.getFriendProxy().putName(uin, name);
		}
		updateFriendFace(uin, faceId, observer);
		getFriendInfo(uin, 0, observer);
	}

	/** The profile of a contact found by its phone number. */
	public void requestMobileInfo(String mobile, FriendListObserver observer) {
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_FRIEND_INFO, observer) : req(CMD_FRIEND_INFO);
		msg.extraData.putString("mobile", mobile);
		send(msg);
	}

	public void updateFriendFace(String uin, int faceId, FriendListObserver observer) {
		if (!faceRequests.add(uin)) {
			return;
		}
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_FACE, observer) : req(CMD_FACE);
		msg.extraData.putString("uin", uin);
		msg.extraData.putInt("faceId", faceId);
		msg.extraData.putBoolean("troop", false);
		send(msg);
	}

	public void updateTroopFace(String troopUin) {
		if (!faceRequests.add(troopUin)) {
			return;
		}
		ToServiceMsg msg = req(CMD_FACE);
		msg.extraData.putString("uin", troopUin);
		msg.extraData.putBoolean("troop", true);
		send(msg);
	}

	public void clearFaceRequests() {
		faceRequests.clear();
	}

	public void requestTroopInfo(String troopUin) {
		requestTroopInfo(troopUin, 0);
	}

	public void requestTroopInfo(String troopUin, int option) {
		ArrayList list = new ArrayList();
		list.add(Long.valueOf(troopUin));
		getMultiTroopInfo(list);
	}

	public void requestTroopDetail(String troopUin) {
		requestTroopInfo(troopUin);
	}

	public void requestTroopInfoList(ArrayList troopUins) {
		getMultiTroopInfo(troopUins);
	}

	/** The information of the troops (uins as Long) whose info changed since timestamp. */
	/** The troop info request with the stored timestamp, as the troop info screen names it. */
	public void requestTroopInfoByTimestamp(String troopUin, byte type, long timestamp, int option) {
		updateTroopInfo(troopUin, type, timestamp, option);
	}

	public void updateTroopInfo(String troopUin, byte type, long timestamp, int option) {
		TroopInfo t = friendManager() == null ? null : friendManager().getTroop(troopUin);
		if (t == null || t.dwTimeStamp < timestamp) {
			requestTroopInfo(troopUin, option);
		}
	}

	public void getMultiTroopInfo(ArrayList troopUins) {
		long[] uins = new long[troopUins.size()];
		for (int i = 0; i < uins.length; i++) {
			uins[i] = Long.parseLong(String.valueOf(troopUins.get(i)));
		}
		ToServiceMsg msg = req(CMD_TROOP_INFO);
		msg.extraData.putLongArray("troopuins", uins);
		send(msg);
	}

	public void requestTroopMemberCards(ArrayList troopUins) {
		for (Object uin : troopUins) {
			ToServiceMsg msg = req(CMD_TROOP_MEMBER_CARD);
			msg.extraData.putString("troopuin", String.valueOf(uin));
			send(msg);
		}
	}

	/** The members of a troop, stored as TroopMemberInfo under troopUin. */
	public void requestTroopMemberList(String troopUin, String troopCode) {
		ToServiceMsg msg = req(CMD_TROOP_MEMBER_LIST);
		msg.extraData.putString("troopuin", troopUin);
		msg.extraData.putString("troopcode", troopCode);
		send(msg);
	}

	/** Changes the name, memos, join option and class of the troop a.uin that the account owns. */
	public void modifyTroopInfo(ProfileActivity.AllInOne a) {
		ToServiceMsg msg = req(CMD_MODIFY_TROOP_INFO);
		msg.extraData.putString("troopuin", a.uin);
		// the chat settings name these name, troopCode and fingerTroopMemo; the troop card nickname, troopUin and fingerMemo
		String code = a.troopCode != null ? a.troopCode : a.troopUin;
		msg.extraData.putString("troopcode", code != null ? code : a.uin);
		msg.extraData.putString("troopname", a.name != null ? a.name : a.nickname);
		msg.extraData.putString("troopmemo", a.troopMemo);
		msg.extraData.putString("fingertroopmemo", a.fingerTroopMemo != null ? a.fingerTroopMemo : a.fingerMemo);
		msg.extraData.putShort("cGroupOption", a.groupOption);
		msg.extraData.putLong("dwGroupClassExt", a.groupClassExt);
		send(msg);
	}

	/** Asks to be the friend of the profile's account, with no message. */
	public void addFriend(ProfileActivity.AllInOne allInOne) {
		addFriend(allInOne.uin, "");
	}

	/** Asks uin to be a friend; msg is the note to it (uin answers it from its system messages). */
	public void addFriend(String uin, String msg) {
		ToServiceMsg req = req(CMD_ADD_FRIEND);
		req.extraData.putString("uin", uin);
		req.extraData.putString("msg", msg);
		send(req);
	}

	/** Answers the friend request of uin (a system message): accepted, it becomes a friend. */
	public void answerAddFriend(String uin, boolean accept) {
		ToServiceMsg req = req(CMD_ANSWER_ADD_FRIEND);
		req.extraData.putString("uin", uin);
		req.extraData.putBoolean("accept", accept);
		send(req);
	}

	/** Asks to join the troop; msg is the note to its owner. The troop list is fetched again after it. */
	public void joinTroop(String troopUin, String troopCode, String msg) {
		ToServiceMsg req = req(CMD_JOIN_TROOP);
		req.extraData.putString("troopuin", troopUin);
		req.extraData.putString("troopcode", troopCode);
		req.extraData.putString("msg", msg);
		send(req);
	}

	/** Adds friends to a troop of the account; its member list is fetched again after it. */
	public void inviteTroopMembers(String troopCode, ArrayList<String> uins) {
		ToServiceMsg req = req(CMD_INVITE_TROOP);
		req.extraData.putString("troopcode", troopCode);
		req.extraData.putStringArrayList("uins", uins);
		send(req);
	}

	/** Removes a member from a troop that the account owns. */
	public void kickTroopMember(String troopUin, String troopCode, String memberUin) {
		ToServiceMsg msg = req(CMD_KICK_TROOP_MEMBER);
		msg.extraData.putString("troopuin", troopUin);
		msg.extraData.putString("troopcode", troopCode);
		msg.extraData.putString("memberuin", memberUin);
		send(msg);
	}

	/** Changes the cards (TroopMemberCardInfo) of members of a troop; fields names what changed. */
	public void modifyTroopMemberCard(String troopUin, ArrayList cards, ArrayList fields) {
		ToServiceMsg msg = req(CMD_MODIFY_TROOP_CARD);
		msg.extraData.putString("troopuin", troopUin);
		Bundle b = cardsToBundle(cards);
		msg.extraData.putBundle("cards", b);
		msg.extraData.putIntegerArrayList("fields", fields);
		msg.addAttribute("cards", cards);
		send(msg);
	}

	private static Bundle cardsToBundle(ArrayList cards) {
		Bundle b = new Bundle();
		int n = cards.size();
		String[] member = new String[n], name = new String[n], tel = new String[n], email = new String[n], memo = new String[n];
		short[] sex = new short[n];
		for (int i = 0; i < n; i++) {
			TroopMemberCardInfo c = (TroopMemberCardInfo) cards.get(i);
			member[i] = c.memberuin;
			name[i] = c.name;
			tel[i] = c.tel;
			email[i] = c.email;
			memo[i] = c.memo;
			sex[i] = c.sex;
		}
		b.putStringArray("memberuin", member);
		b.putStringArray("name", name);
		b.putStringArray("tel", tel);
		b.putStringArray("email", email);
		b.putStringArray("memo", memo);
		b.putShortArray("sex", sex);
		return b;
	}

	/** Searches troops by keyword; type 1 by number, 2 by name, 4 by tag. */
	public void searchTroop(long uin, int pageSize, int page, int version, String keyword, int type) {
		ToServiceMsg msg = req(CMD_SEARCH_TROOP);
		msg.extraData.putLong("uin", uin);
		msg.extraData.putInt("pageSize", pageSize);
		msg.extraData.putInt("page", page);
		msg.extraData.putString("keyword", keyword);
		msg.extraData.putInt("type", type);
		send(msg);
	}

	/** Creates a troop from a troop seed (name, code and description that a page shared). */
	public void createTroop(byte groupType, String uin, byte version, String groupName, String memo, String fingerMemo, int groupCode,
			String description, String location) {
		ToServiceMsg msg = req(CMD_CREATE_TROOP);
		msg.extraData.putByte("groupType", groupType);
		msg.extraData.putString("uin", uin);
		msg.extraData.putString("groupName", groupName);
		msg.extraData.putInt("groupCode", groupCode);
		msg.extraData.putString("description", description);
		msg.extraData.putString("location", location);
		send(msg);
	}

	/** The url and time stamp of uin's head (face) picture. */
	public void requestHeadInfo(String uin) {
		ToServiceMsg msg = req(CMD_HEAD_INFO);
		msg.extraData.putString("uin", uin);
		send(msg);
	}

	/** The friend requests the account was sent, filed as system notices (see saveFriendRequests). */
	public void getFriendSystemMsg() {
		send(req(CMD_FRIEND_SYSMSG));
	}

	/**
	 * Files each request of the reply (who asks, their words) as a system notice of the friend
	 * notice list (uin 9994): a MessageForSystemMsg whose msgUid is the asking account; a request
	 * filed before and answered waits again.
	 */
	private void saveFriendRequests(Bundle b) {
		long[] from = b.getLongArray("from");
		String[] words = b.getStringArray("words");
		ArrayList fresh = new ArrayList();
		for (int i = 0; from != null && i < from.length; i++) {
			List filed = app.getMsgProxy().findMsgsByMsgUid(com.tencent.mobileqq.app.AppConstants.FRIEND_SYSTEM_MSG_UIN, 0, from[i]);
			if (filed.isEmpty()) {
				com.tencent.mobileqq.systemmsg.MessageForSystemMsg r = (com.tencent.mobileqq.systemmsg.MessageForSystemMsg)
						com.tencent.mobileqq.service.message.MessageRecordFactory.createMessageRecord(-2018);
				long now = System.currentTimeMillis() / 1000;
				r.init(app.getCurrentAccountUin(), com.tencent.mobileqq.app.AppConstants.FRIEND_SYSTEM_MSG_UIN, String.valueOf(from[i]), words[i], now, -2018, 0, from[i]);
				r.msgUid = from[i];
				r.structMsg = friendNotice(from[i], words[i], now, 0);
				fresh.add(r);
			} else {
				fileAnswer((com.tencent.qqlite.data.MessageRecord) filed.get(0), words[i], 0);
			}
		}
		app.getMessageFacade().addMessages(fresh, app.getCurrentAccountUin());
	}

	/** A friend request as a system notice: type 1, who asks, when, their words, status 0 waiting, 1 agreed, 2 refused. */
	private static tencent.mobileim.structmsg.structmsg$StructMsg friendNotice(long from, String words, long time, int status) {
		tencent.mobileim.structmsg.structmsg$StructMsg m = new tencent.mobileim.structmsg.structmsg$StructMsg();
		m.msg_type.set(1);
		m.req_uin.set(from);
		m.msg_seq.set(from);
		m.msg_time.set(time);
		m.msg_describe.set(words == null ? "" : words);
		m.status.set(status);
		return m;
	}

	private void fileAnswer(com.tencent.qqlite.data.MessageRecord r, String words, int status) {
		r.msgData = friendNotice(r.msgUid, words != null ? words : r.msg, r.time, status).toByteArray();
		app.getMsgProxy().updateRecord(r);
	}

	/** The request of uin was answered: its friend notice says how. */
	private void saveAnswer(String uin, boolean accept) {
		List filed = app.getMsgProxy().findMsgsByMsgUid(com.tencent.mobileqq.app.AppConstants.FRIEND_SYSTEM_MSG_UIN, 0, Long.parseLong(uin));
		if (!filed.isEmpty()) {
			fileAnswer((com.tencent.qqlite.data.MessageRecord) filed.get(0), null, accept ? 1 : 2);
		}
	}

	/** Enters the face-to-face room of the emoji code (four digits); those in it become friends. */
	public void face2faceEnter(String digits) {
		ToServiceMsg msg = req(CMD_F2F_ENTER);
		msg.extraData.putString("digits", digits);
		send(msg);
	}

	/** Asks the room of the code for members beyond the known ones. */
	public void face2faceHeartBeat(String digits, String[] known) {
		ToServiceMsg msg = req(CMD_F2F_HEARTBEAT);
		msg.extraData.putString("digits", digits);
		msg.extraData.putStringArray("known", known);
		send(msg);
	}

	public void face2faceQuit(String digits) {
		ToServiceMsg msg = req(CMD_F2F_QUIT);
		msg.extraData.putString("digits", digits);
		send(msg);
	}

	/** Adds the friend that touching watches found. */
	public void addFriendByTouch(String uin) {
		ToServiceMsg msg = req(CMD_ADD_BY_TOUCH);
		msg.extraData.putString("uin", uin);
		send(msg);
	}

	/** Deletes a friend; type 2 also removes the account from the friend's list. */
	public void deleteFriend(String uin, byte type) {
		ToServiceMsg msg = req(CMD_DEL_FRIEND);
		msg.extraData.putString("uin", uin);
		msg.extraData.putByte("type", type);
		send(msg);
	}

	/** Sets the remark of a friend on the server; fromContact when it came from the phone book. */
	public void setFriendComment(String uin, String remark, boolean fromContact) {
		ToServiceMsg msg = req(CMD_SET_REMARK);
		msg.extraData.putString("uin", uin);
		msg.extraData.putString("remark", remark);
		msg.extraData.putBoolean("fromContact", fromContact);
		send(msg);
	}

	/** Sets the remark of a friend on the server (from the phone book's name). */
	public void changeFriendRemark(String uin, String remark) {
		setFriendComment(uin, remark, true);
	}

	/** Leaves a troop; the troop list is told when it is gone. */
	public void quitTroop(String troopUin) {
		ToServiceMsg msg = req(CMD_QUIT_TROOP);
		msg.extraData.putString("troopuin", troopUin);
		send(msg);
	}

	/** Disbands a troop the account owns. */
	public void disbandTroop(String troopUin) {
		ToServiceMsg msg = req(CMD_DISBAND_TROOP);
		msg.extraData.putString("troopuin", troopUin);
		send(msg);
	}

	public void changeSignature(String signature) {
		ToServiceMsg msg = req(CMD_SIGNATURE);
		msg.extraData.putString("signature", signature);
		send(msg);
	}

	public void modifySignature(String signature) {
		changeSignature(signature);
	}

	/** Sets the remark of a friend on the device, as a push from the server told it. */
	public void setFriendRemark(String uin, String remark) {
		updateFriendRemark(true, uin, remark);
	}

	public void updateFriendRemark(boolean isSuccess, String uin, String remark) {
		FriendsManagerImp fm = (FriendsManagerImp) friendManager();
		Friends f = fm.getOrCreateFriend(uin);
		f.remark = remark;
		fm.updateFriend(f);
		notifyUI(FriendListObserver.TYPE_SET_COMMENT, isSuccess, new Object[] { uin, remark, Byte.valueOf((byte) 0) });
	}

	public void updateFriendName(boolean isSuccess, String uin, String name) {
		FriendsManagerImp fm = (FriendsManagerImp) friendManager();
		Friends f = fm.getOrCreateFriend(uin);
		f.name = name;
		fm.updateFriend(f);
		notifyUI(FriendListObserver.TYPE_FRIEND_NAME, isSuccess, new Object[] { uin, name });
	}

	public void registerStatusPush() {
		ToServiceMsg msg = req(CMD_STATUS_PUSH);
		msg.extraData.putBoolean("register", statusPushRegistered = true);
		send(msg);
	}

	public void unregisterStatusPush() {
		ToServiceMsg msg = req(CMD_STATUS_PUSH);
		msg.extraData.putBoolean("register", statusPushRegistered = false);
		send(msg);
	}

	public void sendPresence(byte status, String text) {
		ToServiceMsg msg = req(CMD_PRESENCE);
		msg.extraData.putByte("status", status);
		if (text != null) {
			msg.extraData.putString("text", text);
		}
		send(msg);
	}

	public void sendPresenceOnly(byte status) {
		sendPresence(status, null);
	}

	public void sendPresenceWithText(byte status, String text) {
		sendPresence(status, text);
	}

	public void sendLoginKeys(byte[] key, byte[] clientKey) {
		ToServiceMsg msg = req(CMD_LOGIN_KEYS);
		msg.extraData.putByteArray("key", key);
		msg.extraData.putByteArray("clientKey", clientKey);
		send(msg);
	}

	public void sendCheckUpdate(boolean login) {
		ToServiceMsg msg = req(CMD_CHECK_UPDATE);
		msg.extraData.putBoolean("login", login);
		send(msg);
	}

	/** The troop message settings of the account; refresh asks again although they are stored. */
	public void getAllGeneralSettings(boolean refresh) {
		ToServiceMsg msg = req(CMD_GENERAL_SETTINGS);
		msg.extraData.putBoolean("refresh", refresh);
		send(msg);
	}

	/** Sets troop message settings: uins and their values, or with both null the default of all to value. */
	public void setGeneralSettings(String[] troopUins, int[] values, int value) {
		ToServiceMsg msg = req(CMD_SET_GENERAL_SETTINGS);
		msg.extraData.putStringArray("troopuins", troopUins);
		msg.extraData.putIntArray("values", values);
		msg.extraData.putInt("value", value);
		send(msg);
	}

	/** A push told that a friend group was deleted: it leaves the list and its friends go to group 0. */
	public void onDelGroupResp(DelGroupResp resp) {
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List list = em.query(Groups.class, false, "group_id=?", new String[] { String.valueOf(resp.cGroupid) }, null, null, null, null);
			for (int i = 0; list != null && i < list.size(); i++) {
				em.remove((Groups) list.get(i));
			}
		} finally {
			em.close();
		}
		FriendsManagerImp fm = (FriendsManagerImp) friendManager();
		ArrayList friends = fm.getFriendsByGroup(resp.cGroupid);
		for (int i = 0; friends != null && i < friends.size(); i++) {
			Friends f = (Friends) friends.get(i);
			f.groupid = 0;
			fm.updateFriend(f);
		}
		fm.reloadFriendCache();
		notifyUI(FriendListObserver.TYPE_DEL_GROUP, true, new GroupActionResp(0, "", resp));
	}

	/** The same, as the watch's buddy list asks for it. */
	public String getLoginTypeInfo(long loginType) {
		return getLoginTypeDesc(loginType);
	}

	/** The terminal that a last login type names: the account also online on a PC, or on a phone. */
	public String getLoginTypeDesc(long loginType) {
		if (loginType == Friends.TERM_TYPE_PC) {
			return "PC";
		} else if (loginType == Friends.TERM_TYPE_MOBILE) {
			return "Android";
		} else if (loginType == Friends.TERM_TYPE_IOS) {
			return "iPhone";
		}
		return null;
	}

	/** Whether the account is online on another terminal too, as the last status answer told. */
	public boolean hasOnlineTerm() {
		return hasOnlineTerm;
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		boolean ok = res.isSuccess();
		Bundle b = res.extraData;
		FriendsManagerImp fm = (FriendsManagerImp) friendManager();
		if (CMD_FRIEND_LIST.equals(cmd)) {
			if (ok) {
				String[] uins = b.getStringArray("uin");
				for (int i = 0; uins != null && i < uins.length; i++) {
					Friends f = fm.getOrCreateFriend(uins[i]);
					f.name = valueAt(b.getStringArray("name"), i, f.name);
					f.remark = valueAt(b.getStringArray("remark"), i, f.remark);
					f.signature = valueAt(b.getStringArray("signature"), i, f.signature);
					int[] g = b.getIntArray("groupid");
					f.groupid = g != null ? g[i] : Math.max(0, f.groupid);
					int[] face = b.getIntArray("faceid");
					if (face != null) {
						f.faceid = (short) face[i];
					}
					fm.updateFriend(f);
				}
				int[] groupIds = b.getIntArray("group_id");
				Groups[] groups = new Groups[groupIds == null ? 0 : groupIds.length];
				for (int i = 0; i < groups.length; i++) {
					Groups g = new Groups();
					g.group_id = groupIds[i];
					g.group_name = valueAt(b.getStringArray("group_name"), i, String.valueOf(groupIds[i]));
					g.seqid = (byte) i;
					groups[i] = g;
				}
				// the manager stores the groups and lists them (its group list and UI groups)
				fm.saveGroupList(groups);
				fm.reloadFriendCache();
				prefs().edit().putBoolean("isFriendlistok", true).commit();
			}
			notifyUI(req, FriendListObserver.TYPE_FRIEND_LIST, ok, Boolean.valueOf(ok));
		} else if (CMD_TROOP_LIST.equals(cmd)) {
			if (ok) {
				saveTroops(b);
				fm.refreshTroopCache();
				prefs().edit().putBoolean("isTrooplistok", true).commit();
			}
			notifyUI(req, FriendListObserver.TYPE_TROOP_LIST, ok, null);
		} else if (CMD_TROOP_INFO.equals(cmd)) {
			// only the account's own troops are stored; another troop's info is just handed on
			ArrayList troops = ok ? troopsOf(b) : new ArrayList();
			for (Object t : troops) {
				if (fm.getTroop(((TroopInfo) t).troopuin) != null) {
					save((TroopInfo) t);
				}
			}
			fm.refreshTroopCache();
			for (Object t : troops) {
				notifyUI(req, FriendListObserver.TYPE_TROOP_INFO, ok, ((TroopInfo) t).troopuin);
			}
			notifyUI(req, FriendListObserver.TYPE_TROOP_INFO_LIST, ok, troops);
		} else if (CMD_FRIEND_INFO.equals(cmd) || CMD_SELF_INFO.equals(cmd)) {
			String uin = b.getString("uin", req.extraData.getString("uin"));
			if (ok && uin != null) {
				Friends f = fm.getOrCreateFriend(uin);
				f.name = b.getString("name", f.name);
				f.signature = b.getString("signature", f.signature);
				f.faceid = (short) b.getInt("faceid", f.faceid);
				fm.updateFriend(f);
				if (CMD_SELF_INFO.equals(cmd)) app.initHandler.setNickname(f.name);
			}
			notifyUI(req, CMD_SELF_INFO.equals(cmd) ? FriendListObserver.TYPE_SELF_INFO : FriendListObserver.TYPE_FRIEND_INFO, ok,
					CMD_SELF_INFO.equals(cmd) ? null : new Object[] { uin, null, null });
		} else if (CMD_STATUS.equals(cmd)) {
			String[] uins = b.getStringArray("uin");
			byte[] status = b.getByteArray("status");
			for (int i = 0; ok && uins != null && i < uins.length; i++) {
				Friends f = fm.getOrCreateFriend(uins[i]);
				f.status = status[i];
				fm.updateFriend(f);
			}
			hasOnlineTerm = b.getBoolean("hasOnlineTerm", hasOnlineTerm);
			notifyUI(req, FriendListObserver.TYPE_ONLINE_STATUS, ok, uins);
		} else if (CMD_LAST_LOGIN.equals(cmd)) {
			String[] uins = b.getStringArray("uin");
			long[] types = b.getLongArray("lastLoginType");
			for (int i = 0; ok && uins != null && i < uins.length; i++) {
				Friends f = fm.getOrCreateFriend(uins[i]);
				f.lastLoginType = types[i];
				fm.updateFriend(f);
			}
			notifyUI(req, FriendListObserver.TYPE_LAST_LOGIN_INFO, ok, null);
		} else if (CMD_TROOP_MEMBER_CARD.equals(cmd) || CMD_MODIFY_TROOP_CARD.equals(cmd)) {
			String troopUin = req.extraData.getString("troopuin");
			Bundle cards = CMD_MODIFY_TROOP_CARD.equals(cmd) ? req.extraData.getBundle("cards") : b;
			ArrayList list = new ArrayList();
			String[] members = ok && cards != null ? cards.getStringArray("memberuin") : null;
			for (int i = 0; members != null && i < members.length; i++) {
				TroopMemberCardInfo c = new TroopMemberCardInfo();
				c.troopuin = troopUin;
				c.memberuin = members[i];
				c.name = valueAt(cards.getStringArray("name"), i, null);
				c.tel = valueAt(cards.getStringArray("tel"), i, null);
				c.email = valueAt(cards.getStringArray("email"), i, null);
				c.memo = valueAt(cards.getStringArray("memo"), i, null);
				short[] sex = cards.getShortArray("sex");
				c.sex = sex != null ? sex[i] : 0;
				save(c);
				list.add(c);
			}
			if (CMD_MODIFY_TROOP_CARD.equals(cmd)) {
				notifyUI(req, FriendListObserver.TYPE_MODIFY_TROOP_MEMBER_CARD, ok, new Object[] { list, Boolean.FALSE });
			} else {
				notifyUI(req, FriendListObserver.TYPE_TROOP_MEMBER_CARD, ok, list);
			}
		} else if (CMD_TROOP_MEMBER_LIST.equals(cmd)) {
			String troopUin = req.extraData.getString("troopuin");
			String[] members = ok ? b.getStringArray("memberuin") : null;
			EntityManager em = app.getEntityManagerFactory().createEntityManager();
			try {
				for (int i = 0; members != null && i < members.length; i++) {
					TroopMemberInfo m = em.find(TroopMemberInfo.class, troopUin, members[i]);
					if (m == null) {
						m = new TroopMemberInfo();
						m.troopuin = troopUin;
						m.memberuin = members[i];
					}
					m.troopnick = valueAt(b.getStringArray("troopnick"), i, null);
					m.friendnick = valueAt(b.getStringArray("friendnick"), i, null);
					em.persistOrReplace(m);
				}
			} finally {
				em.close();
			}
			// the troop's kept member names are read again: its keys share the discussion's "<uin>_" prefix
			app.getFriendProxy().refreshDiscussion(troopUin);
			notifyUI(req, FriendListObserver.TYPE_TROOP_MEMBER_LIST, ok, troopUin);
		} else if (CMD_ADD_FRIEND.equals(cmd)) {
			if (ok) {
				((com.tencent.mobileqq.app.FriendsManager) fm).addPendingRequest(req.extraData.getString("uin"));
				getFriendList(true);
			}
			notifyUI(req, FriendListObserver.TYPE_ADD_FRIEND, ok, req.extraData.getString("uin"));
		} else if (CMD_ANSWER_ADD_FRIEND.equals(cmd)) {
			if (ok) {
				saveAnswer(req.extraData.getString("uin"), req.extraData.getBoolean("accept"));
			}
			if (ok && req.extraData.getBoolean("accept")) {
				getFriendList(true);
			}
			notifyUI(req, FriendListObserver.TYPE_ANSWER_ADD_FRIEND, ok, new Object[] { req.extraData.getString("uin"), req.extraData.getBoolean("accept") });
		} else if (CMD_JOIN_TROOP.equals(cmd)) {
			if (ok) {
				getTroopList();
			}
			notifyUI(req, FriendListObserver.TYPE_JOIN_TROOP, ok, req.extraData.getString("troopuin"));
		} else if (CMD_INVITE_TROOP.equals(cmd)) {
			if (ok) {
				String code = req.extraData.getString("troopcode"), uin = fm.getTroopUinByCode(code);
				requestTroopMemberList(uin != null ? uin : code, code);
			}
		} else if (CMD_MODIFY_TROOP_INFO.equals(cmd)) {
			Bundle in = req.extraData;
			TroopInfo t = ok ? fm.getTroop(in.getString("troopuin")) : null;
			if (t != null) {
				t.troopname = in.getString("troopname", t.troopname);
				t.troopmemo = in.getString("troopmemo");
				t.fingertroopmemo = in.getString("fingertroopmemo");
				t.cGroupOption = in.getShort("cGroupOption");
				t.dwGroupClassExt = in.getLong("dwGroupClassExt");
				save(t);
				fm.refreshTroopCache();
			}
			notifyUI(req, FriendListObserver.TYPE_TROOP_INFO, ok, in.getString("troopuin"));
		} else if (CMD_KICK_TROOP_MEMBER.equals(cmd)) {
			String troopUin = req.extraData.getString("troopuin"), memberUin = req.extraData.getString("memberuin");
			if (ok) {
				EntityManager em = app.getEntityManagerFactory().createEntityManager();
				try {
					TroopMemberInfo m = em.find(TroopMemberInfo.class, troopUin, memberUin);
					if (m != null) {
						em.remove(m);
					}
				} finally {
					em.close();
				}
			}
			notifyUI(req, FriendListObserver.TYPE_KICK_TROOP_MEMBER, ok, new Object[] { troopUin, memberUin });
		} else if (CMD_SEARCH_TROOP.equals(cmd)) {
			ArrayList troops = new ArrayList();
			String[] found = ok ? b.getStringArray("troopcode") : null;
			for (int i = 0; found != null && i < found.length; i++) {
				SearchGroup$GroupInfo g = new SearchGroup$GroupInfo().setGroupCode(Long.parseLong(found[i])).setGroupUin(Long.parseLong(found[i]))
						.setGroupName(b.getStringArray("troopname")[i]);
				g.groupIntro.set(valueAt(b.getStringArray("troopmemo"), i, ""));
				g.groupLocation.set(valueAt(b.getStringArray("location"), i, ""));
				g.memberCount.set(b.getIntArray("wMemberNum")[i]);
				g.joinAllowed.set(b.getBooleanArray("joinAllowed")[i]);
				troops.add(g);
			}
			notifyUI(req, FriendListObserver.TYPE_SEARCH_TROOP, ok, new Object[] { troops, req.extraData.getInt("page") });
		} else if (CMD_SIGNATURE.equals(cmd)) {
			String sign = req.extraData.getString("signature");
			if (ok) {
				Friends f = fm.getOrCreateFriend(app.getCurrentAccountUin());
				f.signature = sign;
				fm.updateFriend(f);
			}
			notifyUI(req, FriendListObserver.TYPE_CHANGE_SIGNATURE, ok, sign);
		} else if (CMD_FACE.equals(cmd)) {
			String uin = req.extraData.getString("uin");
			faceRequests.remove(uin);
			if (ok && b.getByteArray("data") != null) {
				ok = saveFace(req.extraData.getBoolean("troop"), uin, b.getByteArray("data"));
			}
			if (req.extraData.getBoolean("troop")) {
				notifyUI(req, FriendListObserver.TYPE_TROOP_FACE, ok, uin);
			} else {
				notifyUI(req, FriendListObserver.TYPE_CUSTOM_HEAD, ok, new Object[] { uin, Boolean.valueOf(ok) });
			}
		} else if (CMD_CHECK_UPDATE.equals(cmd)) {
			app.initHandler.onCheckUpdateResponse();
		} else if (CMD_GENERAL_SETTINGS.equals(cmd) || CMD_SET_GENERAL_SETTINGS.equals(cmd)) {
			// the answer holds all the settings the server keeps; a troop's or a key's own setting ends one upload of the filter controller
			if (ok) {
				DBUtils.getDBUtils().saveGeneralSettings(b.getBundle("settings"), app.getAccount(), app.getApp());
			}
			if (req.extraData.getStringArray("troopuins") != null) {
				app.filterTroopMsgs(ok, 0, null);
			} else {
				app.setTroopFilterEnabled(ok);
			}
			notifyUI(req, FriendListObserver.TYPE_GENERAL_SETTINGS, ok, null);
		} else if (CMD_QUIT_TROOP.equals(cmd) || CMD_DISBAND_TROOP.equals(cmd)) {
			if (ok) {
				fm.removeTroop(req.extraData.getString("troopuin"));
			}
			notifyUI(req, FriendListObserver.TYPE_TROOP_LIST, ok, null);
		} else if (CMD_HEAD_INFO.equals(cmd)) {
			Setting s = new Setting();
			s.uin = req.extraData.getString("uin");
			s.url = b.getString("url");
			s.bFaceFlags = b.getByte("bFaceFlags");
			s.headImgTimestamp = b.getLong("headImgTimestamp");
			if (ok) {
				save(s);
			}
			notifyUI(req, FriendListObserver.TYPE_HEAD_INFO, ok, s);
		} else if (CMD_FRIEND_SYSMSG.equals(cmd)) {
			if (ok) {
				saveFriendRequests(b);
			}
			notifyUI(req, FriendListObserver.TYPE_FRIEND_SYSTEM_MSG, ok, null);
		} else if (CMD_F2F_ENTER.equals(cmd) || CMD_F2F_HEARTBEAT.equals(cmd)) {
			boolean enter = CMD_F2F_ENTER.equals(cmd);
			notifyUI(req, enter ? FriendListObserver.TYPE_FACE2FACE_ENTER : FriendListObserver.TYPE_FACE2FACE_HEARTBEAT, ok,
					new Object[] { Integer.valueOf(b.getInt("ret", -1)), Integer.valueOf(b.getInt("expire")), b.getStringArray("uins") });
		} else if (CMD_ADD_BY_TOUCH.equals(cmd)) {
			notifyUI(req, FriendListObserver.TYPE_ADD_FRIEND_BY_TOUCH, ok, new Object[] { req.extraData.getString("uin"), b });
			if (ok) {
				getFriendList(true);
			}
		} else if (CMD_DEL_FRIEND.equals(cmd)) {
			String uin = req.extraData.getString("uin");
			if (ok) {
				fm.removeFriend(uin);
			}
			notifyUI(req, FriendListObserver.TYPE_DEL_FRIEND, ok, Long.valueOf(uin));
		} else if (CMD_SET_REMARK.equals(cmd)) {
			String uin = req.extraData.getString("uin"), remark = req.extraData.getString("remark");
			if (ok) {
				updateFriendRemark(true, uin, remark);
			} else {
				notifyUI(req, FriendListObserver.TYPE_SET_COMMENT, false, new Object[] { uin, remark, Byte.valueOf((byte) 0) });
			}
		} else if (CMD_CREATE_TROOP.equals(cmd)) {
			if (ok) {
				saveTroops(b);
				fm.refreshTroopCache();
			}
			notifyUI(req, FriendListObserver.TYPE_TROOP_LIST, ok, null);
		}
	}

	/** The face picture that the server sent becomes uin's face file; the faces made from the old one go. False when it cannot be written. */
	private boolean saveFace(boolean troop, String uin, byte[] picture) {
		File file = new File(QQAppInterface.getCustomFaceFilePath(troop, uin));
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(picture);
		} catch (IOException e) {
			QLog.e("FriendListHandler", 1, "saveFace " + uin, e);
			file.delete();
			return false;
		}
		if (troop) {
			app.clearTroopFaceCache(uin);
		} else {
			app.clearBuddyFaceCache(uin);
		}
		return true;
	}

	private static String valueAt(String[] a, int i, String dflt) {
		return a != null && i < a.length && a[i] != null ? a[i] : dflt;
	}

	/** The troops that an answer lists, as TroopInfo. */
	private static ArrayList troopsOf(Bundle b) {
		ArrayList list = new ArrayList();
		String[] uins = b.getStringArray("troopuin");
		long[] stamps = b.getLongArray("dwTimeStamp");
		int[] members = b.getIntArray("wMemberNum");
		for (int i = 0; uins != null && i < uins.length; i++) {
			TroopInfo t = new TroopInfo();
			t.troopuin = uins[i];
			t.troopcode = valueAt(b.getStringArray("troopcode"), i, uins[i]);
			t.troopname = valueAt(b.getStringArray("troopname"), i, null);
			t.troopmemo = valueAt(b.getStringArray("troopmemo"), i, null);
			t.troopowneruin = valueAt(b.getStringArray("troopowneruin"), i, null);
			t.dwTimeStamp = stamps != null ? stamps[i] : 0;
			long[] classExt = b.getLongArray("dwGroupClassExt");
			t.dwGroupClassExt = classExt != null ? classExt[i] : 0;
			t.wMemberNum = members != null ? members[i] : 0;
			int[] masks = b.getIntArray("nTroopMask");
			t.nTroopMask = masks != null ? masks[i] : 0;
			list.add(t);
		}
		return list;
	}

	private ArrayList saveTroops(Bundle b) {
		ArrayList list = troopsOf(b);
		for (Object t : list) {
			save((TroopInfo) t);
		}
		return list;
	}
}
