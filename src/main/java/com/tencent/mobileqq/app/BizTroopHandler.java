package com.tencent.mobileqq.app;

import android.content.Context;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.EntityManager;

/**
 * Renames troops and sticks their chats to the top of the list (app.getBusinessHandler(18)). The
 * top state is kept where FriendsStatusUtil.isChatAtTop reads it.
 */
public class BizTroopHandler extends BusinessHandler {
	public static final String CMD_TOP = "OidbSvc.0x5d6", CMD_NAME = "OidbSvc.0x89a_0";
	private int seq;

	public BizTroopHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return BizTroopObserver.class;
	}

	/** Sticks (top) or unsticks the troop's chat; the observer, when given, alone is told. */
	public void setTroopTop(String troopUin, boolean top, BizTroopObserver observer) {
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_TOP, observer) : createToServiceMsg(CMD_TOP);
		msg.extraData.putString("troopuin", troopUin);
		msg.extraData.putBoolean("top", top);
		send(msg);
	}

	public void changeTroopName(String troopUin, String name, boolean isCreator) {
		ToServiceMsg msg = createToServiceMsg(CMD_NAME);
		msg.extraData.putString("troopuin", troopUin);
		msg.extraData.putString("name", name);
		msg.extraData.putBoolean("isCreator", isCreator);
		msg.extraData.putInt("seq", ++seq);
		send(msg);
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String troopUin = req.extraData.getString("troopuin");
		boolean ok = res.isSuccess();
		if (CMD_TOP.equals(res.getServiceCmd())) {
			String key = troopUin + "_1";
			android.content.SharedPreferences sp = app.getApp().getSharedPreferences("chat_at_top_" + app.getCurrentAccountUin(),
					Context.MODE_PRIVATE);
			int old = sp.contains(key) ? 1 : 0;
			if (ok) {
				if (req.extraData.getBoolean("top")) {
					sp.edit().putLong(key, System.currentTimeMillis()).commit();
				} else {
					sp.edit().remove(key).commit();
				}
			}
			notifyUI(req, BizTroopObserver.TYPE_TROOP_TOP, ok, new Object[] { troopUin, sp.contains(key) ? 1 : 0, old,
					res.extraData.getString("context"), res.extraData.getString("jumpUrl") });
		} else if (CMD_NAME.equals(res.getServiceCmd())) {
			String name = req.extraData.getString("name");
			if (ok) {
				EntityManager em = app.getEntityManagerFactory().createEntityManager();
				try {
					TroopInfo t = em.find(TroopInfo.class, troopUin);
					if (t != null) {
						t.oldTroopName = t.troopname;
						t.troopname = name;
						em.persistOrReplace(t);
					}
				} finally {
					em.close();
				}
				((FriendsManagerImp) app.getManager(QQAppInterface.FRIEND_MANAGER)).refreshTroopCache();
			}
			notifyUI(req, BizTroopObserver.TYPE_CHANGE_NAME, ok, new Object[] { troopUin, name, res.extraData.getString("msg"),
					req.extraData.getInt("seq") });
		}
	}
}
