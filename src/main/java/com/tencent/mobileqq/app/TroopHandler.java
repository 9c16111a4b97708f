package com.tencent.mobileqq.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The account's actions on its troops: leaving, dismissing and removing members, and fetching a
 * troop's info and members (app.getBusinessHandler(17)). The answer's extras carry "result" (0 done).
 */
public class TroopHandler extends BusinessHandler {
	public static final String CMD_QUIT = "ProfileService.GroupMngReq.quit", CMD_DISMISS = "ProfileService.GroupMngReq.dismiss",
			CMD_KICK = "friendlist.ModifyGroupInfoReq.kick", CMD_INFO = "friendlist.GetMultiTroopInfoReq",
			CMD_MEMBERS = "friendlist.GetTroopMemberList";

	public TroopHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return TroopObserver.class;
	}

	private void troopReq(String cmd, String troopUin) {
		ToServiceMsg msg = createToServiceMsg(cmd);
		msg.extraData.putString("troopuin", troopUin);
		send(msg);
	}

	public void quitTroop(String troopUin) {
		troopReq(CMD_QUIT, troopUin);
	}

	public void dismissTroop(String troopUin) {
		troopReq(CMD_DISMISS, troopUin);
	}

	/** Removes members from a troop; block keeps them from asking to join again. */
	public void kickMembers(long troopCode, ArrayList memberUins, boolean block) {
		ToServiceMsg msg = createToServiceMsg(CMD_KICK);
		msg.extraData.putLong("troopcode", troopCode);
		ArrayList<String> uins = new ArrayList<String>();
		for (Object o : memberUins) {
			uins.add(String.valueOf(o));
		}
		msg.extraData.putStringArrayList("members", uins);
		msg.extraData.putBoolean("block", block);
		send(msg);
	}

	/** The troop's info from the server, stored over the account's; told as TYPE_TROOP_INFO. */
	public void getTroopInfo(String troopCode) {
		ToServiceMsg msg = createToServiceMsg(CMD_INFO);
		msg.extraData.putLongArray("troopuins", new long[] { Long.parseLong(troopCode) });
		send(msg);
	}

	/** The troop's members from the server, stored in place of the ones kept; told as TYPE_MEMBER_LIST. */
	public void getTroopMemberList(String troopCode) {
		ToServiceMsg msg = createToServiceMsg(CMD_MEMBERS);
		msg.extraData.putString("troopuin", troopCode);
		msg.extraData.putString("troopcode", troopCode);
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		int result = res.isSuccess() ? res.extraData.getInt("result", 0) : res.getResultCode();
		boolean ok = res.isSuccess() && result == 0;
		FriendsManagerImp fm = (FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER);
		if (CMD_QUIT.equals(cmd) || CMD_DISMISS.equals(cmd)) {
			String troopUin = req.extraData.getString("troopuin");
			if (ok) {
				fm.removeTroop(troopUin);
			}
			int setting = CMD_QUIT.equals(cmd) ? TroopObserver.SETTING_QUIT : TroopObserver.SETTING_DISMISS;
			notifyUI(req, TroopObserver.TYPE_MODIFY_SETTING, ok, new Object[] { setting, result, troopUin });
		} else if (CMD_INFO.equals(cmd)) {
			String[] uins = ok ? res.extraData.getStringArray("troopuin") : null;
			for (int i = 0; uins != null && i < uins.length; i++) {
				TroopInfo t = fm.getTroop(uins[i]);
				if (t != null) {
					t.troopname = res.extraData.getStringArray("troopname")[i];
					t.troopmemo = res.extraData.getStringArray("troopmemo")[i];
					t.troopowneruin = res.extraData.getStringArray("troopowneruin")[i];
					EntityManager em = app.getEntityManagerFactory().createEntityManager();
					try {
						em.persistOrReplace(t);
					} finally {
						em.close();
					}
				}
			}
			fm.refreshTroopCache();
			notifyUI(req, TroopObserver.TYPE_TROOP_INFO, ok, String.valueOf(req.extraData.getLongArray("troopuins")[0]));
		} else if (CMD_MEMBERS.equals(cmd)) {
			String troopUin = req.extraData.getString("troopuin");
			List<String> members = ok ? Arrays.asList(res.extraData.getStringArray("memberuin")) : new ArrayList<String>();
			if (ok) {
				EntityManager em = app.getEntityManagerFactory().createEntityManager();
				try {
					List kept = em.query(TroopMemberInfo.class, false, "troopuin=? ", new String[] { troopUin }, null, null, null, null);
					for (int i = 0; kept != null && i < kept.size(); i++) {
						if (!members.contains(((TroopMemberInfo) kept.get(i)).memberuin)) {
							em.remove((TroopMemberInfo) kept.get(i));
						}
					}
					for (int i = 0; i < members.size(); i++) {
						TroopMemberInfo m = em.find(TroopMemberInfo.class, troopUin, members.get(i));
						if (m == null) {
							m = new TroopMemberInfo();
							m.troopuin = troopUin;
							m.memberuin = members.get(i);
						}
						m.troopnick = res.extraData.getStringArray("troopnick")[i];
						m.friendnick = res.extraData.getStringArray("friendnick")[i];
						em.persistOrReplace(m);
					}
				} finally {
					em.close();
				}
			}
			notifyUI(req, TroopObserver.TYPE_MEMBER_LIST, ok, new Object[] { troopUin, members, 0, System.currentTimeMillis(), result });
		} else if (CMD_KICK.equals(cmd)) {
			ArrayList<String> members = req.extraData.getStringArrayList("members");
			if (ok) {
				String troopUin = fm.getTroopUinByCode(String.valueOf(req.extraData.getLong("troopcode")));
				EntityManager em = app.getEntityManagerFactory().createEntityManager();
				try {
					for (String m : members) {
						TroopMemberInfo info = em.find(TroopMemberInfo.class, troopUin, m);
						if (info != null) {
							em.remove(info);
						}
					}
				} finally {
					em.close();
				}
			}
			notifyUI(req, TroopObserver.TYPE_DELETE_MEMBER, ok, new Object[] { result, members });
		}
	}
}
