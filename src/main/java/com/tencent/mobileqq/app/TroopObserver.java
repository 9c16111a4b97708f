package com.tencent.mobileqq.app;

import com.tencent.qqlite.app.BusinessObserver;

import java.util.ArrayList;
import java.util.List;

import KQQ.RespBatchProcess;

/** Told by TroopHandler (notifyUI) of the account's actions on troops. */
public class TroopObserver implements BusinessObserver {
	public static final int TYPE_MODIFY_SETTING = 1, TYPE_MEMBER_LIST = 2, TYPE_DELETE_MEMBER = 3, TYPE_TROOP_INFO = 4,
			TYPE_BATCH_TROOP_INFO = 5;
	/** The settings of TYPE_MODIFY_SETTING: the account left the troop, or dismissed it. */
	public static final int SETTING_QUIT = 2, SETTING_DISMISS = 9;

	public void onUpdate(int type, boolean isSuccess, Object data) {
		Object[] a = data instanceof Object[] ? (Object[]) data : null;
		switch (type) {
		case TYPE_MODIFY_SETTING: onModifyTroopSetting((Integer) a[0], (Integer) a[1], (String) a[2]); break;
		case TYPE_MEMBER_LIST:
			onUpdateTroopGetMemberList((String) a[0], isSuccess, (List) a[1], (Integer) a[2], (Long) a[3], (Integer) a[4]);
			break;
		case TYPE_DELETE_MEMBER: onDeleteTroopMember(isSuccess, (Integer) a[0], (ArrayList) a[1]); break;
		case TYPE_TROOP_INFO: onGetTroopInfoResult(isSuccess, (String) data); break;
		case TYPE_BATCH_TROOP_INFO: onBatchGetTroopInfoResp(isSuccess, (RespBatchProcess) data); break;
		}
	}

	/** resultCode 0 when the server did it; extra the troop uin. */
	protected void onModifyTroopSetting(int settingType, int resultCode, String extra) { }
	protected void onUpdateTroopGetMemberList(String troopUin, boolean isSuccess, List members, int type, long timestamp, int errorCode) { }
	protected void onDeleteTroopMember(boolean isSuccess, int errorCode, ArrayList memberUins) { }
	protected void onGetTroopInfoResult(boolean isSuccess, String troopUin) { }
	protected void onBatchGetTroopInfoResp(boolean isSuccess, RespBatchProcess resp) { }
}
