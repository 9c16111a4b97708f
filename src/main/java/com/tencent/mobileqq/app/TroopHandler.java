package com.tencent.mobileqq.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopMemberInfo;
import com.tencent.qqlite.persistence.EntityManager;

import java.util.ArrayList;

/**
 * The account's actions on its troops: leaving, dismissing and removing members
 * (app.getBusinessHandler(17)). The answer's extras carry "result" (0 done).
 */
public class TroopHandler extends BusinessHandler {
	public static final String CMD_QUIT = "ProfileService.GroupMngReq.quit", CMD_DISMISS = "ProfileService.GroupMngReq.dismiss",
			CMD_KICK = "friendlist.ModifyGroupInfoReq.kick";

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
