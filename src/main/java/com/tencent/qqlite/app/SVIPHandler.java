package com.tencent.qqlite.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.service.profile.CheckUpdateItemInterface;

/**
 * The account's vip chat bubble: the bubble id that the server pushes or answers is kept in the
 * account's preferences ("svip_bubble_id") and put on each message the account sends.
 */
public class SVIPHandler extends BusinessHandler {
	public static final String CMD_BUBBLE = "VipCustom.GetBubbleInfo";
	public static final int CHECK_UPDATE_KEY = 105;

	/** Registers the chat bubble for the check for updates at login. */
	public class ChatAvatarCheckUpdateItem implements CheckUpdateItemInterface {
		public int getItemKey() {
			return CHECK_UPDATE_KEY;
		}
	}

	public SVIPHandler(QQAppInterface app) {
		super(app);
	}

	/** No screen observes the bubble; its notices have no receiver. */
	protected Class observerClass() {
		return null;
	}

	private SharedPreferences prefs() {
		return app.getApp().getSharedPreferences(app.getAccount(), Context.MODE_PRIVATE);
	}

	public int getBubbleId() {
		return prefs().getInt("svip_bubble_id", 0);
	}

	/** Puts the account's bubble on a message it sends. */
	public void attachVipInfo(MessageRecord record) {
		record.vipBubbleID = getBubbleId();
	}

	/** The bubble of the account (bubbleId 0: the one the server holds). */
	public void requestBubbleInfo(int bubbleId, BusinessObserver observer) {
		ToServiceMsg msg = observer != null ? createToServiceMsg(CMD_BUBBLE, observer) : createToServiceMsg(CMD_BUBBLE);
		msg.extraData.putInt("bubbleId", bubbleId);
		send(msg);
	}

	/** A push told the account's new bubble. */
	public void updateVipType(int bubbleId) {
		prefs().edit().putInt("svip_bubble_id", bubbleId).commit();
	}

	public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
		if (!CMD_BUBBLE.equals(res.getServiceCmd())) {
			return;
		}
		if (res.isSuccess()) {
			updateVipType(res.extraData.getInt("bubbleId", getBubbleId()));
		}
		notifyUI(req, 1, res.isSuccess(), null);
	}
}
