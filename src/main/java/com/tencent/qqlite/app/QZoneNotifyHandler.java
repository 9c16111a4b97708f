package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.observer.QZoneObserver;
import com.tencent.qqlite.servlet.GameCenterManagerImp;

/**
 * The unread counts of the plugins. The count of new space feeds, asked with the account's session
 * id ("uin", "sid") or pushed by the server (MessageSvc.WNSQzone), comes in the extras ("count").
 * The game center's answer lists its plugins ("ids", "flags", "nums"), which GameCenterManagerImp keeps.
 */
public class QZoneNotifyHandler extends BusinessHandler {
	public static final String CMD_FEED_COUNT = "QzoneService.GetNewFeedCount", CMD_FEED_PUSH = "MessageSvc.WNSQzone",
			CMD_GAME_CENTER_UNREAD = "GameCenterSvc.GetUnreadCount";

	public QZoneNotifyHandler(QQAppInterface app) {
		super(app);
	}

	protected Class observerClass() {
		return QZoneObserver.class;
	}

	public void getFeedCount(String uin, String sid) {
		ToServiceMsg msg = createToServiceMsg(CMD_FEED_COUNT);
		msg.extraData.putString("uin", uin);
		msg.extraData.putString("sid", sid);
		send(msg);
	}

	public void getGameCenterUnread() {
		send(createToServiceMsg(CMD_GAME_CENTER_UNREAD));
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		String cmd = res.getServiceCmd();
		if (CMD_FEED_COUNT.equals(cmd) || CMD_FEED_PUSH.equals(cmd)) {
			notifyUI(QZoneObserver.TYPE_FEED_COUNT, res.isSuccess(), res.extraData.getLong("count"));
		} else if (CMD_GAME_CENTER_UNREAD.equals(cmd)) {
			long[] ids = res.extraData.getLongArray("ids"), nums = res.extraData.getLongArray("nums");
			boolean[] flags = res.extraData.getBooleanArray("flags");
			if (res.isSuccess() && ids != null && nums != null && flags != null) {
				((GameCenterManagerImp) app.getManager(QQAppInterface.GAMECENTER_MANAGER)).setPluginNums(ids, flags, nums);
			} else {
				notifyUI(QZoneObserver.TYPE_GAME_CENTER_UNREAD, false, null);
			}
		}
	}
}
